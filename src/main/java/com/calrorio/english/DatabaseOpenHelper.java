/*
 * Opens the app's SQLite database "XiongHaiZi" at version 1 through SQLiteOpenHelper; creation and
 * upgrade both go to createDataBase, which creates no tables.
 */
package com.calrorio.english;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库工具
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * 数据库名字
     */
    private static final String DATABASE_NAME = "XiongHaiZi";

    /**
     * 数据库版本
     */
    private static final int version = 1;
    private static final SQLiteDatabase.CursorFactory factory = null;

    /**
     * "_id" is the column name Android's CursorAdapter expects for row ids.
     */
    public static final String DB_ID = "_id";

    public DatabaseOpenHelper(Context context) {
        // The application context is used, so the helper holds no Activity alive.
        super(context.getApplicationContext(), DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDataBase(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade runs the same creation step as a new install.
        createDataBase(db);
    }

    // 暂无需要创建的表
    private void createDataBase(SQLiteDatabase db) {
    }
}
