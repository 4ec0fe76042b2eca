/*
 * A single text row whose tap opens AMKeywordsListActivity, passing on the filter and the keywords
 * label as the title.
 */
package com.evnotra.wdr2016.modules.report.user_interface.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.keywords.user_interface.view.AMKeywordsListActivity;

/**
 * Keywords entry of the report and graphics tabs; it opens the keyword lists of its filter.
 */
public class AMKeywordsFragment extends Fragment {

    /**
     * Defaults to the report rows. The graphics side must call setFilter before the row is tapped,
     * because the filter is read only at click time.
     */
    private String filter = "in_report";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.list_text_item, null, false);
        view.setText(R.string.keywords_lbl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AMKeywordsListActivity.class);
                // Read when the tap happens, so a later setFilter call still changes where the
                // next tap goes.
                intent.putExtra("filter", filter);
                intent.putExtra("title", getString(R.string.keywords_lbl));
                startActivity(intent);
            }
        });
        return view;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
