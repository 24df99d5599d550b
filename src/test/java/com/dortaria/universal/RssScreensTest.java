/*
 * Shows RssFragment over the feed address from R.string.rss_url, served by the Site rule's site.
 * It checks the loaded list, the detail screen a row tap opens, the compact mode chosen from the
 * menu, and an address that yields nothing. TestSupport.show returns only after the fragment's
 * loading tasks have finished, so each test reads the list as loaded.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.bind;
import static com.dortaria.universal.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaria.universal.providers.rss.ui.RssDetailActivity;
import com.dortaria.universal.providers.rss.ui.RssFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssScreensTest {
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();
    private String feed;

    @Before
    public void setUp() {
        feed = RuntimeEnvironment.getApplication().getString(R.string.rss_url);
    }

    @Test
    public void feedShowsItsItemsAndARowTapOpensTheItem() {
        RecyclerView list = TestSupport.show(new RssFragment(), feed);
        assertEquals(18, list.getAdapter().getItemCount()); // 14 items and 4 ad rows between them
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Harbour opens its new pier", text(first, R.id.title));
        assertEquals("1.5K", text(first, R.id.my_views));
        assertEquals(View.VISIBLE, first.findViewById(R.id.icCoverage).getVisibility());
        // The third item has no post id.
        assertEquals(View.GONE, bind(list, 3).itemView.findViewById(R.id.icCoverage).getVisibility());

        first.performClick();
        // The row tap starts an activity rather than changing the list; its intent is taken from
        // the shadow activity and used to build RssDetailActivity.
        Intent started = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(RssDetailActivity.class.getName(), started.getComponent().getClassName());
        View detail = Robolectric.buildActivity(RssDetailActivity.class, started).setup().get().getWindow().getDecorView();
        assertEquals("Harbour opens its new pier", text(detail, R.id.title));
        // The detail screen shows the pubdate in full, offset included, unlike the compact rows
        // RssAdapterTest checks.
        assertEquals("Mon, 30 Nov 2026 09:00:00 +0000", text(detail, R.id.date));
        // trim() drops whitespace around the description text before comparing.
        assertEquals("The new pier opened on Monday.", text(detail, R.id.description).trim());
    }

    @Test
    public void choosingCompactRedrawsWithCompactRows() {
        RecyclerView list = TestSupport.show(new RssFragment(), feed);
        // Menu item 0 selects the compact mode; finishTasks waits for the redraw before the row is
        // read.
        shadowOf((Activity) list.getContext()).clickMenuItem(0);
        TestSupport.finishTasks();
        // R.id.listtitle is the title view of compact rows, as RssAdapterTest uses it, so finding
        // it shows the row type changed.
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.listtitle));
    }

    @Test
    public void addressWithNothingBehindItLeavesAnEmptyList() {
        RecyclerView list = TestSupport.show(new RssFragment(), feed + "nothing/");
        // An address the site serves nothing at gives zero rows, ad rows included.
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
