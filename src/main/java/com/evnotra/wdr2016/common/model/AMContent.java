/*
 * Holds one content row with one field per column, named after the columns and typed to fit them.
 * The trailing comments give each column's SQL definition. Text columns that allow NULL use String
 * fields that may hold null. The integer columns are all NOT NULL and use int, except the id,
 * which is a long.
 */
package com.evnotra.wdr2016.common.model;

import java.io.Serializable;

public class AMContent implements Serializable {
  /**
   * A long, unlike the int id used by AMArticle and AMSections.
   */
  private long id;
  private String content_type;              //-"content_type" varchar(100) NOT NULL,
  private int section_id;                   //-"section_id" integer NOT NULL,
  private String title;                     //-"title" varchar(500) NOT NULL,
  private String citation_string;           //+"citation_string" text NULL,
  private String blurb;                     //-"blurb" text NOT NULL,
  private int in_report;                    //+"in_report" integer NOT NULL,
  private int in_data;                      //+"in_data" integer NOT NULL,
  private int is_key_message;               //-"is_key_message" integer NOT NULL,
  private int pdf_start_pg;                 //-"pdf_start_pg" integer NOT NULL,
  private int report_start_pg;              //+"report_start_pg" integer NOT NULL,
  private int report_end_pg;                //+"report_end_pg" integer NOT NULL,
  private String data_url1;                 //+"data_url1" text NULL,
  private String data_filename1;            //+"data_filename1" text NULL,
  private String data_url2;                 //+"data_url2" text NULL
  private String data_filename2;            //+"data_filename2" text NULL
  private String search_string;             //-"search_string" text NOT NULL

  /**
   * The arguments are positional and follow the field order. Many neighbours share a type, such as
   * report_start_pg and report_end_pg, or the two URL and filename pairs, so swapping two of them
   * still compiles and silently stores the wrong values.
   */
  public AMContent(long id, String content_type, int section_id, String title, String citation_string, String blurb, int in_report, int in_data, int is_key_message, int pdf_start_pg, int report_start_pg, int report_end_pg, String data_url1, String data_filename1, String data_url2, String data_filename2, String search_string) {
    this.id = id;
    this.content_type = content_type;
    this.section_id = section_id;
    this.title = title;
    this.citation_string = citation_string;
    this.blurb = blurb;
    this.in_report = in_report;
    this.in_data = in_data;
    this.is_key_message = is_key_message;
    this.pdf_start_pg = pdf_start_pg;
    this.report_start_pg = report_start_pg;
    this.report_end_pg = report_end_pg;
    this.data_url1 = data_url1;
    this.data_filename1 = data_filename1;
    this.data_url2 = data_url2;
    this.data_filename2 = data_filename2;
    this.search_string = search_string;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getContent_type() {
    return content_type;
  }

  public void setContent_type(String content_type) {
    this.content_type = content_type;
  }

  public int getSection_id() {
    return section_id;
  }

  public void setSection_id(int section_id) {
    this.section_id = section_id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getCitation_string() {
    return citation_string;
  }

  public void setCitation_string(String citation_string) {
    this.citation_string = citation_string;
  }

  public String getBlurb() {
    return blurb;
  }

  public void setBlurb(String blurb) {
    this.blurb = blurb;
  }

  public int getIn_report() {
    return in_report;
  }

  public void setIn_report(int in_report) {
    this.in_report = in_report;
  }

  public int getIn_data() {
    return in_data;
  }

  public void setIn_data(int in_data) {
    this.in_data = in_data;
  }

  public int getIs_key_message() {
    return is_key_message;
  }

  public void setIs_key_message(int is_key_message) {
    this.is_key_message = is_key_message;
  }

  public int getPdf_start_pg() {
    return pdf_start_pg;
  }

  public void setPdf_start_pg(int pdf_start_pg) {
    this.pdf_start_pg = pdf_start_pg;
  }

  public int getReport_start_pg() {
    return report_start_pg;
  }

  public void setReport_start_pg(int report_start_pg) {
    this.report_start_pg = report_start_pg;
  }

  public int getReport_end_pg() {
    return report_end_pg;
  }

  public void setReport_end_pg(int report_end_pg) {
    this.report_end_pg = report_end_pg;
  }

  public String getData_url1() {
    return data_url1;
  }

  public void setData_url1(String data_url1) {
    this.data_url1 = data_url1;
  }

  public String getData_filename1() {
    return data_filename1;
  }

  public void setData_filename1(String data_filename1) {
    this.data_filename1 = data_filename1;
  }

  public String getData_url2() {
    return data_url2;
  }

  public void setData_url2(String data_url2) {
    this.data_url2 = data_url2;
  }

  public String getData_filename2() {
    return data_filename2;
  }

  public void setData_filename2(String data_filename2) {
    this.data_filename2 = data_filename2;
  }

  public String getSearch_string() {
    return search_string;
  }

  public void setSearch_string(String search_string) {
    this.search_string = search_string;
  }
}
