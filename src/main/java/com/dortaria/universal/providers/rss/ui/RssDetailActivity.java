/*
 * Shows one feed item received as a serialized RSSItem under the "postitem" extra, with the
 * description's HTML rendered as styled text rather than stripped as in the list rows.
 */
package com.dortaria.universal.providers.rss.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.dortaria.universal.R;
import com.dortaria.universal.providers.rss.RSSItem;

/**
 * Shows the RSS item of the "postitem" extra: its title, date and description.
 */
public class RssDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_detail);
        // Whoever starts this activity must put an RSSItem under "postitem"; the cast fails for
        // any other type.
        RSSItem item = (RSSItem) getIntent().getSerializableExtra("postitem");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.date)).setText(item.getPubdate());
        ((TextView) findViewById(R.id.description)).setText(Html.fromHtml(item.getDescription(), Html.FROM_HTML_MODE_LEGACY));
    }
}
