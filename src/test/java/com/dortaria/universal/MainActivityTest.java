package com.dortaria.universal;

import static com.dortaria.universal.TestSupport.finishTasks;
import static com.dortaria.universal.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WordpressSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private WordpressSite site;

    @Before
    public void setUp() throws Exception {
        site = TestSupport.startSite();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test
    public void showsThePostsFirstAndTheFeedAfterAFeedTap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // Ten posts and the slider, the first post in a normal row.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("Harbour opens its new pier", text(list.getChildAt(0), R.id.title));

        activity.findViewById(R.id.feed).performClick();
        finishTasks();
        list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("Harbour opens its new pier", text(list.getChildAt(0), R.id.title));
    }
}
