/*
 * Shows a quick link list as rows that hold only a title, inflating the row layout given to the
 * constructor. A recycled row keeps its holder in the tag, so findViewById runs once per inflated
 * view. Each bind then only sets the title text.
 */
package com.evnotra.wdr2016.common.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLink;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLinkList;

public class AMSimpleListAdapter extends BaseAdapter {

    private final AMQuickLinkList links;
    private final Context context;
    private final int resId;

    public AMSimpleListAdapter(final Context context, final AMQuickLinkList links, int resId) {
        this.context = context;
        this.links = links;
        this.resId = resId;
    }

    @Override
    public int getCount() {
        return this.links.size();
    }

    @Override
    public AMQuickLink getItem(int position) {
        return this.links.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of -1, so ids cannot tell rows apart.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout passed as resId must contain a title_txv TextView, because the holder
            // reads it and setText is called without a null check.
            convertView = LayoutInflater.from(context).inflate(this.resId, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AMQuickLink link = getItem(position);

        holder.titleTxv.setText(link.getTitle());

        return convertView;
    }


    private class ViewHolder {

        TextView titleTxv;

        public ViewHolder(View convertView) {
            this.titleTxv = (TextView) convertView.findViewById(R.id.title_txv);
        }
    }
}
