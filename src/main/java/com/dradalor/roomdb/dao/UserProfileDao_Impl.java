/*
 * Stores, updates, deletes and reads rows of the user_profile table through Room, returning each
 * result as an RxJava Single whose database work runs only when the Single is subscribed. Writes
 * go through adapters built once in the constructor; they bind an entity's nine fields, turning
 * six SecureString fields into BLOBs and the session type into an integer through two converter
 * fields that the read paths also use. Reads bind their argument when the method is called, map
 * the first cursor row back into an entity, and signal EmptyResultSetException when no row
 * matches. The two channel-loading reads collect profile ids from the cursor, then fill one
 * channel list per id with a batched IN query inside the same transaction.
 */
package com.dradalor.roomdb.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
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

import com.dradalor.roomdb.converters.SecureStringConverter;
import com.dradalor.roomdb.converters.UserRoleConverter;
import com.dradalor.roomdb.entity.ChannelEntity;
import com.dradalor.roomdb.entity.UserProfileEntity;
import com.dradalor.roomdb.model.SecureString;
import com.dradalor.roomdb.model.UserProfileAllChannels;
import com.dradalor.unifiedbackend.io.UserRole;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserProfileDao on top of one RoomDatabase; every public method returns a Single, so
 * nothing touches the database until a subscriber arrives, and each new subscription repeats the
 * work.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserProfileDao_Impl implements UserProfileDao {
  // Database that every adapter, shared statement and query in this class runs against;
  // transactions are begun and ended on it around each write and most reads.
  private final RoomDatabase __db;

  // Builds and binds the INSERT for a UserProfileEntity; insert uses it to get back the row id the
  // database assigned.
  private final EntityInsertionAdapter<UserProfileEntity> __insertionAdapterOfUserProfileEntity;

  // Turns each SecureString field into a byte array for a BLOB column on write and back into a
  // SecureString on read. The insert, update and all four read paths use this one instance, so a
  // change here changes both directions at once.
  private final SecureStringConverter __secureStringConverter = new SecureStringConverter();

  // Maps the UserRole session type to an Integer column value and back. The int passed to
  // deleteProfile(int) and the sessionType reads must equal what toDisk produces for the wanted
  // role, or no row matches.
  private final UserRoleConverter __userRoleConverter = new UserRoleConverter();

  // Deletes one row chosen only by the entity's _id; the other fields of the entity passed in play
  // no part in the match.
  private final EntityDeletionOrUpdateAdapter<UserProfileEntity> __deletionAdapterOfUserProfileEntity;

  // Rewrites all nine columns of the row whose _id equals the entity's id; the entity supplies
  // both the new values and the key.
  private final EntityDeletionOrUpdateAdapter<UserProfileEntity> __updateAdapterOfUserProfileEntity;

  // Reusable compiled DELETE keyed by sessionType, acquired and released around each run of
  // deleteProfile(int).
  private final SharedSQLiteStatement __preparedStmtOfDeleteProfile;

  // Builds the adapters and the shared statement and keeps the database handle; no SQL is run
  // here, so building the DAO costs no database access.
  public UserProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserProfileEntity = new EntityInsertionAdapter<UserProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in _id when the entity's id is 0, so the database chooses the
        // key instead of 0 being written. OR ABORT makes a constraint conflict, such as a
        // duplicate non-zero _id, throw and end the statement.
        return "INSERT OR ABORT INTO `user_profile` (`_id`,`role`,`companyPhone`,`company`,`name`,`companyEmail`,`installerName`,`dradalorAccountNumber`,`sessionType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfileEntity value) {
        // Parameter order here must match the column list of the INSERT: 1 is _id, 2 is role, 3 to
        // 8 are the six SecureString columns, 9 is sessionType.
        stmt.bindLong(1, value.getId());
        // role is a plain String column; a null role becomes SQL NULL instead of being handed to
        // bindString.
        if (value.getRole() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRole());
        }
        // The converter's byte array goes into a BLOB; when it returns null the column is bound as
        // NULL, and the same pattern repeats for parameters 4 to 8.
        final byte[] _tmp = __secureStringConverter.toDisk(value.getCompanyPhone());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        final byte[] _tmp_1 = __secureStringConverter.toDisk(value.getCompany());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp_1);
        }
        final byte[] _tmp_2 = __secureStringConverter.toDisk(value.getName());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, _tmp_2);
        }
        final byte[] _tmp_3 = __secureStringConverter.toDisk(value.getCompanyEmail());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, _tmp_3);
        }
        final byte[] _tmp_4 = __secureStringConverter.toDisk(value.getInstallerName());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, _tmp_4);
        }
        final byte[] _tmp_5 = __secureStringConverter.toDisk(value.getDradalorAccountNumber());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, _tmp_5);
        }
        // The session type is stored as an integer; a null Integer from the converter is written
        // as NULL.
        final Integer _tmp_6 = __userRoleConverter.toDisk(value.getSessionType());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
      }
    };
    // Used by deleteProfile(UserProfileEntity); its handle method reports how many rows the DELETE
    // removed.
    this.__deletionAdapterOfUserProfileEntity = new EntityDeletionOrUpdateAdapter<UserProfileEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_profile` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfileEntity value) {
        // Only the id is bound, so an entity whose other fields are stale still deletes the stored
        // row with that id.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfUserProfileEntity = new EntityDeletionOrUpdateAdapter<UserProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause takes the entity's id as parameter 10 and SET writes the same id back
        // as parameter 1, so the key stays unchanged. An entity with an id that has no row updates
        // nothing and yields 0.
        return "UPDATE OR ABORT `user_profile` SET `_id` = ?,`role` = ?,`companyPhone` = ?,`company` = ?,`name` = ?,`companyEmail` = ?,`installerName` = ?,`dradalorAccountNumber` = ?,`sessionType` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserProfileEntity value) {
        // Parameters 1 to 9 follow the SET list in order and reuse the same null and converter
        // handling as the insert binding.
        stmt.bindLong(1, value.getId());
        if (value.getRole() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRole());
        }
        final byte[] _tmp = __secureStringConverter.toDisk(value.getCompanyPhone());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, _tmp);
        }
        final byte[] _tmp_1 = __secureStringConverter.toDisk(value.getCompany());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, _tmp_1);
        }
        final byte[] _tmp_2 = __secureStringConverter.toDisk(value.getName());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, _tmp_2);
        }
        final byte[] _tmp_3 = __secureStringConverter.toDisk(value.getCompanyEmail());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, _tmp_3);
        }
        final byte[] _tmp_4 = __secureStringConverter.toDisk(value.getInstallerName());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, _tmp_4);
        }
        final byte[] _tmp_5 = __secureStringConverter.toDisk(value.getDradalorAccountNumber());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, _tmp_5);
        }
        final Integer _tmp_6 = __userRoleConverter.toDisk(value.getSessionType());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        // Parameter 10 feeds the WHERE clause; without it the UPDATE would have an unbound
        // parameter and match no row.
        stmt.bindLong(10, value.getId());
      }
    };
    // Compiled once and reused; callers must acquire it, bind parameter 1 and release it
    // afterwards so the next caller can reuse it.
    this.__preparedStmtOfDeleteProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given sessionType, not just one, so several profiles sharing
        // a session type all go.
        final String query = "DELETE FROM user_profile WHERE sessionType = ?";
        return query;
      }
    };
  }

  @Override
  public Single<Long> insert(final UserProfileEntity profile) {
    // fromCallable defers the insert until subscription; the returned Long is the row id of the
    // new row, which equals the database-chosen key when id 0 was passed.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The transaction is marked successful only after the insert returns, so an exception from
        // OR ABORT leaves it unmarked and endTransaction rolls it back.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfUserProfileEntity.insertAndReturnId(profile);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs on both paths: it commits after setTransactionSuccessful and rolls
          // back when the insert threw.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> updateUserProfile(final UserProfileEntity userProfileEntity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // handle returns the number of rows the UPDATE changed: 1 when a row with that id
          // exists, 0 when none does.
          _total += __updateAdapterOfUserProfileEntity.handle(userProfileEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteProfile(final UserProfileEntity userProfileEntity) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // Yields 1 when a row with the entity's id was deleted and 0 when there was none; the
          // Single still succeeds with 0.
          _total += __deletionAdapterOfUserProfileEntity.handle(userProfileEntity);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> deleteProfile(final int sessionType) {
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Parameters are bound before the transaction begins; the statement is held until the
        // finally block releases it, even if the DELETE fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfile.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, sessionType);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected row count, for example 3 when three profiles
          // share the session type, or 0 when none does.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so the shared statement becomes available again only
          // once this run is over.
          __preparedStmtOfDeleteProfile.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<UserProfileEntity> getUserProfile(final long id) {
    // With a non-null bound long, "is ?" matches the same rows as "= ?", so the query returns the
    // row whose _id equals id.
    final String _sql = "SELECT * FROM user_profile WHERE _id  is ?";
    // The query is taken from Room's pool and bound here, once, when the method is called; every
    // subscription to the returned Single runs this same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // createSingle runs the callable for each subscriber and turns a thrown exception, including
    // the empty-result one below, into an error signal.
    return RxRoom.createSingle(new Callable<UserProfileEntity>() {
      @Override
      public UserProfileEntity call() throws Exception {
        // This read runs without an explicit transaction since only one table is queried; false
        // means the cursor is used as returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The OrThrow lookups fail at once if a column is missing from the result, so a schema
          // change without a matching change here surfaces as an exception.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfCompanyPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "companyPhone");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCompanyEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "companyEmail");
          final int _cursorIndexOfInstallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "installerName");
          final int _cursorIndexOfDradalorAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "dradalorAccountNumber");
          final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
          final UserProfileEntity _result;
          // Only the first row is mapped; when no row matches, _result stays null and the
          // empty-result branch below throws.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // _id is read as a primitive long, so this path never yields a null id.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpRole;
            if (_cursor.isNull(_cursorIndexOfRole)) {
              _tmpRole = null;
            } else {
              _tmpRole = _cursor.getString(_cursorIndexOfRole);
            }
            final SecureString _tmpCompanyPhone;
            final byte[] _tmp;
            if (_cursor.isNull(_cursorIndexOfCompanyPhone)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getBlob(_cursorIndexOfCompanyPhone);
            }
            // A NULL column reaches the converter as a null array, so whatever SecureString the
            // converter returns for null becomes the field value.
            _tmpCompanyPhone = __secureStringConverter.toMemory(_tmp);
            final SecureString _tmpCompany;
            final byte[] _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCompany)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getBlob(_cursorIndexOfCompany);
            }
            _tmpCompany = __secureStringConverter.toMemory(_tmp_1);
            final SecureString _tmpName;
            final byte[] _tmp_2;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getBlob(_cursorIndexOfName);
            }
            _tmpName = __secureStringConverter.toMemory(_tmp_2);
            final SecureString _tmpCompanyEmail;
            final byte[] _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCompanyEmail)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getBlob(_cursorIndexOfCompanyEmail);
            }
            _tmpCompanyEmail = __secureStringConverter.toMemory(_tmp_3);
            final SecureString _tmpInstallerName;
            final byte[] _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInstallerName)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getBlob(_cursorIndexOfInstallerName);
            }
            _tmpInstallerName = __secureStringConverter.toMemory(_tmp_4);
            final SecureString _tmpDradalorAccountNumber;
            final byte[] _tmp_5;
            if (_cursor.isNull(_cursorIndexOfDradalorAccountNumber)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getBlob(_cursorIndexOfDradalorAccountNumber);
            }
            _tmpDradalorAccountNumber = __secureStringConverter.toMemory(_tmp_5);
            final UserRole _tmpSessionType;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSessionType)) {
              _tmp_6 = null;
            } else {
              // The integer is boxed so a NULL session type can reach the converter as null
              // instead of being read as 0.
              _tmp_6 = _cursor.getInt(_cursorIndexOfSessionType);
            }
            _tmpSessionType = __userRoleConverter.toMemory(_tmp_6);
            _result = new UserProfileEntity(_tmpId,_tmpRole,_tmpCompanyPhone,_tmpCompany,_tmpName,_tmpCompanyEmail,_tmpInstallerName,_tmpDradalorAccountNumber,_tmpSessionType);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row is reported as EmptyResultSetException
          // carrying the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether mapping succeeds or throws; the pooled query itself stays
          // bound for later subscriptions.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<UserProfileAllChannels> getUserProfileAllChannels(final long id) {
    // Same lookup by _id as getUserProfile(long), but the result also carries the profile's
    // channels from the channel table.
    final String _sql = "SELECT * FROM user_profile WHERE _id is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<UserProfileAllChannels>() {
      @Override
      public UserProfileAllChannels call() throws Exception {
        // Reading the profile row and its channel rows inside one transaction gives both queries
        // the same database state, so channels cannot change between them.
        __db.beginTransaction();
        try {
          // The true flag is passed so DBUtil may copy the cursor, since it is walked twice: once
          // to collect keys and once to map the first row.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
            final int _cursorIndexOfCompanyPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "companyPhone");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCompanyEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "companyEmail");
            final int _cursorIndexOfInstallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "installerName");
            final int _cursorIndexOfDradalorAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "dradalorAccountNumber");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            // Maps each profile _id to the list its channels will be appended to; keys are added
            // once even if a profile id appears on several rows.
            final LongSparseArray<ArrayList<ChannelEntity>> _collectionChannel = new LongSparseArray<ArrayList<ChannelEntity>>();
            // First pass: registers an empty list for every distinct _id so the helper can fetch
            // channels for all of them in one IN query.
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (_collectionChannel.get(_tmpKey) == null) {
                _collectionChannel.put(_tmpKey, new ArrayList<ChannelEntity>());
              }
            }
            // Resets the cursor before the second pass, which starts again from the first row.
            _cursor.moveToPosition(-1);
            // Fills the lists in _collectionChannel in place; after this call each list holds that
            // profile's channels or stays empty.
            __fetchRelationshipchannelAscomDradalorRoomdbEntityChannelEntity(_collectionChannel);
            final UserProfileAllChannels _result;
            if(_cursor.moveToFirst()) {
              final UserProfileEntity _tmpUserProfileEntity;
              // The entity is built unless every column of the row is NULL; only that all-NULL
              // case gives a wrapper with a null profile.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfCompanyPhone) && _cursor.isNull(_cursorIndexOfCompany) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCompanyEmail) && _cursor.isNull(_cursorIndexOfInstallerName) && _cursor.isNull(_cursorIndexOfDradalorAccountNumber) && _cursor.isNull(_cursorIndexOfSessionType))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpRole;
                if (_cursor.isNull(_cursorIndexOfRole)) {
                  _tmpRole = null;
                } else {
                  _tmpRole = _cursor.getString(_cursorIndexOfRole);
                }
                final SecureString _tmpCompanyPhone;
                final byte[] _tmp;
                if (_cursor.isNull(_cursorIndexOfCompanyPhone)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getBlob(_cursorIndexOfCompanyPhone);
                }
                _tmpCompanyPhone = __secureStringConverter.toMemory(_tmp);
                final SecureString _tmpCompany;
                final byte[] _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getBlob(_cursorIndexOfCompany);
                }
                _tmpCompany = __secureStringConverter.toMemory(_tmp_1);
                final SecureString _tmpName;
                final byte[] _tmp_2;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getBlob(_cursorIndexOfName);
                }
                _tmpName = __secureStringConverter.toMemory(_tmp_2);
                final SecureString _tmpCompanyEmail;
                final byte[] _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCompanyEmail)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getBlob(_cursorIndexOfCompanyEmail);
                }
                _tmpCompanyEmail = __secureStringConverter.toMemory(_tmp_3);
                final SecureString _tmpInstallerName;
                final byte[] _tmp_4;
                if (_cursor.isNull(_cursorIndexOfInstallerName)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getBlob(_cursorIndexOfInstallerName);
                }
                _tmpInstallerName = __secureStringConverter.toMemory(_tmp_4);
                final SecureString _tmpDradalorAccountNumber;
                final byte[] _tmp_5;
                if (_cursor.isNull(_cursorIndexOfDradalorAccountNumber)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getBlob(_cursorIndexOfDradalorAccountNumber);
                }
                _tmpDradalorAccountNumber = __secureStringConverter.toMemory(_tmp_5);
                final UserRole _tmpSessionType;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getInt(_cursorIndexOfSessionType);
                }
                _tmpSessionType = __userRoleConverter.toMemory(_tmp_6);
                _tmpUserProfileEntity = new UserProfileEntity(_tmpId,_tmpRole,_tmpCompanyPhone,_tmpCompany,_tmpName,_tmpCompanyEmail,_tmpInstallerName,_tmpDradalorAccountNumber,_tmpSessionType);
              }  else  {
                _tmpUserProfileEntity = null;
              }
              ArrayList<ChannelEntity> _tmpChannelCollection = null;
              final long _tmpKey_1;
              // The same _id read on the first pass picks this row's list; for _id 7 with two
              // channel rows, the list holds those two ChannelEntity objects.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpChannelCollection = _collectionChannel.get(_tmpKey_1);
              // Falls back to a new empty list so channels is never null, even if no list was
              // registered for this key.
              if (_tmpChannelCollection == null) {
                _tmpChannelCollection = new ArrayList<ChannelEntity>();
              }
              // The wrapper gets the profile, or null from the all-NULL branch, and then its
              // channels field is set directly.
              _result = new UserProfileAllChannels(_tmpUserProfileEntity);
              _result.channels = _tmpChannelCollection;
            } else {
              _result = null;
            }
            if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            // Marked successful only when a row was found; the empty-result throw skips this line,
            // so endTransaction rolls the transaction back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<UserProfileEntity> getUserProfile(final int sessionType) {
    // Matches by sessionType, which need not be unique; when several profiles share it, only the
    // first row the cursor returns is mapped, and no ORDER BY fixes which one.
    final String _sql = "SELECT * FROM user_profile WHERE sessionType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound directly, so it must be the stored integer that UserRoleConverter.toDisk
    // gives for the wanted role.
    _statement.bindLong(_argIndex, sessionType);
    return RxRoom.createSingle(new Callable<UserProfileEntity>() {
      @Override
      public UserProfileEntity call() throws Exception {
        // This single-table read still runs inside a transaction and marks it successful only
        // after a row has been mapped.
        __db.beginTransaction();
        try {
          // false: the cursor is read once, first row only, so no copy is requested.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
            final int _cursorIndexOfCompanyPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "companyPhone");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCompanyEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "companyEmail");
            final int _cursorIndexOfInstallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "installerName");
            final int _cursorIndexOfDradalorAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "dradalorAccountNumber");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final UserProfileEntity _result;
            if(_cursor.moveToFirst()) {
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final String _tmpRole;
              if (_cursor.isNull(_cursorIndexOfRole)) {
                _tmpRole = null;
              } else {
                _tmpRole = _cursor.getString(_cursorIndexOfRole);
              }
              final SecureString _tmpCompanyPhone;
              final byte[] _tmp;
              if (_cursor.isNull(_cursorIndexOfCompanyPhone)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getBlob(_cursorIndexOfCompanyPhone);
              }
              _tmpCompanyPhone = __secureStringConverter.toMemory(_tmp);
              final SecureString _tmpCompany;
              final byte[] _tmp_1;
              if (_cursor.isNull(_cursorIndexOfCompany)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getBlob(_cursorIndexOfCompany);
              }
              _tmpCompany = __secureStringConverter.toMemory(_tmp_1);
              final SecureString _tmpName;
              final byte[] _tmp_2;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getBlob(_cursorIndexOfName);
              }
              _tmpName = __secureStringConverter.toMemory(_tmp_2);
              final SecureString _tmpCompanyEmail;
              final byte[] _tmp_3;
              if (_cursor.isNull(_cursorIndexOfCompanyEmail)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getBlob(_cursorIndexOfCompanyEmail);
              }
              _tmpCompanyEmail = __secureStringConverter.toMemory(_tmp_3);
              final SecureString _tmpInstallerName;
              final byte[] _tmp_4;
              if (_cursor.isNull(_cursorIndexOfInstallerName)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getBlob(_cursorIndexOfInstallerName);
              }
              _tmpInstallerName = __secureStringConverter.toMemory(_tmp_4);
              final SecureString _tmpDradalorAccountNumber;
              final byte[] _tmp_5;
              if (_cursor.isNull(_cursorIndexOfDradalorAccountNumber)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getBlob(_cursorIndexOfDradalorAccountNumber);
              }
              _tmpDradalorAccountNumber = __secureStringConverter.toMemory(_tmp_5);
              final UserRole _tmpSessionType;
              final Integer _tmp_6;
              if (_cursor.isNull(_cursorIndexOfSessionType)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getInt(_cursorIndexOfSessionType);
              }
              _tmpSessionType = __userRoleConverter.toMemory(_tmp_6);
              _result = new UserProfileEntity(_tmpId,_tmpRole,_tmpCompanyPhone,_tmpCompany,_tmpName,_tmpCompanyEmail,_tmpInstallerName,_tmpDradalorAccountNumber,_tmpSessionType);
            } else {
              _result = null;
            }
            // No matching session type means EmptyResultSetException, and the transaction ends
            // unmarked.
            if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<UserProfileAllChannels> getUserProfileAllChannels(final int sessionType) {
    // Uses "is ?" where the plain sessionType read uses "= ?"; for a bound int both match the same
    // rows, since the argument is never NULL.
    final String _sql = "SELECT * FROM user_profile WHERE sessionType is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other sessionType read, the caller passes the converter's integer form of the
    // role.
    _statement.bindLong(_argIndex, sessionType);
    return RxRoom.createSingle(new Callable<UserProfileAllChannels>() {
      @Override
      public UserProfileAllChannels call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor may hold several profiles with this session type; the first pass registers
          // every one of their ids, so channels are fetched for all of them even though only the
          // first row is returned.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
            final int _cursorIndexOfCompanyPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "companyPhone");
            final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCompanyEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "companyEmail");
            final int _cursorIndexOfInstallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "installerName");
            final int _cursorIndexOfDradalorAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "dradalorAccountNumber");
            final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
            final LongSparseArray<ArrayList<ChannelEntity>> _collectionChannel = new LongSparseArray<ArrayList<ChannelEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfId);
              if (_collectionChannel.get(_tmpKey) == null) {
                _collectionChannel.put(_tmpKey, new ArrayList<ChannelEntity>());
              }
            }
            _cursor.moveToPosition(-1);
            // Fetches channels for each collected id, not just the first profile, so with five
            // matching profiles the IN query binds five keys.
            __fetchRelationshipchannelAscomDradalorRoomdbEntityChannelEntity(_collectionChannel);
            final UserProfileAllChannels _result;
            if(_cursor.moveToFirst()) {
              final UserProfileEntity _tmpUserProfileEntity;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfRole) && _cursor.isNull(_cursorIndexOfCompanyPhone) && _cursor.isNull(_cursorIndexOfCompany) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfCompanyEmail) && _cursor.isNull(_cursorIndexOfInstallerName) && _cursor.isNull(_cursorIndexOfDradalorAccountNumber) && _cursor.isNull(_cursorIndexOfSessionType))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpRole;
                if (_cursor.isNull(_cursorIndexOfRole)) {
                  _tmpRole = null;
                } else {
                  _tmpRole = _cursor.getString(_cursorIndexOfRole);
                }
                final SecureString _tmpCompanyPhone;
                final byte[] _tmp;
                if (_cursor.isNull(_cursorIndexOfCompanyPhone)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getBlob(_cursorIndexOfCompanyPhone);
                }
                _tmpCompanyPhone = __secureStringConverter.toMemory(_tmp);
                final SecureString _tmpCompany;
                final byte[] _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCompany)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getBlob(_cursorIndexOfCompany);
                }
                _tmpCompany = __secureStringConverter.toMemory(_tmp_1);
                final SecureString _tmpName;
                final byte[] _tmp_2;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getBlob(_cursorIndexOfName);
                }
                _tmpName = __secureStringConverter.toMemory(_tmp_2);
                final SecureString _tmpCompanyEmail;
                final byte[] _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCompanyEmail)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getBlob(_cursorIndexOfCompanyEmail);
                }
                _tmpCompanyEmail = __secureStringConverter.toMemory(_tmp_3);
                final SecureString _tmpInstallerName;
                final byte[] _tmp_4;
                if (_cursor.isNull(_cursorIndexOfInstallerName)) {
                  _tmp_4 = null;
                } else {
                  _tmp_4 = _cursor.getBlob(_cursorIndexOfInstallerName);
                }
                _tmpInstallerName = __secureStringConverter.toMemory(_tmp_4);
                final SecureString _tmpDradalorAccountNumber;
                final byte[] _tmp_5;
                if (_cursor.isNull(_cursorIndexOfDradalorAccountNumber)) {
                  _tmp_5 = null;
                } else {
                  _tmp_5 = _cursor.getBlob(_cursorIndexOfDradalorAccountNumber);
                }
                _tmpDradalorAccountNumber = __secureStringConverter.toMemory(_tmp_5);
                final UserRole _tmpSessionType;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                  _tmp_6 = null;
                } else {
                  _tmp_6 = _cursor.getInt(_cursorIndexOfSessionType);
                }
                _tmpSessionType = __userRoleConverter.toMemory(_tmp_6);
                _tmpUserProfileEntity = new UserProfileEntity(_tmpId,_tmpRole,_tmpCompanyPhone,_tmpCompany,_tmpName,_tmpCompanyEmail,_tmpInstallerName,_tmpDradalorAccountNumber,_tmpSessionType);
              }  else  {
                _tmpUserProfileEntity = null;
              }
              ArrayList<ChannelEntity> _tmpChannelCollection = null;
              final long _tmpKey_1;
              // The key comes from the same first row as the profile, so the returned channels
              // belong to the returned profile.
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              _tmpChannelCollection = _collectionChannel.get(_tmpKey_1);
              if (_tmpChannelCollection == null) {
                _tmpChannelCollection = new ArrayList<ChannelEntity>();
              }
              _result = new UserProfileAllChannels(_tmpUserProfileEntity);
              _result.channels = _tmpChannelCollection;
            } else {
              _result = null;
            }
            if (_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            // Committed only after the wrapper is built; any throw earlier ends the transaction
            // without marking it.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Appends ChannelEntity rows to the lists in _map, keyed by userProfileId; it returns nothing,
  // so callers read the results from the lists they put in the map.
  private void __fetchRelationshipchannelAscomDradalorRoomdbEntityChannelEntity(
      final LongSparseArray<ArrayList<ChannelEntity>> _map) {
    // No keys means no query at all; an empty IN list is never built.
    if (_map.isEmpty()) {
      return;
    }
    // split oversized maps into batches of 999 keys and fetch each batch recursively
    if(_map.size() > 999) {
      // Each inner map holds up to 999 keys, keeping every IN query within SQLite's long-standing
      // default of 999 bound parameters; 2500 keys run as batches of 999, 999 and 502.
      LongSparseArray<ArrayList<ChannelEntity>> _map_inner = new LongSparseArray<ArrayList<ChannelEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Inner and outer maps share the same ArrayList objects, so channels added by a batch land
        // in the lists the caller holds.
        _map_inner.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a batch reaches 999 keys it is queried and a fresh map starts, so the outer map is
        // never queried whole.
        if(_tmpIndex == 999) {
          __fetchRelationshipchannelAscomDradalorRoomdbEntityChannelEntity(_map_inner);
          _map_inner = new LongSparseArray<ArrayList<ChannelEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch; with exactly 1998 keys, _tmpIndex is 0 here and no extra
      // query runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipchannelAscomDradalorRoomdbEntityChannelEntity(_map_inner);
      }
      // All batches have been handled by the recursive calls, so the oversized map itself must not
      // be queried.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects exactly three columns in this order; the fixed indices 0, 1 and 2 below depend on
    // it.
    _stringBuilder.append("SELECT `_id`,`userProfileId`,`channelName` FROM `channel` WHERE `userProfileId` IN (");
    final int _inputSize = _map.size();
    // Appends one "?" per key separated by commas, so three keys give "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Every parameter is a key, so the argument count equals the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's ascending key order; parameter 1 gets keyAt(0), parameter 2
    // keyAt(1), and so on.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The helper runs inside whatever transaction the caller opened; it begins none of its own.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing userProfileId column makes the helper return early with every list left empty
      // instead of failing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userProfileId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list, so a reorder of that column list must change these three
      // values too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUserProfileId = 1;
      final int _cursorIndexOfChannelName = 2;
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose userProfileId is not a key of this map, such as one from another batch, are
        // skipped.
        final ArrayList<ChannelEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final ChannelEntity _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpUserProfileId;
          _tmpUserProfileId = _cursor.getLong(_cursorIndexOfUserProfileId);
          final String _tmpChannelName;
          // channelName is the only nullable field read here; _id and userProfileId are read as
          // primitive longs.
          if (_cursor.isNull(_cursorIndexOfChannelName)) {
            _tmpChannelName = null;
          } else {
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
          }
          _item_1 = new ChannelEntity(_tmpId,_tmpUserProfileId,_tmpChannelName);
          // Channels are appended in cursor order, and lists filled by earlier batches are
          // extended, not replaced.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even on the early return when the key column is missing.
      _cursor.close();
    }
  }

  // Returns an empty list: this class needs no converter instances from outside, because it
  // creates its two converters as fields.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
