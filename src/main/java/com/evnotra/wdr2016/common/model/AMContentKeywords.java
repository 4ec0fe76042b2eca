/*
 * Holds one row that links content to a keyword. Content with three keywords needs three
 * instances, each with the same content_id and a different keyword_id.
 */
package com.evnotra.wdr2016.common.model;

public class AMContentKeywords {
  //"content_id" integer NOT NULL,
  private int content_id;
  //"keyword_id" integer NOT NULL REFERENCES "keywords" ("keyword_id"),
  private int keyword_id;

  public AMContentKeywords(int content_id, int keyword_id) {
    this.content_id = content_id;
    this.keyword_id = keyword_id;
  }

  public int getContent_id() {
    return content_id;
  }

  public void setContent_id(int content_id) {
    this.content_id = content_id;
  }

  public int getKeyword_id() {
    return keyword_id;
  }

  public void setKeyword_id(int keyword_id) {
    this.keyword_id = keyword_id;
  }
}
