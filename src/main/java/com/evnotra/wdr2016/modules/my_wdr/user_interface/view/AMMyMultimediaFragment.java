/*
 * Lists the multimedia entries whose ids are stored as favorites in local storage, shown as one
 * pager section. Tapping an item opens its URL, and a secondary action drops it from the list
 * shown on screen. When no rows come back, or the last item is dropped, a no-favorites layout is
 * inflated into a placeholder container. The views, the query and the item building work as in the
 * general multimedia list. The differences are the query, which is built from the stored ids, and
 * a list that is rebuilt on each removal.
 */
package com.evnotra.wdr2016.modules.my_wdr.user_interface.view;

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
import android.widget.RelativeLayout;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMMultimedia;
import com.evnotra.wdr2016.common.view.AMCursorFragment;
import com.evnotra.wdr2016.common.view_model.AMData;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.evnotra.wdr2016.modules.media.user_interface.presenter.AMMultimediaContainerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMMyMultimediaFragment extends AMCursorFragment
{

    private AMMultimediaContainerView mPager;
    /**
     * Placeholder container that is hidden when the views are found and filled by showEmptyView.
     */
    private RelativeLayout emptyView;

    @Override
    protected void setId()
    {
        fragmentId = 14;
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.fragment_multimedia_list, null, false );
        if (view != null)
        {
            findViews( view );
        }
        super.onCreateView( inflater, container, savedInstanceState );
        return view;
    }

    /**
     * Finds views
     */
    private void findViews( View view )
    {
        mProgressBar = (ProgressBar) view.findViewById( R.id.native_progress );
        mPager = (AMMultimediaContainerView) view.findViewById( R.id.pager );
        emptyView = (RelativeLayout) view.findViewById( R.id.empty_view );
        // It starts hidden so that it only appears once a query or a removal leaves nothing to
        // show.
        emptyView.setVisibility( View.GONE );
    }

    @Override
    public void onLoaderReset( Loader<Cursor> loader )
    {
        mCursor = null;
    }

    @Override
    protected String getSqlQuery()
    {
        // The ids are joined through List.toString with the brackets stripped. For example, [3, 7,
        // 12] becomes "3, 7, 12", and the query ends in "WHERE id in (3, 7, 12)".
        List<Integer> media = LocalStorage.getInstance( getActivity() )
                .getFavoritesMedia();
        String medias = media.toString()
                .replace( "[", "" )
                .replace( "]", "" );
        return String.format( "SELECT * FROM multimedia WHERE id in (%1$s)", medias );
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

        if (mCursor != null && mCursor.getCount() > 0)
        {
            // Rows exist, so any placeholder shown by an earlier load is hidden again.
            emptyView.setVisibility( View.GONE );
            mCursor.moveToFirst();
            final List<AMItem> displayItems = new ArrayList<>();
            do
            {
                final AMMultimedia multimedia = AMMultimedia.initWithCursor( mCursor );
                final AMItem displayItem = new AMItem();
                displayItem.id = multimedia.getId();
                displayItem.title = multimedia.getTitle();
                // Same mapping as in the general list: the image name gets ".png" appended and the
                // URL is stored under "url".
                displayItem.image = multimedia.getImage_name()
                        .concat( ".png" );
                displayItem.type = "multimedia";
                displayItem.userInfo = new HashMap<>();
                displayItem.userInfo.put( "url", multimedia.getUrl() );
                displayItems.add( displayItem );

                displayItem.clickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( multimedia.getUrl() ) );
                        startActivity( browserIntent );
                    }
                };

                // The handler changes only the in-memory displayItems shared by every item in this
                // load; it makes no LocalStorage call. It rebuilds the section from the items that
                // remain, so with three items one tap leaves two. Removing the last item shows the
                // placeholder instead.
                displayItem.secondaryClickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        displayItems.remove( displayItem );
                        if (displayItems.size() > 0)
                        {
                            AMListSection section = new AMListSection();
                            section.data = new AMData( displayItems );
                            section.disableCardLook = true;
                            section.contentType = "multimedia";
                            mPager.setSection( section );
                        }
                        else
                        {
                            showEmptyView();
                        }
                    }
                };

            }
            while (mCursor.moveToNext());


            AMListSection section = new AMListSection();
            section.data = new AMData( displayItems );
            section.disableCardLook = true;
            section.contentType = "multimedia";
            // The first section holds every row; each later removal replaces it with a new section
            // built from the same list.
            mPager.setSection( section );
        }
        // A cursor with zero rows shows the no-favorites placeholder instead of a list.
        if (mCursor.getCount() == 0)
        {
            showEmptyView();
        }
    }

    /**
     * Shows the empty view
     */
    private void showEmptyView()
    {
        // Clears the container first so repeated calls never stack copies, then adds a freshly
        // inflated no-favorites layout that fills the container and is centered in it.
        emptyView.setVisibility( View.VISIBLE );
        View view = LayoutInflater.from( getActivity() )
                .inflate( R.layout.no_favorited_media, null );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        params.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );

        emptyView.removeAllViews();
        emptyView.addView( view, params );
    }

}
