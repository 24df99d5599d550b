/*
 * Shows WordpressFragment over the site's WordPress address in setUp and checks paging with the
 * sticky-post slider, the intents row taps start, the authors screen, and the header and normal
 * modes chosen from the menu. row() scrolls a position into view and idles the main looper so its
 * holder exists. started() takes the next intent the list's activity started, and scrollToEnd
 * scrolls to the last row and waits for any page load that sets off.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.bind;
import static com.dortaria.universal.TestSupport.finishTasks;
import static com.dortaria.universal.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dortaria.universal.providers.rss.RSSItem;
import com.dortaria.universal.providers.rss.RssAdapter;
import com.dortaria.universal.providers.wordpress.ui.AuthorsActivity;
import com.dortaria.universal.providers.wordpress.ui.WordpressFragment;
import com.facebook.ads.NativeAdsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WordpressScreensTest {
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();
    private String address;
    private RecyclerView list;

    @Before
    public void setUp() {
        address = RuntimeEnvironment.getApplication().getString(R.string.wordpress_url);
        list = TestSupport.show(new WordpressFragment(), address);
    }

    private View row(int position) {
        // A holder exists only for laid-out positions, so the list is scrolled and the looper
        // drained before looking it up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started() {
        // Robolectric returns and removes the oldest started intent, so each call sees the next
        // one, and null when none is left.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private void scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        finishTasks();
    }

    @Test
    public void pagesThroughThePostsWithTheStickyOnesInTheSlider() {
        // Page 1 holds ten posts, the slider after the first one, and three ad rows.
        assertEquals(14, list.getAdapter().getItemCount());
        // Row 2 is the slider; its first child holds one view per sticky post.
        ViewGroup strip = (ViewGroup) ((ViewGroup) row(2)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("Bridge repairs start next week", text(strip.getChildAt(2), R.id.title));
        strip.getChildAt(2).performClick();
        // The slider's third post opens the post page by its id.
        assertEquals(address + "?p=11", started().getDataString());
        row(0).performClick();
        assertEquals(address + "?p=14", started().getDataString());
        row(0).findViewById(R.id.icCoverage).performClick();
        assertEquals(Intent.ACTION_VIEW, started().getAction());

        // Reaching the end loads more posts and the list grows to 18 rows; two more scrolls to the
        // end leave it at 18, so no further rows are appended.
        scrollToEnd();
        assertEquals(18, list.getAdapter().getItemCount());
        scrollToEnd();
        scrollToEnd();
        assertEquals(18, list.getAdapter().getItemCount());
    }

    @Test
    public void authorTapsOpenTheAuthorsPostsInCompactRowsWithoutAds() {
        RSSItem item = new RSSItem();
        item.setAuthor("Ben Reporter");
        item.setAuthorid("2");
        // A one-item RSS adapter with no ads goes on the same list to check that its author tap
        // carries the item's author id.
        list.setAdapter(new RssAdapter(list.getContext(), new ArrayList<>(Collections.singletonList(item)), null,
                new NativeAdsManager(list.getContext(), "none", 0)));
        bind(list, 0).itemView.findViewById(R.id.author_layout).performClick();
        assertEquals("2", started().getStringExtra("authorId"));

        // A fresh fragment, since the old list now holds the RSS adapter.
        list = TestSupport.show(new WordpressFragment(), address);
        row(0).findViewById(R.id.author_layout).performClick();
        Intent intent = started();
        assertEquals(AuthorsActivity.class.getName(), intent.getComponent().getClassName());
        Activity authors = Robolectric.buildActivity(AuthorsActivity.class, intent).setup().get();
        finishTasks();
        assertEquals("Ada Writer", authors.getTitle());
        // From here list, and with it row() and started(), refers to the authors screen.
        list = (RecyclerView) ((ViewGroup) authors.findViewById(R.id.container)).getChildAt(0);
        // Seven posts and no ad rows, so every position is a post.
        assertEquals(7, list.getAdapter().getItemCount());
        for (int position = 0; position < 7; position++) {
            assertEquals(0, list.getAdapter().getItemViewType(position)); // compact
            assertEquals("Ada Writer", text(bind(list, position).itemView, R.id.author_name));
        }
        row(0).findViewById(R.id.author_layout).performClick();
        row(0).findViewById(R.id.author_image).performClick();
        // Neither tap inside the authors screen starts an activity.
        assertNull(started());
    }

    @Test
    public void choosingHeaderRedrawsWithHeaderRowsAndNoSliderUntilNormalIsChosen() {
        // Menu item 2 is the header mode and item 1 the normal mode.
        shadowOf((Activity) list.getContext()).clickMenuItem(2);
        finishTasks();
        // Header mode gives 12 rows, two fewer than normal, with no slider row.
        assertEquals(12, list.getAdapter().getItemCount());
        assertNotNull(row(0).findViewById(R.id.textViewHighlight));
        shadowOf((Activity) list.getContext()).clickMenuItem(1);
        finishTasks();
        assertEquals(14, list.getAdapter().getItemCount());
        // Back in normal mode the slider returns at row 2 with its three sticky posts.
        assertEquals(3, ((ViewGroup) ((ViewGroup) row(2)).getChildAt(0)).getChildCount());
    }
}
