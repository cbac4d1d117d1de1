/*
 * Stores one row per completed stage in a SQLite table: the date played, the time taken and the
 * error count. The constructor only builds the open helper, and open() must run before getScore or
 * setScore because both use the db field it sets. setScore writes with replace, so with stage as
 * the primary key each stage keeps only its latest result. Callers pair open() with close(), as
 * ScaleDownAnimationListener does around a single write.
 */
package com.fentaza.finddifferences.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The stored result of each completed stage, keyed by the 0-based stage index.
 */
public class StatusInfoDB {
    private static final String TABLE = "status";
    private final SQLiteOpenHelper helper;
    /**
     * Null until open() is called.
     */
    private SQLiteDatabase db;

    public StatusInfoDB(Context context) {
        // Schema version 1 with an empty onUpgrade, so a changed schema would need a version bump
        // and upgrade code.
        helper = new SQLiteOpenHelper(context, "status.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Making stage the primary key is what lets replace() overwrite a stage's earlier
                // result instead of adding a second row.
                db.execSQL("CREATE TABLE " + TABLE + " (stage INTEGER PRIMARY KEY, updateDate TEXT, duration INTEGER, errors INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * The stage's result, positioned on its row; empty when the stage has none.
     */
    public Cursor getScore(int stage) {
        // The stage is bound as a "?" argument, not concatenated into the SQL.
        Cursor cursor = db.query(TABLE, new String[]{"updateDate", "duration", "errors"}, "stage = ?",
                new String[]{String.valueOf(stage)}, null, null, null);
        // moveToFirst returns false on an empty result, and the cursor is returned anyway; the
        // caller checks getCount() or the move result, and must close the cursor.
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Stores the stage's result with today's date, replacing an older one.
     */
    public void setScore(int stage, int duration, int errors) {
        ContentValues values = new ContentValues();
        values.put("stage", stage);
        // Locale.US keeps the digits and the yyyy-MM-dd form the same whatever the device
        // language, so stored dates sort and parse alike.
        values.put("updateDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        values.put("duration", duration);
        values.put("errors", errors);
        // replace deletes any row with the same stage and inserts this one; for example,
        // completing game stage 1 twice leaves one row with key 0 holding the latest values.
        db.replace(TABLE, null, values);
    }
}
