/*
 * A plain ViewPager subclass with only the layout-inflation constructor, so it is meant to be
 * declared in XML.
 */
package com.evnotra.wdr2016.modules.xhtml.user_interface.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the figure images.
 */
public class FiguresViewPager extends ViewPager {

    public FiguresViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
