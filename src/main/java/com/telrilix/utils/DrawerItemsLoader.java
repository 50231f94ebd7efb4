/*
 * Builds one FolderItem per string in the drawer_items resource array, in array order, setting
 * only the title and leaving the other three fields as empty strings.
 */
package com.telrilix.utils;

import android.content.Context;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;

import java.util.ArrayList;

/**
 * The drawer entries, from the drawer_items string array.
 */
public class DrawerItemsLoader {

    private final Context context;

    public DrawerItemsLoader(Context context) {
        this.context = context;
    }

    public ArrayList<FolderItem> load() {
        ArrayList<FolderItem> items = new ArrayList<>();
        for (String title : context.getResources().getStringArray(R.array.drawer_items)) {
            items.add(new FolderItem(title, "", "", ""));
        }
        return items;
    }
}
