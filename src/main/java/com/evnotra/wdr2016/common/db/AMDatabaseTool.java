/*
 * Holds static database helpers. One builds the asset-backed database helper. The other runs a raw
 * SQL query and turns each result row into a map from column name to a value of matching Java
 * type. The rows come back in cursor order.
 */
package com.evnotra.wdr2016.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.wdr2016.common.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AMDatabaseTool {

  public static SQLiteAssetHelper createDatabaseHelperFromAsset(Context context, String dbFileName) {
    // The second name is always WDR.db, whatever dbFileName is passed, and the other arguments are
    // passed through unchanged.
    return new SQLiteAssetHelper(context, dbFileName, "WDR.db", null, null, 1);
  }

  /**
   * Returns an empty list when the query matches no rows, and also when rawQuery returns null.
   */
  public static List<HashMap<String, Object>> readData(SQLiteDatabase db, String rawQuery) {
    ArrayList<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();

    Cursor cursor = db.rawQuery(rawQuery, null);

    if (cursor != null) {
      while (cursor.moveToNext()) {
        HashMap<String, Object> row = new HashMap<String, Object>();

        // The column count is read again for every row, so each map holds all the columns of its
        // own row.
        int colCount = cursor.getColumnCount();
        for (int i = 0; i < colCount; i++) {
          String colName = cursor.getColumnName(i);
          // SQL NULL columns match no case, so their key is left out of the map rather than mapped
          // to null. For example, id 3 with a NULL name gives {id=3}. INTEGER values are read with
          // getInt, which gives a 32-bit int. Two columns with the same name keep only the later
          // value.
          switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_INTEGER:
              row.put(colName, cursor.getInt(i));
              break;
            case Cursor.FIELD_TYPE_FLOAT:
              row.put(colName, cursor.getFloat(i));
              break;
            case Cursor.FIELD_TYPE_STRING:
              row.put(colName, cursor.getString(i));
              break;
            case Cursor.FIELD_TYPE_BLOB:
              row.put(colName, cursor.getBlob(i));
              break;
          }
        }

        result.add(row);
      }
      cursor.close();
    }

    return result;
  }
}
