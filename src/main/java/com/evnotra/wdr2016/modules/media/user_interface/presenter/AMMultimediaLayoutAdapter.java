/*
 * Binds each AMItem to a media card with a title, background image, share action and favourite
 * toggle. setItems supplies the list and the Context used for storage, strings and image loading.
 * Favourite state is read from LocalStorage at bind time and again on each tap, and is written
 * through FavoriteStorage. Sharing builds a plain message and an HTML email and passes both to
 * ShareHelper.
 */
package com.evnotra.wdr2016.modules.media.user_interface.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.FavoriteStorage;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.utils.AMURLUtils;
import com.evnotra.wdr2016.common.utils.ShareHelper;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.modules.my_wdr.user_interface.view.AMMyWdrActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates multi-media items/list into recycler view for use in various recycler views
 *
 */
public class AMMultimediaLayoutAdapter extends RecyclerView.Adapter<AMMultimediaLayoutAdapter.ViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound before setItems is called.
     */
    private List<AMItem> mItems = new ArrayList<>();
    private Context mContext;

    /**
     * Keeps the given list itself rather than a copy, so later changes to it appear at the next
     * refresh.
     */
    public void setItems(Context context, List<AMItem> items) {
        this.mContext = context;
        this.mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public AMMultimediaLayoutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_media_full_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AMItem item = mItems.get(position);

        holder.titleTxv.setText(item.title);
        holder.shareTxv.setText(R.string.share_lbl);
        // Reads the stored state at bind time, so a recycled card shows the current item's
        // favourite state and not the previous item's.
        boolean isFavorite = LocalStorage.getInstance(mContext).isFavoriteMedia(item.id);
        holder.favoritesIcon.setImageResource(isFavorite ? R.drawable.star_favorited_icon : R.drawable.star_not_selected_icon);
        holder.favoritesTxv.setText(isFavorite ? R.string.favorited_lbl : R.string.favorite_lbl);
        if (item.image != null) {
            AMURLUtils.loadImageFromAssets(mContext, holder.bgImage, item.image);
        }
        if (item.clickListener != null) {
            holder.bgImage.setOnClickListener(item.clickListener);
        }

        holder.shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareHelper shareHelper = new ShareHelper();
                // The title picks app if it contains "(app)" and podcast otherwise, and a URL
                // containing "youtu" overrides either with video. For example, the title "Jobs
                // (app)" gives video with such a URL and app with any other URL.
                String defaultKind = item.title.contains("(app)") ? "app" : "podcast";
                // Calls toString on the "url" entry of userInfo, so every shared item needs that
                // entry.
                String mediaKind = item.userInfo.get("url").toString().contains("youtu") ? "video" : defaultKind;

                // send_multimedia is filled with the kind, the title and the URL, in that order.
                String messageToSend = String.format(mContext.getString(R.string.send_multimedia),
                                                     mediaKind, item.title, item.userInfo.get("url"));

                // The arguments fill the HTML with the title, then an empty italic line, then the
                // URL twice: once as the link target and once as the link text.
                String messageToEmail = String.format("<html>" +
                        "I saw this in the World Development Report 2016 Android app and thought you would be interested in it:<br/>" +
                        "<p><b>%1$s</b></p>" +
                        "<p><i>%2$s</i></p>" +
                        "<p><a href=\"%3$s\">%4$s</a></p>" +
                        "<p>---</p>" +
                        "<p>Visit <a href=\"https://openknowledge.worldbank.org/handle/10986/23347/\">https://openknowledge.worldbank.org/handle/10986/23347</a> to view this in the World Development Report 2016 and to access all editions of the WDR.</p>" +
                        "<p>Visit <a href=\"http://apps.worldbank.org/\">http://apps.worldbank.org/</a> for the full suite of World Bank mobile applications.</p>" +
                        "<p>&copy; 2016 The International Bank for Reconstruction and Development / The World Bank</p>" +
                        "<p>**Disclaimer**<br/>" +
                        "The World Bank (publisher of the World Development Report 2016) and <a href=\"http://examplestudio.example\">Example Studio</a> are not responsible for the content of this email. Please note that neither the e-mail address nor name of the sender has been verified.</p>" +
                        "</body></html>", item.title, "", item.userInfo.get("url"), item.userInfo.get("url"));

                // The title is passed as the last argument, alongside the plain message and the
                // HTML body.
                shareHelper.shareText(mContext, messageToSend, messageToEmail, item.title);
            }
        });

        holder.favoritesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads storage at tap time instead of trusting the bound icon, so each tap flips
                // the value that is actually stored.
                boolean wasFavorite = LocalStorage.getInstance(mContext).isFavoriteMedia(item.id);
                FavoriteStorage.setFavoriteMedia(mContext, !wasFavorite, item.id);

                // The icon and label are updated in place; no notify call rebinds the card.
                holder.favoritesIcon.setImageResource(!wasFavorite ? R.drawable.star_favorited_icon : R.drawable.star_not_selected_icon);
                holder.favoritesTxv.setText(!wasFavorite ? R.string.favorited_lbl : R.string.favorite_lbl);

                // Only when an item is unfavourited while the adapter's Context is AMMyWdrActivity
                // is the item's secondaryClickListener invoked, with the favourites icon as its
                // view.
                if (wasFavorite) {
                    if (mContext instanceof AMMyWdrActivity) {
                        item.secondaryClickListener.onClick(holder.favoritesIcon);
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the card's child views once per inflated layout, so binding does not search for
     * them again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTxv;
        final TextView shareTxv;
        final TextView favoritesTxv;
        final ImageView favoritesIcon;
        final ImageView bgImage;
        final View shareContainer;
        final View favoritesContainer;

        public ViewHolder(View v) {
            super(v);
            titleTxv = (TextView)v.findViewById(R.id.title_txv);
            shareTxv = (TextView)v.findViewById(R.id.share_txv);
            favoritesTxv = (TextView)v.findViewById(R.id.favorites_txv);
            favoritesIcon = (ImageView)v.findViewById(R.id.favorite_icon);
            bgImage = (ImageView)v.findViewById(R.id.bg_image);
            shareContainer = v.findViewById(R.id.share_container);
            favoritesContainer = v.findViewById(R.id.favorites_container);
        }
    }
}
