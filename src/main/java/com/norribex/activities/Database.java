package com.norribex.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite store: the jump type kept on this device for a jumper (by the id of the jumper's
 * row), which takes priority over the server's default jump.
 */
public class Database extends SQLiteOpenHelper {

    public Database(Context context) {
        super(context, "norribex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE default_jump (id TEXT PRIMARY KEY, jump_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean checkRowExist(String id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM default_jump WHERE id = ?", new String[]{id})) {
            return c.moveToFirst();
        }
    }

    public Jump getData(String id) {
        Jump jump = new Jump();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT jump_id FROM default_jump WHERE id = ?", new String[]{id})) {
            if (c.moveToFirst()) {
                jump.jumpID = c.getString(0);
            }
        }
        return jump;
    }

    /** A stored row: the jump type's id. */
    public static class Jump {
        String jumpID;

        public String getJumpID() {
            return jumpID;
        }
    }
}
