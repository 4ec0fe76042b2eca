/*
 * Builds an alert dialog from a title, an optional message, a custom layout and up to two buttons.
 */
package com.evnotra.wdr2016.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AlertDialog;

public class AMDialogHelper {

    /**
     * The dialog is returned unshown; its layout's views can be found once it is shown.
     */
    public static Dialog getInfoAlertDialog(Context context, String title, String message, @LayoutRes int layoutRes,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layoutRes)
                .setPositiveButton(android.R.string.ok, okListener);
        // A null message leaves the dialog with only its title, the layout and the buttons.
        if (message != null) {
            builder.setMessage(message);
        }
        // Cancel appears only when a second listener is given. A null okListener still shows OK,
        // and the button then only dismisses the dialog.
        if (secondListener != null) {
            builder.setNegativeButton(android.R.string.cancel, secondListener);
        }
        return builder.create();
    }
}
