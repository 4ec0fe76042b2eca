/*
 * Runs once when the app process starts, and the order is fixed. It first starts crash reporting.
 * It then copies the bundled SQLite database out of the assets and opens it. Last, it unpacks the
 * expansion archive, but only when the delivered file has the expected size.
 */
package com.evnotra.wdr2016;

import android.app.Application;

import com.evnotra.wdr2016.common.db.AMDatabaseTool;
import com.evnotra.wdr2016.common.expansion.ExpansionDistributor;
import com.evnotra.wdr2016.common.sqliteasset.SQLiteAssetHelper;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class WDRApp extends Application {
  @Override public void onCreate() {
    super.onCreate();

    Fabric.with(this, new Crashlytics());

    SQLiteAssetHelper sqLiteAssetHelper = AMDatabaseTool.createDatabaseHelperFromAsset(this, "WDR.db");
    // force database creation
    sqLiteAssetHelper.getWritableDatabase();

    // Unpacks the expansion file only when it has been delivered whole.
    ExpansionDistributor distributor = ExpansionDistributor.getInstance(this);
    if (distributor.expansionFilesDelivered()) {
      // Nothing here records an earlier extraction, so the archive is unpacked again on every
      // launch that passes the check.
      distributor.distribute();
    }
  }
}
