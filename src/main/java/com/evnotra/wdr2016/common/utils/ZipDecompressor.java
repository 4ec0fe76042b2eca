package com.evnotra.wdr2016.common.utils;

import android.util.Log;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDecompressor {
    private static final String TAG = ZipDecompressor.class.getSimpleName();
    private static final int BUFFER = 80000;

    private String mZipFile;
    private String mLocation;

    /**
     * location is joined to entry names by plain concatenation, so it must end with a path
     * separator. The target folder is created here if missing.
     */
    public ZipDecompressor(String zipFile, String location) {
        mZipFile = zipFile;
        mLocation = location;
        dirChecker("");
    }

    public void unzip() {
        int dirs = 0;
        int files = 0;
        File dir = new File(mLocation);
        // Extraction runs only when the target folder is empty, so a partly filled folder is never
        // completed.
        int length = dir.listFiles().length;
        if (length <= 0) {
            try {
                FileInputStream fin = new FileInputStream(mZipFile);
                ZipInputStream zin = new ZipInputStream(fin);
                ZipEntry ze;
                while ((ze = zin.getNextEntry()) != null) {
                    Log.v(TAG, "Unzipping " + ze.getName());
                    // Skip entries that would end up outside the target folder
                    if (!isInsideLocation(ze.getName())) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        dirs++;
                        dirChecker(ze.getName());
                    } else {
                        files++;
                        File file = new File(mLocation + ze.getName());
                        // Existing files are kept, not overwritten.
                        if (!file.exists()) {
                            FileOutputStream fout = new FileOutputStream(mLocation + ze.getName());
                            ByteStreams.copy(zin, fout);
                            fout.close();
                        }
                    }
                }
                zin.close();
            } catch (Exception e) {
                Log.e(TAG, "unzip", e);
            }
            Log.d(TAG, dirs + " : " + files);
        }
    }

    private boolean isInsideLocation(String name) throws IOException {
        String base = new File(mLocation).getCanonicalPath() + File.separator;
        // Adding a trailing separator on both sides keeps "dir" from matching "dir2" and lets the
        // folder itself count as inside.
        String target = new File(mLocation + name).getCanonicalPath() + File.separator;
        return target.startsWith(base);
    }

    private void dirChecker(String dir) {
        File f = new File(mLocation + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
