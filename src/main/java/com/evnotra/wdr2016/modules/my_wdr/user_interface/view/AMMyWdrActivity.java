/*
 * Hosts the My WDR screen. It sets a layout with a toolbar and a content frame and titles the
 * screen "My WDR". It then installs the toolbar as the action bar with up navigation shown and
 * places a new AMMyWdrFragment in the content frame.
 */
package com.evnotra.wdr2016.modules.my_wdr.user_interface.view;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evnotra.wdr2016.R;

public class AMMyWdrActivity extends AppCompatActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_with_fragment );

        setTitle( "My WDR" );
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        // Zero elevation on the toolbar's parent means no shadow is drawn under the bar.
        ViewCompat.setElevation( (View) toolbar.getParent(), 0 );
        if (toolbar != null)
        {
            setSupportActionBar( toolbar );
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        }

        AMMyWdrFragment newFragment = new AMMyWdrFragment();
        // With replace, whatever the frame held before is swapped for the new fragment, so the
        // frame holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace( R.id.content_frame, newFragment ).commit();
    }
}
