/*
 * Shows the filter's sections as a carousel. A grouped query returns one content row per section,
 * and each row becomes an AMItem built from its section's columns. Tapping an item opens
 * AMReadingActivity with that row's article and the same filter. The fragment uses
 * AMCursorFragment's loading flow but swaps in its own pager view and shows no progress indicator.
 */
package com.evnotra.wdr2016.modules.report.user_interface.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view.AMPagerContainerView;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of the sections that have content under the filter; a tap opens the section's reading
 * list.
 */
public class AMSectionFragment extends AMCursorFragment {

    /**
     * Returned as this fragment's view and filled by initCursorAdapter every time a cursor
     * arrives.
     */
    private AMPagerContainerView mPager;

    @Override
    protected void setId() {
        // in_report gets loader id 2 and any other filter gets 102, so this loader stays apart
        // from the key-message ids 1 and 101.
        if (filter.equals("in_report")) {
            fragmentId = 2;
        } else {
            fragmentId = 102;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPager = new AMPagerContainerView(getActivity(), null);
        // The view super creates is ignored. Only its setup runs, and mPager is what gets shown.
        super.onCreateView(inflater, container, savedInstanceState);
        return mPager;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the reference is dropped. The carousel keeps the items already built, since those
        // hold copied values and not cursor rows.
        mCursor = null;
    }

    /**
     * One content row per section, with the section's columns, so each row gives an article of
     * that section.
     */
    @Override
    protected String getSqlQuery() {
        // %1$s puts the filter in as a column name, so the filter in_report gives WHERE
        // c.in_report=1.
        return String.format("SELECT *, c.id as identifier FROM content c inner join " +
                "sections s on c.section_id = s.id WHERE c.%1$s=1 GROUP BY c.section_id ORDER BY c.section_id ASC", filter);
    }

    /**
     * Left empty, so the carousel shows no loading indicator.
     */
    @Override
    protected void hideProgress() {
    }

    @Override
    protected void showProgress() {
    }

    @Override
    protected void initCursorAdapter() {
        // An empty or missing cursor sets nothing, and the pager keeps whatever section it showed
        // before.
        if (mCursor != null && mCursor.moveToFirst()) {
            List<AMItem> displayItems = new ArrayList<>();
            do {
                // Final so that each item's click listener captures its own row's article and not
                // the last row read.
                final AMArticle article = AMArticle.initWithCursor(mCursor);

                AMItem displayItem = new AMItem();
                displayItem.id = article.getSection().getId();
                displayItem.title = article.getSection().getShort_title();
                displayItem.subtitle = article.getSection().getFull_title();
                // The section's icon_name with .png added, so an icon_name of x gives the image
                // x.png.
                displayItem.image = article.getSection().getIcon_name().concat(".png");
                displayItem.type = "sections";
                displayItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent readingIntent = new Intent(getActivity(), AMReadingActivity.class);
                        readingIntent.putExtra("filter", filter);
                        readingIntent.putExtra("title", article.getSection().getFull_title());
                        // Sending the article lets the reading list know which section it opened
                        // from.
                        readingIntent.putExtra("article", article);
                        startActivity(readingIntent);
                    }
                };
                displayItems.add(displayItem);
            } while (mCursor.moveToNext());

            AMListSection section = new AMListSection();
            section.data = new AMData(displayItems);
            // One section holds every item, and it is handed to the pager in one call after all
            // rows are read.
            section.disableCardLook = true;
            section.contentType = "sections";
            mPager.setSection(section);
        }
    }
}
