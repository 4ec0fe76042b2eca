/*
 * Shows keyword rows as an alphabetically sectioned list. getSqlQuery picks the rows for the
 * current filter, and initCursorAdapter turns each row of mCursor into an AMItem, then hands them
 * to the container view as one flat section. Clicking an item counts the content linked to that
 * keyword under the same filter, and it opens the reading screen only when that count is above
 * zero. Subclasses narrow the keyword set by overriding getSqlQuery and setId.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.model.AMKeywords;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.keywords.user_interface.presenter.AMSectionedKeywordsContainerView;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMKeywordsListFragment extends AMCursorFragment {

    private AMSectionedKeywordsContainerView mPager;
    private TextView mTopicsTitle;


    @Override
    protected void setId() {
        // The report filter gets id 5 and any other filter gets 105; the subclasses here follow
        // the same pattern with 6 to 9 and 106 to 109.
        if(filter.equals("in_report")){
            fragmentId = 5;
        }
        else{
            fragmentId = 105;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keywords_list, null, false);

        if (view != null) {
            // Finding the views first means mProgressBar and mPager are set before the parent's
            // onCreateView runs.
            findViews(view);
        }

        // The view the parent returns is discarded, and this fragment's own layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only drops the reference; the cursor is not closed here.
        this.mCursor = null;
    }

    private void findViews(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.native_progress);
        mTopicsTitle = (TextView) view.findViewById(R.id.topic_txv);
        mPager = (AMSectionedKeywordsContainerView) view.findViewById(R.id.pager);
    }

    @Override
    protected String getSqlQuery() {
        // The filter is inserted as a column name, so only keywords with that column set to 1 are
        // selected.
        return String.format("select id, title, is_concept, is_country, is_section, is_region from keywords where %1$s=1", filter);
    }

    @Override
    protected void hideProgress() {
        // mProgressBar stays null until findViews has run, or if the layout has no native_progress
        // view.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initCursorAdapter() {
        // A missing or empty cursor leaves the list as it was.
        if (this.mCursor != null && this.mCursor.getCount() > 0) {
            // Moves to the first row because the cursor may be at any position; the do-while then
            // reads that row before it advances.
            mCursor.moveToFirst();
            final List<AMItem> displayItems = new ArrayList<>();

            do {
                // Kept final so the click listener below captures this row's keyword.
                final AMKeywords keywords = AMKeywords.initWithCursor(this.mCursor);

                AMItem displayItem = new AMItem();
                displayItem.id = keywords.getId();
                displayItem.title = keywords.getTitle();
                displayItem.type = "keywords";
                displayItem.userInfo = new HashMap<>();
                // The keyword type travels with the item only through userInfo under keyword_type.
                displayItem.userInfo.put("keyword_type", keywords.getType());


                displayItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Counts content rows linked to this keyword whose filter column is 1; the
                        // filter and the id are formatted directly into the SQL.
                        String query = String.format("SELECT COUNT(*) FROM content c INNER JOIN content_keywords c_k ON c.id = c_k.content_id WHERE c.%1$s = 1 AND c_k.keyword_id = %2$s", filter, keywords.getId());
                        Cursor cursor = execSql(query, null);

                        if (cursor.moveToFirst()) {
                            int count = cursor.getInt(cursor.getColumnIndex("COUNT(*)"));
                            cursor.close();

                            // With zero matches the click does nothing, so a keyword without
                            // content never opens the reading screen.
                            if(count > 0){
                                // load Module content
                                Intent intent = new Intent(getActivity(), AMReadingActivity.class);
                                intent.putExtra("filter", filter);
                                intent.putExtra("title", keywords.getTitle());
                                // The whole keyword object goes into the intent as an extra, so
                                // AMKeywords has to be a type putExtra accepts.
                                intent.putExtra("keyword", keywords);
                                startActivity(intent);
                            }
                        }
                    }
                };

                displayItems.add(displayItem);

            } while (this.mCursor.moveToNext());

            AMListSection section = new AMListSection();
            section.data = new AMData(displayItems);
            // disableCardLook makes the container view drop its elevation and skip the rounded
            // background.
            section.disableCardLook = true;
            section.contentType = "keywords";

            // mPager is found in findViews, so this step needs onCreateView to have run.
            mPager.setSection(section);
        }
    }
}
