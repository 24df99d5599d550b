/*
 * Lists the posts of one author by hosting a WordpressFragment, which sees the "authorId" argument
 * and switches to its author-only mode; the intent's "authorName" extra becomes the screen title.
 */
package com.dortaria.universal.providers.wordpress.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dortaria.universal.R;

/**
 * The posts of one author: "authorName" is the title, "authorId" picks the posts.
 */
public class AuthorsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("authorName"));
        // The container is built in code and given the R.id.container id, so the fragment manager
        // can find it again after a recreation.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        // A recreated activity gets its fragment back from the fragment manager, so a fragment is
        // added only on the first start.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putString("url", getString(R.string.wordpress_url));
            arguments.putString("authorId", getIntent().getStringExtra("authorId"));
            WordpressFragment fragment = new WordpressFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
