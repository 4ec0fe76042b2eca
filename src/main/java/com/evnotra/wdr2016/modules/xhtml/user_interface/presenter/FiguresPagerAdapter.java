/*
 * Backs a ViewPager with one zoomable image page per bitmap in the list it is given. Each page is
 * inflated from a layout, and its image view is filled with the bitmap at the same index. That
 * view is then kept in an array so getImageView can return it later by position.
 */
package com.evnotra.wdr2016.modules.xhtml.user_interface.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.xhtml.user_interface.view.TouchImageView;

import java.util.List;

public class FiguresPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<Bitmap> mBitmaps;
    private final LayoutInflater mInflater;
    /**
     * One slot per bitmap, filled as pages are created; slots for pages not yet instantiated stay
     * null.
     */
    private TouchImageView[] mImageViews;

    public FiguresPagerAdapter(Context context, List<Bitmap> bitmaps) {
        mContext = context;
        mBitmaps = bitmaps;

        mInflater = LayoutInflater.from(mContext);

        // The array is sized once from the list while getCount reads the live list size, so the
        // list must not grow after construction or a new position would fall outside the array.
        mImageViews = new TouchImageView[bitmaps.size()];
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View v = mInflater.inflate(R.layout.figure_viewpager_item_layout, null);

        Holder holder = new Holder();
        holder.imageView = (TouchImageView) v.findViewById(R.id.image);

        populateView(holder, position);

        collection.addView(v, 0);

        mImageViews[position] = holder.imageView;

        return v;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }


    @Override
    public int getCount() {
        return mBitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by their root view, because instantiateItem returns that view itself
        // as the page key.
        return view == object;
    }

    /**
     * Returns null for a position whose page has not been instantiated yet.
     */
    public TouchImageView getImageView(int position) {
        return mImageViews[position];
    }

    private void populateView(Holder holder, int position) {
        holder.imageView.setImageBitmap(mBitmaps.get(position));
    }


    private static final class Holder {
        TouchImageView imageView;
    }

}
