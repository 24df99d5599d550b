// Stand-in for the WordPress site that the app reads, with its MYAPP plugin and MYAPP/get_data.php
// script: it serves the posts of stubs/site/posts.json as the REST API (wp-json/wp/v2/posts) and as
// an RSS feed (feed/), the images under stubs/site/images/, and counts the views, likes, unlikes and
// shares that get_data.php is sent. Tests and the start command run it on this machine.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads posts.json once when constructed and then serves every request from one HttpServer
 * context, where handle() routes by path to images, the counter endpoint, the paged REST list or
 * the RSS feed. The synchronized methods guard the post objects, which count() changes in place
 * while select() and feed() read them.
 */
public class WordpressSite {
    private static final int PER_PAGE = 10;
    private static final Path DIR = Paths.get("stubs", "site");
    /** get_data.php's meta keys and the counters they change. */
    private static final Map<String, String> COUNTERS = Map.of("my_views", "my_views",
            "my_likes_plus", "my_likes", "my_likes_minus", "my_likes", "my_unlikes_plus", "my_unlikes",
            "my_unlikes_minus", "my_unlikes", "my_shares", "my_shares");

    private final HttpServer server;
    private final JSONObject authors;
    private final List<JSONObject> posts = new ArrayList<>();

    private WordpressSite(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("posts.json")), StandardCharsets.UTF_8));
        authors = data.getJSONObject("authors");
        JSONArray list = data.getJSONArray("posts");
        for (int i = 0; i < list.length(); i++) {
            posts.add(list.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** Starts the site on this machine's port. */
    public static WordpressSite start(int port) throws IOException, JSONException {
        return new WordpressSite(port);
    }

    public void stop() {
        server.stop(0);
    }

    /** A post's counter, such as "my_likes", as the site now holds it. */
    public synchronized String counter(String myId, String field) {
        return find(myId).optString(field);
    }

    private void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String site = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        if (path.endsWith(".png")) {
            Path image = DIR.resolve("images").resolve(Paths.get(path).getFileName().toString());
            if (Files.exists(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
                return;
            }
        } else if (path.equals("/MYAPP/get_data.php") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            count(body.get("post_id"), body.get("meta_key"));
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/wp-json/wp/v2/posts")) {
            List<JSONObject> chosen = select(query);
            // WordPress also reads per_page and sends X-WP-Total and X-WP-TotalPages headers. This
            // stub always pages by PER_PAGE and sends no total headers, so a client learns it has
            // passed the last page only from this 400.
            int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
            int from = (page - 1) * PER_PAGE;
            if (page < 1 || (page > 1 && from >= chosen.size())) {
                send(exchange, 400, "application/json", "{\"code\":\"rest_post_invalid_page_number\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONArray answer = new JSONArray();
            for (JSONObject post : chosen.subList(from, Math.min(chosen.size(), from + PER_PAGE))) {
                answer.put(restPost(site, post));
            }
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.equals("/feed/") || path.equals("/feed")) {
            send(exchange, 200, "application/rss+xml", feed(site).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private synchronized List<JSONObject> select(Map<String, String> query) throws JSONException {
        List<JSONObject> chosen = new ArrayList<>();
        // Posts keep the order they have in posts.json, whereas WordPress lists newest first by
        // default.
        for (JSONObject post : posts) {
            if ((!query.containsKey("author") || post.getString("my_author").equals(query.get("author")))
                    && (!"true".equals(query.get("sticky")) || post.getBoolean("sticky"))) {
                chosen.add(new JSONObject(post.toString()));
            }
        }
        return chosen;
    }

    /** What get_data.php does: changes the post's counter as the meta key says. */
    private synchronized void count(String myId, String metaKey) throws JSONException {
        JSONObject post = myId == null || myId.isEmpty() ? null : find(myId);
        String field = metaKey == null ? null : COUNTERS.get(metaKey);
        if (post == null || field == null) {
            return;
        }
        try {
            int value = Integer.parseInt(post.getString(field)) + (metaKey.endsWith("_minus") ? -1 : 1);
            post.put(field, String.valueOf(value));
        } catch (NumberFormatException e) {
            // A count that is no number stays as it is.
        }
    }

    private JSONObject find(String myId) {
        for (JSONObject post : posts) {
            if (post.optString("my_id").equals(myId)) {
                return post;
            }
        }
        return null;
    }

    private JSONObject restPost(String site, JSONObject post) throws JSONException {
        JSONObject author = authors.getJSONObject(post.getString("my_author"));
        String image = site + "wp-content/uploads/" + post.getString("image");
        // _embedded is always filled in here, while WordPress adds the author and featured media
        // only when the request asks for _embed.
        JSONObject json = new JSONObject()
                .put("id", post.getInt("id"))
                .put("date", post.getString("date"))
                .put("link", site + "?p=" + post.getInt("id"))
                .put("title", new JSONObject().put("rendered", post.getString("title")))
                .put("content", new JSONObject().put("rendered", post.getString("content")))
                .put("_links", new JSONObject().put("self", new JSONArray().put(
                        new JSONObject().put("href", site + "wp-json/wp/v2/posts/" + post.getInt("id")))))
                .put("_embedded", new JSONObject()
                        .put("author", new JSONArray().put(new JSONObject().put("name", author.getString("name"))))
                        .put("wp:featuredmedia", new JSONArray().put(new JSONObject()
                                .put("source_url", image)
                                .put("media_details", new JSONObject().put("sizes", new JSONObject()
                                        .put("medium", new JSONObject().put("source_url", image)))))))
                .put("my_author_image", "MYAPP/images/" + author.getString("image"));
        for (String field : new String[]{"my_id", "my_author", "my_views", "my_likes", "my_unlikes", "my_shares", "my_emo", "my_limiter"}) {
            json.put(field, post.getString(field));
        }
        return json;
    }

    private synchronized String feed(String site) throws JSONException {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n"
                + "<channel><title>Stand-in site</title><link>" + site + "</link>\n");
        // Every post goes into the feed, in file order, whereas WordPress caps a feed at its
        // posts-per-feed setting, ten by default, newest first.
        for (JSONObject post : posts) {
            JSONObject author = authors.getJSONObject(post.getString("my_author"));
            String date;
            try {
                date = out.format(in.parse(post.getString("date")));
            } catch (java.text.ParseException e) {
                date = post.getString("date");
            }
            rss.append("<item>")
                    .append(element("title", post.getString("title")))
                    .append(element("link", site + "?p=" + post.getInt("id")))
                    .append(element("pubDate", date))
                    .append(element("description", post.getString("content")))
                    .append(element("dc:creator", author.getString("name")))
                    .append("<media:thumbnail url=\"").append(site).append("wp-content/uploads/").append(post.getString("image")).append("\"/>")
                    .append(element("mygetdata", site + "MYAPP/get_data.php"))
                    .append(element("mypostid", post.getString("my_id")))
                    .append(element("myviews", post.getString("my_views")))
                    .append(element("mylikes", post.getString("my_likes")))
                    .append(element("myunlikes", post.getString("my_unlikes")))
                    .append(element("myshares", post.getString("my_shares")))
                    .append(element("myauthorlogo", site + "MYAPP/images/" + author.getString("image")))
                    .append(element("authorid", post.getString("my_author")))
                    .append("</item>\n");
        }
        return rss.append("</channel></rss>\n").toString();
    }

    private static String element(String name, String text) {
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + escaped + "</" + name + ">";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(body);
        }
    }
}
