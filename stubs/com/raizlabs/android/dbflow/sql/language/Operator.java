package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

/**
 * Stand-in for DBFlow's Operator: a column equal to a value, the value bound as a parameter.
 */
public class Operator implements SQLOperator {
    private final IProperty mColumn;
    private final Object mValue;

    public Operator(IProperty column, Object value) {
        mColumn = column;
        mValue = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(mColumn.getQuery()).append("=?");
        args.add(String.valueOf(mValue));
    }
}
