package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's From and Where: a select on one table with its conditions and order, run
 * with the values bound as parameters.
 */
public class From<T> {
    private final boolean mCount;
    private final ModelAdapter<T> mAdapter;
    private final OperatorGroup mWhere = OperatorGroup.clause();
    private String mOrderBy = "";

    From(boolean count, Class<T> table) {
        mCount = count;
        mAdapter = FlowManager.getModelAdapter(table);
    }

    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            mWhere.and(condition);
        }
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        // In this stub each call replaces the earlier ordering, so only the last property counts;
        // DBFlow's orderBy adds to a list and orders by each property in turn.
        mOrderBy = " ORDER BY " + property.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        FlowCursor cursor = query(wrapper);
        try {
            return cursor.moveToFirst() && (!mCount || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        FlowCursor cursor = query(mAdapter.getWritableDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = mAdapter.newInstance();
                mAdapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private FlowCursor query(DatabaseWrapper wrapper) {
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        mWhere.appendConditionToQuery(where, args);
        String sql = "SELECT " + (mCount ? "COUNT(*)" : "*") + " FROM " + mAdapter.getTableName()
                + (where.length() > 0 ? " WHERE " + where : "") + mOrderBy;
        return wrapper.rawQuery(sql, args.toArray(new String[0]));
    }
}
