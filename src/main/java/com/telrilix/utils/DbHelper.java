/*
 * Stores one row of scores per title in a single SQLite table. Call createEntry for a title before
 * saveResult: saveResult only updates a row that already exists, and it writes nothing when the
 * title has none. getResult reads the three counts back, and it treats a row whose total is still
 * 0 as having no result.
 */
package com.telrilix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The last result of each practice and test, one row per chapter title.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "results.db";
    private static final String TABLE = "results";

    public DbHelper(Context context) {
        // Passes version 1 and a null cursor factory, so SQLite's default cursors are used.
        // onCreate runs only when the database file is first created.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The title primary key is what lets createEntry's conflict-ignore insert keep exactly one
        // row per title.
        db.execSQL("CREATE TABLE " + TABLE + " (title TEXT PRIMARY KEY, correct INTEGER NOT NULL DEFAULT 0,"
                + " skipped INTEGER NOT NULL DEFAULT 0, total INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds an empty row for the title; a title that has one keeps it.
     */
    public void createEntry(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void saveResult(String title, int correct, int skipped, int total) {
        ContentValues values = new ContentValues();
        values.put("correct", correct);
        values.put("skipped", skipped);
        values.put("total", total);
        getWritableDatabase().update(TABLE, values, "title = ?", new String[]{title});
    }

    /**
     * Returns {correct, skipped, total} of the last saved result, or null when none was saved.
     */
    public int[] getResult(String title) {
        // The total > 0 condition hides rows that createEntry added but saveResult never filled,
        // so those also return null.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"correct", "skipped", "total"},
                "title = ? AND total > 0", new String[]{title}, null, null, null);
        try {
            return cursor.moveToFirst() ? new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)} : null;
        } finally {
            cursor.close();
        }
    }
}
