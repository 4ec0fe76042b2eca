package com.evnotra.wdr2016.common.model;

import java.io.Serializable;

/**
 * Citation of an item in the printed report, with its page range.
 */
public class AMCitation implements Serializable {
  private int reportStartPg;
  private int reportEndPg;
  private String citationString;

  public AMCitation(int reportStartPg, int reportEndPg, String citationString) {
    this.reportStartPg = reportStartPg;
    this.reportEndPg = reportEndPg;
    this.citationString = citationString;
  }

  /**
   * For example, ("Sample Report", 1, 2) gives "Sample Report, pp. 1-2"; a one-page item reads
   * "pp. 5-5".
   */
  @Override
  public String toString() {
    return String.format("%s, pp. %d-%d", citationString, reportStartPg, reportEndPg);
  }
}
