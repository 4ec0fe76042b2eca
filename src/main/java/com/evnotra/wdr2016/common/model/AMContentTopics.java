package com.evnotra.wdr2016.common.model;

/**
 * Holds one row that links content to a topic. Content filed under several topics takes one
 * instance per content and topic pair.
 */
public class AMContentTopics {
  //"content_id" integer NOT NULL,
  private int content_id;
  //"topic_id" integer NOT NULL REFERENCES "topics" ("topic_id")
  private int topic_id;

  public AMContentTopics(int content_id, int topic_id) {
    this.content_id = content_id;
    this.topic_id = topic_id;
  }

  public int getContent_id() {
    return content_id;
  }

  public void setContent_id(int content_id) {
    this.content_id = content_id;
  }

  public int getTopic_id() {
    return topic_id;
  }

  public void setTopic_id(int topic_id) {
    this.topic_id = topic_id;
  }
}
