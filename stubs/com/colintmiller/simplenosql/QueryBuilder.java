// Stand-in for SimpleNoSQL's query builder: reads the app's old database for real.
// File format (defined by this stand-in): <app dataDir>/databases/simplenosql.db, a SQLite file with
//   CREATE TABLE entities(bucket TEXT, id TEXT, data TEXT)
// one row per entity; data is JSON: a JSON string for String entities, a JSON object for HashMap
// entities (decoded to a HashMap of its keys to the values as strings). A missing file has no entities.
package com.colintmiller.simplenosql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class QueryBuilder<T> {
    private final Context context;
    private final Class<T> type;
    private final String bucket;

    QueryBuilder(Context context, Class<T> type, String bucket) {
        this.context = context;
        this.type = type;
        this.bucket = bucket;
    }

    /** Sets the bucket to read. */
    public QueryBuilder<T> bucketId(String bucket) {
        return new QueryBuilder<>(context, type, bucket);
    }

    /** Reads the bucket's entities and hands them to callback on the calling thread. */
    public void retrieve(RetrievalCallback<T> callback) {
        List<NoSQLEntity<T>> result = new ArrayList<>();
        File file = context.getDatabasePath("simplenosql.db");
        if (file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor cursor = db.query("entities", new String[]{"id", "data"}, "bucket = ?",
                    new String[]{bucket}, null, null, "rowid")) {
                while (cursor.moveToNext()) {
                    result.add(new NoSQLEntity<>(cursor.getString(0), decode(cursor.getString(1))));
                }
            } finally {
                db.close();
            }
        }
        callback.retrievedResults(result);
    }

    private T decode(String data) {
        try {
            if (type == String.class) {
                return type.cast(String.valueOf(new JSONTokener(data).nextValue()));
            }
            if (type == HashMap.class) {
                JSONObject object = new JSONObject(data);
                HashMap<String, String> map = new HashMap<>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, String.valueOf(object.get(key)));
                }
                return type.cast(map);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Bad entity data in bucket " + bucket, e);
        }
        throw new IllegalArgumentException("Unsupported entity class " + type.getName());
    }
}
