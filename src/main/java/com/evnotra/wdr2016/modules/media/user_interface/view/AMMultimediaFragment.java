/*
 * Shows every row of the multimedia table as one section in a pager, each item opening its URL in
 * an external viewer when tapped. It fills in the cursor fragment's hooks: the query, progress
 * toggling and the conversion of mCursor into display items. Views are looked up in onCreateView,
 * initCursorAdapter turns the current cursor into items for the pager, and onResume only asks the
 * pager's adapter to redraw. The favorite multimedia list follows the same flow with a different
 * query.
 */
package com.evnotra.wdr2016.modules.media.user_interface.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.model.AMMultimedia;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.media.user_interface.presenter.AMMultimediaContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMMultimediaFragment extends AMCursorFragment
{
    private AMMultimediaContainerView mPager;

    @Override
    protected void setId()
    {
        // Fixed identifier for this fragment; the favorite reading and multimedia fragments use 13
        // and 14.
        fragmentId = 12;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_multimedia_list, null, false );
        if (view != null)
        {
            // Views are found before the superclass call, so the progress bar and pager are
            // already set if that call leads to showProgress or initCursorAdapter.
            findViews( view );
        }
        super.onCreateView( inflater, container, savedInstanceState );
        return view;
    }

    private void findViews( View view )
    {
        mProgressBar = (ProgressBar) view.findViewById( R.id.native_progress );
        mPager = (AMMultimediaContainerView) view.findViewById( R.id.pager );
    }

    @Override
    public void onLoaderReset( Loader<Cursor> loader )
    {
        // Dropping the reference makes initCursorAdapter skip a cursor that the loader has
        // released.
        mCursor = null;
    }

    @Override
    protected String getSqlQuery()
    {
        return "select * from multimedia";
    }

    @Override
    protected void hideProgress()
    {
        // The null check covers calls made before the views are found or when the layout has no
        // progress bar.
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
        // A null or empty cursor leaves the pager untouched, so any section shown earlier stays on
        // screen.
        if (mCursor != null && mCursor.getCount() > 0)
        {
            mCursor.moveToFirst();
            final List<AMItem> displayItems = new ArrayList<>();
            do
            {
                // One item per row: the image name gets ".png" appended, so "clip01" becomes
                // "clip01.png", and the URL is kept under "url" in userInfo as well.
                final AMMultimedia multimedia = AMMultimedia.initWithCursor( mCursor );
                AMItem displayItem = new AMItem();
                displayItem.id = multimedia.getId();
                displayItem.title = multimedia.getTitle();
                displayItem.image = multimedia.getImage_name()
                        .concat( ".png" );
                displayItem.type = "multimedia";
                displayItem.userInfo = new HashMap<>();
                displayItem.userInfo.put( "url", multimedia.getUrl() );
                displayItems.add( displayItem );

                // The listener captures this row's final multimedia object, so each item opens its
                // own URL; ACTION_VIEW lets the system choose the app that handles it.
                displayItem.clickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( multimedia.getUrl() ) );
                        startActivity( browserIntent );
                    }
                };

            }
            while (mCursor.moveToNext());

            // All rows go into a single section that is shown without the card look.
            AMListSection section = new AMListSection();
            section.data = new AMData( displayItems );
            section.disableCardLook = true;
            section.contentType = "multimedia";
            mPager.setSection( section );
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This only redraws the existing adapter; the query is not run again here.
        if (mPager != null && mPager.getAdapter() != null)
        {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }
}
