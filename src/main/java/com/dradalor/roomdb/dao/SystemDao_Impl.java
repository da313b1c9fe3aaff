/*
 * Implements the Room data access object for the `system` table, with each operation wrapped in an
 * RxJava Single so its SQL runs only when the Single is subscribed. Writes go through prebuilt
 * adapters or one shared delete statement inside a transaction. Each transaction is marked
 * successful only after the statement returns, so an exception rolls it back. getSystem binds its
 * id when it is called and maps the first matching row to a SystemEntity, failing the Single when
 * no row matches.
 */
package com.dradalor.roomdb.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dradalor.roomdb.entity.SystemEntity;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SystemDao_Impl implements SystemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SystemEntity> __insertionAdapterOfSystemEntity;

  private final EntityDeletionOrUpdateAdapter<SystemEntity> __deletionAdapterOfSystemEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public SystemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSystemEntity = new EntityInsertionAdapter<SystemEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written with a NULL
        // `_id` instead of 0; OR ABORT makes a constraint conflict fail the insert.
        return "INSERT OR ABORT INTO `system` (`_id`,`sessionId`,`systemId`,`systemClusterId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSessionId());
        // Nullable string columns must be bound through bindNull, because bindString does not take
        // null.
        if (value.getSystemId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSystemId());
        }
        if (value.getSystemClusterId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSystemClusterId());
        }
      }
    };
    // Deletes match on `_id` alone; the entity's other fields are ignored.
    this.__deletionAdapterOfSystemEntity = new EntityDeletionOrUpdateAdapter<SystemEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `system` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SystemEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // One compiled statement is shared by every delete(String) call, so each acquire must be
    // paired with a release.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM system WHERE systemId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Single<Long> insertSystem(final SystemEntity systemEntity) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id that SQLite assigned to the inserted row.
          long _result = __insertionAdapterOfSystemEntity.insertAndReturnId(systemEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<Long>> insertSystems(final List<SystemEntity> systemEntities) {
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Yields one id per entity, in the list's iteration order; an empty list commits an
          // empty transaction and returns no ids.
          List<Long> _result = __insertionAdapterOfSystemEntity.insertAndReturnIdsList(systemEntities);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteSystems(final List<SystemEntity> systemEntites) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          // handleMultiple adds up the rows deleted for each entity, so entities with no matching
          // `_id` add 0; an empty list gives 0.
          _total +=__deletionAdapterOfSystemEntity.handleMultiple(systemEntites);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> delete(final String systemId) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired before the transaction starts and released in the finally
        // block after endTransaction, so it goes back to the shared slot even if execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null systemId binds NULL, and in SQL `systemId = NULL` is never true, so that call
        // deletes nothing and returns 0.
        if (systemId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, systemId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<SystemEntity> getSystem(final long id) {
    final String _sql = "SELECT * FROM system WHERE _id = ?";
    // The query is built and bound once, when getSystem is called, so every subscription to the
    // returned Single reruns the same bound statement; it is released only when the callable is
    // finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<SystemEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SystemEntity call() throws Exception {
        // Passing false reads the cursor directly instead of copying it first, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // If a column is missing, getColumnIndexOrThrow throws, and the Single fails instead of
          // returning a partly filled entity.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
          final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
          final int _cursorIndexOfSystemClusterId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemClusterId");
          final SystemEntity _result;
          // Only the first row is read; any further rows the cursor holds are ignored.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpSessionId;
            _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
            final String _tmpSystemId;
            if (_cursor.isNull(_cursorIndexOfSystemId)) {
              _tmpSystemId = null;
            } else {
              _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
            }
            final String _tmpSystemClusterId;
            if (_cursor.isNull(_cursorIndexOfSystemClusterId)) {
              _tmpSystemClusterId = null;
            } else {
              _tmpSystemClusterId = _cursor.getString(_cursorIndexOfSystemClusterId);
            }
            _result = new SystemEntity(_tmpId,_tmpSessionId,_tmpSystemId,_tmpSystemClusterId);
          } else {
            _result = null;
          }
          // RxJava does not allow a Single to emit null, so an empty result becomes an
          // EmptyResultSetException delivered through onError.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws.
          _cursor.close();
        }
      }
    });
  }
}
