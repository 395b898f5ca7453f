/*
 * Wraps one SQLite database with three tables and keeps a single helper, rebuilt when the
 * application context changes. Rows are stored as a Gson-serialized map in one text column and
 * come back as DatasourceItem objects whose primary key is the autoincrement id as text. Queue
 * records are serialized whole, with their id held in its own column and copied back on read,
 * while the unfinished count is upserted per app and branch. Tables are created by
 * SQLiteOpenHelper the first time any method opens the database.
 */
package com.solrafen.snappii.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.database.orm.FormSubmitTaskRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This device's SQLite store: rows of local data sources (values as JSON, by data source id), the
 * outgoing submission queue and the unfinished count per app and branch.
 */
public class DataSourceManager extends SQLiteOpenHelper {
    /**
     * A type token is needed because Map.class alone would lose the key and value types when Gson
     * reads the vals column.
     */
    private static final Type VALUES_TYPE = new TypeToken<Map<String, String>>() { }.getType();
    private static DataSourceManager instance;

    private final Context context;
    private final Gson gson = new Gson();

    private DataSourceManager(Context context) {
        super(context, "snappii.db", null, 1);
        this.context = context;
    }

    /**
     * A new application object (as each Robolectric test makes) gets a helper on its own context.
     */
    public static synchronized DataSourceManager getInstance() {
        Context context = SnappiiApplication.getContext();
        // Compares context identity, so a helper built on an earlier application context is
        // replaced rather than reused.
        if (instance == null || instance.context != context) {
            instance = new DataSourceManager(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses a pk, so ordering by pk gives insertion order.
        db.execSQL("CREATE TABLE rows (pk INTEGER PRIMARY KEY AUTOINCREMENT, dataSourceId INTEGER NOT NULL, vals TEXT NOT NULL)");
        db.execSQL("CREATE TABLE outgoing (id INTEGER PRIMARY KEY AUTOINCREMENT, appDbId INTEGER NOT NULL, branch INTEGER NOT NULL, record TEXT NOT NULL)");
        // The composite key allows one count per app and branch, which lets saveUnfinishedCount
        // replace rather than duplicate.
        db.execSQL("CREATE TABLE submit_info (appDbId INTEGER NOT NULL, branch INTEGER NOT NULL, unfinished INTEGER NOT NULL, PRIMARY KEY (appDbId, branch))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The data source's rows in the order they were added.
     */
    public List<DatasourceItem> select(int dataSourceId) {
        List<DatasourceItem> items = new ArrayList<>();
        // Columns are pk then vals, so index 0 is the key and 1 the JSON; try-with-resources
        // closes the cursor even if parsing throws.
        try (Cursor cursor = getReadableDatabase().query("rows", new String[]{"pk", "vals"}, "dataSourceId = ?",
                new String[]{String.valueOf(dataSourceId)}, null, null, "pk")) {
            while (cursor.moveToNext()) {
                Map<String, String> values = gson.fromJson(cursor.getString(1), VALUES_TYPE);
                // The pk becomes the string primary key, e.g. row 7 gives "7", matching what
                // insert returns.
                items.add(new DatasourceItem(dataSourceId, String.valueOf(cursor.getLong(0)), values));
            }
        }
        return items;
    }

    /**
     * Adds a row and answers its primary key.
     */
    public String insert(int dataSourceId, Map<String, String> values) {
        ContentValues row = new ContentValues();
        row.put("dataSourceId", dataSourceId);
        row.put("vals", gson.toJson(values));
        // insertOrThrow throws an SQLException instead of answering -1, so the returned key is
        // always a real row id.
        return String.valueOf(getWritableDatabase().insertOrThrow("rows", null, row));
    }

    /**
     * Replaces the row's values. Nothing listens for row changes, so notify has no effect here.
     */
    public void update(int dataSourceId, String primaryKey, Map<String, String> values, boolean notify) {
        ContentValues row = new ContentValues();
        row.put("vals", gson.toJson(values));
        // Matching dataSourceId too means a key from another data source updates nothing.
        getWritableDatabase().update("rows", row, "dataSourceId = ? AND pk = ?",
                new String[]{String.valueOf(dataSourceId), primaryKey});
    }

    public void delete(int dataSourceId, String primaryKey) {
        getWritableDatabase().delete("rows", "dataSourceId = ? AND pk = ?",
                new String[]{String.valueOf(dataSourceId), primaryKey});
    }

    /**
     * Adds the submission to the queue, or replaces it when it is already there (id set).
     */
    public void saveOutgoing(FormSubmitTaskRecord record) {
        ContentValues row = new ContentValues();
        row.put("appDbId", record.getAppDbId());
        row.put("branch", record.getBranch());
        row.put("record", gson.toJson(record));
        // Id 0 means not saved yet; the new row id is written back so the next save takes the
        // update branch.
        if (record.getId() == 0) {
            record.setId(getWritableDatabase().insertOrThrow("outgoing", null, row));
        } else {
            getWritableDatabase().update("outgoing", row, "id = ?", new String[]{String.valueOf(record.getId())});
        }
    }

    /**
     * The app branch's queued submissions, oldest first.
     */
    public List<FormSubmitTaskRecord> selectOutgoing(int appDbId, int branch) {
        List<FormSubmitTaskRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("outgoing", new String[]{"id", "record"},
                "appDbId = ? AND branch = ?", new String[]{String.valueOf(appDbId), String.valueOf(branch)},
                null, null, "id")) {
            while (cursor.moveToNext()) {
                FormSubmitTaskRecord record = gson.fromJson(cursor.getString(1), FormSubmitTaskRecord.class);
                // The id is transient in the record and so absent from the JSON; without restoring
                // it, deleteOutgoing and saveOutgoing could not find this row.
                record.setId(cursor.getLong(0));
                records.add(record);
            }
        }
        return records;
    }

    public void deleteOutgoing(long id) {
        getWritableDatabase().delete("outgoing", "id = ?", new String[]{String.valueOf(id)});
    }

    public int countOutgoing(int appDbId, int branch) {
        // Counts queued rows in SQL without reading their JSON.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "outgoing", "appDbId = ? AND branch = ?",
                new String[]{String.valueOf(appDbId), String.valueOf(branch)});
    }

    public void saveUnfinishedCount(int appDbId, int branch, int count) {
        ContentValues row = new ContentValues();
        row.put("appDbId", appDbId);
        row.put("branch", branch);
        row.put("unfinished", count);
        // CONFLICT_REPLACE on the (appDbId, branch) key overwrites an earlier count, e.g. saving 3
        // then 5 leaves 5.
        getWritableDatabase().insertWithOnConflict("submit_info", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 0 when the app branch has no count stored.
     */
    public int getUnfinishedCount(int appDbId, int branch) {
        try (Cursor cursor = getReadableDatabase().query("submit_info", new String[]{"unfinished"},
                "appDbId = ? AND branch = ?", new String[]{String.valueOf(appDbId), String.valueOf(branch)},
                null, null, null)) {
            // The primary key allows at most one row, so only the first is read.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
