/*
 * Holds one master key string, given directly or read from a cursor's masterkey column.
 */
package com.taldafen.daniele.passbookfree.storage;

import android.database.Cursor;

public class MasterKeyRecord {

    private String masterKey = null;

    public MasterKeyRecord(Cursor dbCursor) {
        // Walks every remaining row and keeps the last value, so no rows leave null; closing the
        // cursor is left to the caller.
        while (dbCursor.moveToNext()) {
            masterKey = dbCursor.getString(dbCursor.getColumnIndex("masterkey"));
        }
    }

    public MasterKeyRecord(String mainKey) {
        masterKey = mainKey;
    }

    public String getMasterKey() {
        return masterKey;
    }
}
