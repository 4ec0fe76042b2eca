/*
 * Names an ArrayList of articles so it can be passed under its own type; it adds no behaviour.
 */
package com.evnotra.wdr2016.common.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AMArticlesList extends ArrayList<AMArticle> implements Serializable {}
