package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's DatabaseHolder: the databases that the app's GeneratedDatabaseHolder puts
 * in, for FlowManager to open.
 */
public abstract class DatabaseHolder {
    private final List<DatabaseDefinition> mDatabases = new ArrayList<>();

    protected void putDatabase(DatabaseDefinition database) {
        mDatabases.add(database);
    }

    List<DatabaseDefinition> getDatabases() {
        return mDatabases;
    }
}
