/*
 * Builds a keyword from the cursor's current row. It reads id and title by column name and picks
 * the kind from the is_concept, is_country and is_section integer flags.
 */
package com.evnotra.wdr2016.common.model;

import android.database.Cursor;

import java.io.Serializable;

/**
 * Keyword row; its kind comes from the is_* flags.
 */
public class AMKeywords implements Serializable {
  private int id;
  private String title;
  private KeywordType type;

  public AMKeywords(int id, String title, KeywordType type) {
    this.id = id;
    this.title = title;
    this.type = type;
  }

  public static AMKeywords initWithCursor(Cursor cursor) {
    int id = cursor.getInt(cursor.getColumnIndex("id"));
    String title = cursor.getString(cursor.getColumnIndex("title"));

    // Flags are tested in the order concept, country, section, and a value of exactly 1 counts. A
    // row with several flags set takes the first of them, and a row with none set becomes REGION.
    KeywordType type;
    if (cursor.getInt(cursor.getColumnIndex("is_concept")) == 1) {
      type = KeywordType.CONCEPT;
    } else if (cursor.getInt(cursor.getColumnIndex("is_country")) == 1) {
      type = KeywordType.COUNTRY;
    } else if (cursor.getInt(cursor.getColumnIndex("is_section")) == 1) {
      type = KeywordType.SECTION;
    } else {
      type = KeywordType.REGION;
    }

    return new AMKeywords(id, title, type);
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public KeywordType getType() {
    return type;
  }

  public enum KeywordType implements Serializable {
    CONCEPT,
    COUNTRY,
    SECTION,
    REGION
  }
}
