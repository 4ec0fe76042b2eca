/*
 * Lists every keyword flagged for the current filter, sorted by title ignoring case; the filter
 * comes from the "filter" argument before the parent builds the view.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AMKeywordsAllFragment extends AMKeywordsListFragment {

    @Override
    protected void setId() {
        if(filter.equals("in_report")){
            // The report filter gets id 6 and any other filter gets 106.
            fragmentId = 6;
        }
        else{
            fragmentId = 106;
        }
    }

    @Override
    protected String getSqlQuery() {
        // The filter is inserted as a column name of keywords.
        return String.format("select id, title, is_concept, is_country, is_section, is_region from keywords where %1$s=1 ORDER BY TITLE COLLATE NOCASE", filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String filter = (String) getArguments().get("filter");
        setFilter(filter);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
