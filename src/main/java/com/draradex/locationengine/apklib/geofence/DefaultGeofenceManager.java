/*
 * Stores geofences in a SQLite table with one row per geofence id and owner pair, and notifies
 * listeners through the base class broadcast methods after each write. A single process-wide
 * instance opens a writable database when it is created. The nested open helper creates the table
 * and indexes, and on any version change, up or down, it drops and recreates the table, which
 * discards stored geofences. Writes compile a statement, bind values through SqliteUtils and run
 * inside a transaction. Reads copy cursor columns into new ModelGeofenceData objects. The sandbox
 * column is written as 0 on insert and is never read back.
 */
package com.draradex.locationengine.apklib.geofence;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.draradex.locationengine.apklib.util.SqliteUtils;
import com.draradex.locationengine.lib.geofence.GeofenceManager;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Default implementation of {@link GeofenceManager}, backed by a SQLite database.
 */
public class DefaultGeofenceManager extends GeofenceManager {

  /**
   * Logging tag.
   */
  static final String TAG = "DefaultGeofenceManager";

  // database

  static final String DATABASE_NAME = "DraradexGeofenceDatabase.db";
  /**
   * Changing this value makes onUpgrade or onDowngrade run on the next open, and both of these
   * wipe every stored geofence.
   */
  static final int DATABASE_VERSION = 2;

  /**
   * Singleton instance.
   */
  static DefaultGeofenceManager sInstance;

  // db access
  /**
   * {@link SQLiteDatabase}.
   */
  SQLiteDatabase mDatabase;

  /**
   * {@link InternalSQLiteOpenHelper}.
   */
  InternalSQLiteOpenHelper mDatabaseHelper;

  /**
   * Constructor.
   *
   * @param context
   */
  private DefaultGeofenceManager(Context context) {

    // The helper binds to the application context, not to the context passed in.
    mDatabaseHelper = new InternalSQLiteOpenHelper(context);
    // Opening the database can run onCreate or onUpgrade right away, on the thread that first
    // calls getInstance.
    mDatabase = mDatabaseHelper.getWritableDatabase();
  }

  /**
   * Gets the {@link DefaultGeofenceManager} instance.
   * 
   * @param context
   * 
   * @return {@link DefaultGeofenceManager}
   */
  public static synchronized DefaultGeofenceManager getInstance(Context context) {

    // Synchronized lazy creation. Only the first caller's context is used; contexts passed in
    // later calls are ignored.
    if (sInstance == null) {

      sInstance = new DefaultGeofenceManager(context);
    }

    return sInstance;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#addGeofence(com.draradex.locationengine.lib.geofence.model.ModelGeofenceData)
   */
  @Override
  public void addGeofence(ModelGeofenceData geofenceData) {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "adding geofence:" + geofenceData);

    // When the database field is null, the call does nothing and no broadcast is sent.
    SQLiteDatabase database = mDatabase;

    if (database != null) {

      SQLiteStatement statement = null;

      database.beginTransaction();

      try {

        // The unique index on geofence_id and owner makes a second insert of the same pair throw
        // from execute. The success mark and the broadcast are then skipped, the finally block
        // ends the transaction without committing, and the exception propagates.
        statement = database.compileStatement("insert into geofence (geofence_id, latitude, longitude, radius, event, accuracy, timestamp, duration, owner, sandbox) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

        SqliteUtils.bindString(statement, 1, geofenceData.getId());
        SqliteUtils.bindDouble(statement, 2, geofenceData.getLatitude());
        SqliteUtils.bindDouble(statement, 3, geofenceData.getLongitude());
        SqliteUtils.bindInt(statement, 4, geofenceData.getRadius());
        SqliteUtils.bindInt(statement, 5, geofenceData.getEvent());
        SqliteUtils.bindDouble(statement, 6, geofenceData.getAccuracy());
        SqliteUtils.bindLong(statement, 7, geofenceData.getTimestamp());
        SqliteUtils.bindLong(statement, 8, geofenceData.getDuration());
        SqliteUtils.bindString(statement, 9, geofenceData.getOwner());
        SqliteUtils.bindInt(statement, 10, 0); // set the sandbox flag

        statement.execute();

        // Listeners are notified after the success mark but before endTransaction commits. A
        // listener that throws still leaves the insert committed, and the exception propagates.
        database.setTransactionSuccessful();

        broadcastGeofenceAdded(geofenceData);

      } finally {

        if (statement != null) {

          statement.close();
        }

        database.endTransaction();
      }
    }
  }

  /**
   * Extracts a {@link Collection} of {@link ModelGeofenceData} instances from a {@link Cursor}.
   * 
   * @param cursor
   * @param geofenceDataList
   * 
   * @return {@link Collection}
   */
  <T extends Collection> T extractGeofences(Cursor cursor, T geofenceDataList) {

    // Column indexes are looked up once per cursor rather than once per row; getColumnIndex
    // returns -1 for a column the query did not select.
    Map<String, Integer> nameMap = new HashMap<String, Integer>(9);

    nameMap.put("geofence_id", cursor.getColumnIndex("geofence_id"));
    nameMap.put("latitude", cursor.getColumnIndex("latitude"));
    nameMap.put("longitude", cursor.getColumnIndex("longitude"));
    nameMap.put("radius", cursor.getColumnIndex("radius"));
    nameMap.put("accuracy", cursor.getColumnIndex("accuracy"));
    nameMap.put("event", cursor.getColumnIndex("event"));
    nameMap.put("timestamp", cursor.getColumnIndex("timestamp"));
    nameMap.put("duration", cursor.getColumnIndex("duration"));
    nameMap.put("owner", cursor.getColumnIndex("owner"));

    // Rows are appended in cursor order; an empty cursor leaves the passed collection unchanged.
    while (cursor.moveToNext()) {

      ModelGeofenceData geofenceData = new ModelGeofenceData();

      geofenceData.setId(SqliteUtils.getString(cursor, nameMap.get("geofence_id")));
      geofenceData.setLatitude(SqliteUtils.getDouble(cursor, nameMap.get("latitude")));
      geofenceData.setLongitude(SqliteUtils.getDouble(cursor, nameMap.get("longitude")));
      geofenceData.setRadius(SqliteUtils.getInt(cursor, nameMap.get("radius")));
      geofenceData.setAccuracy(SqliteUtils.getDouble(cursor, nameMap.get("accuracy")));
      geofenceData.setEvent(SqliteUtils.getInt(cursor, nameMap.get("event")));
      geofenceData.setTimestamp(SqliteUtils.getLong(cursor, nameMap.get("timestamp")));
      geofenceData.setDuration(SqliteUtils.getLong(cursor, nameMap.get("duration")));
      geofenceData.setOwner(SqliteUtils.getString(cursor, nameMap.get("owner")));

      geofenceDataList.add(geofenceData);
    }

    // Returns the same collection it was given, so each caller chooses the collection type:
    // ArrayList for per-owner lists, LinkedList for the queue.
    return geofenceDataList;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#getGeofence(com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey)
   */
  @Override
  public ModelGeofenceData getGeofence(ModelGeofenceKey geofenceKey) {

    // Stays null when there is no database or no row matches the key.
    ModelGeofenceData geofenceData = null;

    SQLiteDatabase database = mDatabase;

    if (database != null) {

      Cursor cursor = null;

      try {

        // Matches on both id and owner; the unique index means at most one row can match.
        cursor =
            database.query("geofence", new String[] { "geofence_id", "latitude", "longitude", "radius", "event", "accuracy", "timestamp", "duration", "owner" },
                "geofence_id = ? and owner = ?", new String[] { geofenceKey.getGeofenceId(), geofenceKey.getOwner() }, null, null, null);

        if (cursor.moveToNext()) {

          geofenceData = new ModelGeofenceData();

          geofenceData.setId(SqliteUtils.getString(cursor, cursor.getColumnIndex("geofence_id")));
          geofenceData.setLatitude(SqliteUtils.getDouble(cursor, cursor.getColumnIndex("latitude")));
          geofenceData.setLongitude(SqliteUtils.getDouble(cursor, cursor.getColumnIndex("longitude")));
          geofenceData.setRadius(SqliteUtils.getInt(cursor, cursor.getColumnIndex("radius")));
          geofenceData.setEvent(SqliteUtils.getInt(cursor, cursor.getColumnIndex("event")));
          geofenceData.setAccuracy(SqliteUtils.getDouble(cursor, cursor.getColumnIndex("accuracy")));
          geofenceData.setTimestamp(SqliteUtils.getLong(cursor, cursor.getColumnIndex("timestamp")));
          geofenceData.setDuration(SqliteUtils.getLong(cursor, cursor.getColumnIndex("duration")));
          geofenceData.setOwner(SqliteUtils.getString(cursor, cursor.getColumnIndex("owner")));
        }

      } finally {

        if (cursor != null) {

          cursor.close();
        }
      }
    }

    return geofenceData;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#getGeofences(java.lang.String)
   */
  @Override
  public List<ModelGeofenceData> getGeofences(String owner) {

    // Null when there is no database; an empty list when the owner has no geofences.
    List<ModelGeofenceData> geofenceDataList = null;

    SQLiteDatabase database = mDatabase;

    if (database != null) {

      Cursor cursor = null;

      try {

        cursor =
            database.query("geofence", new String[] { "geofence_id", "latitude", "longitude", "radius", "event", "accuracy", "timestamp", "duration", "owner" }, "owner = ?",
                new String[] { owner }, null, null, null);

        geofenceDataList = extractGeofences(cursor, new ArrayList<ModelGeofenceData>());

      } finally {

        if (cursor != null) {

          cursor.close();
        }
      }
    }

    return geofenceDataList;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#getGeofences()
   */
  @Override
  public Queue<ModelGeofenceData> getGeofences() {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "getGeofences");

    Queue<ModelGeofenceData> geofenceDataQueue = null;

    SQLiteDatabase database = mDatabase;

    if (database != null) {

      Cursor cursor = null;

      try {

        // No selection, so geofences of every owner are returned.
        cursor = database.query("geofence", new String[] { "geofence_id", "latitude", "longitude", "radius", "event", "accuracy", "timestamp", "duration", "owner" }, null, null, null,
            null, null);

        geofenceDataQueue = extractGeofences(cursor, new LinkedList<ModelGeofenceData>());

      } finally {

        if (cursor != null) {

          cursor.close();
        }
      }
    }

    return geofenceDataQueue;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#getNumGeofences(java.lang.String)
   */
  @Override
  public int getNumGeofences(String owner) {

    int numGeofences = 0;

    SQLiteDatabase database = mDatabase;

    if (database != null) {

      Cursor cursor = null;

      try {

        // count(1) always yields exactly one row, so moveToNext succeeds and column 0 holds the
        // count, which is 0 when the owner has none.
        cursor = database.rawQuery("select count(1) from geofence where owner = ?", new String[] { owner });

        cursor.moveToNext();

        numGeofences = cursor.getInt(0);

      } finally {

        if (cursor != null) {

          cursor.close();
        }
      }
    }

    return numGeofences;
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#removeGeofence(com.draradex.locationengine.lib.geofence.model.ModelGeofenceData)
   */
  @Override
  public void removeGeofence(ModelGeofenceData geofenceData) {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "removing geofence:" + geofenceData);

    SQLiteDatabase database = mDatabase;

    if (database != null) {

      SQLiteStatement statement = null;

      database.beginTransaction();

      try {

        ModelGeofenceKey geofenceKey = geofenceData.getKey();

        // Deletes by the key taken from the data object. A key with no matching row deletes
        // nothing and still commits.
        statement = database.compileStatement("delete from geofence where geofence_id = ? and owner = ?");

        SqliteUtils.bindString(statement, 1, geofenceKey.getGeofenceId());
        SqliteUtils.bindString(statement, 2, geofenceKey.getOwner());

        statement.execute();

        database.setTransactionSuccessful();

        // Broadcast whether or not a row was actually deleted.
        broadcastGeofenceRemoved(geofenceData);

      } finally {

        if (statement != null) {

          statement.close();
        }

        database.endTransaction();
      }
    }
  }

  /* (non-Javadoc)
   * @see com.draradex.locationengine.lib.geofence.GeofenceManager#updateGeofence(com.draradex.locationengine.lib.geofence.model.ModelGeofenceData)
   */
  @Override
  public void updateGeofence(ModelGeofenceData geofenceData) {

    LogUtils.log(TAG, ConfigurableLevel.FINE, "updating geofence:" + geofenceData);

    SQLiteDatabase database = mDatabase;

    if (database != null) {

      SQLiteStatement statement = null;

      database.beginTransaction();

      try {

        // geofence_id and owner appear only in the where clause, so an update never moves a
        // geofence to another id or owner. A key with no row changes nothing but is still
        // broadcast as updated.
        statement =
            database.compileStatement("update geofence set latitude = ?, longitude = ?, radius = ?, event = ?, accuracy = ?, timestamp = ?, duration = ? where geofence_id = ? and owner = ?");

        SqliteUtils.bindDouble(statement, 1, geofenceData.getLatitude());
        SqliteUtils.bindDouble(statement, 2, geofenceData.getLongitude());
        SqliteUtils.bindInt(statement, 3, geofenceData.getRadius());
        SqliteUtils.bindInt(statement, 4, geofenceData.getEvent());
        SqliteUtils.bindDouble(statement, 5, geofenceData.getAccuracy());
        SqliteUtils.bindLong(statement, 6, geofenceData.getTimestamp());
        SqliteUtils.bindLong(statement, 7, geofenceData.getDuration());
        SqliteUtils.bindString(statement, 8, geofenceData.getId());
        SqliteUtils.bindString(statement, 9, geofenceData.getOwner());

        statement.execute();

        database.setTransactionSuccessful();

        broadcastGeofenceUpdated(geofenceData);

      } finally {

        if (statement != null) {

          statement.close();
        }

        database.endTransaction();
      }
    }
  }

  /**
   * SQLite open helper.
   */
  static class InternalSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Constructor.
     * 
     * @param context
     */
    InternalSQLiteOpenHelper(Context context) {

      // The application context is passed to the helper, so it does not keep a reference to the
      // caller's context.
      super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Initializes the database.
     * 
     * @param database
     */
    void initializeDatabase(SQLiteDatabase database) {

      // Dropping first lets onCreate run against an empty schema, which avoids a conflict with the
      // existing table and indexes.
      String dropTableStatement = "drop table if exists geofence";
      database.execSQL(dropTableStatement);

      onCreate(database);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

      // The _id column is an internal row key that no query selects; geofences are identified by
      // geofence_id and owner.
      String createTableStatement =
          "create table geofence (" +

              "_id integer primary key autoincrement," +
              "geofence_id text," +
              "latitude real," +
              "longitude real," +
              "radius integer," +
              "event integer," +
              "accuracy real," +
              "timestamp integer," +
              "duration integer," +
              "owner text," +
              "sandbox integer" +

              ");";

      database.execSQL(createTableStatement);

      // Enforces one row per geofence id and owner pair, which addGeofence relies on to reject
      // duplicates.
      database.execSQL("create unique index geofence_geofence_id_owner_idx on geofence(geofence_id, owner);");
      // Supports the queries and counts that filter by owner alone.
      database.execSQL("create index geofence_owner_idx on geofence(owner);");
    }

    @TargetApi(11)
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {

      // A downgrade also drops and rebuilds the table, losing all stored geofences.
      initializeDatabase(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

      // For example, opening a version 1 database with DATABASE_VERSION 2 drops the table and
      // recreates it empty.
      initializeDatabase(database);
    }
  }
}
