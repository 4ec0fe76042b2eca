/*
 * Marks a content item as read in LocalStorage when isRead is true. A false flag does nothing,
 * because no read mark is removed here.
 */
package com.evnotra.wdr2016.common.logic;

import android.content.Context;

public class ReadStorage {
  public static void setRead(Context context, boolean isRead, Integer contentId) {
    if (isRead)
      LocalStorage.getInstance(context).addReadDoc(contentId);
  }
}
