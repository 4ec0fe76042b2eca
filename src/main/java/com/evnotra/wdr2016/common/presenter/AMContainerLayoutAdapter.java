/*
 * Binds a list of items to a RecyclerView as carousel cards in two layouts, chosen by each item's
 * type string. getItemViewType maps the string to 0 or 1, and onCreateViewHolder inflates the
 * matching layout and stores that type in the holder. onBindViewHolder fills the title, subtitle,
 * background image, tint and tap listener. setItems supplies both the list and the Context that
 * binding uses for images and the screen width, so it must run before any row is bound.
 */
package com.evnotra.wdr2016.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.utils.AMURLUtils;
import com.evnotra.wdr2016.common.view_model.AMItem;

import java.util.ArrayList;
import java.util.List;

public class AMContainerLayoutAdapter extends RecyclerView.Adapter<AMContainerLayoutAdapter.ViewHolder> {

    private Context mContext;
    private List<AMItem> mItems = new ArrayList<>();

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView titleTxv;
        final TextView subtitleTxv;
        final int type;
        final ImageView bgImage;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.titleTxv = (TextView) itemView.findViewById(R.id.title_txv);
            this.subtitleTxv = (TextView) itemView.findViewById(R.id.subtitle_txv);
            this.bgImage = (ImageView) itemView.findViewById(R.id.bg_image);
            this.type = type;
        }
    }

    /**
     * Replaces the list by reference and redraws every row. The context given here must be an
     * Activity, because getScreenWidth casts it.
     */
    public void setItems(Context context, List<AMItem> items) {
        this.mContext = context;
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemBox;

        // Type 0 (topics) gets the topic card layout; any other value gets the section card
        // layout.
        if (viewType == 0) {
            itemBox = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_topic_carousel_item, parent, false);
        } else {
            itemBox = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_section_carousel_item, parent, false);
        }

        return new ViewHolder(itemBox, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        AMItem item = mItems.get(position);

        // Read from the default display on every bind, in pixels.
        int maxWidth = getScreenWidth();

        holder.titleTxv.setText(item.title);

        // findViewById gives null when the inflated layout has no subtitle view, and in that case
        // this step is skipped.
        if (holder.subtitleTxv != null) {
            holder.subtitleTxv.setText(item.subtitle);
            // limit the subtitle width to the screen width minus its margins
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.subtitleTxv.getLayoutParams();
            // E.g. a screen 1080 pixels wide with left and right margins of 16 gives a subtitle
            // 1048 wide.
            params.width = maxWidth - (params.leftMargin + params.rightMargin);
            holder.subtitleTxv.setLayoutParams(params);
        }


        holder.itemView.setTag(holder);

        if(item.image != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();
            params.width = maxWidth;

            AMURLUtils.loadImageFromAssets(mContext, holder.bgImage, item.image);
            if (holder.type == 0) {
                holder.bgImage.setColorFilter(Color.parseColor("#b211689e"));
            } else {
                holder.bgImage.setColorFilter(mContext.getResources().getColor(android.R.color.transparent));
            }
        } else {
            // A recycled holder would keep the image and tint of the row it showed before.
            holder.bgImage.setImageDrawable(null);
            holder.bgImage.clearColorFilter();
        }

        // Without a listener the old one is cleared, so a recycled row doesn't run its last item's
        // tap.
        if (item.clickListener != null) {
            holder.bgImage.setOnClickListener(item.clickListener);
        } else {
            holder.bgImage.setOnClickListener(null);
        }
    }

    private int getScreenWidth() {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public int getItemViewType(int position) {

        int type = 0;

        // Any type other than these two strings keeps the default 0, so that item is drawn as a
        // topic card.
        switch (mItems.get(position).type) {

            case "topics":
                type = 0;
                break;
            case "sections":
                type = 1;
                break;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
