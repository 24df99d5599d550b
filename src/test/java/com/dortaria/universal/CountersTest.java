/*
 * Drives one RSS row and one WordPress row through a row tap, like, like again, unlike, like and
 * share, and checks each counter in two places: on the site the Site rule runs, and in the row's
 * own text. Both tests build an item whose counter fields start at the site's current values for
 * post ID. Each puts that item alone in a list at view mode 1 and binds position 0. They then hand
 * the row to checkCounters, which reads the starting counts, taps, and waits for each expected
 * count before comparing what the row shows.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.bind;
import static com.dortaria.universal.TestSupport.text;
import static com.dortaria.universal.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaria.universal.providers.rss.RSSItem;
import com.dortaria.universal.providers.rss.RssAdapter;
import com.dortaria.universal.providers.rss.ui.RssFragment;
import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.WordpressListAdapter;
import com.dortaria.universal.providers.wordpress.ui.WordpressFragment;
import com.dortaria.universal.util.ViewModeUtils;
import com.facebook.ads.NativeAdsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/** A view, a like, the like undone, an unlike and a share reach the site from a row. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {
    /**
     * Post id under which every counter is read on the site and which both items carry.
     */
    private static final String ID = "8";
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();
    private RecyclerView list;
    private String address;

    @Before
    public void setUp() {
        list = TestSupport.list();
        // Base address of the site the Site rule starts; the items' links and the counter endpoint
        // are built from it.
        address = list.getContext().getString(R.string.wordpress_url);
    }

    @Test
    public void rssNormalRowSendsEachCounter() {
        Context context = list.getContext();
        // View mode 1 gives the normal row, which holds the counter texts and the like, unlike and
        // share icons; it is set before the adapter so the first bind uses it.
        new ViewModeUtils(context, RssFragment.class).setViewMode(1);
        RSSItem item = new RSSItem();
        item.setMygetdata(address + "MYAPP/get_data.php");
        item.setLink(address + "?p=" + ID);
        item.setMyPostid(ID);
        item.setMyviews(site.site.counter(ID, "my_views"));
        item.setMylikes(site.site.counter(ID, "my_likes"));
        item.setMyunlikes(site.site.counter(ID, "my_unlikes"));
        item.setMyshares(site.site.counter(ID, "my_shares"));
        // The ads manager is asked for zero ads, so position 0 is the item's own row.
        list.setAdapter(new RssAdapter(context, new ArrayList<>(Collections.singletonList(item)), null,
                new NativeAdsManager(context, "none", 0)));
        checkCounters(bind(list, 0).itemView);
    }

    @Test
    public void wordpressRowSendsEachCounter() {
        Context context = list.getContext();
        new ViewModeUtils(context, WordpressFragment.class).setViewMode(1);
        PostItem post = new PostItem(PostItem.PostType.POST);
        post.setDate(new Date());
        post.setLinkSelfHref(address + "wp-json/wp/v2/posts/" + ID);
        post.setMy_id(ID);
        post.setMy_views(site.site.counter(ID, "my_views"));
        post.setMy_likes(site.site.counter(ID, "my_likes"));
        post.setMy_unlikes(site.site.counter(ID, "my_unlikes"));
        post.setMy_shares(site.site.counter(ID, "my_shares"));
        list.setAdapter(new WordpressListAdapter(context, new ArrayList<>(Collections.singletonList(post)), null,
                (parent, view, position, id) -> { }, null, true, false));
        checkCounters(bind(list, 0).itemView);
    }

    private void checkCounters(View row) {
        // Starting counts are read from the site rather than assumed zero, so every expectation
        // below is relative to them.
        int views = count("my_views"), likes = count("my_likes"), unlikes = count("my_unlikes"), shares = count("my_shares");
        row.performClick();
        // A tap on the row itself counts a view: views goes from n to n + 1.
        expect(row, R.id.my_views, "my_views", views + 1);
        row.findViewById(R.id.icLikes).performClick();
        expect(row, R.id.my_likes, "my_likes", likes + 1);
        // A second like tap undoes the first, so the like count must return to its starting value,
        // for example 5, then 6, then 5.
        row.findViewById(R.id.icLikes).performClick();
        expect(row, R.id.my_likes, "my_likes", likes);
        row.findViewById(R.id.icUnlikes).performClick();
        expect(row, R.id.my_unlikes, "my_unlikes", unlikes + 1);
        // While unlike is selected a like tap sends nothing: the share after it arrives alone.
        row.findViewById(R.id.icLikes).performClick();
        assertFalse(row.findViewById(R.id.icLikes).isSelected());
        row.findViewById(R.id.icShare).performClick();
        expect(row, R.id.my_shares, "my_shares", shares + 1);
        // At the end the like count still equals its starting value, so neither the undone like
        // nor the ignored tap left a like on the site.
        assertEquals(likes, count("my_likes"));
    }

    /**
     * Reads one counter of post ID from the site; parseInt throws if the site returns anything but
     * a whole number.
     */
    private int count(String field) {
        return Integer.parseInt(site.site.counter(ID, field));
    }

    /**
     * Polls until the site holds the expected value, then checks the row shows that same value, so
     * both the request and the row's own update are covered; waitUntil fails with "timed out" if
     * the site never gets there.
     */
    private void expect(View row, int view, String field, int value) {
        waitUntil(() -> count(field) == value);
        assertEquals(String.valueOf(value), text(row, view));
    }
}
