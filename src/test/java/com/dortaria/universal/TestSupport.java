package com.dortaria.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import standin.WordpressSite;

/** What the tests share: the host's part (Picasso's provider, the site) and waiting for tasks. */
final class TestSupport {
    private TestSupport() {
    }

    /** The stand-in site, running for each test of a class that holds this rule. */
    static final class Site extends ExternalResource {
        /**
         * Null until before() runs.
         */
        WordpressSite site;

        @Override
        protected void before() throws Exception {
            site = startSite();
        }

        @Override
        protected void after() {
            // Stopped after every test, so the next test can start it again on the same port.
            site.stop();
        }
    }

    /** Installs Picasso's provider, as the system would, and starts the stand-in site on its port. */
    static WordpressSite startSite() throws Exception {
        // Picasso takes its context from this provider, which Robolectric doesn't install by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The activity is only built to read the resource; taking the port from wordpress_url
        // makes the app's requests reach this site.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        return WordpressSite.start(Uri.parse(activity.getString(R.string.wordpress_url)).getPort());
    }

    static void waitUntil(BooleanSupplier condition) {
        // At most 500 rounds of 10 ms sleep and 20 ms looper time: about 5 s real time, 10 s of
        // looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Advancing the main looper runs what background threads posted to it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last check, so a condition met on the final round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until the background tasks started so far have ended and their results are shown. */
    static void finishTasks() {
        // Runs what is already queued, so tasks posted through the looper get started.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicBoolean done = new AtomicBoolean();
        // The serial executor runs in order, so this marker only runs after every task queued on
        // it before.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get);
        // Gives results posted back to the main thread 100 ms of looper time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Shows the fragment with its "url" argument in an activity, and its list once loaded. */
    static RecyclerView show(Fragment fragment, String url) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        fragment.setArguments(arguments);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commitNow makes the fragment's view exist before the tasks are waited for.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        finishTasks();
        // The fragment's root view is its list.
        return (RecyclerView) fragment.getView();
    }

    /** A list in an activity, as the screens make it, for an adapter under test. */
    static RecyclerView list() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        return list;
    }

    /** Creates and binds the row of a position as RecyclerView does. */
    static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // A fresh holder every call, never one from the list's cache, so each call gets new views.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The titles of the rows that have one, in row order, and the names expected from them. */
    static void checkTitles(RecyclerView list, String name, int count) {
        List<String> expected = new ArrayList<>(), titles = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            View row = bind(list, position).itemView;
            // Ad and slider rows have no title view and are skipped.
            if (row.findViewById(R.id.title) != null) titles.add(text(row, R.id.title));
        }
        // Names are numbered from 0: "Post 0", "Post 1" and so on.
        for (int i = 0; i < count; i++) expected.add(name + " " + i);
        assertEquals(expected, titles);
    }

    static String text(View row, int id) {
        // Fails with a NullPointerException if the row lacks the view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
