/*
 * Turns the cursor's current row into an immutable topic entry with the counts read as plain ints.
 */
package com.evnotra.wdr2016.common.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * Topic row with its article counts in the report and in the data.
 */
public class AMTopics implements Serializable {
  private int id;
  private String title;
  private int report_count;
  private int data_count;

  public AMTopics(int id, String title, int report_count, int data_count) {
    this.id = id;
    this.title = title;
    this.report_count = report_count;
    this.data_count = data_count;
  }

  /**
   * Columns are found by name. The query must return id, title, report_count and data_count, for
   * example as aliases of computed counts.
   */
  public static AMTopics initWithCursor(Cursor cursor) {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    int report_count = cursor.getInt(cursor.getColumnIndex("report_count"));
    int data_count = cursor.getInt(cursor.getColumnIndex("data_count"));

    return new AMTopics(id, title, report_count, data_count);
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public int getReport_count() {
    return report_count;
  }

  public int getData_count() {
    return data_count;
  }
}
