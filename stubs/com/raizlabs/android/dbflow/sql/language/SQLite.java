package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow's SQLite: where a query starts.
 */
public class SQLite {

    public static Select select() {
        return new Select(false);
    }

    public static Select selectCountOf() {
        return new Select(true);
    }
}
