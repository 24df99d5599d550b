/*
 * Starts MainActivity against the Site rule's site, lets its loading tasks finish, and checks the
 * list inside R.id.container, first on the posts screen and then after a tap on the feed button.
 * After the tap the list is read again from the container rather than through the first reference.
 */
package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.finishTasks;
import static com.dortaria.universal.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final TestSupport.Site site = new TestSupport.Site();

    @Test
    public void showsThePostsFirstAndTheFeedAfterAFeedTap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // Ten posts and the slider, the first post in a normal row.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("Harbour opens its new pier", text(list.getChildAt(0), R.id.title));

        activity.findViewById(R.id.feed).performClick();
        finishTasks();
        list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // Fourteen feed items plus four ad rows; the first title is the same text as on the posts
        // screen, so the row count is what tells the two lists apart.
        assertEquals(18, list.getAdapter().getItemCount());
        assertEquals("Harbour opens its new pier", text(list.getChildAt(0), R.id.title));
    }
}
