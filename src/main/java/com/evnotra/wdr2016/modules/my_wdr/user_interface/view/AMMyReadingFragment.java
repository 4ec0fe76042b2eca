/*
 * Lists the favorite articles, joined with their sections and ordered by section then by article
 * id. Each item carries its section's title, image, type, abbreviation and tint so the pager can
 * group and style it. Tapping an item opens the XHTML pager activity at that article's position,
 * with the full list of favorite articles passed along. A section is set even when nothing
 * matched, and the placeholder then shows the no-favorites layout. onResume runs the query again
 * and rebuilds the list, so favorites changed elsewhere appear on return.
 */
package com.evnotra.wdr2016.modules.my_wdr.user_interface.view;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMArticle;
import com.evnotra.wdr2016.common.model.AMArticlesList;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.reading.user_interface.presenter.AMSectionedReadingContainerView;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.XHTMLWebViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Content (favorites).
 */
public class AMMyReadingFragment extends AMCursorFragment
{
    private AMSectionedReadingContainerView mPager;
    private RelativeLayout emptyView;

    @Override
    protected void setId()
    {
        // Fixed identifier for this fragment, next to 12 and 14 on the multimedia screens.
        fragmentId = 13;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_reading, null, false );
        if (view != null)
        {
            findViews( view );
        }
        super.onCreateView( inflater, container, savedInstanceState );
        return view;
    }

    @Override
    public void onLoaderReset( Loader<Cursor> loader )
    {
        // Cleared when the loader resets; onResume sets mCursor again from a direct query.
        mCursor = null;
    }

    /**
     * finds views
     */
    private void findViews( View view )
    {
        mProgressBar = (ProgressBar) view.findViewById( R.id.native_progress );
        mPager = (AMSectionedReadingContainerView) view.findViewById( R.id.pager );
        emptyView = (RelativeLayout) view.findViewById( R.id.empty_view );
        // Hidden at first; initCursorAdapter shows it only when the query returns zero rows.
        emptyView.setVisibility( View.GONE );
    }

    @Override
    protected String getSqlQuery()
    {
        // The ids are joined the same way, so [5, 9] becomes "5, 9". Because both tables have an
        // id column, "c.id as identifier" gives the article id its own unambiguous name. The
        // ordering keeps each section's articles next to each other.
        List<Integer> articles = LocalStorage.getInstance( getActivity() )
                .getFavorites();
        String favorites = articles.toString()
                .replace( "[", "" )
                .replace( "]", "" );
        return String.format( "SELECT *, c.id as identifier FROM content c inner join sections s on c.section_id = s.id WHERE c.id in (%1$s) ORDER BY c.section_id ASC, c.id ASC", favorites );
    }

    @Override
    protected void hideProgress()
    {
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility( View.GONE );
        }
    }

    @Override
    protected void showProgress()
    {
        if (mProgressBar != null)
        {
            mProgressBar.setVisibility( View.VISIBLE );
        }
    }

    @Override
    protected void initCursorAdapter()
    {
        // Collects every article in cursor order, and all click listeners share it, so the opened
        // pager receives the whole favorites list.
        final AMArticlesList articles = new AMArticlesList();
        List<AMItem> displayItems = new ArrayList<>( mCursor.getCount() );
        int i = 0;
        // On an empty cursor moveToFirst returns false, the loop is skipped and displayItems stays
        // empty.
        if (mCursor.moveToFirst())
        {
            emptyView.setVisibility( View.GONE );
            do
            {
                final AMArticle article = AMArticle.initWithCursor( mCursor );
                articles.add( article );
                AMItem displayItem = new AMItem();
                displayItem.id = article.getId();
                // Only a keyMessage of exactly 1 marks the item as a header; any other value gives
                // false.
                boolean isKeyMessage = (article.getKeyMessage() == 1);
                displayItem.title = article.getTitle();
                displayItem.type = "article";
                displayItem.image = article.getIconName()
                        .concat( ".png" );
                displayItem.userInfo.put( "header", isKeyMessage );
                displayItem.userInfo.put( "section_id", article.getSection()
                        .getId() );
                displayItem.userInfo.put( "section_title", article.getSection()
                        .getFull_title() );
                displayItem.userInfo.put( "section_image", article.getSection()
                        .getIcon_name()
                        .concat( ".png" ) );
                displayItem.userInfo.put( "section_type", article.getSection()
                        .getType() );
                displayItem.userInfo.put( "abbreviation", article.getSection()
                        .getAbbreviation() );
                displayItem.color = article.getSection()
                        .getTint_color();
                // This copies the loop counter into a final value the listener can capture, so the
                // first row opens at 0 and the third at 2, matching its index in articles. The
                // file name is the id plus ".xhtml", so article 42 opens "42.xhtml".
                final int position = i;
                displayItem.clickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        XHTMLWebViewPagerActivity.startWithContentIds( getActivity(),
                                String.valueOf( article.getId() ) + ".xhtml", position, articles );
                    }
                };
                i++;
                displayItems.add( displayItem );
            }
            while (mCursor.moveToNext());
        }
        // The section is set even when it is empty, so a refresh after favorites were removed
        // clears the old list from the pager.
        AMListSection section = new AMListSection();
        section.data = new AMData( displayItems );
        section.disableCardLook = true;
        section.contentType = "article";
        mPager.setSection( section );
        // When the query finds no rows, the container's contents are replaced with a centered
        // no-favorites layout, and removeAllViews keeps repeated refreshes from stacking copies.
        if (mCursor.getCount() == 0)
        {
            emptyView.setVisibility( View.VISIBLE );
            // add view to container
            View view = LayoutInflater.from( getActivity() )
                    .inflate( R.layout.no_favorited_articles, null );

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
            params.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );

            emptyView.removeAllViews();
            emptyView.addView( view, params );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        //refresh list
        if (mPager != null)
        {
            // The query runs directly through execSql and the list is rebuilt. The mPager guard
            // limits this to times after the views were found.
            mCursor = execSql( getSqlQuery(), null );
            initCursorAdapter();
        }
    }

}
