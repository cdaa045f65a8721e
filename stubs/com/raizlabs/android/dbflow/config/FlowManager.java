package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the DBFlow runtime's FlowManager, which no registry here serves: it opens the
 * databases that the app's GeneratedDatabaseHolder registers and finds each model's adapter.
 */
public final class FlowManager {
    private static final Map<Class<?>, ModelAdapter<?>> sModelAdapters = new HashMap<>();

    public static void init(Context context) {
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app registers no database", e);
        }
        for (DatabaseDefinition database : holder.getDatabases()) {
            database.open(context);
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                sModelAdapters.put(adapter.getModelClass(), adapter);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) sModelAdapters.get(modelClass);
    }
}
