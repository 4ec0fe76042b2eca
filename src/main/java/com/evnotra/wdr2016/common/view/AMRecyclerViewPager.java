package com.evnotra.wdr2016.common.view;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that settles on one item at a time, like a pager.
 */
public class AMRecyclerViewPager extends RecyclerView {

    private boolean mDisableAll;

    public AMRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The snap helper makes each fling settle on a single item. A RecyclerView takes only one
        // such helper, so it is attached once, here.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    /**
     * True turns all touch handling off, for the pager and its items; false turns it back on.
     */
    public void setDisableAll(boolean disableAll) {
        mDisableAll = disableAll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When disabled, the event is not dispatched at all, so neither this view nor its children
        // see it.
        return !mDisableAll && super.dispatchTouchEvent(event);
    }
}
