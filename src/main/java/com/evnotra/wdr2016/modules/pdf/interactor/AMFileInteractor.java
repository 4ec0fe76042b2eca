/*
 * Resolves and loads document files for the PDF module: PDF files under the expansion storage
 * root, files copied out of assets when needed, and raw bytes read from assets or from expansion
 * storage. One process-wide instance holds the application context, the ExpansionDistributor that
 * supplies the storage root, and an in-memory byte cache shared by both byte loaders. The cache is
 * keyed by the relative path alone, so two loads of the same path from different folders or
 * sources both return whichever bytes were cached first. Read failures are printed and come back
 * as null.
 */
package com.evnotra.wdr2016.modules.pdf.interactor;

import android.content.Context;

import com.evnotra.wdr2016.common.expansion.ExpansionDistributor;
import com.evnotra.wdr2016.common.utils.FileUtils;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class AMFileInteractor {

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static AMFileInteractor instance;
    private final Context context;
    private final ExpansionDistributor distributor;

    /**
     * Entries are never removed, so every loaded file stays in memory as long as the instance
     * does.
     */
    private Map<String, byte[]> fileCache = new HashMap<String, byte[]>();

    private AMFileInteractor(Context context) {
        this.context = context;

        distributor = ExpansionDistributor.getInstance(context);

    }

    /**
     * The first caller's application context is kept for the life of the process; later calls
     * ignore their argument. Not synchronized, so concurrent first calls may build two instances.
     */
    public static AMFileInteractor getInstance(Context context) {
        if (instance == null) {
            instance = new AMFileInteractor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds the path without checking that the file exists, e.g. "a.pdf" gives root +
     * "/pdfs/a.pdf".
     */
    public File getPdf(String path) {
        return new File(distributor.getExpansionLocationPath() + "/pdfs/" + path);
    }

    public File getFile(String subFolder, String location, String name) {
        // Stays null if the asset copy throws, so callers must handle a null result.
        File f = null;

        // Any subfolder containing "pdf" anywhere is treated as already in expansion storage;
        // everything else is copied from assets first.
        if (subFolder.contains("pdf")) {
            // location is appended straight after subFolder with no separator, so it must carry
            // its own leading "/".
            f = new File(distributor.getExpansionLocationPath() + "/" + subFolder + location);
        } else {
            try {
                // The copy lands directly under the storage root under name, not under subFolder.
                f = FileUtils.copyFileFromAssetsIfNeeded(context, subFolder + location, distributor.getExpansionLocationPath() + "/" + name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * The caller owns the returned stream and must close it; it is null if the asset cannot be
     * opened.
     */
    public InputStream getXhtmlFile(String path) {
        InputStream is = null;

        try {
            is = context.getAssets().open("xhtml/" + path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    public byte[] loadXhtml(String xhtmlPath) {
        return loadXhtmlDataFromAsset(xhtmlPath);
    }

    private byte[] loadXhtmlDataFromAsset(String xhtmlPath) {
        return loadDataFromAsset("xhtml/", xhtmlPath);
    }

    public byte[] loadDataFromAsset(String folder, String xhtmlPath) {
        byte[] inputData = null;
        try {
            // A cache hit skips the asset read entirely, whatever folder is passed.
            if (fileCache.containsKey(xhtmlPath)) {
                return fileCache.get(xhtmlPath);
            }

            InputStream asset;
            try {
                asset = context.getAssets().open(folder + xhtmlPath);
                inputData = IOUtils.toByteArray(asset);
                fileCache.put(xhtmlPath, inputData);
                asset.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed read returns null and caches nothing, so the next call tries the asset
                // again.
                inputData = null;
            }

        } catch (Exception e) {

        }
        return inputData;
    }

    public byte[] loadDataFromStorage(String folder, String xhtmlPath) {
        byte[] inputData = null;
        try {
            if (fileCache.containsKey(xhtmlPath)) {
                return fileCache.get(xhtmlPath);
            }

            try {
                // folder is joined to the root with no separator, so it must start with "/", e.g.
                // "/data/" + "x.xml".
                File file = new File(distributor.getExpansionLocationPath() + folder + xhtmlPath);
                inputData = Files.toByteArray(file);
                // Only a successful read is cached; on failure inputData stays null.
                fileCache.put(xhtmlPath, inputData);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception e) {

        }
        return inputData;
    }
}
