package com.evnotra.wdr2016.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

/**
 * URLs are to be used in format {type}:// where type is one of the predefined types.
 */
public class AMURLUtils {

    /**
     * Allows to identify the type of a url or url-like data object.
     */
    public enum AMURLType {

        Assets(new String[]{"documents:///", "documents://", "assets://"}),
        Http(new String[]{"http://", "https://"}),
        Sql(new String[]{"sql://"}),
        /**
         * Undefined has null markers; calling removeMarkersFromUrl on it throws.
         */
        Undefined(null);

        public String[] markers;

        AMURLType(String[] uniqueMarkers) {
            this.markers = uniqueMarkers;
        }

        /**
         * The checks run in a fixed order, and the first match wins; a null url throws.
         */
        public static AMURLType fromUrl(String url) {

            AMURLType type = Undefined;

            if (doesUrlMatchMarkers(url, Assets.markers)) {
                type = Assets;
            } else if (doesUrlMatchMarkers(url, Http.markers)) {
                type = Http;
            } else if (doesUrlMatchMarkers(url, Sql.markers)) {
                type = Sql;
            }

            return type;
        }

        private static boolean doesUrlMatchMarkers(final String url, final String[] markers) {

            boolean match = false;

            for (String marker : markers) {
                match = url.startsWith(marker);
                if(match)
                    break;
            }

            return match;
        }

        public String removeMarkersFromUrl(final String url) {

            String path = url;
            for(String marker: markers) {
                if(url.startsWith(marker)) {
                    // replace removes every occurrence of the marker, not just the leading one.
                    path = url.replace(marker, "");
                    break;
                }
            }
            return path;
        }
    }

    /**
     * Provide meanings to load drawable from each type.
     * @param context to create object.
     * @param url asset url like.
     * @return object or null if not found.
     */
    public static Drawable getImage(@NonNull final Context context, @NonNull final String url) {

        final AMURLType type = AMURLType.fromUrl(url);
        Drawable drawable = null;

        // Only asset urls are loaded; Http, Sql and Undefined give null.
        switch (type) {
            case Assets:
                final String path = type.removeMarkersFromUrl(url);
                drawable = AMAssetsUtils.getDrawable(context, path);
                break;
        }

        return drawable;
    }

    public static Bitmap getImageBitmap(@NonNull final Context context, @NonNull final String url) {

        final AMURLType type = AMURLType.fromUrl(url);
        Bitmap bitmap = null;

        switch (type) {
            case Assets:
                final String path = type.removeMarkersFromUrl(url);
                bitmap = AMAssetsUtils.getBitmap(context, path);
                break;
        }

        return bitmap;
    }

    /**
     * Provide meanings to load image from each type.
     * @param context to create object.
     * @param image view to load image to.
     * @param url asset url like.
     */
    public static void loadImage(@NonNull final Context context, @NonNull final ImageView image, @NonNull final String url) {

        final Drawable drawable = getImage(context, url);

        if (drawable != null) {
            image.setImageDrawable(drawable);
        }
    }

    /**
     * Provide meanings to load image from assets.
     * @param context to create object.
     * @param image view to load image to.
     * @param fileName assets file to get drawable from.
     */
    public static void loadImageFromAssets(@NonNull final Context context, @NonNull final ImageView image, @NonNull final String fileName) {

        // The file name is turned into an asset url, so it resolves through the same marker
        // stripping.
        final Drawable drawable = getImage(context, "documents:///" + fileName);

        if (drawable != null) {
            image.setImageDrawable(drawable);
        }
    }

    /**
     * Provide meanings to load data from each type.
     * @param context to create object.
     * @param url asset url like.
     * @return raw object or null if not found.
     */
    public static String loadJson(@NonNull final Context context, @NonNull final String url) {

        final AMURLType type = AMURLType.fromUrl(url);
        String json = null;

        // Only asset urls are read; other types give null.
        switch (type) {
            case Assets:
                final String path = type.removeMarkersFromUrl(url);
                json = AMAssetsUtils.getContent(context, path);
                break;
        }

        return json;
    }
}
