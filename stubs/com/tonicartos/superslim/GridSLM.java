// Stand-in for the SuperSLiM sectioned-list library, which no registry serves: only the members this app calls.
package com.tonicartos.superslim;

import android.view.ViewGroup;

/**
 * Grid section layout; here only its item layout params are provided.
 */
public class GridSLM {

    /** Layout params for an item of a grid section. */
    public static class LayoutParams extends com.tonicartos.superslim.LayoutManager.LayoutParams {

        LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
            }
            if (source instanceof LayoutParams) {
                return (LayoutParams) source;
            }
            if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }
    }
}
