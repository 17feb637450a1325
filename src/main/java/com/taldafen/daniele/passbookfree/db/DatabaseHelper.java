/*
 * Creates and upgrades the SQLite database "safekeysDb" at schema version 4, with one table for
 * the master key and one for the entries.
 */
package com.taldafen.daniele.passbookfree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "safekeysDb", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE safekeysSetup (" + "masterkey TEXT NOT NULL);");
        db.execSQL("CREATE TABLE safekeysData (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "lastModified REAL," + "icon TEXT," + "title TEXT NOT NULL," + "color TEXT," + "raised TEXT," + "tags TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade from versions 1 to 3 up to 4 adds lastModified and clears every icon. A
        // failing statement, such as a column that already exists, is printed and skipped.
        if (oldVersion < 4 && newVersion == 4) {
            try {
                db.execSQL("ALTER TABLE safekeysData ADD COLUMN lastModified REAL;");
                db.execSQL("UPDATE safekeysData SET icon = NULL;");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
