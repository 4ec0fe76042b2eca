// Stand-in for the SuperSLiM sectioned-list library, which no registry serves: only the members this app calls.
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout: sections are laid out as plain rows by {@link LinearLayoutManager};
 * headers get no special placement.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
