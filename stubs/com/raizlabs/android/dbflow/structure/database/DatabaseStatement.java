package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * Stand-in for DBFlow's DatabaseStatement: a compiled SQLite statement that runs once with its
 * bound values and is then closed.
 */
public class DatabaseStatement {
    private final SQLiteStatement mStatement;

    DatabaseStatement(SQLiteStatement statement) {
        mStatement = statement;
    }

    public void bindLong(int index, long value) {
        mStatement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        mStatement.bindDouble(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            mStatement.bindNull(index);
        } else {
            mStatement.bindString(index, value);
        }
    }

    /**
     * @return the new row id, or -1 when nothing was inserted
     */
    public long executeInsert() {
        try {
            return mStatement.executeInsert();
        } finally {
            mStatement.close();
        }
    }

    /**
     * @return the number of rows changed
     */
    public long executeUpdateDelete() {
        try {
            return mStatement.executeUpdateDelete();
        } finally {
            mStatement.close();
        }
    }
}
