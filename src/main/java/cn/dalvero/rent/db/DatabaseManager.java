/*
 * Keeps one process-wide SQLBrite wrapper around a SQLite helper whose first open creates the
 * server_notification table. init must run before getInstance, which returns null until then, and
 * a second init replaces the instance with a new helper.
 */
package cn.dalvero.rent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import rx.schedulers.Schedulers;

/**
 * 本地数据库：保存推送来的消息（表 server_notification），查询在 io 线程上发出
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "rent.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseManager instance;

    private final BriteDatabase database;

    private DatabaseManager(Context context) {
        // Passing Schedulers.io() makes SQLBrite emit query results on the io scheduler, so
        // subscribers that touch views must observe on the main thread themselves.
        database = SqlBrite.create().wrapDatabaseHelper(new OpenHelper(context), Schedulers.io());
    }

    /**
     * Called once per application by AppInitializer.
     */
    public static void init(Context context) {
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public BriteDatabase getDatabase() {
        return database;
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps _id from reusing the ids of deleted rows, and an insert that
            // omits read stores 0; createtime is kept as plain text.
            db.execSQL("CREATE TABLE server_notification ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT, "
                    + "action TEXT, "
                    + "content TEXT, "
                    + "createtime TEXT, "
                    + "usercode TEXT, "
                    + "attach TEXT, "
                    + "read INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
