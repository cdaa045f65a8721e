package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Stand-in for DBFlow's ModelAdapter: a table class such as Coupon_Table gives the statements and
 * binds them, and this runs them on its database.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition mDatabaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        mDatabaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract Property getProperty(String name);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public DatabaseWrapper getWritableDatabase() {
        return mDatabaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    /**
     * Updates the row stored under the model's key, or inserts one when there is none.
     */
    public boolean save(T model) {
        // In this stub, when the row exists but the update changes nothing, save returns false;
        // DBFlow's save falls back to an insert in that case.
        return exists(model) ? update(model) : insert(model) != -1;
    }

    public long insert(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(getCompiledStatementQuery());
        bindToInsertStatement(statement, model, 0);
        // In this stub the new row id is only returned and is not written back to the model,
        // unlike DBFlow, which sets an auto-increment key on the model after an insert.
        return statement.executeInsert();
    }

    public boolean update(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(getUpdateStatementQuery());
        bindToUpdateStatement(statement, model);
        return statement.executeUpdateDelete() > 0;
    }

    public boolean delete(T model) {
        DatabaseStatement statement = getWritableDatabase().compileStatement(getDeleteStatementQuery());
        bindToDeleteStatement(statement, model);
        return statement.executeUpdateDelete() > 0;
    }
}
