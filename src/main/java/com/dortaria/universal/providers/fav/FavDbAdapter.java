/*
 * Stores favorites in a local SQLite table. open() must be called before checkEvent or
 * addFavorite, since it creates the table on first use and sets the db field they both use;
 * close() releases that connection. A duplicate is found by title and provider, and the item
 * itself goes into a BLOB through Java serialization.
 */
package com.dortaria.universal.providers.fav;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The favorites: one row each, with the title, the provider and the item serialized.
 */
public class FavDbAdapter {
    private static final String DATABASE_NAME = "favorites.db";
    private static final String TABLE = "favorites";

    private final Context context;
    private SQLiteDatabase db;

    public FavDbAdapter(Context context) {
        this.context = context;
    }

    public FavDbAdapter open() {
        // Schema version 1 with an empty onUpgrade, so a higher version number would leave the
        // existing table as it is.
        db = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // SQLite assigns _id; object may be null, but title and provider may not.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "title TEXT NOT NULL, provider TEXT NOT NULL, object BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    /**
     * True when no favorite of this title and provider is stored yet.
     */
    public boolean checkEvent(String title, Serializable item, String provider) {
        // Values are bound through ?, so quotes in a title need no escaping; the cursor closes
        // with the try block.
        try (Cursor cursor = db.rawQuery("SELECT _id FROM " + TABLE + " WHERE title = ? AND provider = ?",
                new String[]{title, provider})) {
            // Any count above zero, for example two rows left by earlier inserts, gives false.
            return cursor.getCount() == 0;
        }
    }

    /**
     * Returns the new row id, or -1 as SQLiteDatabase.insert does when the row is rejected, for
     * example a null title against NOT NULL.
     */
    public long addFavorite(String title, Serializable item, String provider) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("provider", provider);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The item and everything it references must be Serializable, or writeObject throws
        // NotSerializableException, which is rethrown as IllegalStateException.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(item);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Read after the stream is closed, so the serialized bytes have been flushed into the
        // buffer.
        values.put("object", bytes.toByteArray());
        return db.insert(TABLE, null, values);
    }
}
