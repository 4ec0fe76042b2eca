/*
 * Shows article rows as a vertical list grouped under sticky section headers, styled either flat
 * or as a card. The constructor sets up a LinearLayoutManager and a single
 * AMSectionedReadingLayoutAdapter, plus a StickyRecyclerHeadersDecoration built on that same
 * adapter. setSection then passes the section's items to the adapter and applies the flat or card
 * style from the section model.
 */
package com.evnotra.wdr2016.modules.reading.user_interface.presenter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view_model.AMListSection;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class AMSectionedReadingContainerView extends RecyclerView {

    private AMListSection mSectionModel;
    private AMSectionedReadingLayoutAdapter mLayoutAdapter;

    public AMSectionedReadingContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(manager);
        mLayoutAdapter = new AMSectionedReadingLayoutAdapter();
        setAdapter(mLayoutAdapter);

        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mLayoutAdapter);
        addItemDecoration(headersDecoration);

        // The decoration caches header views, so each full data change must clear that cache;
        // otherwise headers from the previous item set would stay on screen.
        mLayoutAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
    }

    public void setSection(AMListSection section) {
        mSectionModel = section;

        // With no data the adapter keeps whatever items it already had, but the style is still
        // applied.
        if (section.data != null) {
            mLayoutAdapter.setItems(getContext(), section.data.getItems());
            mLayoutAdapter.notifyDataSetChanged();
        }

        applySectionStyle();
    }

    /**
     * Needs mSectionModel to be set, which setSection does just before calling this.
     */
    private void applySectionStyle() {
         /* Don't show card look, use when in reading mode (flat list)*/
        if (mSectionModel.disableCardLook) {
            // Flat mode keeps the background as it is and only removes elevation.
            ViewCompat.setElevation(this, 0);
        } else {
            // Set styling for the background
            int elevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
            ViewCompat.setElevation(this, elevation);

            // Set Radius for card-view
            GradientDrawable drawable = new GradientDrawable();
            int radius = getResources().getDimensionPixelSize(R.dimen.card_view_radius);
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }
    }
}
