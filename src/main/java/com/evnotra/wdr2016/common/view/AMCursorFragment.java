/*
 * Base fragment that loads a cursor from the bundled WDR.db asset database through a loader.
 * onCreateView opens the database helper and starts a loader keyed by fragmentId, and the loader
 * runs the subclass's getSqlQuery. When results arrive, onLoadFinished hides progress, keeps the
 * cursor and calls initCursorAdapter. The helper is closed in onDestroy.
 */
package com.evnotra.wdr2016.common.view;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnotra.wdr2016.common.db.AMDatabaseTool;
import com.evnotra.wdr2016.common.db.SQLiteCursorLoader;
import com.evnotra.wdr2016.common.sqliteasset.SQLiteAssetHelper;

public abstract class AMCursorFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected Cursor mCursor;
    protected String filter;
    protected int fragmentId;
    protected ProgressBar mProgressBar;
    protected SQLiteAssetHelper mDbHelper;
    protected SQLiteCursorLoader mSQLiteCursorLoader;

    public AMCursorFragment() {
        // Default filter value; subclasses may use it in their queries, and setFilter replaces it.
        this.filter = "in_report";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setId must set fragmentId before initLoader, since that value is the loader id; two
        // fragments using the same id on one activity would share a loader.
        setId();
        // One helper serves every view creation and is closed in onDestroy.
        if (mDbHelper == null) {
            mDbHelper = AMDatabaseTool.createDatabaseHelperFromAsset(getActivity(), "WDR.db");
        }
        // The activity's loader manager is used, so the loader outlives this fragment's view;
        // initLoader reuses an existing loader with this id and calls onCreateLoader otherwise.
        getActivity().getSupportLoaderManager().initLoader(fragmentId, null, this);
        // Returns no view; a subclass that needs a layout has to supply it.
        return null;
    }

    protected abstract String getSqlQuery();

    protected abstract void setId();

    protected Cursor execSql(String sqlQuery, String[] params) {
        // Runs synchronously on the calling thread, and the caller owns the returned cursor.
        return mDbHelper.getReadableDatabase().rawQuery(sqlQuery, params);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query is read once, when the loader is created, so a later filter change does not
        // alter a loader that already exists.
        return new SQLiteCursorLoader(getActivity(),
                mDbHelper, getSqlQuery(), null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        hideProgress();
        mSQLiteCursorLoader = (SQLiteCursorLoader) loader;
        mCursor = data;
        initCursorAdapter();
    }

    protected abstract void initCursorAdapter();

    @Override
    public abstract void onLoaderReset(Loader<Cursor> loader);

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    protected abstract void showProgress();

    protected abstract void hideProgress();

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
