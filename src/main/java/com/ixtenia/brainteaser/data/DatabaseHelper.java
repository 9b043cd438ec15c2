/*
 * Opens an SQLite database on demand, caches the handle and brings its stored version to the
 * requested one before returning it. Subclasses supply onCreate and onUpgrade and may override
 * onOpen; getWritableDatabase calls them under the object's lock. A cached handle is reused only
 * while it is open and writable, so a handle closed by a caller is reopened on the next call.
 */
package com.ixtenia.brainteaser.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixtenia.brainteaser.utils.DatabaseCopier;

import java.io.File;

public abstract class DatabaseHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory factory;
    private final int version;

    private SQLiteDatabase database = null;
    private boolean opening = false;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        // Version 0 marks a database that was never set up, so requested versions start at 1.
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen() && !database.isReadOnly()) {
            return database;
        }

        // Stops onCreate, onUpgrade or onOpen from reentering while this open is under way.
        if (opening) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            opening = true;

            // A null name gives an in-memory database that is lost once it is closed.
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                // Use the database file when one is available, otherwise the app's private database
                File databaseFile = DatabaseCopier.getDatabaseFile(context, name);

                if (databaseFile != null) {
                    db = SQLiteDatabase.openOrCreateDatabase(databaseFile.getPath(), factory);
                } else {
                    db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, factory);
                }
            }

            int currentVersion = db.getVersion();
            // Any mismatch, higher or lower, runs in one transaction: 0 goes to onCreate and
            // anything else to onUpgrade. The new version is stored only if the callback returns
            // normally.
            if (currentVersion != version) {
                db.beginTransaction();
                try {
                    if (currentVersion == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, currentVersion, version);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            // On success the old cached handle is closed, with errors ignored, and replaced; on
            // failure the new handle is closed rather than left open.
            opening = false;
            if (success) {
                if (database != null) {
                    try {
                        database.close();
                    } catch (Exception e) {
                    }
                }
                database = db;
            } else {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

}
