/*
 * Names an ArrayList of AMKeywords so it can be passed under its own type; it adds no behaviour.
 */
package com.evnotra.wdr2016.common.model;

import java.util.ArrayList;

public class AMKeywordsList extends ArrayList<AMKeywords> {}
