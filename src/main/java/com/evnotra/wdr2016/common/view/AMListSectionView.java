/*
 * Section header view that inflates view_section and shows the model's header text in upper case.
 */
package com.evnotra.wdr2016.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view_model.AMListSection;

public class AMListSectionView extends AMBaseSectionRelativeLayout {

    private AMListSection mListSectionModel;
    private TextView mTitleTextView;
    private View mDividerView;

    public AMListSectionView(Context context, AttributeSet attrs) {
        // The layout was already inflated by super, so the child views can be looked up now.
        super(context, attrs);
        findViews();
        setupViews();
    }

    @Override
    protected void findViews() {
        mTitleTextView = (TextView) findViewById(R.id.view_section_title_textview);
        mDividerView = findViewById(R.id.view_section_divider_view);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.view_section;
    }

    @Override
    protected void applySection() {
        // The base is used as a raw type, so the model is cast; setItem with anything other than
        // an AMListSection throws ClassCastException.
        mListSectionModel = (AMListSection) mSectionModel;

        if (mListSectionModel.header != null) {
            // toUpperCase without a locale argument uses the device's default locale.
            mTitleTextView.setText(mListSectionModel.header.toUpperCase());
        } else {
            // A null header clears any text left from an earlier model.
            mTitleTextView.setText(null);
        }
    }
}
