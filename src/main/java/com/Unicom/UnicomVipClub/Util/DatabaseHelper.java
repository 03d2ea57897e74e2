package com.Unicom.UnicomVipClub.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's message database and creates the messageInfo table that DBHelper uses. An
 * empty name opens the default database file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DEFAULT_NAME = "UnicomVipClub.db";

    public DatabaseHelper(Context context, String name) {
        super(context, name == null || name.equals("") ? DEFAULT_NAME : name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table messageInfo (id integer primary key autoincrement, phone text, title text,"
                + " content text, addTime text, type integer, activityId integer, IsRead integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
