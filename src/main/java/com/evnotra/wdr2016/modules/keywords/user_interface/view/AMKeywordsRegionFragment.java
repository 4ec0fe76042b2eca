/*
 * Lists the region keywords flagged for the current filter, sorted by title ignoring case, with
 * the filter read from the fragment's "filter" argument.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AMKeywordsRegionFragment extends AMKeywordsListFragment {

    @Override
    protected void setId() {
        if(filter.equals("in_report")){
            // "in_report" gives fragment id 9 and any other filter gives 109.
            fragmentId = 9;
        }
        else{
            fragmentId = 109;
        }
    }

    @Override
    protected String getSqlQuery() {
        return String.format("select id, title, is_concept, is_country, is_section, is_region from keywords where %1$s=1 and is_region=1 ORDER BY TITLE COLLATE NOCASE", filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the filter before the parent creates the view; if no arguments bundle was attached,
        // getArguments() is null and this throws.
        String filter = (String) getArguments().get("filter");
        setFilter(filter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
