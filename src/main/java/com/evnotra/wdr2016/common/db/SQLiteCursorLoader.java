/*
 * Runs one raw SQL query through the helper's readable database on the loader's background thread,
 * and holds on to the last cursor it delivered. It closes every cursor it replaces, cancels or
 * still holds at reset. When loading starts it hands back the held cursor and queries again only
 * if the content changed or nothing is held yet.
 */
package com.evnotra.wdr2016.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Runs one raw query off the main thread and hands the cursor to the loader's callbacks.
 */
public class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {

    private final SQLiteOpenHelper mHelper;
    private final String mSql;
    private final String[] mArgs;
    /**
     * The loader owns this cursor and closes it once a newer one replaces it or the loader is
     * reset.
     */
    private Cursor mCursor;

    public SQLiteCursorLoader(Context context, SQLiteOpenHelper helper, String sql, String[] args) {
        super(context);
        mHelper = helper;
        mSql = sql;
        mArgs = args;
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(mSql, mArgs);
        // Fills the cursor window here, on the loader's thread.
        cursor.getCount();
        return cursor;
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // After a reset no callback wants the result, so a late cursor is closed here and not
        // kept.
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor oldCursor = mCursor;
        mCursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The old cursor is closed only after the new one has been handed on, so the callbacks
        // never hold a closed cursor. Delivering the same cursor again leaves it open.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (mCursor != null) {
            deliverResult(mCursor);
        }
        // Queries again when a content change was flagged or no cursor is held. A held cursor was
        // redelivered just above, so the old rows show while the new query runs.
        if (takeContentChanged() || mCursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
