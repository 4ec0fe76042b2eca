/*
 * Base for ListView adapters that reuse row views through a holder stored in each view's tag.
 * getView inflates a row and builds its holder only when no recycled view is offered. It then
 * always calls populateViews with the current position, so subclasses must fill every field there.
 * The item list is held by reference and is replaced through setItems.
 */
package com.evnotra.wdr2016.common.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AMAbstractListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mItems = new ArrayList<>();

    public AMAbstractListAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mItems = items;
    }

    protected abstract View inflateView(LayoutInflater layoutInflater, ViewGroup parent);

    /**
     * Called only when a row is first inflated, with the item at that position. The view is later
     * reused for other positions, so the holder should not keep data from that item.
     */
    protected abstract ViewHolderInterface getViewHolderInstance(View view, T item);

    protected abstract void populateViews(ViewHolderInterface viewHolder, int position);

    public interface ViewHolderInterface {

    }

    public void setItems(List<T> items) {
        this.mItems = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.mItems.size();
    }

    @Override
    public T getItem(int position) {
        return this.mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an item's id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderInterface viewHolder = null;

        if (convertView == null) {
            T item = getItem(position);
            convertView = inflateView(mLayoutInflater, parent);
            viewHolder = getViewHolderInstance(convertView, item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderInterface) convertView.getTag();
        }

        populateViews(viewHolder, position);

        return convertView;
    }
}
