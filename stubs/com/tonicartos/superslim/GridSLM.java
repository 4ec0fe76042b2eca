// Stand-in for the SuperSLiM sectioned-list library, which no registry serves: only the members this app calls.
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Grid section layout; here only its item layout params are provided.
 */
public class GridSLM {

    /** Layout params that carry an item's section settings. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public int headerDisplay;
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;

        private String mSlm;
        private int mFirstPosition;

        private LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        private LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }

        public void setSlm(String id) {
            mSlm = id;
        }

        public void setFirstPosition(int position) {
            mFirstPosition = position;
        }
    }
}
