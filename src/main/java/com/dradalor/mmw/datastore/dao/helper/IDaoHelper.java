package com.dradalor.mmw.datastore.dao.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.DaoSession;

/**
 * Provides interface to perform operations on underlying database and provides reference to {@link com.dradalor.mmw.datastore.dao.generated.DaoSession} which is centric gate to all database operations
 * <br/> <br/>
 *
 * {@link DaoHelperHolder} will hold an instance of active interface.
 */
public interface IDaoHelper {
    /**
     * Provides instance of {@link com.dradalor.mmw.datastore.dao.generated.DaoSession} which is centric gate to all database operations
     *
     * @return Instance of {@link com.dradalor.mmw.datastore.dao.generated.DaoSession} if database is opened else null
     */
    @Nullable
    DaoSession getSession();

    /**
     * Opens database with specified name on database and default dbFile location path
     *
     * @param context Application Context
     * @param dbName Name of database, cannot be null
     */
    void openDatabase(Context context,@NonNull String dbName);

    /**
     * Opens database with specified name on database
     *
     * @param context Application Context
     * @param dbName Name of database, cannot be null
     * @param dbFilePath If provided database file will be stored on this path
     */
    void openDatabase(Context context, @NonNull String dbName, String dbFilePath);

    /**
     * Closes database which is already opened by {@link #openDatabase(Context, String)}
     */
    void closeDatabase();

    /**
     * Deletes or removes whole database including schema from internal db file
     */
    void deleteDatabase(Context context);

    /**
     * Provides name of database which is used to open underlying database
     *
     * @return name of underlying database, null if database is not opened yet
     */
    @Nullable
    String getDbName();
}
