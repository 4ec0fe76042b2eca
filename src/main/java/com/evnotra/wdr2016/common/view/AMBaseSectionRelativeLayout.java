/*
 * Base for custom RelativeLayouts that inflate a subclass-chosen layout into themselves and redraw
 * from a model of type T given to setItem.
 */
package com.evnotra.wdr2016.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class AMBaseSectionRelativeLayout<T> extends RelativeLayout {
    protected T mSectionModel;

    public AMBaseSectionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs during construction, before subclass fields are initialised, so getLayoutResourceId
        // must return a constant rather than a field. findViews and setupViews are not called
        // here; subclasses call them after super.
        inflater.inflate(getLayoutResourceId(), this);
    }

    public void setItem(T sectionModel) {
        // The model is stored before applySection, because the subclass reads it from
        // mSectionModel.
        mSectionModel = sectionModel;
        applySection();
    }

    protected abstract void findViews();

    protected abstract void setupViews();

    protected abstract int getLayoutResourceId();

    protected abstract void applySection();
}
