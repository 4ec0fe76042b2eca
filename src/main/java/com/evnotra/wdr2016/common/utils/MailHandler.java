/*
 * Opens the system chooser with a mailto intent built from an address string that may carry query
 * parameters. The subject and an optional template path are read from those parameters. With a
 * template, its text gets the device type, app version name and build number filled in; without
 * one, the given message is the body. Nothing happens when the context is null.
 */
package com.evnotra.wdr2016.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;

public class MailHandler {

    public static void mailTo(Context context, String to, String message, String title) {

        if (context != null) {
            String path = "";
            String subj = title;
            String address = to;

            // The query parameters, one or more, are read off the address.
            if(to.contains("?")) {
                address = to.substring(0, to.indexOf("?"));

                final String substring = to.substring(to.indexOf("?")+1);
                String[] arr =  substring.split("&");

                for(int i=0; i<arr.length; i++) {
                    // A value that contains = keeps only the part before its second =, since only
                    // keyVal[1] is used. When a key repeats, the later value wins.
                    final String[] keyVal = arr[i].split("=");
                    final String key = keyVal[0];
                    // A pair without "=" or with nothing after it has an empty value.
                    final String value = keyVal.length > 1 ? keyVal[1] : "";
                    if(key.equals("template"))
                        path = value;
                    if(key.equals("subject"))
                        subj = value;
                }
            }

            final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(context.getString(R.string.mailto_key), address, null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, Uri.decode(subj));

            if(!path.isEmpty()) {
                byte[] content = AMFileInteractor.getInstance(context).loadXhtml(path);
                if (content == null) {
                    // If the template cannot be loaded, the mail carries the plain message.
                    content = message.getBytes();
                }
                final String template = new String(content);
                // If the package info cannot be found, the stack trace is printed and the mail
                // gets no body text.
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    final String text = template.replaceAll("\\{DEVICE_TYPE\\}", "Android")
                            .replaceAll("\\{APP_VERSION\\}", pInfo.versionName)
                            .replaceAll("\\{BUILD_NUMBER\\}", ""+pInfo.versionCode);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, text);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            }

            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email_chooser_message)));
        }
    }
}
