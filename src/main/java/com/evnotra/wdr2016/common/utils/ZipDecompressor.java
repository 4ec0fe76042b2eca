/*
 * Extracts a zip archive into a target folder and creates that folder on construction. unzip runs
 * only when the folder is empty and writes each entry below it. It skips entries whose paths
 * resolve outside the folder and does not overwrite existing files. On any failure it deletes
 * everything in the folder. Paths are built by plain string concatenation, so the location must
 * end with a separator.
 */
package com.evnotra.wdr2016.common.utils;

import android.util.Log;

import com.google.common.io.ByteStreams;

import org.apache.commons.io.IOUtils;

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
     * zipFile is the archive path and location the target folder, which is created at once if
     * missing.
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
        // Extraction runs only when the target folder is empty; a failed one is cleared below, so
        // the next call starts again.
        int length = dir.listFiles().length;
        if (length <= 0) {
            ZipInputStream zin = null;
            try {
                FileInputStream fin = new FileInputStream(mZipFile);
                zin = new ZipInputStream(fin);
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
                        // Entry names are appended directly: location "/data/out/" and entry
                        // "img/a.jpg" give "/data/out/img/a.jpg".
                        File file = new File(mLocation + ze.getName());
                        if (!file.exists()) {
                            // Archives may list a file without a separate entry for its folder.
                            file.getParentFile().mkdirs();
                            FileOutputStream fout = new FileOutputStream(mLocation + ze.getName());
                            try {
                                // ZipInputStream signals end of stream at the end of the current
                                // entry, so this copies only this entry's bytes.
                                ByteStreams.copy(zin, fout);
                            } finally {
                                fout.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "unzip", e);
                // Extraction starts only in an empty folder, so everything here came from this
                // run; deleting it lets the next call retry from scratch.
                for (File extracted : dir.listFiles()) {
                    org.apache.commons.io.FileUtils.deleteQuietly(extracted);
                }
            } finally {
                IOUtils.closeQuietly(zin);
            }
            // The counts include only entries that passed the path check.
            Log.d(TAG, dirs + " : " + files);
        }
    }

    private boolean isInsideLocation(String name) throws IOException {
        // The separator is appended to both paths so that a sibling such as /data/out2 is not
        // taken as inside /data/out. For base /data/out/, the entry ../x resolves to /data/x/ and
        // fails. An IOException from canonicalisation lands in unzip's catch block.
        String base = new File(mLocation).getCanonicalPath() + File.separator;
        String target = new File(mLocation + name).getCanonicalPath() + File.separator;
        return target.startsWith(base);
    }

    private void dirChecker(String dir) {
        File f = new File(mLocation + dir);
        // mkdirs also creates missing parents; its result is not checked.
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
