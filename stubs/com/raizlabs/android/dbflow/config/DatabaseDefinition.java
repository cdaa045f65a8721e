package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's DatabaseDefinition: one SQLite database, its version and the tables (model
 * adapters) in it.
 */
public class DatabaseDefinition {
    private final String mName;
    private final int mVersion;
    private final List<ModelAdapter<?>> mModelAdapters = new ArrayList<>();
    private DatabaseWrapper mDatabase;

    public DatabaseDefinition(String name, int version) {
        mName = name;
        mVersion = version;
    }

    public void addModelAdapter(ModelAdapter<?> adapter) {
        mModelAdapters.add(adapter);
    }

    List<ModelAdapter<?>> getModelAdapters() {
        return mModelAdapters;
    }

    /**
     * Opens the database file and creates each table that is not there yet.
     */
    void open(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, mName + ".db", null, mVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                onUpgrade(db, 0, mVersion);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (ModelAdapter<?> adapter : mModelAdapters) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }
        };
        mDatabase = new DatabaseWrapper(helper.getWritableDatabase());
    }

    /**
     * In this stub this gives null until open has run, unlike DBFlow, where this call opens the
     * database itself on first use.
     */
    public DatabaseWrapper getWritableDatabase() {
        return mDatabase;
    }
}
