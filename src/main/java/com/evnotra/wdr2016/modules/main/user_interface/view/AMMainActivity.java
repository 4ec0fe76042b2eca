/*
 * Sets up the main screen: a toolbar with no title, a navigation drawer listing the quick links
 * loaded by AMQuickLinksInteractor, and an AMTabsFragment in the content frame. Tapping a quick
 * link opens a child list, a PDF page or a web page, then closes the drawer. Tapping the drawer
 * header brings back the same tabs fragment. Back closes an open drawer before it leaves the
 * screen.
 */
package com.evnotra.wdr2016.modules.main.user_interface.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.presenter.AMSimpleListAdapter;
import com.evnotra.wdr2016.modules.main.application_logic.interactor.AMQuickLinksInteractor;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLink;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLinkList;
import com.evnotra.wdr2016.modules.pdf.view.PdfViewerActivity;
import com.evnotra.wdr2016.modules.quick_links.user_interface.view.AMQuickLinkActivity;
import com.evnotra.wdr2016.modules.tabs.user_interface.view.AMTabsFragment;

/**
 * Main activity
 * Initializes toolbar and drawer; also handles drawer navigation
 */
public class AMMainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate after the item click listener is set; the listeners read it only when a
     * tap arrives, and by then it is assigned.
     */
    private DrawerLayout drawer;
    /**
     * Kept as a field so the click listener can look up the tapped entry by its list position.
     */
    private AMQuickLinkList quickLinks;
    /**
     * Created once per onCreate and reused by the header click, so returning to the tabs puts back
     * this same fragment object.
     */
    private AMTabsFragment tabsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the elevation of the toolbar's parent view to zero, so it casts no shadow onto the
        // content below.
        ViewCompat.setElevation(((View)toolbar.getParent()), 0f);
        setSupportActionBar(toolbar);
        // An empty title keeps the action bar from showing any title text.
        setTitle("");

        // Quick Links
        AMQuickLinksInteractor interactor = new AMQuickLinksInteractor(AMMainActivity.this);
        quickLinks = interactor.getQuickLinks();
        ListView quickLinksList = (ListView) findViewById(R.id.navigation_list);
        AMSimpleListAdapter listAdapter = new AMSimpleListAdapter(AMMainActivity.this, quickLinks, R.layout.list_text_item);
        quickLinksList.setAdapter(listAdapter);

        quickLinksList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list directly because the adapter is built on this same
                // list.
                AMQuickLink quickLink = quickLinks.get(position);
                // Checks run in this order. An entry with children opens AMQuickLinkActivity with
                // the entry under the key "link", even if it also has a reference or URL.
                // Otherwise a reference opens the PDF viewer at its page, and otherwise a URL
                // opens in whatever app handles ACTION_VIEW. An entry with none of these only
                // closes the drawer.
                if (quickLink.getChildren() != null) {
                    Intent intent = new Intent(AMMainActivity.this, AMQuickLinkActivity.class);
                    intent.putExtra("link", quickLink);
                    startActivity(intent);
                } else if (quickLink.getReference() != null) {
                    PdfViewerActivity.startWithPath(AMMainActivity.this,
                            quickLink.getReference(), quickLink.getReference().getPage());
                } else if (quickLink.getUrl() != null) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(quickLink.getUrl()));
                    startActivity(browserIntent);
                }
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Navigation drawer
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        toggle.syncState();

        // Load tabs into container
        tabsFragment = new AMTabsFragment();
        // replace removes whatever fragment already occupies content_frame before adding the tabs
        // fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, tabsFragment)
                .commit();

        // Header click returns to the tabs
        View headerView = findViewById(R.id.nav_header);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps any other fragment shown in content_frame for the tabs fragment kept from
                // onCreate.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, tabsFragment)
                        .commit();
                drawer.closeDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does it fall through to
        // the default behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
