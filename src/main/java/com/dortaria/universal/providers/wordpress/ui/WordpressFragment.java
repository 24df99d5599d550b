/*
 * Pages through a WordPress site's posts over its REST API. onCreateView sets up the adapter over
 * the shared posts list and requests page 1; after that the adapter calls onMoreRequested when its
 * last row is bound, and each call starts a LoadPostsTask for the next page unless one is still
 * running. The task fetches and parses on a background thread, then on the main thread appends the
 * page, builds the sticky-post slider if any came, and either hands the slider to the adapter or
 * redraws. The chosen view mode is stored per class through ViewModeUtils.
 */
package com.dortaria.universal.providers.wordpress.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdsManager;
import com.dortaria.universal.R;
import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.WordpressListAdapter;
import com.dortaria.universal.util.InfiniteRecyclerViewAdapter;
import com.dortaria.universal.util.ViewModeUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The posts of the WordPress site whose address is the "url" argument, page by page. With an
 * "authorId" argument it lists only that author's posts, in compact rows without ads or slider;
 * otherwise it shows ad rows and the site's sticky posts in a slider.
 */
public class WordpressFragment extends Fragment implements InfiniteRecyclerViewAdapter.LoadMoreListener {
    /**
     * Shared with the adapter and appended to only in onPostExecute, on the main thread; the click
     * listeners use a position as a direct index into it.
     */
    private final ArrayList<PostItem> posts = new ArrayList<>();
    private WordpressListAdapter adapter;
    private ViewModeUtils viewModeUtils;
    /**
     * null for the main list; the background task also reads it to add the author filter.
     */
    private String authorId;
    /**
     * The sticky-post strip, built once page 1 brings sticky posts, and kept so that a view mode
     * change can attach it again.
     */
    private View slider;
    /**
     * The last page requested; it is 0 before the first request, so ++page asks for page 1 first.
     */
    private int page;
    /**
     * True from a request until that task's onPostExecute, so overlapping calls do not fetch the
     * same page twice.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        authorId = getArguments().getString("authorId");
        viewModeUtils = new ViewModeUtils(getActivity(), WordpressFragment.class);
        // Both listeners open the post at the clicked position; the adapter takes one listener of
        // each kind.
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(posts.get(position));
            }
        };
        WordpressListAdapter.onCoverageItemClick coverageListener = new WordpressListAdapter.onCoverageItemClick() {
            @Override
            public void onItemClick(int position) {
                open(posts.get(position));
            }
        };
        if (authorId == null) {
            setHasOptionsMenu(true);
            // Only the main list loads native ads, up to 5 for the placement id in
            // R.string.native_wp, and offers the view mode menu.
            NativeAdsManager adsManager = new NativeAdsManager(getActivity(), getString(R.string.native_wp), 5);
            adsManager.loadAds();
            adapter = new WordpressListAdapter(getActivity(), posts, this, itemClickListener, coverageListener, true, false, adsManager);
        } else {
            adapter = new WordpressListAdapter(getActivity(), posts, this, itemClickListener, coverageListener, false, true);
        }
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // Loads page 1 right away; later pages come when the adapter calls onMoreRequested.
        onMoreRequested();
        return list;
    }

    @Override
    public void onMoreRequested() {
        // A call made while a page is loading is dropped, not queued, and page grows only when a
        // task starts, so page 2 always follows page 1.
        if (!loading) {
            loading = true;
            new LoadPostsTask().execute(++page);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Ids 0, 1 and 2 are stored as the mode itself: 0 compact, 1 normal, 2 header rows.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.view_compact);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.view_normal);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.view_header);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        viewModeUtils.setViewMode(item.getItemId());
        // The slider is taken off first, so that showSlider can add it once under the new mode or
        // leave it off in mode 2.
        adapter.removeSlider();
        showSlider();
        return true;
    }

    /** The slider goes above the posts in the compact and normal modes; either way the list is redrawn. */
    private void showSlider() {
        // With no slider yet, or in header mode 2, only a redraw is needed.
        if (slider != null && viewModeUtils.getViewMode() != 2) {
            adapter.setSlider(slider);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void open(PostItem post) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.getUrl())));
    }

    /** A horizontal strip of the sticky posts, image and title each. */
    private View makeSlider(List<PostItem> sticky) {
        // The strip sits in a HorizontalScrollView so that items past the screen width scroll
        // sideways.
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        LinearLayout strip = new LinearLayout(getActivity());
        scroll.addView(strip);
        for (final PostItem post : sticky) {
            // Inflated with the strip as parent but not attached, so the layout params suit a
            // LinearLayout; addView below attaches it.
            View item = getActivity().getLayoutInflater().inflate(R.layout.slider_item, strip, false);
            ((TextView) item.findViewById(R.id.title)).setText(post.getTitle());
            // A post without featured media keeps "" and shows the layout's own image.
            if (!post.getThumbnailCandidate().isEmpty()) {
                Picasso.get().load(post.getThumbnailCandidate()).into((ImageView) item.findViewById(R.id.thumbImage));
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    open(post);
                }
            });
            strip.addView(item);
        }
        return scroll;
    }

    /**
     * Loads one page of posts off the main thread, and with the first page of the main list the
     * sticky posts. A null result is the HTTP 400 that WordPress answers past the last page.
     */
    private class LoadPostsTask extends AsyncTask<Integer, Void, List<PostItem>> {
        /**
         * Read when the task is created on the main thread, while the fragment is attached.
         */
        private final String site = getArguments().getString("url");
        /**
         * Set only with page 1 of the main list; onPostExecute reads it after the background work
         * has ended.
         */
        private List<PostItem> sticky;

        @Override
        protected List<PostItem> doInBackground(Integer... params) {
            // _embed puts the author and the featured media inline; site must end in "/", since
            // for page 2 the query is site + "wp-json/wp/v2/posts?_embed&page=2".
            String query = site + "wp-json/wp/v2/posts?_embed&page=" + params[0];
            try {
                // An author's list adds author=<id> and never loads sticky posts.
                if (authorId != null) {
                    return load(query + "&author=" + authorId);
                }
                // Sticky posts are fetched once, with page 1 and before the page itself.
                if (params[0] == 1) {
                    sticky = load(site + "wp-json/wp/v2/posts?_embed&sticky=true");
                }
                return load(query);
            } catch (IOException | JSONException e) {
                // A network or JSON error gives an empty page rather than null, so paging is not
                // ended by it.
                return new ArrayList<>();
            }
        }

        private List<PostItem> load(String address) throws IOException, JSONException {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                // getResponseCode sends the request; any other error code falls through to
                // getInputStream, which throws IOException.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    return null;
                }
                String body;
                try (InputStream stream = connection.getInputStream()) {
                    // The whole body is read and decoded as UTF-8 before parsing.
                    body = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
                // The body must be a JSON array; a JSON object, even with status 200, throws
                // JSONException.
                JSONArray array = new JSONArray(body);
                List<PostItem> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    result.add(parse(array.getJSONObject(i)));
                }
                return result;
            } finally {
                // Runs on every path, the early null return included.
                connection.disconnect();
            }
        }

        private PostItem parse(JSONObject json) throws JSONException {
            PostItem post = new PostItem(PostItem.PostType.POST);
            // The rendered title is HTML, so entities such as &#8217; are decoded and tags are
            // dropped.
            post.setTitle(Html.fromHtml(json.getJSONObject("title").getString("rendered"), Html.FROM_HTML_MODE_LEGACY).toString());
            post.setUrl(json.optString("link"));
            try {
                // The pattern stops at seconds and has no zone, so the value is read in the
                // device's default time zone; a missing date gives "", a ParseException and so a
                // null date.
                post.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(json.optString("date")));
            } catch (ParseException e) {
                post.setDate(null);
            }
            // Required: a post without _links.self throws JSONException, and the whole page then
            // comes back empty.
            post.setLinkSelfHref(json.getJSONObject("_links").getJSONArray("self").getJSONObject(0).getString("href"));
            JSONObject embedded = json.optJSONObject("_embedded");
            if (embedded != null && embedded.optJSONArray("author") != null) {
                // Only the first embedded author and the first featured media are used.
                post.setAuthor(embedded.getJSONArray("author").getJSONObject(0).optString("name"));
            }
            if (embedded != null && embedded.optJSONArray("wp:featuredmedia") != null) {
                JSONObject media = embedded.getJSONArray("wp:featuredmedia").getJSONObject(0);
                post.setImageCandidate(media.optString("source_url"));
                JSONObject details = media.optJSONObject("media_details");
                JSONObject sizes = details == null ? null : details.optJSONObject("sizes");
                JSONObject medium = sizes == null ? null : sizes.optJSONObject("medium");
                // The medium size when WordPress made one; otherwise the full image serves as the
                // thumbnail too.
                post.setThumbnailCandidate(medium == null ? media.optString("source_url") : medium.optString("source_url"));
            }
            post.setAuthorImageUrl(json.optString("my_author_image"));
            post.setMy_id(json.optString("my_id"));
            post.setMy_author(json.optString("my_author"));
            post.setMy_views(json.optString("my_views"));
            post.setMy_likes(json.optString("my_likes"));
            post.setMy_unlikes(json.optString("my_unlikes"));
            post.setMy_shares(json.optString("my_shares"));
            post.setMy_emo(json.optString("my_emo"));
            post.setMy_limiter(json.optString("my_limiter"));
            return post;
        }

        @Override
        protected void onPostExecute(List<PostItem> result) {
            // Cleared first, so the adapter's next request can start another page, even when this
            // one was the last.
            loading = false;
            if (result == null) {
                // Paging stops for good; the posts already shown stay.
                adapter.setHasMore(false);
                return;
            }
            posts.addAll(result);
            // An empty sticky list makes no slider, and a slider built earlier stays.
            if (sticky != null && !sticky.isEmpty()) {
                slider = makeSlider(sticky);
            }
            // Attaches the slider again or just redraws, so that the appended posts show.
            showSlider();
        }
    }
}
