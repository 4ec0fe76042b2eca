/*
 * Shows each list section as one ListView row that hosts a section view, using the base adapter's
 * holder recycling. Every row is inflated from the same layout, and its holder keeps the section
 * view. populateViews hands that view the whole section at the row's position.
 */
package com.evnotra.wdr2016.common.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view.AMListSectionView;
import com.evnotra.wdr2016.common.view_model.AMListSection;

import java.util.List;

public class AMNativeListAdapter extends AMAbstractListAdapter<AMListSection> {

    public AMNativeListAdapter(Context context, List<AMListSection> items) {
        super(context, items);
    }

    class ViewHolder implements AMAbstractListAdapter.ViewHolderInterface {

        final AMListSectionView sectionView;

        public ViewHolder(View view) {
            this.sectionView = (AMListSectionView) view.findViewById(R.id.view_section_container_view);
        }
    }

    @Override
    protected void populateViews(ViewHolderInterface holder, int position) {
        final AMListSection item = this.mItems.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.sectionView.setItem(item);
    }

    @Override
    protected ViewHolderInterface getViewHolderInstance(View view, AMListSection item) {
        return new ViewHolder(view);
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.view_section_container_nativelist_item, parent, false);
    }

    /**
     * Returning false for every position means rows don't respond to taps or selection in the
     * ListView, so any interaction happens inside the section view itself.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
