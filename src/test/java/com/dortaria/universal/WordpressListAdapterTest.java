/*
 * Binds WordpressListAdapter rows over eight in-memory posts and checks view types per mode, where
 * titles and ads fall, the trending icon, simple mode and the favorite toasts. setUp gives all
 * posts the same counters and author but a lower limiter for post 0. adapter(false) builds the
 * usual adapter with an ads manager and puts it on the list, while the simple-mode test builds its
 * own adapters without one.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.bind;
import static com.dortaria.universal.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaria.universal.providers.wordpress.PostItem;
import com.dortaria.universal.providers.wordpress.WordpressListAdapter;
import com.dortaria.universal.providers.wordpress.ui.WordpressFragment;
import com.dortaria.universal.util.ViewModeUtils;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WordpressListAdapterTest {
    private RecyclerView list;
    private Context context;
    private ArrayList<PostItem> posts;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        list = TestSupport.list();
        context = list.getContext();
        posts = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            PostItem post = new PostItem(PostItem.PostType.POST);
            post.setTitle("Post " + i);
            post.setDate(new Date());
            post.setAuthor("Ada Writer");
            post.setMy_views("200");
            post.setMy_likes("1500");
            post.setMy_emo("10");
            // With emo 10 and views 200 on every post, the rule in the trending test's name gives
            // 10 × 5 + 200 = 250, above post 0's limiter of 200 but not above the others' 300.
            post.setMy_limiter(i == 0 ? "200" : "300");
            posts.add(post);
        }
    }

    private WordpressListAdapter adapter(boolean simpleMode) {
        // Five ads are asked for; adRowShowsAnAd expects position 1 to hold one.
        NativeAdsManager ads = new NativeAdsManager(context, "wp_placement", 5);
        ads.loadAds();
        WordpressListAdapter adapter = new WordpressListAdapter(context, posts, null, null, null, true, simpleMode, ads);
        list.setAdapter(adapter);
        return adapter;
    }

    @Test
    public void rowsFollowTheViewMode() {
        ViewModeUtils modes = new ViewModeUtils(context, WordpressFragment.class);
        WordpressListAdapter adapter = adapter(false);
        // Keeps the view type at position 2 under each mode, read after that mode is set.
        int[] rowType = new int[3];
        for (int mode = 0; mode < 3; mode++) {
            modes.setViewMode(mode);
            rowType[mode] = adapter.getItemViewType(2);
            View row = bind(list, 2).itemView;
            // Position 2 holds post 1 in every mode; header rows (mode 2) put the title in
            // textViewHighlight instead of title.
            assertEquals("Post 1", text(row, mode == 2 ? R.id.textViewHighlight : R.id.title));
            // Likes of 1500 show as "1.5K" in all three row types.
            assertEquals("1.5K", text(row, R.id.my_likes));
            assertEquals("Ada Writer", text(row, R.id.author_name));
        }
        // Three different types, one per mode.
        assertEquals(3, Arrays.stream(rowType).distinct().count());
    }

    @Test
    public void everyPostGetsARowBetweenTheAds() {
        new ViewModeUtils(context, WordpressFragment.class).setViewMode(1);
        adapter(false);
        // Binds every position, ad rows included, and expects the titles Post 0 to Post 7 in
        // order, so no post is skipped or repeated around the ads.
        TestSupport.checkTitles(list, "Post", 8);
    }

    @Test
    public void adRowShowsAnAd() {
        adapter(false);
        View ad = bind(list, 1).itemView;
        assertEquals(View.VISIBLE, ad.findViewById(R.id.llParent).getVisibility());
        assertFalse(text(ad, R.id.native_ad_title).isEmpty());
    }

    @Test
    public void trendingIconShowsWhenEmoTimesFivePlusViewsPassesTheLimiter() {
        new ViewModeUtils(context, WordpressFragment.class).setViewMode(1);
        adapter(false);
        // Position 0 is post 0 with limiter 200; position 2 is post 1 with limiter 300.
        assertEquals(View.VISIBLE, bind(list, 0).itemView.findViewById(R.id.ic_trending).getVisibility());
        assertEquals(View.GONE, bind(list, 2).itemView.findViewById(R.id.ic_trending).getVisibility());
    }

    @Test
    public void simpleModeGivesCompactRowsOnly() {
        new ViewModeUtils(context, WordpressFragment.class).setViewMode(2);
        // Mode 2 is set here, yet simple mode must still give compact rows; this constructor takes
        // no ads manager, so positions match post indexes.
        WordpressListAdapter adapter = new WordpressListAdapter(context, posts, null, null, null, false, true);
        list.setAdapter(adapter);
        WordpressListAdapter full = new WordpressListAdapter(context, posts, null, null, null, false, false);
        // full is asked in mode 0, so its type at position 0 is the compact type each simple
        // position must match.
        new ViewModeUtils(context, WordpressFragment.class).setViewMode(0);
        for (int position = 0; position < posts.size(); position++) {
            assertEquals(full.getItemViewType(0), adapter.getItemViewType(position));
        }
        View row = bind(list, 1).itemView;
        assertEquals("Post 1", text(row, R.id.title));
        // The compact row of post 1 keeps the coverage icon hidden.
        assertEquals(View.GONE, row.findViewById(R.id.icCoverage).getVisibility());
    }

    @Test
    public void favoriteIsStoredOnceAndASecondTapIsADuplicate() {
        adapter(false);
        View row = bind(list, 3).itemView;
        // The first tap on a post row stores it as a favorite.
        row.findViewById(R.id.icFavorite).performClick();
        assertEquals(context.getString(R.string.favorite_success), ShadowToast.getTextOfLatestToast());
        // A new holder bound to the same position finds the post already stored, so the stored
        // favorite outlives the first row's views.
        bind(list, 3).itemView.findViewById(R.id.icFavorite).performClick();
        assertEquals(context.getString(R.string.favorite_duplicate), ShadowToast.getTextOfLatestToast());
    }
}
