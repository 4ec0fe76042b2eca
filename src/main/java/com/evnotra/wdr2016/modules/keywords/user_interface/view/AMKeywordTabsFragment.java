/*
 * Shows four tab pages of keyword lists. Each page is given its own copy of the same filter as a
 * "filter" argument, and the tab strip is bound to the pager so titles and swipes stay in step.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.tabs.user_interface.presenter.AMPagerTabsAdapter;

/**
 * All, concept, country and region keyword lists of one filter, in tabs.
 */
public class AMKeywordTabsFragment extends Fragment {

    /**
     * Read only when the view is built, so setFilter must be called before onCreateView. A null
     * filter is passed on as it is.
     */
    private String filter;

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabs_fragment, null, true);

        // Page i takes entry i of the titles array. The four pages are added in the order all,
        // concept, country, region, and the array entries must follow that same order.
        AMPagerTabsAdapter adapter = new AMPagerTabsAdapter(getActivity(), getResources().getStringArray(R.array.keywords_tabs_titles));
        adapter.add(AMKeywordsAllFragment.class, filterArgs());
        adapter.add(AMKeywordsConceptFragment.class, filterArgs());
        adapter.add(AMKeywordsCountryFragment.class, filterArgs());
        adapter.add(AMKeywordsRegionFragment.class, filterArgs());

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        return view;
    }

    /**
     * Each page gets a fresh Bundle, so no page shares or changes another page's arguments.
     */
    private Bundle filterArgs() {
        Bundle args = new Bundle();
        args.putString("filter", filter);
        return args;
    }
}
