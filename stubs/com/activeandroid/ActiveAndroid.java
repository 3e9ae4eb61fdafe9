/*
 * Stand-in for the ActiveAndroid ORM entry point, called by the app's Application at start-up:
 * opens (creating if needed) the SQLite file "amoled.db" and creates each model's table the
 * first time that model is used.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    /**
     * Fixed here; ActiveAndroid reads the database name and version from the manifest meta-data
     * AA_DB_NAME and AA_DB_VERSION.
     */
    static final String DATABASE_NAME = "amoled.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper helper;
    /** Tables already created (or found) in the database behind the current helper. */
    private static final Set<String> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * Opens the database for the given context's application. A later call (for example from a
     * new Application in the next test) drops the earlier handle and opens a fresh one.
     */
    public static synchronized void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (helper != null) {
            try {
                helper.close();
            } catch (RuntimeException ignored) {
                // The old handle is being discarded; a failure to close it changes nothing.
            }
        }
        createdTables.clear();
        helper = new DatabaseHelper(appContext);
        helper.getWritableDatabase();
    }

    /**
     * Returns the open database, first creating the given table if this is its first use since
     * initialize. Used by Model and the query classes.
     */
    public static synchronized SQLiteDatabase getDatabase(TableInfo table) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!createdTables.contains(table.getName())) {
            db.execSQL(table.createTableSql());
            createdTables.add(table.getName());
        }
        return db;
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables are created on first use of each model class, see getDatabase.
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only one version exists.
        }
    }
}
