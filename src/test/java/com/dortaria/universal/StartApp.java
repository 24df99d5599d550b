package com.dortaria.universal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.WordpressSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Does the host's part under
 * Robolectric and no more: starts the stand-in site, installs Picasso's provider, starts
 * MainActivity, prints the rows on screen and writes target/posts.png; then taps Feed and does
 * the same (target/feed.png). Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The site must answer before the activity loads; finally stops it even if drawing fails.
        WordpressSite site = TestSupport.startSite();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            show(activity, "posts");
            activity.findViewById(R.id.feed).performClick();
            show(activity, "feed");
        } finally {
            site.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        TestSupport.finishTasks();
        // 20 rounds of 50 ms sleep plus 50 ms of looper time, about one second, so Picasso's
        // threads can post their images to the main looper.
        for (int i = 0; i < 20; i++) { // the images come in on Picasso's threads
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The screen's list is the container's first child; the Feed tap replaces it, so it is
        // looked up each time.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        System.out.println("== " + name + ": " + list.getAdapter().getItemCount() + " rows, on screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The holder's class name tells which row type is on screen.
            StringBuilder line = new StringBuilder(list.getChildViewHolder(row).getClass().getSimpleName());
            for (int id : new int[]{R.id.title, R.id.textViewHighlight, R.id.native_ad_title,
                    R.id.my_views, R.id.my_likes, R.id.my_unlikes, R.id.my_shares}) {
                TextView text = row.findViewById(id);
                // Only visible fields are printed, so counters a row hides are left out.
                if (text != null && text.getVisibility() == View.VISIBLE) {
                    line.append(" | ").append(text.getText());
                }
            }
            System.out.println(line);
        }
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw produce real pixels; the decor view has its size
        // after setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Maven creates target during the build, so the directory exists when tests run.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/" + name + ".png");
    }
}
