/*
 * Downloads an RSS feed and lists its items. onCreateView builds the list and adapter around the
 * shared items list, then starts LoadFeedTask with the "url" argument. The task parses the XML on
 * a background thread into its own list, and onPostExecute, on the main thread, appends that list
 * to items and refreshes the adapter. Tapping a row opens the item's link through ACTION_VIEW, and
 * the menu stores a compact or normal view mode for this class.
 */
package com.dortaria.universal.providers.rss.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdsManager;
import com.dortaria.universal.R;
import com.dortaria.universal.providers.rss.RSSItem;
import com.dortaria.universal.providers.rss.RssAdapter;
import com.dortaria.universal.util.ViewModeUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of the RSS feed whose address is the "url" argument, in a list with ad rows.
 */
public class RssFragment extends Fragment {
    /**
     * Shared with the adapter, and appended to only in onPostExecute, on the main thread.
     */
    private final ArrayList<RSSItem> items = new ArrayList<>();
    private RssAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Asks for up to 5 native ads for the placement id in R.string.native_wp; loadAds starts
        // the loading and the manager is handed to the adapter below.
        NativeAdsManager adsManager = new NativeAdsManager(getActivity(), getString(R.string.native_wp), 5);
        adsManager.loadAds();
        adapter = new RssAdapter(getActivity(), items, new RssAdapter.onCoverageItemClick() {
            @Override
            public void onItemClick(int position) {
                // position is used directly as an index into items.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getLink())));
            }
        }, adsManager);
        RecyclerView list = new RecyclerView(getActivity());
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        new LoadFeedTask().execute(getArguments().getString("url"));
        return list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item ids 0 and 1 are stored as the mode itself by onOptionsItemSelected: 0 compact, 1
        // normal.
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.view_compact);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.view_normal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saved under RssFragment's class name, so this choice is kept apart from the posts list's
        // mode; all rows are then rebound.
        new ViewModeUtils(getActivity(), RssFragment.class).setViewMode(item.getItemId());
        adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Reads the feed off the main thread. A feed that can't be loaded or read gives no items.
     */
    private class LoadFeedTask extends AsyncTask<String, Void, List<RSSItem>> {
        @Override
        protected List<RSSItem> doInBackground(String... params) {
            List<RSSItem> result = new ArrayList<>();
            // A null encoding in setInput lets the parser take the encoding from the document
            // itself.
            try (InputStream stream = new URL(params[0]).openStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(stream, null);
                RSSItem item = null;
                // Only start tags matter; after nextText the parser stands on the matching end
                // tag, and the loop's next() moves past it.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    // The parser works with namespaces, so dc:creator and media:thumbnail come
                    // by their local names.
                    String name = parser.getName();
                    // An item tag starts a new RSSItem that takes every later field tag, nested
                    // ones included, until the next item; tags before the first item, such as the
                    // channel's own title, are skipped while item is null.
                    if (name.equals("item")) {
                        item = new RSSItem();
                        result.add(item);
                    } else if (item != null) {
                        readField(parser, name, item);
                    }
                }
            } catch (IOException | XmlPullParserException e) {
                // Any read or parse error also drops the items parsed so far, so a feed that
                // breaks halfway shows nothing rather than a part.
                result.clear();
            }
            return result;
        }

        private void readField(XmlPullParser parser, String name, RSSItem item) throws IOException, XmlPullParserException {
            // Unknown tags are ignored, and a field met twice in one item keeps the later value;
            // author and creator both set the author, so whichever comes last wins.
            switch (name) {
                case "title": item.setTitle(parser.nextText()); break;
                case "link": item.setLink(parser.nextText()); break;
                case "pubDate": item.setPubdate(parser.nextText()); break;
                case "description": item.setDescription(parser.nextText()); break;
                case "author":
                case "creator": item.setAuthor(parser.nextText()); break;
                case "thumbnail":
                // Both carry the image address in a url attribute rather than as text, so the
                // parser is not advanced here; an enclosure after a thumbnail replaces it.
                case "enclosure": item.setThumburl(parser.getAttributeValue(null, "url")); break;
                case "authorid": item.setAuthorid(parser.nextText()); break;
                case "mygetdata": item.setMygetdata(parser.nextText()); break;
                case "mypostid": item.setMyPostid(parser.nextText()); break;
                case "myviews": item.setMyviews(parser.nextText()); break;
                case "mylikes": item.setMylikes(parser.nextText()); break;
                case "myunlikes": item.setMyunlikes(parser.nextText()); break;
                case "myshares": item.setMyshares(parser.nextText()); break;
                case "myauthorlogo": item.setMyauthorlogo(parser.nextText()); break;
            }
        }

        @Override
        protected void onPostExecute(List<RSSItem> result) {
            // Runs on the main thread, so items and the adapter are changed only there; an empty
            // result, as after an error, leaves the list unchanged.
            items.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }
}
