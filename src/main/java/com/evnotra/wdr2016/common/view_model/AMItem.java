/*
 * Describes one list entry with its text, style strings, click handlers, id and query string; the
 * constructor starts the inherited userInfo map empty.
 */
package com.evnotra.wdr2016.common.view_model;

import android.view.View;

import java.util.HashMap;

/**
 * A single list item
 */
public class AMItem extends AMModel {

    public String title;
    public String subtitle;
    public View.OnClickListener clickListener;

    public String type;
    public String color;
    public String image;
    public View.OnClickListener secondaryClickListener;
    public int id;
    public String sqlQuery;

    public AMItem(){
        userInfo = new HashMap<>();
    }
}
