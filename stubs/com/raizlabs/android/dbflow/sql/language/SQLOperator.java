package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * Stand-in for DBFlow's SQLOperator: a condition of a where clause.
 */
public interface SQLOperator {

    /**
     * Appends the condition with a ? for each value, and adds the values to args.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
