/*
 * Opens on the site's posts and swaps between the post list and the feed list in one container.
 * Each button builds a fresh fragment and passes it an address read from a string resource under
 * the "url" argument, which both fragments read back in onCreateView.
 */
package com.dortaria.universal;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.dortaria.universal.providers.rss.ui.RssFragment;
import com.dortaria.universal.providers.wordpress.ui.WordpressFragment;

/**
 * The start: the site's posts, or with the Feed button its RSS feed, in one container.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.posts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new WordpressFragment(), R.string.wordpress_url);
            }
        });
        findViewById(R.id.feed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new RssFragment(), R.string.rss_url);
            }
        });
        // Only on a first start: after a recreation the fragment manager restores the fragment
        // that was shown, and adding one here would replace it with a fresh posts list.
        if (savedInstanceState == null) {
            show(new WordpressFragment(), R.string.wordpress_url);
        }
    }

    private void show(Fragment fragment, int address) {
        Bundle arguments = new Bundle();
        // "url" is the key that WordpressFragment and RssFragment look up in their arguments.
        arguments.putString("url", getString(address));
        fragment.setArguments(arguments);
        // replace rather than add, so each tap leaves a single list in R.id.container.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
