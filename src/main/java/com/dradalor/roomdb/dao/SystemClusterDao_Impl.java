/*
 * Implements the system cluster data access object over a Room database, and each call returns an
 * RxJava Single that does its SQLite work only when subscribed. Each write runs its statement
 * inside a database transaction that is marked successful only after the statement returns, so a
 * thrown error rolls the write back. Reads map cursor rows into SystemClusterEntity objects column
 * by column. The relation read also loads ProcessorEntity rows keyed by systemClusterId through a
 * private batched helper. Statements built in the constructor are shared across calls and must be
 * released after each use.
 */
package com.dradalor.roomdb.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradalor.roomdb.entity.ProcessorEntity;
import com.dradalor.roomdb.entity.SystemClusterEntity;
import com.dradalor.roomdb.model.SystemClusterWithAllProcessors;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Holds one set of adapters and shared statements per database instance, and every method runs its
 * queries and transactions on that same RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SystemClusterDao_Impl implements SystemClusterDao {
  // Database used for every query and for each beginTransaction/endTransaction pair.
  private final RoomDatabase __db;

  // Binds systemClusterId, placeId and name to placeholders 1 to 3 of an INSERT OR ABORT, so a
  // constraint clash raises an error instead of replacing the row.
  private final EntityInsertionAdapter<SystemClusterEntity> __insertionAdapterOfSystemClusterEntity;

  // Matches rows by systemClusterId only; the other fields of a passed entity play no part in the
  // delete.
  private final EntityDeletionOrUpdateAdapter<SystemClusterEntity> __deletionAdapterOfSystemClusterEntity;

  // Compiled once and reused by deleteSystemCluster through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSystemCluster;

  // Compiled once and reused by updateSystemClusterName through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSystemClusterName;

  public SystemClusterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemClusterEntity = new EntityInsertionAdapter<SystemClusterEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `system_cluster` (`systemClusterId`,`placeId`,`name`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemClusterEntity value) {
        // Each nullable getter binds NULL instead of a string, and the indexes must follow the
        // column order in the INSERT above.
        if (value.getSystemClusterId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystemClusterId());
        }
        if (value.getPlaceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlaceId());
        }
        if (value.getSystemClusterName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSystemClusterName());
        }
      }
    };
    this.__deletionAdapterOfSystemClusterEntity = new EntityDeletionOrUpdateAdapter<SystemClusterEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `system_cluster` WHERE `systemClusterId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemClusterEntity value) {
        if (value.getSystemClusterId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSystemClusterId());
        }
      }
    };
    this.__preparedStmtOfDeleteSystemCluster = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM system_cluster WHERE systemClusterId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSystemClusterName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE system_cluster SET name = ? WHERE systemClusterId = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column here is bound and read as a plain string or long,
  // so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Emits the number of rows removed. A null id binds NULL, and since `systemClusterId = NULL` is
  // never true in SQL, that case deletes nothing and emits 0.
  @Override
  public Single<Integer> deleteSystemCluster(final String systemClusterId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is taken per call and handed back in the finally block, so later
        // calls can reuse the compiled statement instead of compiling a fresh one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSystemCluster.acquire();
        int _argIndex = 1;
        if (systemClusterId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, systemClusterId);
        }
        // The transaction ends in finally whether or not setTransactionSuccessful was reached, so
        // an exception from the delete rolls it back.
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteSystemCluster.release(_stmt);
        }
      }
    });
  }

  // Deletes every entity in one transaction and emits the summed count of removed rows. An entity
  // whose id matches no row adds 0, so a list of three with one missing emits 2, and an empty list
  // emits 0.
  @Override
  public Single<Integer> deleteSystemClusters(final List<SystemClusterEntity> systemClusterEntities) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = __deletionAdapterOfSystemClusterEntity.handleMultiple(systemClusterEntities);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Reads the whole table on each subscription; an empty table gives an empty list rather than an
  // error.
  @Override
  public Single<List<SystemClusterEntity>> getAllSystemClusters() {
    final String _sql = "SELECT * FROM system_cluster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<SystemClusterEntity>>() {
      @Override
      public List<SystemClusterEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so SELECT * works whatever the table's column
          // order; a missing column throws.
          final int _cursorIndexOfSystemClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemClusterId");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfSystemClusterName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<SystemClusterEntity> _result = new ArrayList<SystemClusterEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SystemClusterEntity _item;
            final String _tmpSystemClusterId;
            if (_cursor.isNull(_cursorIndexOfSystemClusterId)) {
              _tmpSystemClusterId = null;
            } else {
              _tmpSystemClusterId = _cursor.getString(_cursorIndexOfSystemClusterId);
            }
            final String _tmpPlaceId;
            if (_cursor.isNull(_cursorIndexOfPlaceId)) {
              _tmpPlaceId = null;
            } else {
              _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            }
            final String _tmpSystemClusterName;
            if (_cursor.isNull(_cursorIndexOfSystemClusterName)) {
              _tmpSystemClusterName = null;
            } else {
              _tmpSystemClusterName = _cursor.getString(_cursorIndexOfSystemClusterName);
            }
            _item = new SystemClusterEntity(_tmpSystemClusterId,_tmpPlaceId,_tmpSystemClusterName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected, because each
      // new subscription re-runs call() with the same query object.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the matching cluster. When no row has that id it fails with EmptyResultSetException,
  // because a Single cannot emit null.
  @Override
  public Single<SystemClusterEntity> getSystemCluster(final String systemClusterId) {
    final String _sql = "SELECT * FROM system_cluster WHERE systemClusterId = ?";
    // The argument is bound once here, when the method is called, not on each subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (systemClusterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, systemClusterId);
    }
    return RxRoom.createSingle(new Callable<SystemClusterEntity>() {
      @Override
      public SystemClusterEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSystemClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemClusterId");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfSystemClusterName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final SystemClusterEntity _result;
          // Only the first row is read, so any further rows with the same id would be ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpSystemClusterId;
            if (_cursor.isNull(_cursorIndexOfSystemClusterId)) {
              _tmpSystemClusterId = null;
            } else {
              _tmpSystemClusterId = _cursor.getString(_cursorIndexOfSystemClusterId);
            }
            final String _tmpPlaceId;
            if (_cursor.isNull(_cursorIndexOfPlaceId)) {
              _tmpPlaceId = null;
            } else {
              _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
            }
            final String _tmpSystemClusterName;
            if (_cursor.isNull(_cursorIndexOfSystemClusterName)) {
              _tmpSystemClusterName = null;
            } else {
              _tmpSystemClusterName = _cursor.getString(_cursorIndexOfSystemClusterName);
            }
            _result = new SystemClusterEntity(_tmpSystemClusterId,_tmpPlaceId,_tmpSystemClusterName);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads one cluster and every processor row whose systemClusterId equals the cluster id. It runs
  // two queries: the cluster row first, then the processors through the batched helper.
  @Override
  public Single<SystemClusterWithAllProcessors> getSystemClusterWithAllSystems(final String id) {
    final String _sql = "SELECT * FROM system_cluster WHERE systemClusterId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createSingle(new Callable<SystemClusterWithAllProcessors>() {
      @Override
      public SystemClusterWithAllProcessors call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfSystemClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemClusterId");
          final int _cursorIndexOfPlaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "placeId");
          final int _cursorIndexOfSystemClusterName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Maps each cluster id in the result to the list the helper will fill, and the keys are
          // gathered in a first pass over the cursor.
          final ArrayMap<String, ArrayList<ProcessorEntity>> _collectionProcessors = new ArrayMap<String, ArrayList<ProcessorEntity>>();
          while (_cursor.moveToNext()) {
            // Duplicate ids share one list, because an existing entry is reused rather than
            // replaced.
            final String _tmpKey = _cursor.getString(_cursorIndexOfSystemClusterId);
            ArrayList<ProcessorEntity> _tmpProcessorsCollection = _collectionProcessors.get(_tmpKey);
            if (_tmpProcessorsCollection == null) {
              _tmpProcessorsCollection = new ArrayList<ProcessorEntity>();
              _collectionProcessors.put(_tmpKey, _tmpProcessorsCollection);
            }
          }
          // Rewinds the cursor after the key pass so the rows can be read again to build the
          // result.
          _cursor.moveToPosition(-1);
          // Fills the lists in place, so the map values are the same ArrayList objects later
          // looked up for the row.
          __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_collectionProcessors);
          final SystemClusterWithAllProcessors _result;
          if(_cursor.moveToFirst()) {
            final SystemClusterEntity _tmpSystemCluster;
            // The cluster entity is left null only when all three columns are NULL; a row with any
            // non-null column is built.
            if (! (_cursor.isNull(_cursorIndexOfSystemClusterId) && _cursor.isNull(_cursorIndexOfPlaceId) && _cursor.isNull(_cursorIndexOfSystemClusterName))) {
              final String _tmpSystemClusterId;
              if (_cursor.isNull(_cursorIndexOfSystemClusterId)) {
                _tmpSystemClusterId = null;
              } else {
                _tmpSystemClusterId = _cursor.getString(_cursorIndexOfSystemClusterId);
              }
              final String _tmpPlaceId;
              if (_cursor.isNull(_cursorIndexOfPlaceId)) {
                _tmpPlaceId = null;
              } else {
                _tmpPlaceId = _cursor.getString(_cursorIndexOfPlaceId);
              }
              final String _tmpSystemClusterName;
              if (_cursor.isNull(_cursorIndexOfSystemClusterName)) {
                _tmpSystemClusterName = null;
              } else {
                _tmpSystemClusterName = _cursor.getString(_cursorIndexOfSystemClusterName);
              }
              _tmpSystemCluster = new SystemClusterEntity(_tmpSystemClusterId,_tmpPlaceId,_tmpSystemClusterName);
            } else {
              _tmpSystemCluster = null;
            }
            // A key missing from the map falls back to a new empty list, so the result never
            // carries a null processor list.
            final ArrayList<ProcessorEntity> _tmpProcessorsCollection_1 = _collectionProcessors.get(_cursor.getString(_cursorIndexOfSystemClusterId));
            ArrayList<ProcessorEntity> _tmpProcessors = null;
            if (_tmpProcessorsCollection_1 == null) {
              _tmpProcessors = new ArrayList<ProcessorEntity>();
            } else {
              _tmpProcessors = _tmpProcessorsCollection_1;
            }
            _result = new SystemClusterWithAllProcessors(_tmpSystemCluster,_tmpProcessors);
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the SQLite row id of the new row. If the row breaks a table constraint, INSERT OR ABORT
  // throws, the transaction rolls back and the Single fails.
  @Override
  public Single<Long> insertSystemCluster(final SystemClusterEntity systemClusterEntity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfSystemClusterEntity.insertAndReturnId(systemClusterEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Inserts the whole list in one transaction and emits the row ids in list order; if any row
  // fails, no row of the list is kept.
  @Override
  public Single<List<Long>> insertSystemClusters(final List<SystemClusterEntity> systemClusterEntities) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfSystemClusterEntity.insertAndReturnIdsList(systemClusterEntities);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Emits how many rows were renamed, which is 0 when no row has that id.
  @Override
  public Single<Integer> updateSystemClusterName(final String systemClusterId, final String name) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSystemClusterName.acquire();
        // The new name goes to placeholder 1 and the id to placeholder 2, matching the order in
        // the SQL rather than this method's parameter order.
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (systemClusterId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, systemClusterId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSystemClusterName.release(_stmt);
        }
      }
    });
  }

  // Fills each list in _map with the processor rows whose systemClusterId equals its key. It
  // returns at once for an empty map. A map larger than Room's bind parameter limit is split into
  // slices, and the method calls itself on each slice so every IN query stays within the limit.
  private void __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(
      final ArrayMap<String, ArrayList<ProcessorEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // For example, 2,000 keys with a limit of 999 run three queries with 999, 999 and 2 keys. Each
    // slice holds the same list objects as _map, so the rows found land in the caller's lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Split into batches that stay under SQLite's bind parameter limit
      ArrayMap<String, ArrayList<ProcessorEntity>> _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_tmpInnerMap);
          // A new map starts each batch, since the previous one has already been passed to the
          // recursive call.
          _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch. When the size is an exact multiple of the limit, _tmpIndex
      // is 0 here and no empty query runs.
      if (_tmpIndex > 0) {
        __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_tmpInnerMap);
      }
      return;
    } else {
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT `_id`,`sessionId`,`processorId`,`systemClusterId` FROM `processor` WHERE `systemClusterId` IN (");
      final int _inputSize = __mapKeySet.size();
      // Adds one placeholder per key, so three keys give `?,?,?`.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // Binds the keys in key-set iteration order starting at index 1; any order works as long as
      // every placeholder is filled, since IN ignores order.
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
      try {
        // If the key column is absent, the lists stay empty and the method returns, and the
        // finally block still closes the cursor.
        final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "systemClusterId");
        if (_itemKeyIndex == -1) {
          return;
        }
        // These fixed indexes follow the column order of the SELECT built above, so that column
        // list and these numbers must change together.
        final int _cursorIndexOfId = 0;
        final int _cursorIndexOfSessionId = 1;
        final int _cursorIndexOfProcessorId = 2;
        final int _cursorIndexOfSystemClusterId = 3;
        while(_cursor.moveToNext()) {
          final String _tmpKey_1 = _cursor.getString(_itemKeyIndex);
          // Rows whose key is not in this map are skipped, and a key with several processors gets
          // one entry per row.
          final ArrayList<ProcessorEntity> _tmpRelation = _map.get(_tmpKey_1);
          if (_tmpRelation != null) {
            final ProcessorEntity _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmpProcessorId;
            if (_cursor.isNull(_cursorIndexOfProcessorId)) {
              _tmpProcessorId = null;
            } else {
              _tmpProcessorId = _cursor.getString(_cursorIndexOfProcessorId);
            }
            final String _tmpSystemClusterId;
            if (_cursor.isNull(_cursorIndexOfSystemClusterId)) {
              _tmpSystemClusterId = null;
            } else {
              _tmpSystemClusterId = _cursor.getString(_cursorIndexOfSystemClusterId);
            }
            _item_1 = new ProcessorEntity(_tmpId,_tmpSessionId,_tmpProcessorId,_tmpSystemClusterId);
            _tmpRelation.add(_item_1);
          }
        }
      } finally {
        _cursor.close();
      }
    }
  }
}
