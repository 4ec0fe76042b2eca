/*
 * Vertical RecyclerView that shows a section's media items through its own
 * AMMultimediaLayoutAdapter and styles itself from the section. setSection hands the items to the
 * adapter, then applies either a flat look or a raised card look with rounded corners.
 */
package com.evnotra.wdr2016.modules.media.user_interface.presenter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view_model.AMListSection;

/**
 * Custom recycler view for list of multi-media items
 *
 */
public class AMMultimediaContainerView extends RecyclerView {

    private AMMultimediaLayoutAdapter mLayoutAdapter;
    private AMListSection mSectionModel;

    public AMMultimediaContainerView(Context viewContext, AttributeSet attributeSet) {
        super(viewContext, attributeSet);
        // Children are clipped to the padding area, so scrolled items stay inside the card's
        // padding.
        setClipToPadding(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);
        // Each view keeps one adapter for its lifetime; setSection only swaps that adapter's
        // items.
        mLayoutAdapter = new AMMultimediaLayoutAdapter();
        setAdapter(mLayoutAdapter);
    }

    public void setSection(AMListSection section) {
        this.mSectionModel = section;
        // With no data, the adapter keeps whatever items it had, but the style is still applied.
        if (section.data != null) {
            mLayoutAdapter.setItems(getContext(), section.data.getItems());
            mLayoutAdapter.notifyDataSetChanged();
        }
        applySectionStyle();
    }

    /**
     * Sets card look, unless the section disables it
     */
    private void applySectionStyle() {
        // Reads the section stored by setSection, so it must run after that field is assigned.
        if (mSectionModel.disableCardLook) {
            ViewCompat.setElevation(this, 0);
        } else {
            int elevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
            ViewCompat.setElevation(this, elevation);
            GradientDrawable shape = new GradientDrawable();
            int radius = getResources().getDimensionPixelSize(R.dimen.card_view_radius);
            shape.setCornerRadius(radius);
            setBackground(shape);
        }
    }
}
