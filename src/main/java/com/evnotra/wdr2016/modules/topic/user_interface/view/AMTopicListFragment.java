/*
 * Lists topics for one filter column, either "in_report" or another such as "in_data", and shows
 * them as a flat section in AMTopicsContainerView. filter chooses the fragment id and is used as
 * the column name in the topic query. It also decides which per-topic article count is shown and
 * is passed on to the reading screen. initCursorAdapter builds one AMItem per topic row, running a
 * count query for each topic to get how many of the user's favorites it holds. onResume rebuilds
 * the list so that favorite counts reflect changes made elsewhere.
 */
package com.evnotra.wdr2016.modules.topic.user_interface.view;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMTopics;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.reading.user_interface.view.AMReadingActivity;
import com.evnotra.wdr2016.modules.report.user_interface.presenter.AMTopicsImageHelper;
import com.evnotra.wdr2016.modules.topic.user_interface.presenter.AMTopicsContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMTopicListFragment extends AMCursorFragment {

    private AMTopicsContainerView mPager;

    @Override
    protected void setId() {
        // Only "in_report" gets 4, and every other filter gets 104.
        if (filter.equals("in_report")) {
            fragmentId = 4;
        } else {
            fragmentId = 104;
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics_list, null, false);
        if (view != null) {

            // Only the views are looked up here. The view returned by super.onCreateView is
            // discarded, and this layout is returned instead.
            findViews(view);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // With the cursor cleared, initCursorAdapter skips building until a new cursor is set.
        mCursor = null;
    }

    private void findViews(View view) {

        mProgressBar = (ProgressBar) view.findViewById(R.id.native_progress);
        mPager = (AMTopicsContainerView) view.findViewById(R.id.pager);
    }

    @Override
    protected String getSqlQuery() {
        // filter becomes the column name, so "in_data" yields "SELECT * FROM topics WHERE
        // in_data=1".
        return String.format("SELECT * FROM topics WHERE %1$s=1", filter);
    }

    @Override
    protected void hideProgress() {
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
        // A missing or empty cursor leaves the section already shown unchanged.
        if (mCursor != null && mCursor.getCount() > 0) {
            // The cursor may have been walked by an earlier call, since onResume calls this again.
            // The do-while loop needs the first row positioned before it reads.
            mCursor.moveToFirst();

            List<AMItem> displayItems = new ArrayList<>();
            List<Integer> favoriteArticles = LocalStorage.getInstance(getActivity()).getFavorites();
            // List.toString gives text such as "[3, 7, 12]", and removing the brackets leaves "3,
            // 7, 12" for the SQL IN list.
            String favArray = favoriteArticles.toString().replace("[", "").replace("]", "");

            do {

                final AMTopics topic = AMTopics.initWithCursor(mCursor);

                AMItem displayItem = new AMItem();

                // Counts this topic's content that has the same filter flag and whose id is in the
                // favorites. For example, topic 5 with filter "in_report" and favorites 3 and 7
                // gives "... content.in_report = 1 AND content_topics.topic_id = 5 AND content.id
                // IN (3, 7)".
                String favoritesQuery = String.format("SELECT COUNT(*) FROM content INNER JOIN content_topics ON content.id = content_topics.content_id WHERE content.%1$s = 1 AND content_topics.topic_id = %2$s AND content.id IN (%3$s)", filter, topic.getId(), favArray);
                Cursor favoritesCursor = execSql(favoritesQuery, new String[]{});
                favoritesCursor.moveToFirst();
                // SQLite names an unaliased COUNT(*) column "COUNT(*)". This cursor is closed
                // right after the read, once per topic.
                int fav = favoritesCursor.getInt(favoritesCursor.getColumnIndex("COUNT(*)"));
                favoritesCursor.close();

                displayItem.id = topic.getId();
                displayItem.title = topic.getTitle();
                displayItem.image = AMTopicsImageHelper.imageById(topic.getId());
                displayItem.type = "topics";
                displayItem.userInfo = new HashMap<String, Object>();
                // Report topics show report_count, and any other filter shows data_count.
                if (filter.equals("in_report"))
                    displayItem.userInfo.put("articles", topic.getReport_count());
                else
                    displayItem.userInfo.put("articles", topic.getData_count());
                // "favorites" is always set here, so the adapter's containsKey check passes, and a
                // count of 0 shows its placeholder.
                displayItem.userInfo.put("favorites", fav);

                displayItems.add(displayItem);

                // The listener is set after the item is added to the list, which still works
                // because the list holds the same object. The final topic is captured so that each
                // row opens the reading screen for its own topic with the current filter.
                displayItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent readingIntent = new Intent(getActivity(), AMReadingActivity.class);
                        readingIntent.putExtra("filter", filter);
                        readingIntent.putExtra("title", topic.getTitle());
                        readingIntent.putExtra("topic", topic);
                        startActivity(readingIntent);
                    }
                };

            } while (mCursor.moveToNext());

            AMListSection section = new AMListSection();
            section.data = new AMData(displayItems);
            // Makes the container flat, with no elevation.
            section.disableCardLook = true;
            section.contentType = "topics";
            mPager.setSection(section);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the items from the current cursor so favorite counts are fresh each time the
        // fragment resumes.
        initCursorAdapter();
    }

}
