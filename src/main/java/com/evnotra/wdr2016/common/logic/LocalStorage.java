/*
 * Keeps the user's favourite documents, pages and media, plus read documents, as integer lists in
 * one lazily created singleton. The lists are loaded from shared preferences as JSON when the
 * singleton is built. Each add or remove then rewrites the whole list under its key. A separate
 * key-value map exists only in memory.
 */
package com.evnotra.wdr2016.common.logic;

import android.content.Context;

import com.evnotra.wdr2016.common.utils.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalStorage {
  /**
   * Field initialisers, such as gson and the empty lists, run before this body even though they
   * are declared lower down. That makes gson ready here, and any list whose key is missing or
   * empty keeps its empty default.
   */
  private LocalStorage(Context context) {
    helper = new SharedPreferencesHelper(context);

    String favoritesData = helper.getData(FAVORITES);
    String favoritesPagesData = helper.getData(FAVORITES_PAGES);
    String favoritesMediaData = helper.getData(FAVORITES_MEDIA);
    String readsData = helper.getData(READS);

    Type listIntegersType = new TypeToken<List<Integer>>() {
    }.getType();

    if (favoritesData != null && !favoritesData.isEmpty()) {
      // A stored value such as "[3,7]" becomes a list holding 3 and 7. Malformed JSON makes Gson
      // throw, which ends the constructor.
      favorites = gson.fromJson(favoritesData, listIntegersType);
    }

    if (readsData != null && !readsData.isEmpty()) {
      read = gson.fromJson(readsData, listIntegersType);
    }

    if (favoritesPagesData != null && !favoritesPagesData.isEmpty()) {
      favoritesPages = gson.fromJson(favoritesPagesData, listIntegersType);
    }

    if (favoritesMediaData != null && !favoritesMediaData.isEmpty()) {
      favoritesMedia = gson.fromJson(favoritesMediaData, listIntegersType);
    }
  }

  private Gson gson = new GsonBuilder().create();
  private HashMap<String, Object> data = new HashMap<>();

  private List<Integer> favorites = new ArrayList<>();
  private List<Integer> favoritesPages = new ArrayList<>();
  private List<Integer> favoritesMedia = new ArrayList<>();
  private List<Integer> read = new ArrayList<>();

  public final static String FAVORITES = "favorites";
  public final static String FAVORITES_PAGES = "favorites_pages";
  public final static String FAVORITES_MEDIA = "favorites_media";
  public final static String READS = "read";

  /**
   * Clears memory only; the saved preferences stay as they are. After this, adding favourite 5
   * saves just "[5]" and overwrites the stored favourites.
   */
  public void updated() {
    this.data = new HashMap<>();

    this.favorites = new ArrayList<>();
    this.favoritesPages = new ArrayList<>();
    this.favoritesMedia = new ArrayList<>();

    this.read = new ArrayList<>();
  }

  /**
   * Created once under syncObj. The helper keeps the first caller's context, and contexts passed
   * later are ignored.
   */
  private static LocalStorage instance;
  private static final Object syncObj = new Object();

  public static LocalStorage getInstance(Context context) {
    synchronized (syncObj) {
      if (instance == null) {
        instance = new LocalStorage(context);
      }

      return instance;
    }
  }

  private final SharedPreferencesHelper helper;

  /**
   * This map is never saved. It is lost when the process ends and emptied by updated().
   */
  public Object getData(String key) {
    return this.data.get(key);
  }

  public void putData(String key, Object value) {
    this.data.put(key, value);
  }

  /**
   * Replaces the list without saving it. A null list is turned back into an empty one by
   * getFavorites.
   */
  public void setFavoritesDocs(List<Integer> favorites) {
    this.favorites = favorites;
  }

  public List<Integer> getFavorites() {
    if (this.favorites == null) {
      this.favorites = new ArrayList<>();
    }
    return this.favorites;
  }

  public void addFavoriteDoc(Integer contentId) {
    // Called for its side effect, which replaces a null list with an empty one before contains and
    // add run.
    getFavorites();
    if (!this.favorites.contains(contentId)) {
      this.favorites.add(contentId);
    }

    // The whole list is saved each time, so [4,9] is written as "[4,9]".
    String favoritesData = gson.toJson(this.favorites);

    helper.saveData(FAVORITES, favoritesData);
  }

  public void removeFavoriteDoc(Integer contentId) {
    // Because contentId is an Integer, List.remove(Object) removes the value, not a position. For
    // example, [10,20] minus 20 gives [10]. An id that is not present changes nothing, but the
    // list is still saved.
    this.favorites.remove(contentId);

    String favoritesData = gson.toJson(this.favorites);
    helper.saveData(FAVORITES, favoritesData);
  }

  public boolean isFavorite(Integer contentId) {
    return this.favorites.contains(contentId);
  }

  public List<Integer> getFavoritesPages() {
    if (this.favoritesPages == null) {
      this.favoritesPages = new ArrayList<>();
    }
    return this.favoritesPages;
  }

  public void addFavoritePage(Integer pageNumber) {
    // Replaces a null page list with an empty one before it is checked.
    getFavoritesPages();
    if (!this.favoritesPages.contains(pageNumber)) {
      this.favoritesPages.add(pageNumber);
    }

    String favoritesData = gson.toJson(this.favoritesPages);
    helper.saveData(FAVORITES_PAGES, favoritesData);
  }

  public void removeFavoritePage(Integer pageNumber) {
    favoritesPages.remove(pageNumber);

    String favoritesData = gson.toJson(this.favoritesPages);
    helper.saveData(FAVORITES_PAGES, favoritesData);
  }

  public boolean isFavoritePage(Integer pageNumber) {
    return this.favoritesPages.contains(pageNumber);
  }

  /**
   * Replaces the list without saving it. The next add or remove of a media item writes it out.
   */
  public void setFavoritesMedia(List<Integer> favoritesMedia) {
    this.favoritesMedia = favoritesMedia;
  }

  public List<Integer> getFavoritesMedia() {
    if (this.favoritesMedia == null) {
      this.favoritesMedia = new ArrayList<>();
    }
    return this.favoritesMedia;
  }

  public void addFavoriteMedia(Integer contentId) {
    getFavoritesMedia();
    if (!this.favoritesMedia.contains(contentId)) {
      this.favoritesMedia.add(contentId);
    }

    String favoritesData = gson.toJson(this.favoritesMedia);

    helper.saveData(FAVORITES_MEDIA, favoritesData);
  }

  public void removeFavoriteMedia(Integer contentId) {
    this.favoritesMedia.remove(contentId);

    String favoritesData = gson.toJson(this.favoritesMedia);
    helper.saveData(FAVORITES_MEDIA, favoritesData);
  }

  public boolean isFavoriteMedia(Integer contentId) {
    return this.favoritesMedia.contains(contentId);
  }

  /**
   * Replaces the list without saving it. The read list has no remove method, so read marks only
   * accumulate.
   */
  public void setReadDocs(ArrayList<Integer> read) {
    this.read = read;
  }

  public List<Integer> getReads() {
    if (this.read == null) {
      this.read = new ArrayList<>();
    }
    return this.read;
  }

  public void addReadDoc(Integer contentId) {
    // The same null guard that getReads applies, written inline.
    if (this.read == null) {
      read = new ArrayList<>();
    }

    if (!this.read.contains(contentId)) {
      this.read.add(contentId);
    }

    String readData = gson.toJson(this.read);
    helper.saveData(READS, readData);
  }

  public boolean isRead(Integer contentId) {
    return read.contains(contentId);
  }
}
