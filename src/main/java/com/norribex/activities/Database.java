package com.norribex.activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norribex.model.GetterSetterLeaveLoad;
import com.norribex.model.JumpersArr;

import java.util.ArrayList;

/**
 * The app's local SQLite store: the jump type kept on this device for a jumper (by the id of the jumper's
 * row), which takes priority over the server's default jump; and the groups that went to pick a load (prior
 * loads: their jumpers, to pick again).
 */
public class Database extends SQLiteOpenHelper {

    public Database(Context context) {
        super(context, "norribex.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE default_jump (id TEXT PRIMARY KEY, jump_id TEXT)");
        db.execSQL("CREATE TABLE prior_load (jumpers TEXT PRIMARY KEY, name TEXT, saved_at TEXT)");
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

    /** Keeps a group (its jumpers as JSON) as the latest prior load; the same jumpers again replace the older row. */
    public void saveGroup(String name, ArrayList<JumpersArr> group) {
        ContentValues values = new ContentValues();
        values.put("jumpers", new Gson().toJson(group));
        values.put("name", name);
        values.put("saved_at", String.valueOf(System.currentTimeMillis() / 1000));
        getWritableDatabase().replace("prior_load", null, values);
    }

    /** The prior loads, latest first: name, time saved (epoch seconds), size and jumpers. */
    public ArrayList<GetterSetterLeaveLoad> getPriorLoads() {
        ArrayList<GetterSetterLeaveLoad> loads = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT jumpers, name, saved_at FROM prior_load ORDER BY saved_at DESC", null)) {
            while (c.moveToNext()) {
                ArrayList<JumpersArr> jumpers = new Gson().fromJson(c.getString(0), new TypeToken<ArrayList<JumpersArr>>() {}.getType());
                GetterSetterLeaveLoad load = new GetterSetterLeaveLoad();
                load.setName(c.getString(1));
                load.setTake_off_time(c.getString(2));
                load.setMax_slots(String.valueOf(jumpers.size()));
                load.setJumpersArr(jumpers);
                loads.add(load);
            }
        }
        return loads;
    }

    /** A stored row: the jump type's id. */
    public static class Jump {
        String jumpID;

        public String getJumpID() {
            return jumpID;
        }
    }
}
