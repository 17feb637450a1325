/*
 * Static SQLite access for entries and the master key setup, through DatabaseHelper. Entries live
 * in the safekeysData table, with plain columns for id, time, icon, title, color and raised and a
 * tags column of JSON text. The encrypted writers pass every tag name and value through
 * AESCrypt.encrypt with the master key, and loadDecryptedEntry reverses that, while insertEntry
 * and loadEntries pass the JSON through unchanged. safekeysSetup holds the master key row that
 * loadSetup reads and saveSetup replaces. Each method opens its own helper and database rather
 * than sharing a connection.
 */
package com.taldafen.daniele.passbookfree.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taldafen.daniele.passbookfree.db.DatabaseHelper;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordStore {

    public static PasswordEntry loadDecryptedEntry(Context context, int ID, String masterKey) throws GeneralSecurityException, JSONException {

        // With no matching row this entry is returned as built: id 0, null title and empty tags.
        PasswordEntry passwordEntry = new PasswordEntry();

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = mDatabaseHelper.getReadableDatabase();

        // ID is an int, so concatenating it into the selection can only add digits and a minus
        // sign.
        Cursor data = readableDatabase.query("safekeysData", null, "_id = " + ID, null, null, null, null);

        // _id matches at most one row in practice; if several matched, the last row read would
        // win. A row that fails to decrypt or parse still closes the cursor and the database.
        try {
            while (data.moveToNext()) {
                passwordEntry.setEntryId(data.getInt(data.getColumnIndex("_id")));
                passwordEntry.setLastModified(data.getDouble(data.getColumnIndex("lastModified")));
                passwordEntry.setIcon(data.getString(data.getColumnIndex("icon")));
                passwordEntry.setTitle(data.getString(data.getColumnIndex("title")));
                passwordEntry.setColor(data.getString(data.getColumnIndex("color")));

                JSONObject decryptedTags = new JSONObject();
                // The stored JSON maps encrypted names to encrypted values.
                JSONObject tags = new JSONObject(data.getString(data.getColumnIndex("tags")));

                // Two stored names that decrypt to the same text end as one tag holding the later
                // value, because put replaces an existing key.
                for (int k = 0; k < tags.length(); k++) {
                    // Both the key and the value go through AESCrypt.decrypt with masterKey, mirroring the
                    // AESCrypt.encrypt calls on write.
                    decryptedTags.put(com.scottyab.aescrypt.AESCrypt.decrypt(masterKey, tags.names().getString(k)),
                            com.scottyab.aescrypt.AESCrypt.decrypt(masterKey, tags.getString(tags.names().getString(k))));
                }

                passwordEntry.setTags(new JSONObject(decryptedTags.toString()));
                // The writers in this class store raised as "1" or "0", which setRaised parses
                // back.
                passwordEntry.setRaised(data.getString(data.getColumnIndex("raised")));
            }
        } finally {
            data.close();
            readableDatabase.close();
        }

        return passwordEntry;
    }

    /**
     * MasterKeyRecord keeps the last row read, and saveSetup leaves at most one row in the table.
     */
    public static MasterKeyRecord loadSetup(Context context) {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = mDatabaseHelper.getReadableDatabase();

        Cursor setup = readableDatabase.query("safekeysSetup", null, null, null, null, null, null);
        MasterKeyRecord masterKeyRecord = new MasterKeyRecord(setup);

        setup.close();
        readableDatabase.close();

        return masterKeyRecord;
    }

    /**
     * An ID with no row deletes nothing.
     */
    public static void deleteEntry(Context context, int ID) {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = mDatabaseHelper.getReadableDatabase();

        readableDatabase.delete("safekeysData", "_id = " + ID, null);

        readableDatabase.close();
    }

    public static void saveEncryptedEntry(Context context, int ID, PasswordEntry passwordEntry, String masterKey) throws GeneralSecurityException, JSONException {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase writableDatabase = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // With _id as the table's key, replace swaps out the row with this ID, or adds one when
        // none exists, so one call both creates and updates.
        values.put("_id", ID);
        values.put("lastModified", passwordEntry.getLastModified());
        values.put("icon", passwordEntry.getIcon());
        values.put("title", passwordEntry.getTitle());
        values.put("color", passwordEntry.getColor());
        values.put("raised", passwordEntry.isRaised() ? "1" : "0");

        JSONObject encryptedTags = new JSONObject();

        // All encryption runs before any write, so an AESCrypt failure throws with the stored row
        // unchanged.
        for (int k = 0; k < passwordEntry.getTags().length(); k++) {
            encryptedTags.put(com.scottyab.aescrypt.AESCrypt.encrypt(masterKey, passwordEntry.getTags().names().getString(k)),
                    com.scottyab.aescrypt.AESCrypt.encrypt(masterKey, passwordEntry.getTags().getString(passwordEntry.getTags().names().getString(k))));
        }

        values.put("tags", encryptedTags.toString());

        writableDatabase.replace("safekeysData", null, values);
        writableDatabase.close();
    }

    /**
     * Tags are written as given, without the AESCrypt.encrypt calls used by insertEncryptedEntry; _id
     * is left for SQLite to assign.
     */
    public static void insertEntry(Context context, PasswordEntry passwordEntry) {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase writableDatabase = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("lastModified", passwordEntry.getLastModified());
        values.put("icon", passwordEntry.getIcon());
        values.put("title", passwordEntry.getTitle());
        values.put("color", passwordEntry.getColor());
        values.put("raised", passwordEntry.isRaised() ? "1" : "0");
        values.put("tags", passwordEntry.getTags().toString());

        // SQLite assigns the _id; nothing is returned, so the new id is found only by reading the
        // table again.
        writableDatabase.insert("safekeysData", null, values);
        writableDatabase.close();
    }

    /**
     * Same as insertEntry except that each tag name and value is encrypted with masterKey first; a
     * failure there throws before anything is inserted.
     */
    public static void insertEncryptedEntry(Context context, PasswordEntry passwordEntry, String masterKey) throws GeneralSecurityException, JSONException {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase writableDatabase = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("lastModified", passwordEntry.getLastModified());
        values.put("icon", passwordEntry.getIcon());
        values.put("title", passwordEntry.getTitle());
        values.put("color", passwordEntry.getColor());
        values.put("raised", passwordEntry.isRaised() ? "1" : "0");

        JSONObject encryptedTags = new JSONObject();

        for (int k = 0; k < passwordEntry.getTags().length(); k++) {
            encryptedTags.put(com.scottyab.aescrypt.AESCrypt.encrypt(masterKey, passwordEntry.getTags().names().getString(k)),
                    com.scottyab.aescrypt.AESCrypt.encrypt(masterKey, passwordEntry.getTags().getString(passwordEntry.getTags().names().getString(k))));
        }

        values.put("tags", encryptedTags.toString());

        writableDatabase.insert("safekeysData", null, values);
        writableDatabase.close();
    }

    public static void saveSetup(Context context, MasterKeyRecord masterKeyRecord) {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase writableDatabase = mDatabaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // A null master key is stored as SQL NULL, which loadSetup reads back as null.
        values.put("masterkey", masterKeyRecord.getMasterKey());

        // Only one master key row is kept
        writableDatabase.delete("safekeysSetup", null, null);
        writableDatabase.insert("safekeysSetup", null, values);
        writableDatabase.close();
    }

    /**
     * Tags come back as stored, still encrypted when an encrypted writer saved them. No ORDER BY
     * is given, so row order is whatever SQLite returns; PasswordEntry.compareTo offers ordering
     * by title. An empty table gives an empty list.
     */
    public static ArrayList<PasswordEntry> loadEntries(Context context) throws JSONException {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = mDatabaseHelper.getReadableDatabase();

        ArrayList<PasswordEntry> entries = new ArrayList<>();

        Cursor data = readableDatabase.query("safekeysData", null, null, null, null, null, null);

        // a row that fails to parse still closes the cursor and the database.
        try {
            while (data.moveToNext()) {
                // Each row's raised text goes through Integer.valueOf, so a non-numeric value
                // throws NumberFormatException; the finally block still closes the cursor and
                // database.
                entries.add(new PasswordEntry(data.getInt(data.getColumnIndex("_id")),
                        data.getDouble(data.getColumnIndex("lastModified")),
                        data.getString(data.getColumnIndex("icon")),
                        data.getString(data.getColumnIndex("title")),
                        data.getString(data.getColumnIndex("color")),
                        new JSONObject(data.getString(data.getColumnIndex("tags"))),
                        data.getString(data.getColumnIndex("raised"))));
            }
        } finally {
            data.close();
            readableDatabase.close();
        }

        return entries;
    }

    public static int countEntries(Context context) {

        DatabaseHelper mDatabaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = mDatabaseHelper.getReadableDatabase();

        Cursor data = readableDatabase.query("safekeysData", null, null, null, null, null, null);
        // getCount covers every row of safekeysData, so this equals the size of loadEntries
        // without parsing any JSON.
        int count = data.getCount();

        data.close();
        readableDatabase.close();

        return count;
    }

}
