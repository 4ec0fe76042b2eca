/*
 * Unpacks the app's expansion archive into external app storage and builds paths to files inside
 * it. expansionFilesDelivered checks each listed archive by name and size. distribute then fixes
 * the source and target folders and unzips each archive. Everything runs through one shared
 * instance and a static context that every getInstance call replaces. The path getters only give
 * usable paths after distribute has set the target folder.
 */
package com.evnotra.wdr2016.common.expansion;

import android.content.Context;
import android.os.Environment;

import com.evnotra.wdr2016.common.utils.ZipDecompressor;
import com.google.android.vending.expansion.downloader.Helpers;

public class ExpansionDistributor {
  private ExpansionDistributor() {}

  /**
   * Describes one expected archive: whether it is the main or the patch file, its version number,
   * and its exact size in bytes.
   */
  private static class XAPKFile {
    public final boolean mIsMain;
    public final int mFileVersion;
    public final long mFileSize;

    XAPKFile(boolean isMain, int fileVersion, long fileSize) {
      mIsMain = isMain;
      mFileVersion = fileVersion;
      mFileSize = fileSize;
    }
  }

  private String mLocationPath;
  private String mExpansionLocationPath;

  private static Context CONTEXT;

  /**
   * Starts at 1. expansionFilesDelivered overwrites it with the version of each checked file, and
   * preparePaths uses it as the last folder name. With the one entry listed, the target ends in /6
   * only if the check ran before distribute.
   */
  private int version = 1;
  /**
   * One main archive, version 6, of 113583760 bytes. The size must match exactly for the check to
   * pass.
   */
  private static final XAPKFile[] xAPKS = {
      new XAPKFile(true, 6, 113583760L)
  };

  private static class Holder {
    static final ExpansionDistributor INSTANCE = new ExpansionDistributor();
  }

  /**
   * Each call replaces the static context, so every later check and path uses the most recent
   * caller's context.
   */
  public static ExpansionDistributor getInstance(Context context) {
    CONTEXT = context;
    return Holder.INSTANCE;
  }

  public void distribute() {
    preparePaths();

    for (XAPKFile xf : xAPKS) {
      // The expansion library builds the standard file name from the main flag, the version and
      // the package, for example main.6.<package>.obb.
      String fileName = Helpers.getExpansionAPKFileName(CONTEXT, xf.mIsMain, xf.mFileVersion);

      // The source is the archive in the package's obb folder. The target ends in a slash so that
      // entry names can be appended directly.
      ZipDecompressor zipDecompressor = new ZipDecompressor(mLocationPath + "/" + fileName, mExpansionLocationPath + "/");
      zipDecompressor.unzip();
    }
  }

  public boolean expansionFilesDelivered() {
    boolean result = false;
    for (XAPKFile xf : xAPKS) {
      version = xf.mFileVersion;

      String fileName = Helpers.getExpansionAPKFileName(CONTEXT, xf.mIsMain, xf.mFileVersion);
      // Passing false tells the library not to delete a file whose size does not match.
      result = Helpers.doesFileExist(CONTEXT, fileName, xf.mFileSize, false);
      if (!result) {
        // Stops at the first missing or wrong-sized file. With an empty list the loop is skipped
        // and the method returns true.
        return false;
      }
    }
    return true;
  }

  /**
   * The folder prefix is set by distribute. Before distribute runs, the concatenation produces
   * "null/pdfs/" plus the name.
   */
  public String genPDFPath(String name) {
    return this.mExpansionLocationPath + "/pdfs/" + name;
  }

  public String genXHTMLPath(String name) {
    return this.mExpansionLocationPath + "/xhtml/" + name;
  }

  /**
   * The source folder is assembled by hand from the external storage root. The target folder sits
   * under the app's external files directory "expansion", in a subfolder named after the version.
   */
  private void preparePaths() {
    this.mLocationPath = Environment.getExternalStorageDirectory().getAbsolutePath()
        + "/Android/obb/"
        + CONTEXT.getPackageName();

    this.mExpansionLocationPath = CONTEXT.getExternalFilesDir("expansion").getAbsolutePath() + "/" + this.version;
  }

  public String getExpansionLocationPath() { return mExpansionLocationPath; }
}
