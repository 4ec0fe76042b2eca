/*
 * Hosts a quick-link list screen. onCreate reads the serialized AMQuickLink from the "link" extra,
 * uses its title for the toolbar, and puts an AMQuickLinkFragment for it into content_frame. The
 * fragment calls openQuickLink when a tapped entry has children, and that replaces the fragment in
 * place. None of these replacements go onto the back stack, so back leaves the activity instead of
 * returning to the parent list, and the title keeps the top-level link's name.
 */
package com.evnotra.wdr2016.modules.quick_links.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLink;

public class AMQuickLinkActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_fragment);

        // The "link" extra is required: without it link is null and getTitle throws.
        AMQuickLink link = (AMQuickLink) getIntent().getSerializableExtra("link");

        setTitle(link.getTitle());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A recreated activity keeps the list that the fragment manager restores.
        if (savedInstanceState != null) {
            return;
        }
        AMQuickLinkFragment newFragment = new AMQuickLinkFragment();
        newFragment.setLink(link);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, newFragment);
        ft.commit();

    }

    /**
     * Swaps the nested list in with no addToBackStack, so the previous list is discarded rather
     * than kept.
     */
    public void openQuickLink(AMQuickLink link) {
        AMQuickLinkFragment newFragment = new AMQuickLinkFragment();
        newFragment.setLink(link);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_frame, newFragment);
        ft.commit();

    }
}
