package com.evnotra.wdr2016.common.view_model;

/**
 * A section - group of predefined item views with dynamic data
 */
public class AMListSection extends AMModel {

    public boolean disableCardLook = false;

    public float footerHeight;
    public float headerHeight;
    public float cachedRowHeight;

    public String header; //The section header
    public String contentType; //Type of the section content
    public AMData data; //Section data container

    public boolean detailsPagingEnabled = false;
}
