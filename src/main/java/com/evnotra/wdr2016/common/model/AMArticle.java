/*
 * Builds an article from one joined database row, using the content columns and the section
 * columns of the same row. Every article gets the same report reference with its own start page.
 * It gets a citation only when the row has citation text, and an icon name chosen from its content
 * type. The section is built from the same cursor position.
 */
package com.evnotra.wdr2016.common.model;

import android.database.Cursor;

import com.evnotra.wdr2016.modules.main.application_logic.model.AMPDFReference;

import java.io.Serializable;

public class AMArticle implements Serializable {
  private int id;
  private String title;
  private String blurb;
  private String searchString;
  private int keyMessage;
  private AMPDFReference reference;
  private AMSections section;
  private AMCitation citation;
  private String filter;
  private String iconName;

  /**
   * The cursor must sit on a row and hold every column named here and in
   * AMSections.initWithCursor. A name that getColumnIndex cannot find gives -1, and reading that
   * index fails.
   */
  public static AMArticle initWithCursor(Cursor cursor) {
    //"content_id" integer NOT NULL,
    int id = cursor.getInt(cursor.getColumnIndex("identifier"));
    //"title" varchar(500) NOT NULL,
    String title = cursor.getString(cursor.getColumnIndex("title"));
    //"blurb" text NOT NULL,
    String blurb = cursor.getString(cursor.getColumnIndex("blurb"));
    //"search_string" text NOT NULL,
    String search_string = cursor.getString(cursor.getColumnIndex("search_string"));

    AMArticle article = new AMArticle(id, title, blurb, search_string);

    //keyMessage
    //"is_key_message" integer NOT NULL,
    int isKeyMessage = cursor.getInt(cursor.getColumnIndex("is_key_message"));
    // Stored as the raw integer from the row, not turned into a boolean.
    article.setKeyMessage(isKeyMessage);

    //reference
    //"pdf_start_pg" integer NOT NULL,

    //report_start_pg" integer NOT NULL,
    //"report_end_pg" integer NOT NULL,

    int page = cursor.getInt(cursor.getColumnIndex("pdf_start_pg"));
    // Only the page changes from row to row. The file name, titles, link and final flag are the
    // same for every article.
    AMPDFReference reference = new AMPDFReference(page, "WDR 2016 Full_web res.pdf", "Full Report", "https://openknowledge.worldbank.org/handle/10986/23347", false);
    article.setReference(reference);


    int report_start_pg = cursor.getInt(cursor.getColumnIndex("report_start_pg"));
    int report_end_pg = cursor.getInt(cursor.getColumnIndex("report_end_pg"));
    String citation_string = cursor.getString(cursor.getColumnIndex("citation_string"));
    // A NULL citation column gives null here, and the citation then stays null. The two report
    // page numbers are read either way.
    if (citation_string != null) {
      article.setCitation(new AMCitation(report_start_pg, report_end_pg, citation_string));
    }


    //"content_type" varchar(100) NOT NULL,
    String type = cursor.getString(cursor.getColumnIndex("content_type"));

    //iconName

    String iconName;

    // Matching is exact and case-sensitive. Any other type, such as "Chart" or "text", gets the
    // map icon. A null type makes the String switch throw.
    switch (type)
    {
      case "Text":
        iconName = "Text Icon White";
        break;
      case "Figure":
        iconName = "Figure Icon";
        break;
      case "Box":
        iconName = "Box Icon";
        break;
      case "Table":
        iconName = "Table Icon";
        break;
      case "Photo":
        iconName = "Photo Icon";
        break;
      default:
        iconName = "Map Icon";
        break;
    }
    article.setIconName(iconName);

    //section


    AMSections section = AMSections.initWithCursor(cursor);
    article.setSection(section);

    return article;
  }

  /**
   * Sets only four fields. The key message stays 0, and reference, section, citation, filter and
   * icon name stay null until set. initWithCursor never sets filter.
   */
  public AMArticle(int id, String title, String blurb, String searchString) {
    this.id = id;
    this.title = title;
    this.blurb = blurb;
    this.searchString = searchString;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getBlurb() {
    return blurb;
  }

  public void setBlurb(String blurb) {
    this.blurb = blurb;
  }

  public AMSections getSection() {
    return section;
  }

  public AMCitation getCitation() { return citation; }

  public void setCitation(AMCitation citation) { this.citation = citation; }

  public void setSection(AMSections section) {
    this.section = section;
  }

  public String getFilter() {
    return filter;
  }

  public void setFilter(String filter) {
    this.filter = filter;
  }

  public AMPDFReference getReference() {
    return reference;
  }

  public void setReference(AMPDFReference reference) {
    this.reference = reference;
  }

  public String getIconName() {
    return iconName;
  }

  public void setIconName(String iconName) {
    this.iconName = iconName;
  }

  public String getSearchString() {
    return searchString;
  }

  public void setSearchString(String searchString) {
    this.searchString = searchString;
  }

  public int getKeyMessage() {
    return keyMessage;
  }

  public void setKeyMessage(int keyMessage) {
    this.keyMessage = keyMessage;
  }
}
