/*
 * Lists articles from the local SQLite content table joined with their sections and shows them in
 * an AMSectionedReadingContainerView. Rows are chosen by a selected article's section, a topic, a
 * keyword or free-text search. getSqlQuery builds the statement, which onResume and each search
 * keystroke run through execSql. initCursorAdapter turns the cursor rows into AMItem rows whose
 * click handlers open the article pager. In search mode the options menu opens an expanded
 * SearchView; its text drives the query and collapsing it closes the activity.
 */
package com.evnotra.wdr2016.modules.reading.user_interface.view;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.model.AMArticlesList;
import com.evnotra.wdr2016.common.model.AMKeywords;
import com.evnotra.wdr2016.common.model.AMTopics;
import com.evnotra.wdr2016.common.utils.StaticHelper;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.reading.user_interface.presenter.AMSectionedReadingContainerView;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.XHTMLWebViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class AMReadingFragment extends AMCursorFragment {

    private AMArticle selectedArticle;
    private AMTopics selectedTopic;
    private AMKeywords selectedKeyword;
    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;
    /**
     * Latest search text, used only when no article, topic or keyword is selected.
     */
    private String mLastSearchQuery = "";
    private AMSectionedReadingContainerView mPager;
    /**
     * Read only when the options menu is built, so it must be set before the menu is created.
     */
    private boolean mIsSearchModeEnabled;

    @Override
    protected void setId() {
        fragmentId = 11;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. Views are looked up before the superclass call, so
        // mProgressBar and mPager are already set when it runs.
        View view = inflater.inflate(R.layout.fragment_reading, null, false);
        setHasOptionsMenu(true);

        if (view != null) {
            findViews(view);
        }

        super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Only the reference is dropped; the cursor is not closed here.
        mCursor = null;
    }

    private void findViews(View view) {
        mProgressBar = (ProgressBar) view.findViewById(R.id.native_progress);
        mPager = (AMSectionedReadingContainerView) view.findViewById(R.id.pager);
    }

    @Override
    protected String getSqlQuery() {
        // Precedence is article, then topic, then keyword, then search text. The inherited filter
        // is formatted in as a content column that must equal 1, and every query aliases c.id as
        // identifier.
        String sql;

        //if article is selected
        if (this.selectedArticle != null) {
            // Returns all rows of the selected article's section, key messages first and then by
            // id, so the adapter shows a single header.
            sql = String.format("SELECT *, c.id as identifier FROM content c inner join " +
                            "sections s on c.section_id = s.id WHERE c.%1$s=1 AND c.section_id=%2$s ORDER BY c.is_key_message DESC, c.id ASC",
                    filter,
                    selectedArticle.getSection().getId());
        } else if (selectedTopic != null) {
            // Ordering by section_id keeps each section's rows together in rising order, which the
            // adapter's grouping depends on.
            sql = String.format("SELECT *, c.id as identifier FROM content c INNER JOIN content_topics c_t ON c.id = c_t.content_id INNER JOIN sections s on c.section_id = s.id WHERE c.%1$s = 1 AND c_t.topic_id = %2$s ORDER BY c.section_id ASC, c.id ASC",
                    filter,
                    selectedTopic.getId());
        } else if (selectedKeyword != null) {
            sql = String.format("SELECT *, c.id as identifier FROM content c INNER JOIN content_keywords c_k ON c.id = c_k.content_id inner join " +
                            "sections s on c.section_id = s.id WHERE c.%1$s = 1 AND c_k.keyword_id = %2$s ORDER BY c.section_id ASC, c.id ASC",
                    filter,
                    selectedKeyword.getId());
        } else {
            // Escape single quotes so the search text stays inside the SQL string literal
            String escapedQuery = String.valueOf(mLastSearchQuery).replace("'", "''");
            // The text is wrapped in % on both sides, so it matches anywhere in search_string. For
            // example, it's becomes '%it''s%', and an empty query gives '%%', which matches every
            // row with a non-null search_string.
            sql = String.format("SELECT *, c.id as identifier FROM content c inner join " +
                            "sections s on c.section_id = s.id WHERE c.%1$s=1 and c.search_string like %2$s order by c.section_id ASC, c.id ASC",
                    filter, "'%" + escapedQuery + "%'");
        }

        return sql;
    }

    @Override
    protected void hideProgress() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void showProgress() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initCursorAdapter() {
        // A closed cursor is skipped, leaving the list unchanged.
        if (!mCursor.isClosed()) {
            // One list is shared by every click handler. It fills as the loop runs, so by the time
            // a row is tapped it holds all rows in cursor order.
            final AMArticlesList articles = new AMArticlesList();
            List<AMItem> displayItems = new ArrayList<>(mCursor.getCount());

            // Row index, equal to the article's index in articles; it is passed to the pager as
            // the start position.
            int i = 0;
            if (mCursor.moveToFirst()) {
                do {
                    final AMArticle article = AMArticle.initWithCursor(mCursor);
                    articles.add(article);

                    AMItem displayItem = new AMItem();

                    displayItem.id = article.getId();

                    // Key messages are flagged in userInfo under header, but the adapter groups by
                    // section_id, not by this flag.
                    boolean isHeader = article.getKeyMessage() == 1;

                    displayItem.title = article.getTitle();
                    displayItem.type = "article";
                    displayItem.image = article.getIconName().concat(".png");
                    displayItem.userInfo.put("header", isHeader);
                    // section_id, section_title, section_type and abbreviation are the keys the
                    // adapter reads to group rows and draw headers.
                    displayItem.userInfo.put("section_id", article.getSection().getId());
                    displayItem.userInfo.put("section_title", article.getSection().getFull_title());
                    displayItem.userInfo.put("section_image", article.getSection().getIcon_name().concat(".png"));
                    displayItem.userInfo.put("section_type", article.getSection().getType());
                    displayItem.userInfo.put("abbreviation", article.getSection().getAbbreviation());

                    displayItem.color = article.getSection().getTint_color();

                    // Copied into a final local so each listener created in the loop keeps its own
                    // row's index.
                    final int position = i;
                    displayItem.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            XHTMLWebViewPagerActivity.startWithContentIds(getActivity(), article.getId() + ".xhtml", position, articles);
                        }
                    };
                    i++;

                    displayItems.add(displayItem);
                } while (mCursor.moveToNext());
            }

            AMListSection section = new AMListSection();
            section.data = new AMData(displayItems);
            // Flat list: the container removes its elevation instead of applying the card style.
            section.disableCardLook = true;
            section.contentType = "article";

            mPager.setSection(section);
        }
    }

    public void setSelectedArticle(AMArticle selectedArticle) {
        this.selectedArticle = selectedArticle;
    }

    public void setSelectedTopic(AMTopics selectedTopic) {
        this.selectedTopic = selectedTopic;
    }

    public void setSelectedKeyword(AMKeywords selectedKeyword) {
        this.selectedKeyword = selectedKeyword;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the view exists. Each resume reruns the query and rebuilds the list, and
        // rebinding reloads read and favourite state from LocalStorage.
        if (mPager != null) {
            if (mSQLiteCursorLoader != null) {
                mSQLiteCursorLoader.reset();
            }
            // The old cursor is closed before the new one replaces it.
            if (mCursor != null) {
                mCursor.close();
            }
            mCursor = execSql(getSqlQuery(), null);

            initCursorAdapter();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Outside search mode no menu items are added here.
        if (mIsSearchModeEnabled) {

            inflater.inflate(R.menu.articles_search_mode_activity_menu, menu);

            mSearchMenuItem = menu.findItem(R.id.action_search_mode);

            MenuItemCompat.setOnActionExpandListener(
                    mSearchMenuItem,
                    new MenuItemCompat.OnActionExpandListener() {

                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // Leaving search finishes the host activity rather than showing an
                            // unfiltered list.
                            mLastSearchQuery = null;
                            mIsSearchModeEnabled = false;

                            if (getActivity() != null) {
                                getActivity().finish();
                            }

                            return true;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            return true;
                        }
                    });

            mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);

            // Expanded right away, so the search field is open as soon as the menu appears.
            MenuItemCompat.expandActionView(mSearchMenuItem);

            SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
            // The search text and the close button both use the tint colour of the previous
            // activity.
            textView.setTextColor(
                    Color.parseColor(StaticHelper.getPreviousActivityTintColor()));

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling; results
                    // already follow every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Each change reruns the query and rebuilds the whole list, so every typed
                    // character costs a full database query.
                    mLastSearchQuery = newText;
                    mSQLiteCursorLoader.reset();
                    mCursor.close();
                    mCursor = execSql(getSqlQuery(), null);

                    initCursorAdapter();
                    return false;
                }
            });

            ImageView closeButtonImage = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            closeButtonImage.setColorFilter(
                    Color.parseColor(StaticHelper.getPreviousActivityTintColor()));


        }

    }

    public void setIsSearchModeEnabled(boolean isSearchModeEnabled) {
        this.mIsSearchModeEnabled = isSearchModeEnabled;
    }
}
