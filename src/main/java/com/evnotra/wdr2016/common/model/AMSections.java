/*
 * Holds one section row: ids, titles, abbreviation, icon and tint colour. The text section type is
 * turned into an enum once, in the constructor. initWithCursor reads the section columns by name
 * from the same joined cursor that articles use. The nested enum maps the two known section type
 * strings.
 */
package com.evnotra.wdr2016.common.model;

import android.database.Cursor;

import java.io.Serializable;

public class AMSections implements Serializable {
  private int id;
  private String short_title;
  private String full_title;
  private String section_type;
  private String abbreviation;
  private String icon_name;
  private String tint_color;

  /**
   * Derived from section_type only in the constructor. Changing section_type later through its
   * setter leaves this value as it was, so the two can disagree.
   */
  private SectionType type;

  public AMSections(int id, String short_title, String full_title, String section_type, String abbreviation, String icon_name, String tint_color) {
    this.id = id;
    this.short_title = short_title;
    this.full_title = full_title;
    this.section_type = section_type;
    this.abbreviation = abbreviation;
    this.icon_name = icon_name;
    this.tint_color = tint_color;

    this.type = SectionType.getInstance(this.section_type);
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getShort_title() {
    return short_title;
  }

  public void setShort_title(String short_title) {
    this.short_title = short_title;
  }

  public String getFull_title() {
    return full_title;
  }

  public void setFull_title(String full_title) {
    this.full_title = full_title;
  }

  public String getSection_type() {
    return section_type;
  }

  public void setSection_type(String section_type) {
    this.section_type = section_type;
  }

  public String getAbbreviation() {
    return abbreviation;
  }

  public void setAbbreviation(String abbreviation) {
    this.abbreviation = abbreviation;
  }

  public String getIcon_name() {
    return icon_name;
  }

  public void setIcon_name(String icon_name) {
    this.icon_name = icon_name;
  }

  public String getTint_color() {
    return tint_color;
  }

  public void setTint_color(String tint_color) {
    this.tint_color = tint_color;
  }

  public SectionType getType() {
    return type;
  }

  public void setType(SectionType type) {
    this.type = type;
  }

  /**
   * The tint_color and icon_name columns allow NULL and may come back as null. The cursor must
   * already be on a row.
   */
  public static AMSections initWithCursor(Cursor cursor) {
    //"section_id" integer NOT NULL,
    int id = cursor.getInt(cursor.getColumnIndex("section_id"));
    //"short_title" varchar(500) NOT NULL,
    String short_title = cursor.getString(cursor.getColumnIndex("short_title"));
    //"full_title" varchar(500) NOT NULL,
    String full_title = cursor.getString(cursor.getColumnIndex("full_title"));
    //"abbreviation" nchar(5) NOT NULL,
    String abbreviation = cursor.getString(cursor.getColumnIndex("abbreviation"));
    //"tint_color" char(7) NULL,
    String tint_color = cursor.getString(cursor.getColumnIndex("tint_color"));
    //"section_type" varchar(25) NOT NULL,
    String section_type = cursor.getString(cursor.getColumnIndex("section_type"));
    //"icon_name" varchar(50) NULL
    String icon_name = cursor.getString(cursor.getColumnIndex("icon_name"));

    // Sends the row through the constructor so that the enum type is derived at the same time.
    return new AMSections(id, short_title, full_title, section_type, abbreviation, icon_name, tint_color);
  }

  public enum SectionType implements Serializable {
    PART,
    CHAPTER;

    /**
     * Matching is exact and case-sensitive. "Chapter" gives CHAPTER, but "chapter" or any unknown
     * value falls back to PART. A null value makes the switch throw.
     */
    public static SectionType getInstance(String sectionType) {
      SectionType t;

      //"section_type" varchar(25) NOT NULL, //-#1 "Part"<> ;//-#2 "Chapter"
      switch (sectionType) {
        case "Part":
          t = PART;
          break;
        case "Chapter":
          t = CHAPTER;
          break;
        default:
          t = PART;
          break;
      }

      return t;
    }
  }
}
