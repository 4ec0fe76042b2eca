/*
 * Shows quick links as rows, choosing one of two row layouts by whether the link has an icon name.
 * Every call to getView inflates a new row and ignores convertView, since a recycled view could
 * come from the other layout. For links with an icon, the icon name plus .png is loaded from the
 * assets through AMAssetsUtils.
 */
package com.evnotra.wdr2016.common.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.common.utils.AMAssetsUtils;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLink;
import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLinkList;

public class AMSimpleListWithImagesAdapter extends BaseAdapter {

    private final AMQuickLinkList links;
    private final Context context;
    private final int resIdWithImage;
    private final int resId;

    /**
     * Both layouts need a title_txv TextView, and resIdWithImage also needs an icon_img ImageView.
     */
    public AMSimpleListWithImagesAdapter(final Context context, final AMQuickLinkList links, @LayoutRes int resId, @LayoutRes int resIdWithImage) {
        this.context = context;
        this.links = links;
        this.resId = resId;
        this.resIdWithImage = resIdWithImage;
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
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AMQuickLink link = getItem(position);

        View rowView;

        if(link.getIcon()==null){
            rowView = LayoutInflater.from(context).inflate(resId, null, false);
        }else{
            rowView = LayoutInflater.from(context).inflate(resIdWithImage, null, false);
        }

        TextView titleTxv = (TextView) rowView.findViewById(R.id.title_txv);
        titleTxv.setText(link.getTitle());

        if(link.getIcon()!=null){
            ImageView iconImg = (ImageView) rowView.findViewById(R.id.icon_img);
            String iconPath = link.getIcon().concat(".png");
            Bitmap icon = AMAssetsUtils.getBitmap(context, iconPath);
            // If neither file decodes, the row keeps whatever image its layout sets.
            if(icon!=null){
                iconImg.setImageBitmap(icon);
            }
        }

        return rowView;
    }
}
