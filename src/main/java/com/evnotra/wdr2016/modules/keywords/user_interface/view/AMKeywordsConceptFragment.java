/*
 * Lists the concept keywords flagged for the current filter, sorted by title ignoring case, and
 * takes the filter from the fragment's arguments.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AMKeywordsConceptFragment extends AMKeywordsListFragment {

    @Override
    protected void setId() {
        if(filter.equals("in_report")){
            // "in_report" gives id 7 and any other filter gives 107.
            fragmentId = 7;
        }
        else{
            fragmentId = 107;
        }
    }

    @Override
    protected String getSqlQuery() {
        return String.format("select id, title, is_concept, is_country, is_section, is_region from keywords where %1$s=1 and is_concept=1 ORDER BY TITLE COLLATE NOCASE", filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be set before the view is created, or this line throws; the filter
        // has to be in place before super builds the view.
        String filter = (String) getArguments().get("filter");
        setFilter(filter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
