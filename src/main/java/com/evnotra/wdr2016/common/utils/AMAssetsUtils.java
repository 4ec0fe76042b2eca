/*
 * Reads text and images from the app's asset files and returns an empty or null result instead of
 * throwing. Image lookups first try a higher-resolution variant, named by inserting @2x before a
 * .png, .jpg or .jpeg extension, and fall back to the path as given. Errors are printed as stack
 * traces and swallowed.
 */
package com.evnotra.wdr2016.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AMAssetsUtils {

    /**
     * Joins all lines with \n and drops the final line break. A missing asset returns the empty
     * string. An empty asset returns null, because the first readLine gives null and nothing
     * replaces it.
     */
    public static String getContent(Context context, String fileName) {

        String jsContent = "";

        InputStream input = null;
        BufferedReader br = null;

        try {
            AssetManager am = context.getAssets();
            input = am.open(fileName);
            br = new BufferedReader(new InputStreamReader(input));

                jsContent = br.readLine();

            String line;

                while ((line = br.readLine()) != null) {
                    jsContent += "\n" + line;
                }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsContent;
    }

    public static Drawable getDrawable(Context context, String path) {
        final String linkToCheck = getPathRespectingResolution(context, path);
        Drawable drawable = findDrawable(context, linkToCheck);
        if (drawable == null) {
            drawable = findDrawable(context, path);
        }
        return drawable;
    }

    public static Bitmap getBitmap(Context context, String path) {

        final String linkToCheck = getPathRespectingResolution(context, path);
        Bitmap bitmap = findBitmap(context, linkToCheck);

        // This fallback also runs when a file exists but decodeStream cannot decode it, since that
        // call then gives null.
        if (bitmap == null) {
            bitmap = findBitmap(context, path);
        }

        return bitmap;
    }

    private static Drawable findDrawable(Context context, String path) {
        InputStream inputStream = null;
        Drawable dr = null;
        try {
            inputStream = context.getAssets().open(path);
            dr = Drawable.createFromStream(inputStream, null);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if(inputStream!=null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dr;
    }


    private static Bitmap findBitmap(final Context context, final String path) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    private static String getPathRespectingResolution(Context context, String path) {

        String ext = null;

        if(path.endsWith(".png"))
            ext = ".png";
        else if(path.endsWith(".jpg"))
            ext = ".jpg";
        else if(path.endsWith(".jpeg"))
            ext = ".jpeg";

        String linkToCheck = path;

        if(ext!=null) {
            linkToCheck = path.replace(ext, String.format("@2x%s", ext));
        }
        return linkToCheck;
    }

}
