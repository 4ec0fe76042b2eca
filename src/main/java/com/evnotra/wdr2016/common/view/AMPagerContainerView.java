/*
 * Horizontal paging list that shows a section's items through AMContainerLayoutAdapter wrapped in
 * a fade-in animation. It styles itself as a card unless the section turns that off, and it can
 * ignore touch input so users cannot swipe it.
 */
package com.evnotra.wdr2016.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.presenter.AMContainerLayoutAdapter;
import com.evnotra.wdr2016.common.view_model.AMListSection;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class AMPagerContainerView extends AMRecyclerViewPager {

    private AMListSection mSectionModel;
    private boolean manualSwipeEnabled = true;

    public AMPagerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipToPadding(true);
        // A horizontal layout so the items scroll sideways as pages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not change this view's own size.
        setHasFixedSize(true);

        setDisableAll(false);

    }

    public void setSection(AMListSection section) {
        mSectionModel = section;
        // With null data no adapter is set, so any earlier adapter stays in place; the style is
        // applied either way.
        if (section.data != null) {
            AMContainerLayoutAdapter layoutAdapter = new AMContainerLayoutAdapter();
            layoutAdapter.setItems(getContext(), section.data.getItems());

            // Items fade in from half opacity over 1500 milliseconds.
            AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(layoutAdapter, .5f);
            animationAdapter.setDuration(1500);
            setAdapter(animationAdapter);
        }

        applySectionStyle();
    }

    private void applySectionStyle() {
        // With the card look off, elevation is set to zero but the background is left as it was.
        if (mSectionModel.disableCardLook) {
            ViewCompat.setElevation(this, 0);
        } else {
            int elevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
            ViewCompat.setElevation(this, elevation);

            // A GradientDrawable with a corner radius gives the rounded card shape.
            GradientDrawable drawable = new GradientDrawable();
            int radius = getResources().getDimensionPixelSize(R.dimen.card_view_radius);
            drawable.setCornerRadius(radius);

            setBackground(drawable);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && short-circuits, so when swiping is off super is not called and the event is reported
        // as unhandled.
        return manualSwipeEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super means children still receive touches while the
        // pager itself never starts a drag.
        return manualSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    public void setManualSwipeEnabled(boolean manualSwipeEnabled) {
        this.manualSwipeEnabled = manualSwipeEnabled;
    }
}
