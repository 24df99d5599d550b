/*
 * Checks what RssAdapter puts in compact and normal rows, where it places ad rows, and when it
 * hides counters and the rank. setUp builds six items with one loaded ad, giving item 2 an author
 * and a short date and item 5 zero views. Each test sets the view mode through ViewModeUtils
 * before binding, since bind asks for the view type at that moment.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.bind;
import static com.dortaria.universal.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaria.universal.providers.rss.RSSItem;
import com.dortaria.universal.providers.rss.RssAdapter;
import com.dortaria.universal.providers.rss.ui.RssFragment;
import com.dortaria.universal.util.ViewModeUtils;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RssAdapterTest {
    private RecyclerView list;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        list = TestSupport.list();
        // One ad: position 1 takes it and the ad slot at position 5 is left without one.
        NativeAdsManager ads = new NativeAdsManager(list.getContext(), "rss_placement", 1);
        ads.loadAds();
        List<RSSItem> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            RSSItem item = new RSSItem();
            item.setTitle("Item " + i);
            item.setLink("http://news.example.com/" + i);
            item.setPubdate("Mon, 01 Jan 2001 10:00:00 +0000");
            // Every item has 1500 views, shown as "1.5K", and a likes value that is not a number,
            // which hides the likes text.
            item.setMyviews("1500");
            item.setMylikes("n/a");
            items.add(item);
        }
        items.get(2).setAuthor("Ada Writer");
        items.get(2).setPubdate("2001-01-01");
        items.get(5).setMyviews("0");
        // Six items with ad rows at 1 and 5 give eight rows: item n sits at n for n = 0, at n + 1
        // for n = 1 to 3, and at n + 2 for n = 4 and 5.
        list.setAdapter(new RssAdapter(list.getContext(), items, null, ads));
    }

    @Test
    public void compactAndNormalRowsShowWhatTheirItemsHold() {
        ViewModeUtils modes = new ViewModeUtils(list.getContext(), RssFragment.class);
        modes.setViewMode(0);
        View compact = bind(list, 0).itemView;
        assertEquals("Item 0", text(compact, R.id.listtitle));
        // The compact date drops the trailing time-zone offset of the pubdate.
        assertEquals("Mon, 01 Jan 2001 10:00:00", text(compact, R.id.listpubdate));
        // Item 0 has no author, so the compact row shows the host part of its link in the author
        // field instead.
        assertEquals("news.example.com", text(compact, R.id.author_name));

        modes.setViewMode(1);
        // Position 3 is item 2, the one with an author and the short date, which is shown as
        // given.
        View normal = bind(list, 3).itemView;
        assertEquals("Item 2", text(normal, R.id.title));
        assertEquals("2001-01-01", text(normal, R.id.date));
        assertEquals("Ada Writer", text(normal, R.id.author_name));
        assertEquals("1.5K", text(normal, R.id.my_views));
        assertEquals(View.GONE, normal.findViewById(R.id.my_likes).getVisibility());
    }

    @Test
    public void everyItemGetsARowBetweenTheAdsAndShowsItsRank() {
        new ViewModeUtils(list.getContext(), RssFragment.class).setViewMode(1);
        TestSupport.checkTitles(list, "Item", 6);
        RecyclerView.ViewHolder row = bind(list, 3);
        // Item 2 shows rank 3, one more than its index.
        assertEquals("3", text(row.itemView, R.id.Serial));
        list.getAdapter().bindViewHolder(row, 7); // no views
        assertEquals(View.GONE, row.itemView.findViewById(R.id.Serial).getVisibility());
    }

    @Test
    public void adRowShowsAnAdAndCollapsesWhenTheManagerHasNoneLeft() {
        View ad = bind(list, 1).itemView;
        assertEquals(View.VISIBLE, ad.findViewById(R.id.llParent).getVisibility());
        assertFalse(text(ad, R.id.native_ad_title).isEmpty());
        assertEquals(list.getContext().getString(R.string.sponsored), text(ad, R.id.native_ad_sponsored_label));

        // Position 5 is the second ad slot; with only one ad loaded it collapses.
        View noAd = bind(list, 5).itemView;
        assertEquals(View.GONE, noAd.findViewById(R.id.llParent).getVisibility());
    }
}
