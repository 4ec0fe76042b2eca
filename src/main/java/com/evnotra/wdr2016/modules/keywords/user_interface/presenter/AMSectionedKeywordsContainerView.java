/*
 * A RecyclerView that lays out one section's items with the SuperSLiM LayoutManager and its own
 * sectioned adapter. setSection passes the section's item list to the adapter and then styles the
 * view: flat when disableCardLook is set, otherwise raised to the card elevation with a
 * rounded-corner background.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.presenter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view_model.AMListSection;

public class AMSectionedKeywordsContainerView extends RecyclerView {

    private AMSectionedKeywordsLayoutAdapter mLayoutAdapter;
    private AMListSection mSectionModel;

    public AMSectionedKeywordsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClipToPadding(true);
        final com.tonicartos.superslim.LayoutManager layoutManager = new com.tonicartos.superslim.LayoutManager(getContext());
        setLayoutManager(layoutManager);

        mLayoutAdapter = new AMSectionedKeywordsLayoutAdapter();
        setAdapter(mLayoutAdapter);
    }

    public void setSection(AMListSection section) {
        mSectionModel = section;
        // A section without data keeps the rows already shown, and only its style is applied
        // again.
        if (section.data != null) {
            mLayoutAdapter.setItems(getContext(), section.data.getItems());
            mLayoutAdapter.notifyDataSetChanged();
        }

        applySectionStyle();
    }

    private void applySectionStyle() {

        // mSectionModel must already be set, which is why this is called only at the end of
        // setSection.
        if (mSectionModel.disableCardLook) {
            ViewCompat.setElevation(this, 0f);
        } else {
            int elevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
            ViewCompat.setElevation(this, elevation);

            GradientDrawable gradientDrawable = new GradientDrawable();
            int radius = getResources().getDimensionPixelSize(R.dimen.card_view_radius);
            gradientDrawable.setCornerRadius(radius);
            // The drawable gets only a corner radius here, so it supplies the rounded shape and no
            // color.
            setBackground(gradientDrawable);
        }
    }
}
