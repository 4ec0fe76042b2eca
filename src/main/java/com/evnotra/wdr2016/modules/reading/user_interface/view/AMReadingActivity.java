/*
 * Starts one AMReadingFragment, set up from the intent's extras: an optional filter, and a
 * selected article, topic or keyword, or search mode. The activity's title comes from the "title"
 * extra, and toolbar Up goes back.
 */
package com.evnotra.wdr2016.modules.reading.user_interface.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.model.AMKeywords;
import com.evnotra.wdr2016.common.model.AMTopics;

/**
 * Hosts the reading list of a section, a topic, a keyword or a search, as the extras say.
 */
public class AMReadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_fragment);

        // A missing "title" extra gives a null title.
        setTitle(getIntent().getStringExtra("title"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // setSupportActionBar has just installed the toolbar, so the action bar is not null
            // here.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AMReadingFragment fragment = new AMReadingFragment();
        String filter = getIntent().getStringExtra("filter");
        // Without a filter extra the fragment keeps its own filter default.
        if (filter != null) {
            fragment.setFilter(filter);
        }
        // A missing extra comes back as null and is passed on as null, so callers set only the
        // selection they need. For example, a section tap sends only "article". Search mode is off
        // unless the extra says true.
        fragment.setSelectedArticle((AMArticle) getIntent().getSerializableExtra("article"));
        fragment.setSelectedTopic((AMTopics) getIntent().getSerializableExtra("topic"));
        fragment.setSelectedKeyword((AMKeywords) getIntent().getSerializableExtra("keyword"));
        fragment.setIsSearchModeEnabled(getIntent().getBooleanExtra("search_enabled", false));

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts like Back and returns to whatever screen started this one, not to a fixed
            // parent.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
