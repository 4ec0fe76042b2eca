/*
 * A vertical RecyclerView that lists a section's items through AMTopicsLayoutAdapter and styles
 * itself either flat or as a card. setSection stores the section model, which applySectionStyle
 * reads next. The look therefore always follows the most recent setSection call.
 */
package com.evnotra.wdr2016.modules.topic.user_interface.presenter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view_model.AMListSection;

public class AMTopicsContainerView extends RecyclerView {

    private AMListSection mSectionModel;
    private AMTopicsLayoutAdapter mLayoutAdapter;

    public AMTopicsContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setClipToPadding(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        setLayoutManager(layoutManager);

        mLayoutAdapter = new AMTopicsLayoutAdapter();
        setAdapter(mLayoutAdapter);
    }

    public void setSection(AMListSection section) {
        mSectionModel = section;

        // If the section has no data, the adapter keeps its previous items, but the style is still
        // applied.
        if (section.data != null) {
            mLayoutAdapter.setItems(getContext(), section.data.getItems());
            mLayoutAdapter.notifyDataSetChanged();
        }

        applySectionStyle();
    }

    private void applySectionStyle() {

        // A flat section only drops the elevation to 0 and leaves the current background as it is.
        if (mSectionModel.disableCardLook) {

            ViewCompat.setElevation(this, 0f);
        } else {

            // The card look raises the view by the card elevation and gives it a new background
            // with corners rounded by the card radius.
            int elevation = getResources().getDimensionPixelSize(R.dimen.card_view_elevation);
            ViewCompat.setElevation(this, elevation);

            GradientDrawable drawable = new GradientDrawable();
            int radius = getResources().getDimensionPixelSize(R.dimen.card_view_radius);
            drawable.setCornerRadius(radius);
            setBackground(drawable);
        }
    }
}
