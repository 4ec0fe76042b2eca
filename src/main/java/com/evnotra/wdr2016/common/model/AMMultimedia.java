/*
 * Turns the cursor's current row into an immutable multimedia entry, read through plain getters.
 */
package com.evnotra.wdr2016.common.model;

import android.database.Cursor;

/**
 * Multimedia row: a title, an image in the assets and the url it opens.
 */
public class AMMultimedia {
  private int id;
  private String title;
  private String image_name;
  private String url;

  public AMMultimedia(int id, String title, String image_name, String url) {
    this.id = id;
    this.title = title;
    this.image_name = image_name;
    this.url = url;
  }

  /**
   * The cursor must sit on a row and carry columns named id, title, image_name and url. Each
   * column is looked up by name, so the query's column order does not matter.
   */
  public static AMMultimedia initWithCursor(Cursor cursor) {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));
    String image_name = cursor.getString(cursor.getColumnIndex("image_name"));
    String url = cursor.getString(cursor.getColumnIndex("url"));

    return new AMMultimedia(id, title, image_name, url);
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getImage_name() {
    return image_name;
  }

  public String getUrl() {
    return url;
  }
}
