/*
 * Lists the country keywords flagged for the current filter, sorted by title ignoring case, and
 * reads the filter from the "filter" argument.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AMKeywordsCountryFragment extends AMKeywordsListFragment {

    @Override
    protected void setId() {
        if(filter.equals("in_report")){
            // The report filter maps to id 8 and every other filter to 108.
            fragmentId = 8;
        }
        else{
            fragmentId = 108;
        }
    }

    @Override
    protected String getSqlQuery() {
        return String.format("select id, title, is_concept, is_country, is_section, is_region from keywords where %1$s=1 and is_country=1 ORDER BY TITLE COLLATE NOCASE", filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView so the filter is set first; it throws if no arguments
        // bundle was attached.
        String filter = (String) getArguments().get("filter");
        setFilter(filter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
