package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * Stand-in for DBFlow's Property: one column of a table, to compare in a where clause or to order
 * by.
 */
public class Property<T> implements IProperty {
    private final String mName;

    public Property(Class<?> table, String name) {
        mName = name;
    }

    public Operator eq(T value) {
        return new Operator(this, value);
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(mName);
    }
}
