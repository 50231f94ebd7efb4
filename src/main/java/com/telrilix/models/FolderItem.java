/*
 * A parcelable record of one content entry: a title, a type, a name and the folder that holds it.
 * getPath joins the folder and name into the asset path that navigation, scores and favorites use.
 */
package com.telrilix.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the content: a home tab, a drawer entry, a folder or a page.
 */
public class FolderItem implements Parcelable {

    private final String title;
    private final String type;
    private final String name;
    /**
     * Empty for tabs, favorites and search results, whose name is already the whole path.
     */
    private final String folder;

    public FolderItem(String title, String type, String name, String folder) {
        this.title = title;
        this.type = type;
        this.name = name;
        this.folder = folder;
    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected FolderItem(Parcel in) {
        title = in.readString();
        type = in.readString();
        name = in.readString();
        folder = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getFolder() {
        return folder;
    }

    /**
     * The asset path: the name alone when there is no folder, as for search results and tabs.
     */
    public String getPath() {
        // For example, folder "Grammar" and name "Nouns.json" give "Grammar/Nouns.json", while an
        // empty folder gives "Nouns.json".
        return folder.isEmpty() ? name : folder + "/" + name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(folder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FolderItem> CREATOR = new Creator<FolderItem>() {
        @Override
        public FolderItem createFromParcel(Parcel in) {
            return new FolderItem(in);
        }

        @Override
        public FolderItem[] newArray(int size) {
            return new FolderItem[size];
        }
    };
}
