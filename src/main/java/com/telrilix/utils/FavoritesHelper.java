/*
 * Keeps the favorite paths as one preference value, joined by newlines. Each method re-reads and
 * splits that value, so nothing is cached between calls, and every change writes the whole list
 * back.
 */
package com.telrilix.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The favorite page paths, in the order they were added, kept in the app's preferences.
 */
public class FavoritesHelper {

    private static final String KEY = "favorites";
    private final Context context;

    public FavoritesHelper(Context context) {
        this.context = context;
    }

    public ArrayList<String> getFavorites() {
        ArrayList<String> favorites = new ArrayList<>();
        String stored = AppUtils.getPreference(context, KEY);
        // A stored "0", or a value with no characters, gives an empty list.
        if (!stored.equals("0") && !stored.isEmpty()) {
            favorites.addAll(Arrays.asList(stored.split("\n")));
        }
        return favorites;
    }

    public boolean isFavorite(String path) {
        return getFavorites().contains(path);
    }

    public void addFavorite(String path) {
        ArrayList<String> favorites = getFavorites();
        // There is no duplicate check, so adding a path twice stores it twice, and removeFavorite
        // then drops only the first copy.
        favorites.add(path);
        AppUtils.setPreference(context, KEY, TextUtils.join("\n", favorites));
    }

    public void removeFavorite(String path) {
        ArrayList<String> favorites = getFavorites();
        favorites.remove(path);
        AppUtils.setPreference(context, KEY, TextUtils.join("\n", favorites));
    }
}
