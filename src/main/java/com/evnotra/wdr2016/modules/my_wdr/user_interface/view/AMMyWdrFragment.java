/*
 * Shows the user's favourite articles and favourite media as two tab pages. The pages come from
 * AMPagerTabsAdapter, and a tab strip that fills the full width is bound to the pager.
 */
package com.evnotra.wdr2016.modules.my_wdr.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.tabs.user_interface.presenter.AMPagerTabsAdapter;

/**
 * Favourite articles and favourite media, in tabs.
 */
public class AMMyWdrFragment extends Fragment
{
    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.tabs_fragment, null, true );

        AMPagerTabsAdapter adapter = new AMPagerTabsAdapter( getActivity(), getResources().getStringArray( R.array.my_wdr_tabs_titles ) );
        // Tab titles come by position from my_wdr_tabs_titles, so the array must list reading
        // first and multimedia second. Both pages get empty arguments.
        adapter.add( AMMyReadingFragment.class, new Bundle() );
        adapter.add( AMMyMultimediaFragment.class, new Bundle() );

        ViewPager pager = (ViewPager) view.findViewById( R.id.pager );
        pager.setAdapter( adapter );

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById( R.id.tabs );
        tabs.setShouldExpand( true );
        // Bound only after the adapter is set, since the strip builds its tabs from the pager's
        // adapter.
        tabs.setViewPager( pager );

        return view;
    }
}
