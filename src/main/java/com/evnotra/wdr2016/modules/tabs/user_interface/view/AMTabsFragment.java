/*
 * Shows three pages (report, graphics, media) in a ViewPager under a sliding tab strip, and makes
 * the options menu depend on which page is showing. onCreateView builds the pager adapter with tab
 * titles from a string array and links the strip to the pager. It also installs a page listener
 * that calls pageScrolled on the page being left and pageSelected on the page newly chosen, then
 * asks the activity to rebuild the menu. The menu methods read the current index through
 * selectedItem, which needs the pager that onCreateView assigns. Search opens the reading screen
 * with a filter chosen from that index.
 */
package com.evnotra.wdr2016.modules.tabs.user_interface.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.graphics.user_interface.view.AMGraphicsFragment;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMenuFragment;
import com.evnotra.wdr2016.modules.media.user_interface.view.AMMediaFragment;
import com.evnotra.wdr2016.modules.my_wdr.user_interface.view.AMMyWdrActivity;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.report.user_interface.view.AMReportFragment;
import com.evnotra.wdr2016.modules.tabs.user_interface.presenter.AMPagerTabsAdapter;
import com.astuetz.PagerSlidingTabStrip;

public class AMTabsFragment extends AMMenuFragment {

    private ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, LayoutInflater ignores attachToRoot and returns the layout's own root
        // view.
        View view = inflater.inflate(R.layout.tabs_fragment, null, true);
        if (view != null){
            final AMPagerTabsAdapter adapter = new AMPagerTabsAdapter(getActivity(), getResources().getStringArray(R.array.tabs_titles));


            // The order of these add calls fixes the page indices: 0 is report, 1 is graphics and
            // 2 is media. The menu code below compares the current index against 0 and 2, so
            // reordering these pages changes which page hides search and which filter is sent.
            adapter.add(AMReportFragment.class,    new Bundle());
            adapter.add(AMGraphicsFragment.class, new Bundle());
            adapter.add(AMMediaFragment.class,    new Bundle());

            pager = (ViewPager) view.findViewById(R.id.pager);
            pager.setAdapter(adapter);

            final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
            tabs.setShouldExpand(true);
            tabs.setViewPager(pager);

            // setViewPager makes the strip the pager's page-change listener, so page events must
            // be registered on the strip, which passes them on.
            tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // The index of the page last left, starting at 0 to match the pager's first page.
                int currentPage = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled fires many times during a drag, and position is the left page
                    // of the pair on screen. Dragging from page 0 to page 1 keeps position at 0
                    // until the pager settles on 1. At that point page 0 gets pageScrolled once
                    // and currentPage becomes 1. Dragging from 1 back to 0 makes position 0 at
                    // once, so page 1 is told as soon as the drag starts.
                    if (position != currentPage) {

                        AMMenuFragment fragment = (AMMenuFragment)adapter.getFragment(currentPage);
                        fragment.pageScrolled();

                        currentPage = position;
                    }

                }

                @Override
                public void onPageSelected(int position) {

                    AMMenuFragment fragment = (AMMenuFragment)adapter.getFragment(position);
                    fragment.pageSelected();

                    // getActivity is null once the fragment is detached. Invalidating the menu
                    // reruns onCreateOptionsMenu, so search visibility follows the new page.
                    if(getActivity() != null){
                        getActivity().supportInvalidateOptionsMenu();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }



        return view;
    }

    /**
     * The pager is assigned only in onCreateView, so this must not be called before the view
     * exists.
     */
    public int selectedItem() {
        return pager.getCurrentItem();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // Search is hidden on page 2, the media page.
        searchMenuItem.setVisible(selectedItem()!=2);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean isHandled = false;
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent readingIntent = new Intent(getActivity(), AMReadingActivity.class);

            // Page 0 searches with "in_report", and any other page searches with "in_data".
            String filterKey = "in_report";
            if (selectedItem() != 0) {
                filterKey = "in_data";
            }

            readingIntent.putExtra("filter", filterKey);
            readingIntent.putExtra("title", "Search");
            readingIntent.putExtra("search_enabled", true);
            startActivity(readingIntent);
            isHandled = true;
        } else if (id == R.id.action_my_wdr) {
            Intent myWDRIntent = new Intent(getActivity(), AMMyWdrActivity.class);
            startActivity(myWDRIntent);
        }

        // Items not handled here, including unknown ids, are left to the superclass menu handling.
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }
}
