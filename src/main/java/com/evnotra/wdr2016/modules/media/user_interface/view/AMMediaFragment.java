/*
 * Inflates the media screen and fills its content frame with a multimedia list fragment whose
 * filter is set to "in_report". The list goes in through the child fragment manager, so it is
 * nested inside this fragment.
 */
package com.evnotra.wdr2016.modules.media.user_interface.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.main.user_interface.view.AMMenuFragment;

/**
 * Media container.
 */
public class AMMediaFragment extends AMMenuFragment
{
    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Inflated with no parent, so no layout params from the container are applied; the
        // fragment framework attaches the returned view itself.
        View view = inflater.inflate( R.layout.fragment_media, null, false );

        if (view != null)
        {
            AMMultimediaFragment multimediaFragment = new AMMultimediaFragment();
            multimediaFragment.setFilter( "in_report" );
            // Using replace leaves only this list in the frame, and the simple class name serves
            // as its tag for later lookup.
            getChildFragmentManager().beginTransaction()
                    .replace( R.id.content_frame, multimediaFragment, AMMultimediaFragment.class.getSimpleName() )
                    .commit();
        }
        return view;
    }
}
