/*
 * Keeps system messages in one SQLite table behind static methods. Every method goes through db(),
 * which creates one shared DbHelper on the application context the first time and returns its
 * writable database; the helper creates the table when the database file is first opened. Status
 * is stored as text, and countUnread counts the value "0" as unread, so callers of updateStatus
 * must use the same string encoding. findAll returns rows newest first.
 */
package com.mellenix.assistant.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mellenix.assistant.AssistantApplication;
import com.mellenix.assistant.manager.entity.SystemMessage;

import java.util.ArrayList;

/**
 * 系统消息的本地存储
 */
public class SystemMessageDao {
    private static final String TABLE = "system_message";
    private static DbHelper helper;

    /**
     * Synchronized so that two threads making the first call at the same time still create only
     * one helper, which all later calls share.
     */
    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new DbHelper(AssistantApplication.getAppContext());
        }
        return helper.getWritableDatabase();
    }

    public static void insert(SystemMessage message) {
        // The id column is left out, so SQLite assigns the next AUTOINCREMENT value; any id
        // already set on the message is ignored.
        ContentValues values = new ContentValues();
        values.put("title", message.title);
        values.put("content", message.content);
        values.put("created_at", message.created_at);
        values.put("status", message.status);
        db().insert(TABLE, null, values);
    }

    // 未读消息数
    public static long countUnread() {
        // Matches the status column against the text "0", so rows with a null status are not
        // counted; an empty table gives 0.
        return DatabaseUtils.queryNumEntries(db(), TABLE, "status = ?", new String[]{"0"});
    }

    public static void updateStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Updating an id that does not exist changes no rows and raises no error; deleteById below
        // behaves the same way.
        db().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteById(int id) {
        db().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    // 全部消息，最新的在前
    public static ArrayList<SystemMessage> findAll() {
        ArrayList<SystemMessage> list = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id descending puts the most recently
        // inserted message first.
        Cursor cursor = db().query(TABLE, null, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                SystemMessage message = new SystemMessage();
                message.id = cursor.getInt(cursor.getColumnIndex("id"));
                message.title = cursor.getString(cursor.getColumnIndex("title"));
                message.content = cursor.getString(cursor.getColumnIndex("content"));
                message.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                message.status = cursor.getString(cursor.getColumnIndex("status"));
                list.add(message);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws partway
            // through the loop.
            cursor.close();
        }
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Database file name and schema version 1. onCreate runs only when the file does not
            // exist yet.
            super(context, "assistant.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id primary key is the value that updateStatus and deleteById match on; the other
            // columns are all TEXT.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, created_at TEXT, status TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
