/*
 * Turns a list of items into rows for the SuperSLiM layout manager and inserts a header row each
 * time the uppercase first letter of the titles changes. Each row records whether it is a header
 * and the adapter position of its section's header. onBindViewHolder writes that position into
 * GridSLM layout parameters so the layout manager can group the rows. Header rows and content rows
 * use different layouts, chosen by view type.
 */
package com.evnotra.wdr2016.modules.keywords.user_interface.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMSectionedItem;
import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.List;

public class AMSectionedKeywordsLayoutAdapter extends RecyclerView.Adapter<AMSectionedKeywordsLayoutAdapter.ViewHolder> {

    private static final int LINEAR = 0;
    private static final int VIEW_TYPE_CONTENT = 0;
    private static final int VIEW_TYPE_HEADER = 1;

    private Context mContext;
    private List<AMSectionedItem> mItems = new ArrayList<>();

    public void setItems(Context context, List<AMItem> itemList) {
        mContext = context;

        // A new list replaces the old one, so rows from earlier data are not kept.
        mItems = new ArrayList<>();
        String lastHeader = "";
        int sectionManager = -1;
        int headerCount = 0;
        int sectionFirstPosition = 0;

        for (int i = 0; i < itemList.size(); i++) {
            AMItem item = itemList.get(i);

            // Grouping looks only at the first character, so the input should be sorted by title;
            // "apple" and "Avocado" share header A, and an empty or null title throws here.
            String header = item.title.substring(0, 1).toUpperCase();
            if (!TextUtils.equals(lastHeader, header)) {

                // Insert new header view and update section data.
                sectionManager = (sectionManager + 1) % 2;
                // The header's position is the item index plus the headers inserted before it. For
                // example, apple, avocado, banana become A(0), apple, avocado, B(3), banana,
                // because banana has i = 2 and headerCount = 1. sectionManager alternates 0, 1, 0
                // starting from -1.
                sectionFirstPosition = i + headerCount;
                lastHeader = header;
                headerCount += 1;

                AMItem headerItem = new AMItem();
                headerItem.title = header;
                mItems.add(new AMSectionedItem(headerItem, true, sectionManager, sectionFirstPosition));
            }

            // Every content row carries the position of the header above it.
            mItems.add(new AMSectionedItem(item, false, sectionManager, sectionFirstPosition));
        }

        notifyDataSetChanged();
    }

    public boolean isItemHeader(int position) {
        return mItems.get(position).isHeader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View layout;
        if (viewType == VIEW_TYPE_HEADER) {
            layout =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.header_item, parent, false);
        } else {
            layout =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_keyword_text_item, parent, false);
        }

        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AMSectionedItem sectionedItem = mItems.get(position);

        View itemView = holder.itemView;
        // Both header_item and list_keyword_text_item must contain title_txv, because the holder
        // looks it up for either view type.
        holder.titleTxv.setText(sectionedItem.item.title);

        // Header items built in setItems have no listener, so header rows never get one here.
        if (sectionedItem.item.clickListener != null) {
            holder.itemView.setOnClickListener(sectionedItem.item.clickListener);
        }

        // Converts the inflated row's parameters into SuperSLiM's GridSLM type so the header and
        // section fields can be set.
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(itemView.getLayoutParams());

        if (isItemHeader(position)) {
            lp.headerDisplay = 16;
            // Header rows fill the width and use no automatic start or end margins.
            lp.width = GridSLM.LayoutParams.MATCH_PARENT;
            lp.headerEndMarginIsAuto = false;
            lp.headerStartMarginIsAuto = false;
        }
        // Every row, header or content, is laid out by the linear section layout.
        lp.setSlm(LinearSLM.ID);

        // Links the row to its section and must equal the adapter position of that section's
        // header.
        lp.setFirstPosition(sectionedItem.sectionFirstPosition);
        itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemViewType(int position) {
        return isItemHeader(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView titleTxv;

        public ViewHolder(View itemView) {
            super(itemView);

            // Initializing views
            titleTxv = (TextView) itemView.findViewById(R.id.title_txv);
        }
    }
}
