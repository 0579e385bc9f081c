/*
 * Keeps the login history in one SQLite table keyed by name, through a single shared helper.
 * Saving upserts a row stamped with the current time. Lookups and deletes match the exact name.
 * Listing reads every row, newest first.
 */
package com.rennonix.sdk.service.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rennonix.sdk.bean.account.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The local login history in SQLite: one row per username with its encoded password, the most
 * recent login first.
 */
public class UserLoginInfoDao extends SQLiteOpenHelper {
    private static final String TABLE = "user_login_info";
    private static UserLoginInfoDao instance;

    private UserLoginInfoDao(Context context) {
        super(context, "rennonix_user.db", null, 1);
    }

    /**
     * synchronized so two threads cannot both create the helper. It keeps only the application
     * context, so the singleton holds no Activity.
     */
    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginInfoDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so each username has at most one row. login_time holds the
        // System.currentTimeMillis() of the last save and orders the list.
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, password TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean findUserLoginInfoByName(String name) {
        // try-with-resources closes the cursor. moveToFirst is true only if a row with exactly
        // this name exists.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, "name = ?", new String[]{name}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** Adds the account, or replaces its password and makes it the most recent. */
    public void saveUserLoginInfo(String name, String password) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("password", password);
        values.put("login_time", System.currentTimeMillis());
        // On a clash with an existing name, CONFLICT_REPLACE deletes the old row before inserting
        // this one, so no second row appears and the new time sorts it first.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteUserLoginByName(String name) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    public List<UserEntity> getUserLoginInfo() {
        List<UserEntity> users = new ArrayList<>();
        // Columns 0 and 1 follow the projection order, name then password. An empty table gives an
        // empty list.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name", "password"}, null, null, null, null, "login_time DESC")) {
            while (cursor.moveToNext()) {
                UserEntity user = new UserEntity();
                user.username = cursor.getString(0);
                user.password = cursor.getString(1);
                users.add(user);
            }
        }
        return users;
    }
}
