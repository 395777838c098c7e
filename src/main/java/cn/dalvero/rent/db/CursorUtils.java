/*
 * Reads one column of the cursor's current row by column name; a name the cursor lacks makes
 * getColumnIndexOrThrow throw IllegalArgumentException instead of reading a bad index.
 */
package cn.dalvero.rent.db;

import android.database.Cursor;

/**
 * 按列名读取游标的当前行
 */
public class CursorUtils {

    public static String getString(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }

    public static int getInt(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
    }

    /**
     * Stored as an integer: any value other than 0 is true.
     */
    public static boolean getBoolean(Cursor cursor, String columnName) {
        return getInt(cursor, columnName) != 0;
    }
}
