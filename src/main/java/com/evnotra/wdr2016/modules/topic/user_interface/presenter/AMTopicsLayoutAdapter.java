/*
 * Binds topic items to full-width rows. Each row shows a title, a plural article count, a favorite
 * count or a placeholder, and a background image from assets that also takes the item's click
 * listener. setItems must run before any binding, because it supplies the Context that
 * onBindViewHolder uses for resources and image loading. Counts come from each item's userInfo map
 * as Integer values under "articles" and "favorites".
 */
package com.evnotra.wdr2016.modules.topic.user_interface.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.utils.AMURLUtils;
import com.evnotra.wdr2016.common.view_model.AMItem;

import java.util.ArrayList;
import java.util.List;

public class AMTopicsLayoutAdapter extends RecyclerView.Adapter<AMTopicsLayoutAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<AMItem> mItems = new ArrayList<>();

    public void setItems(Context context, List<AMItem> items) {
        mContext = context;
        // The list is kept by reference, not copied.
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_topic_full_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AMItem item = mItems.get(position);

        holder.titleTxv.setText(item.title);

        // "articles" must be present as an Integer, because it is unboxed when passed to
        // getQuantityString.
        Integer articlesCount = (Integer) item.userInfo.get("articles");
        // getQuantityString only picks the plural form for the count, and String.format then puts
        // the number into it.
        String quantity = mContext.getResources().getQuantityString(R.plurals.articles, articlesCount);
        quantity = String.format(quantity, articlesCount);
        holder.articlesTxv.setText(quantity);

        // The placeholder is set first because rows are reused. A count of 0 or a missing
        // "favorites" key leaves the placeholder in place of an earlier row's text.
        holder.favoritesTxv.setText(R.string.no_favorites_lbl);
        if (item.userInfo.containsKey("favorites")) {
            Integer count = (Integer) item.userInfo.get("favorites");
            if (count > 0) {
                quantity = mContext.getResources().getQuantityString(R.plurals.fav_articles, count);
                quantity = String.format(quantity, count);
                holder.favoritesTxv.setText(quantity);
            }
        }

        if (item.image != null) {
            AMURLUtils.loadImageFromAssets(mContext, holder.bgImage, item.image);
            // A transparent color filter leaves no visible tint on the loaded image.
            holder.bgImage.setColorFilter(mContext.getResources().getColor(android.R.color.transparent));
        }

        // Only the background image receives the click, not the whole row.
        if (item.clickListener != null) {
            holder.bgImage.setOnClickListener(item.clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is used.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holds the four row views, looked up once when a row is inflated and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView titleTxv;
        final TextView articlesTxv;
        final TextView favoritesTxv;
        final ImageView bgImage;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTxv = (TextView) itemView.findViewById(R.id.title_txv);
            articlesTxv = (TextView) itemView.findViewById(R.id.articles_txv);
            favoritesTxv = (TextView) itemView.findViewById(R.id.favorites_txv);
            bgImage = (ImageView) itemView.findViewById(R.id.bg_image);
        }
    }
}
