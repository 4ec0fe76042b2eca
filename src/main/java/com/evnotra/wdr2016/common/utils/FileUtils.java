/*
 * Copies an asset to a local file path once and returns that File. The copy happens only when
 * nothing exists at the destination. An existing file is returned as it is, even if its contents
 * differ from the asset.
 */
package com.evnotra.wdr2016.common.utils;

import android.content.Context;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static File copyFileFromAssetsIfNeeded(Context mContext, String srcAssetName, String destinationFullLocalPathName) throws IOException {
        File file = new File(destinationFullLocalPathName);
        if (!file.exists()) {
            // Throws IOException if the asset is missing, before anything is written.
            InputStream inputStream = mContext.getAssets().open(srcAssetName);
            Runtime.getRuntime().exec("chmod 777 " + file.getAbsolutePath());
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                ByteStreams.copy(inputStream, outputStream);
            } finally {
                inputStream.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }
        return file;
    }
}
