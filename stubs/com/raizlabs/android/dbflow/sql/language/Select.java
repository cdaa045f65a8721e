package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's Select: the rows, or their count, of a table.
 */
public class Select {
    private final boolean mCount;

    Select(boolean count) {
        mCount = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(mCount, table);
    }
}
