/*
 * Fragment that asks to take part in the options menu and offers empty pageSelected and
 * pageScrolled hooks for callers.
 */
package com.evnotra.wdr2016.modules.main.user_interface.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class AMMenuFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    public void pageSelected() {
    }

    public void pageScrolled() {

    }
}
