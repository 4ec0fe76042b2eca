/*
 * Reads the bundled quick_links.json asset as UTF-8 text and has Gson turn it into an
 * AMQuickLinkList.
 */
package com.evnotra.wdr2016.modules.main.application_logic.interactor;

import android.content.Context;

import com.evnotra.wdr2016.modules.main.application_logic.model.AMQuickLinkList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class AMQuickLinksInteractor {
    private final Context context;
    private final Gson gson;

    public AMQuickLinksInteractor(Context context) {
        this.context = context;
        this.gson = new GsonBuilder().create();
    }

    /**
     * If the asset cannot be read, Gson receives null and returns null, so callers can get null
     * here.
     */
    public AMQuickLinkList getQuickLinks() {
        return gson.fromJson(loadJSONFromAsset(), AMQuickLinkList.class);
    }

    /**
     * Returns the whole asset as one string, or null after printing the stack trace when opening
     * or reading fails.
     */
    private String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("quick_links.json");

            byte[] buffer = IOUtils.toByteArray(is);
            is.close();

            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
