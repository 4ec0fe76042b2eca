package com.evnotra.wdr2016.common.sqliteasset;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnotra.wdr2016.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Open helper for a database that ships in the assets: the first open copies the asset to the
 * database path, later opens reuse that copy.
 */
public class SQLiteAssetHelper extends SQLiteOpenHelper {

    private final Context mContext;
    private final String mAssetName;
    private final File mDatabaseFile;

    /**
     * A null storageDirectory keeps the copy in the app's own database folder.
     */
    public SQLiteAssetHelper(Context context, String name, String assetName, String storageDirectory,
                             SQLiteDatabase.CursorFactory factory, int version) {
        // The name given to the superclass and mDatabaseFile must point at the same file;
        // otherwise the copy lands somewhere the helper never opens.
        super(context, storageDirectory == null ? name : new File(storageDirectory, name).getPath(), factory, version);
        mContext = context;
        mAssetName = assetName;
        mDatabaseFile = storageDirectory == null ? context.getDatabasePath(name) : new File(storageDirectory, name);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        // The asset has to be in place before super opens the path, because opening a missing file
        // creates an empty database there. The getters are synchronized so two threads cannot copy
        // at once.
        copyAssetIfNeeded();
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        copyAssetIfNeeded();
        return super.getReadableDatabase();
    }

    private void copyAssetIfNeeded() {
        // The folder may not exist yet, for example on a first run or with a new storageDirectory.
        mDatabaseFile.getParentFile().mkdirs();
        try {
            FileUtils.copyFileFromAssetsIfNeeded(mContext, mAssetName, mDatabaseFile.getPath());
        } catch (IOException e) {
            // Rethrown unchecked because the overridden getters cannot declare IOException.
            throw new IllegalStateException("Cannot copy the database asset " + mAssetName, e);
        }
    }

    /**
     * The schema and data arrive with the asset, so there is nothing to create and a version
     * change runs no migration.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
