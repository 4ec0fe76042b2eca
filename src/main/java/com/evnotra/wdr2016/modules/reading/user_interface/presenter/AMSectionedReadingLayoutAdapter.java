/*
 * Turns a flat list of AMItem rows into a sectioned list. setItems groups consecutive rows by
 * their integer section_id, keeping one AMSectionedItem per row in mItems and one per section in
 * mSections. Each row carries the index of its section in mSections. That index is both the sticky
 * header id and the key used to look up the section's header data when a header is bound. Row
 * binding reads read and favourite state from LocalStorage on every bind, so rebinding refreshes
 * colours and icons.
 */
package com.evnotra.wdr2016.modules.reading.user_interface.presenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.logic.LocalStorage;
import com.evnotra.wdr2016.common.model.AMSections;
import com.evnotra.wdr2016.common.utils.AMURLUtils;
import com.evnotra.wdr2016.common.view_model.AMItem;
import com.evnotra.wdr2016.common.view_model.AMSectionedItem;
import com.amulyakhare.textdrawable.TextDrawable;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class AMSectionedReadingLayoutAdapter extends RecyclerView.Adapter<AMSectionedReadingLayoutAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter {

    /**
     * One entry per row, in input order; its size is the item count.
     */
    private List<AMSectionedItem> mItems = new ArrayList<>();
    /**
     * One entry per section, holding that section's first row and indexed by header id.
     */
    private List<AMSectionedItem> mSections = new ArrayList<>();
    /**
     * Set only by setItems, which must run before any bind because resources and LocalStorage are
     * reached through it.
     */
    private Context mContext;

    public void setItems(Context context, List<AMItem> items) {
        mContext = context;
        mItems = new ArrayList<>();
        mSections = new ArrayList<>();

        // Starts at -1 so the first row opens a section whenever section ids are zero or more.
        int lastSectionId = -1;
        int sectionId = -1;
        int sectionManager = -1;
        int sectionFirstPosition = 0;

        for (int i = 0; i < items.size(); i++) {
            AMItem item = items.get(i);

            // Each item must carry an Integer under section_id, otherwise the cast or unboxing
            // throws.
            sectionId = (Integer) item.userInfo.get("section_id");

            // A new section starts only when the id rises, so the input must be sorted by
            // section_id. Example: ids 4, 4, 7 give header ids 0, 0, 1 and two mSections entries.
            // A later 5 would not open a section and would join section 1.
            if (sectionId > lastSectionId) {
                lastSectionId = sectionId;

                // sectionFirstPosition is used as headerId
                sectionFirstPosition = mSections.size();
                mSections.add(new AMSectionedItem(item, true, sectionManager, sectionFirstPosition));
            }

            mItems.add(new AMSectionedItem(item, false, sectionManager, sectionFirstPosition));
        }

        notifyDataSetChanged();
    }

    @Override
    public AMSectionedReadingLayoutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.article_text_item, parent, false);
        return new AMSectionedReadingLayoutAdapter.ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AMSectionedReadingLayoutAdapter.ViewHolder holder, int position) {
        AMSectionedItem sectionedItem = mItems.get(position);

        holder.titleTxv.setText(sectionedItem.item.title);

        if (sectionedItem.item.clickListener != null) {
            holder.itemView.setOnClickListener(sectionedItem.item.clickListener);
        } else {
            holder.itemView.setOnClickListener(null);
        }

        // Every colour on the recycled holder is reset first; otherwise a view last bound to a
        // read row would keep that row's tint.
        int defaultColor = mContext.getResources().getColor(R.color.light_grey);

        ViewCompat.setBackgroundTintList(holder.iconImg, ColorStateList.valueOf(defaultColor));
        holder.iconImg.setColorFilter(Color.TRANSPARENT);
        holder.topSeparator.setBackgroundColor(defaultColor);
        holder.bottomSeparator.setBackgroundColor(defaultColor);
        holder.titleTxv.setTextColor(Color.parseColor("#0f2d46"));

        // Read rows use their section colour for the icon tint and both separators, while the
        // title keeps the default colour.
        if (LocalStorage.getInstance(mContext).isRead(sectionedItem.item.id)) {
            if (sectionedItem.item.color != null) {
                int colorRead = Color.parseColor(sectionedItem.item.color);
                ViewCompat.setBackgroundTintList(holder.iconImg, ColorStateList.valueOf(colorRead));
                holder.topSeparator.setBackgroundColor(colorRead);
                holder.bottomSeparator.setBackgroundColor(colorRead);
            }
        }

        // If last element in list or last in a section, make its bottom border transparent
        if (mItems.size() == position + 1) {
            holder.bottomSeparator.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        } else if (mItems.get(position + 1).sectionFirstPosition != mItems.get(position).sectionFirstPosition) {
            holder.bottomSeparator.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        }


        if (sectionedItem.isHeader) {
            AMURLUtils.loadImageFromAssets(mContext, holder.iconImg, "Text Icon White.png");
        } else {
            // Without an image the drawable is cleared, so a recycled view does not show another
            // row's icon.
            if (sectionedItem.item.image != null) {
                AMURLUtils.loadImageFromAssets(mContext, holder.iconImg, sectionedItem.item.image);
            } else {
                holder.iconImg.setImageDrawable(null);
            }
        }

        // Add 'star' image as first image, if fav is selected
        if (LocalStorage.getInstance(mContext).getFavorites().contains(sectionedItem.item.id)) {
            // Loads into the same ImageView that received the regular icon above.
            AMURLUtils.loadImageFromAssets(mContext, holder.iconImg, "Star.png");
        }
    }


    @Override
    public int getItemViewType(int position) {
        // It can be used to dynamically add different viewTypes to the RecyclerView
        return 0;
    }

    @Override
    public long getHeaderId(int position) {
        // All rows of one section share this value, and the sticky header decoration uses it to
        // tell where a new header begins.
        return mItems.get(position).sectionFirstPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.reading_header_item, parent, false);
        // Header views reuse the row ViewHolder, so reading_header_item must provide title_txv and
        // icon_img, which header binding uses.
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder headerHolder = ((ViewHolder) holder);

        // The row's header id indexes mSections, so this fetches the first row of the section for
        // its title, colour, image and click listener.
        AMSectionedItem header = mSections.get(mItems.get(position).sectionFirstPosition);
        String headerText = (String) header.item.userInfo.get("section_title");

        headerHolder.titleTxv.setText(headerText);

        // Every row must carry a SectionType under section_type, since equals is called on it.
        AMSections.SectionType type = (AMSections.SectionType) mItems.get(position).item.userInfo.get("section_type");

        // PART sections show a fixed icon tinted in the section colour; other types show a round
        // letter badge.
        if (type.equals(AMSections.SectionType.PART)) {
            if (header.item.image != null) {
                headerHolder.iconImg.setImageResource(R.drawable.overview_small);
            }
            if (header.item.color != null) {
                int color = Color.parseColor(header.item.color);
                headerHolder.titleTxv.setTextColor(color);
                headerHolder.iconImg.setColorFilter(color);
            }
        } else {
            if (header.item.color != null) {
                // Builds a round badge with the section abbreviation in upper-case white text on
                // the section colour.
                TextDrawable.IBuilder builder = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .fontSize(mContext.getResources().getDimensionPixelSize(R.dimen.drawable_font_size))
                        .toUpperCase()
                        .endConfig()
                        .round();

                int color = Color.parseColor(header.item.color);

                // Clears any tint left by a PART header bound to this view, which would otherwise
                // cover the badge.
                headerHolder.iconImg.setColorFilter(Color.TRANSPARENT);
                TextDrawable drawable = builder.build("" + header.item.userInfo.get("abbreviation"), color);
                headerHolder.iconImg.setImageDrawable(drawable);
                headerHolder.titleTxv.setTextColor(color);
            }
        }

        // Without a listener the view keeps whatever listener it had before.
        if (header.item.clickListener != null) {
            holder.itemView.setOnClickListener(header.item.clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTxv;
        final ImageView iconImg;
        final LinearLayout topSeparator;
        final LinearLayout bottomSeparator;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTxv = (TextView) itemView.findViewById(R.id.title_txv);
            iconImg = (ImageView) itemView.findViewById(R.id.icon_img);
            topSeparator = (LinearLayout) itemView.findViewById(R.id.top_separator);
            bottomSeparator = (LinearLayout) itemView.findViewById(R.id.bottom_separator);
        }
    }

}
