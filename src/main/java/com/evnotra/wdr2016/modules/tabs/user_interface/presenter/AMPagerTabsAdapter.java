package com.evnotra.wdr2016.modules.tabs.user_interface.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab pages over the activity's fragment manager; each page is made from a fragment class and its
 * arguments, and its title comes from the titles array.
 */
public class AMPagerTabsAdapter extends FragmentPagerAdapter {

    /**
     * AMPagerTabsAdapter: Pages live in the activity's fragment manager, and each page keeps its
     * class and its arguments at the same index.
     */
    private final FragmentActivity mActivity;
    private final String[] mTitles;
    private final List<Class<? extends Fragment>> mClasses = new ArrayList<>();
    private final List<Bundle> mArgs = new ArrayList<>();
    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public AMPagerTabsAdapter(FragmentActivity activity, String[] titles) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
        mTitles = titles;
    }

    public void add(Class<? extends Fragment> fragmentClass, Bundle args) {
        mClasses.add(fragmentClass);
        mArgs.add(args);
        // Notifies the change so a pager that already has this adapter picks up the new count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment with the page's tag exists; each
        // call makes a new instance.
        return Fragment.instantiate(mActivity, mClasses.get(position).getName(), mArgs.get(position));
    }

    /**
     * Keeps the fragment the pager shows, which may be one restored by the fragment manager.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recording the instance here keeps getFragment pointing at the fragment actually shown,
        // including one restored after recreation.
        mFragments.put(position, fragment);
        return fragment;
    }

    /**
     * The live fragment of the page; a page the pager has not built yet gets its fragment made
     * here.
     */
    public Fragment getFragment(int position) {
        // A fragment made here is not attached to anything. If the pager later builds this page,
        // instantiateItem overwrites the entry with the shown instance.
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the number of added pages throws here.
        return mTitles[position];
    }
}
