/*
 * Static UI utilities for activities: toggling fullscreen, a short vibration, showing and hiding
 * the soft keyboard, and tinting the action bar title and up icon. The last tint color passed to
 * setActionBarTintColorId is kept in a static field shared by every activity, so
 * setPreviousActivityTintColorId can apply it again later.
 */
package com.evnotra.wdr2016.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

public class StaticHelper {
    /**
     * Shared by all callers for the life of the process; starts as #00456E and changes on every
     * setActionBarTintColorId call.
     */
    private static String mPreviousActivityTintColor = "#00456E";

    public static void setVisibilityToActivityStatusBar(Activity activity, boolean isVisible) {
        if (isVisible) {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // Clearing FLAG_FULLSCREEN brings the status bar back; the attributes must be written
            // back with setAttributes to take effect.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // setSystemUiVisibility replaces all system UI flags at once, so VISIBLE here also
                // clears the low-profile flag set by the other branch.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // LOW_PROFILE dims the system bars rather than hiding them; below Honeycomb only
                // the fullscreen flag is applied.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    public static void vibrateOnTouch(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 100 milliseconds; the app needs the VIBRATE permission.
        v.vibrate(100);
    }

    public static void showKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling it while the keyboard is already
        // open may close it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKeyboard(View view) {
        // A null view is ignored; otherwise the keyboard is hidden for the window the view is
        // attached to.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setActionBarTintColorId(AppCompatActivity activity, String selectedTintColorId) {
        // The color is stored before any view lookup, so it is remembered even when no title view
        // is found.
        mPreviousActivityTintColor = selectedTintColorId;
        // Looks up the framework's own action bar title id; 0 means the platform has none, and
        // everything below is skipped.
        int id = activity.getResources().getIdentifier("action_bar_title", "id", "android");
        if (id != 0) {
            TextView abTitle = (TextView) activity.findViewById(id);
            if (abTitle != null) {
                // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for
                // text it cannot parse.
                abTitle.setTextColor(Color.parseColor(selectedTintColorId));

                // Uses the fully qualified name form, so type and package are null; the up icon is
                // tinted only once the title has been found.
                id = activity.getResources().getIdentifier("android:id/up", null, null);
                if (id != 0) {
                    View view = activity.getWindow().getDecorView().findViewById(id);

                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        imageView.setColorFilter(Color.parseColor(selectedTintColorId));
                    }

                }
            }
        }
    }

    public static void setPreviousActivityTintColorId(AppCompatActivity activity) {
        // Applies the last color set by any activity, which need not be the one this activity
        // used.
        setActionBarTintColorId(activity, mPreviousActivityTintColor);
    }

    public static String getPreviousActivityTintColor() {
        return mPreviousActivityTintColor;
    }
}
