/*
 * Shows the keyword tabs for one filter on a screen with a toolbar. The title and filter come from
 * the launching intent. The filter is passed to an AMKeywordTabsFragment placed in content_frame,
 * and the toolbar's parent is set to zero elevation.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evnotra.wdr2016.R;

public class AMKeywordsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_fragment);

        // Both extras are read as strings; a missing one comes back as null.
        String title = getIntent().getStringExtra("title");
        String filter = getIntent().getStringExtra("filter");

        setTitle(title);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewCompat.setElevation((View) toolbar.getParent(), 0);

        if (toolbar != null) {
            // Setting the toolbar as the action bar lets the up arrow be shown on it.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AMKeywordTabsFragment newFragment = new AMKeywordTabsFragment();
        newFragment.setFilter(filter);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).commit();
    }
}
