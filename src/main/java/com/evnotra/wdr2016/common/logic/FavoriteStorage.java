/*
 * Turns a checked or unchecked state into an add or a remove on the LocalStorage singleton, for
 * whole articles, for pages and for media items. The store writes each change straight back to
 * preferences, so a tick is kept at once.
 */
package com.evnotra.wdr2016.common.logic;

import android.content.Context;

import com.evnotra.wdr2016.common.model.AMArticle;

public class FavoriteStorage {
  public static void setFavorite(Context context, boolean checked, AMArticle article) {
    // The favourite is stored by the article's id, not by the article object.
    if (checked)
      LocalStorage.getInstance(context).addFavoriteDoc(article.getId());
    else
      LocalStorage.getInstance(context).removeFavoriteDoc(article.getId());
  }

  /**
   * pageNumber stays a boxed Integer, so the removal drops that value rather than the entry at
   * that index.
   */
  public static void setFavoritePage(Context context, boolean checked, Integer pageNumber) {
    if (checked)
      LocalStorage.getInstance(context).addFavoritePage(pageNumber);
    else
      LocalStorage.getInstance(context).removeFavoritePage(pageNumber);
  }

  public static void setFavoriteMedia(Context context, boolean checked, Integer mediaId) {
    if (checked)
      LocalStorage.getInstance(context).addFavoriteMedia(mediaId);
    else
      LocalStorage.getInstance(context).removeFavoriteMedia(mediaId);

  }
}
