/*
 * Builds and launches Android share sheets for report content. The public methods fix a subfolder,
 * file name and MIME type and pass everything to shareData. shareData resolves an optional
 * attachment through AMFileInteractor and wraps it in a FileProvider URI. It then builds one email
 * intent, plus one intent for each app that accepts ACTION_SEND for that MIME type. Mail apps
 * matched by package name get the HTML body, subject and attachment, other apps get the plain
 * message, and all appear in one chooser. share is a separate path that sends plain text through
 * the system chooser alone.
 */
package com.evnotra.wdr2016.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.support.v4.content.FileProvider;
import android.text.Html;

import com.evnotra.wdr2016.R;
import com.evnotra.wdr2016.modules.pdf.interactor.AMFileInteractor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * HTML body with four positional arguments: %1$s is shown bold, %2$s italic, %3$s becomes a
     * link target and %4$s its visible text; the rest is fixed footer and disclaimer text.
     */
    public final static String EMAIL_TEMPLATE =
            "<html>I saw this in the World Development Report 2016 Android app and thought you would be interested in it:" +
                    "<br/><p><b>%1$s</b></p>" +
                    "<p><i>%2$s</i></p>" +
                    "<p><a href=\"%3$s\">%4$s</a></p>" +
                    "<p>---</p>" +
                    "<p>Visit <a href=\"https://openknowledge.worldbank.org/handle/10986/23347/\">https://openknowledge.worldbank.org/handle/10986/23347</a> " +
                    "to view this in the World Development Report 2016 and to access all editions of the WDR.</p>" +
                    "<p>Visit <a href=\"http://apps.worldbank.org/\">http://apps.worldbank.org/</a> for the full suite of World " +
                    "Bank mobile applications.</p>" +
                    "<p>&copy; 2016 The International Bank for Reconstruction and Development / The World Bank</p>" +
                    "<p>**Disclaimer**<br/>The World Bank (publisher of the World Development Report 2016) and " +
                    "<a href=\"http://studio.example\">Example Studio</a> are not responsible for the content of this email. Please note that " +
                    "neither the e-mail address nor name of the sender has been verified." +
                    "</p></body></html>";

    /**
     * Same footer as EMAIL_TEMPLATE but with a single positional argument, %1$s, shown bold, for
     * shares that carry no description or link.
     */
    public final static String SHORT_EMAIL_TEMPLATE =
            "<html>I saw this in the World Development Report 2016 Android app and thought you would be interested in it:" +
                    "<br/><p><b>%1$s</b></p>" +
                    "<p>---</p>" +
                    "<p>Visit <a href=\"https://openknowledge.worldbank.org/handle/10986/23347/\">https://openknowledge.worldbank.org/handle/10986/23347</a> " +
                    "to view this in the World Development Report 2016 and to access all editions of the WDR.</p>" +
                    "<p>Visit <a href=\"http://apps.worldbank.org/\">http://apps.worldbank.org/</a> for the full suite of World " +
                    "Bank mobile applications.</p>" +
                    "<p>&copy; 2016 The International Bank for Reconstruction and Development / The World Bank</p>" +
                    "<p>**Disclaimer**<br/>The World Bank (publisher of the World Development Report 2016) and " +
                    "<a href=\"http://studio.example\">Example Studio</a> are not responsible for the content of this email. Please note that " +
                    "neither the e-mail address nor name of the sender has been verified." +
                    "</p></body></html>";

    /**
     * Sends the text as EXTRA_TEXT of a plain-text ACTION_SEND and lets the system chooser, titled
     * from R.string.send_to, list the apps that accept it; no subject or attachment is set.
     */
    public void share(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.send_to)));
    }

    public void shareText(Context context, String message, String message2, String title) {
        // An empty subfolder and a null location mean shareData looks up no file, so apps receive
        // only the messages.
        shareData(context, message, message2, title, "", null, null, "text/plain");
    }

    public void shareImageMedia(Context context, String message, String message2, String title, String location,
                                String name) {
        // The attachment is looked up under the xhtml/ subfolder with .jpg appended, so a name of
        // "fig1" becomes "fig1.jpg".
        shareData(context, message, message2, title, "xhtml/", location, name + ".jpg", "image/*");
    }

    public void sharePDFMedia(Context context, String message, String message2, String title, String location,
                              String name) {
        // Looks the PDF up under pdfs/ with .pdf appended, so "chapter2" becomes "chapter2.pdf",
        // and lists apps that accept application/pdf.
        shareData(context, message, message2, title, "pdfs/", location, name + ".pdf", "application/pdf");
    }

    public void sharePDFMedia(Context context, String message, String message2, String title,
                              String link) {
        // The link is passed as the location with an empty subfolder and name, so it is non-null
        // and shareData still asks AMFileInteractor for a file built from it; target apps are
        // those accepting text/plain.
        shareData(context, message, message2, title, "", link, "", "text/plain");
    }

    public void shareCSVMedia(Context context, String message, String message2, String title, String location,
                              String name) {
        // Unlike the image and PDF variants, the name is used as given with no extension added, so
        // it must already carry its own; the wildcard type is used both for the app query and for
        // the non-mail intents.
        shareData(context, message, message2, title, "xhtml/", location, name, "*/*");
    }

    private void shareData(Context context, String simpleMessage, String emailMessage, String title,
                           String subFolder, String location, String name, String type) {
        // Every subject gets a fixed prefix, so a title of "Jobs" becomes "World Bank WDR 2016:
        // Jobs".
        title = "World Bank WDR 2016: " + title;
        File imageFile = null;
        // A null location skips the file lookup; imageFile then stays null and every attachment
        // step below is skipped.
        if (location != null) {
            imageFile = AMFileInteractor.getInstance(context).getFile(subFolder, location, name);
        }
        Resources resources = context.getResources();

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailMessage));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (imageFile != null) {
            // The authority string must match the FileProvider declared in the manifest, and
            // getUriForFile throws IllegalArgumentException if the file lies outside the
            // provider's configured paths. The grant flags let the receiving app open the URI.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.evnotra.wdr2016", imageFile));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // message/rfc822 restricts the chooser's own target list to apps that handle email
        // messages.
        emailIntent.setType("message/rfc822");

        PackageManager pm = context.getPackageManager();
        // Used only for the query below: it finds activities that accept ACTION_SEND for the
        // caller's MIME type, not for email.
        Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType(type);

        // The chooser is built around emailIntent; the per-app intents are attached to it later as
        // initial intents.
        Intent openInChooser = Intent.createChooser(emailIntent, resources.getString(R.string.share_lbl));

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendEmailIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Repackage each matching activity in a LabeledIntent with its own label
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // A package whose name contains android.email is not added as an extra entry; instead
            // emailIntent is pinned to that package.
            if (packageName.contains("android.email")) {
                emailIntent.setPackage(packageName);
            } else {
                Intent intent = new Intent();
                // Naming the exact component makes each entry start the activity the query found
                // instead of opening another picker.
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType(type);
                // Packages whose names contain android.gm or inbox are treated as mail apps: they
                // get the HTML body, subject, attachment and the message/rfc822 type, which
                // replaces the type set just above.
                if (packageName.contains("android.gm") || packageName.contains("inbox")) {
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailMessage));
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    if (imageFile != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.evnotra.wdr2016", imageFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    intent.setType("message/rfc822");
                } else {
                    // Other apps get the plain message without a subject, and the attachment with
                    // read permission alone; they keep the caller's MIME type.
                    intent.putExtra(Intent.EXTRA_TEXT, simpleMessage);
                    if (imageFile != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.evnotra.wdr2016", imageFile));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // The package name is passed as the source package, and the label and icon come
                // from the resolved activity, so the chooser shows each app as it appears on the
                // device.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        // EXTRA_INITIAL_INTENTS adds these entries to the chooser alongside the apps it finds for
        // emailIntent itself.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        context.startActivity(openInChooser);
    }
}
