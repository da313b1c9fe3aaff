/*
 * Stores and reads login sessions in the `session` table with Room and RxJava, and attaches the
 * rows of the `processor` table that belong to each session. Each write is a lazy `Single` that
 * runs its statement inside its own transaction when subscribed. The compiled statements and
 * adapters are built once in the constructor and reused, and each call acquires and releases them.
 * The role and three byte-backed fields pass through two converters on both the write path and the
 * read path. Relation queries read the session rows first, then fill per-session processor lists
 * with one batched `IN` query before assembling the result objects.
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
import com.dradalor.roomdb.entity.ProcessorEntity;
import com.dradalor.roomdb.entity.SessionEntity;
import com.dradalor.roomdb.model.SecureString;
import com.dradalor.roomdb.model.SessionAllProcessors;
import com.dradalor.unifiedbackend.io.UserRole;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public method returns an RxJava source instead of doing work, so no database access
 * happens until a caller subscribes. Calls made on the same DAO share the statements and adapters
 * held in the fields below, and all of them run against the single `__db` instance.
 */
@SuppressWarnings("unchecked")
public final class SessionsDao_Impl implements SessionsDao {
    /**
     * The database that every adapter, shared statement and query in this class is bound to. Each
     * transaction started here must be ended on the same object, which the `finally` blocks below
     * guarantee.
     */
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and the binding code for a full `SessionEntity`. `insert` uses it to
     * write one row and read back its row id.
     */
    private final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

    /**
     * Converts `UserRole` to and from the Integer stored in `sessionType`. The insert and update
     * binders use it, and so do all read paths, so the stored form must stay the same in both
     * directions.
     */
    private final UserRoleConverter __userRoleConverter = new UserRoleConverter();

    /**
     * Converts the `SecureString` fields (`accessToken`, `refreshToken`, `userGuid`) to and from
     * the byte arrays stored as blobs. `updateUserGuid` is the only write that skips it.
     */
    private final SecureStringConverter __secureStringConverter = new SecureStringConverter();

    /**
     * Holds the UPDATE text and binding code that rewrites every column of one session, chosen by
     * its id.
     */
    private final EntityDeletionOrUpdateAdapter<SessionEntity> __updateAdapterOfSessionEntity;

    /**
     * Each `SharedSQLiteStatement` field holds one fixed SQL text. `acquire` hands out a compiled
     * statement and `release` gives it back, so the same statement can be rebound on the next call
     * instead of being compiled again.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLastAccessed;

    private final SharedSQLiteStatement __preparedStmtOfUpdateUserGuid;

    /**
     * Has no WHERE clause, so it acts on the whole table; see the SQL below.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAllAuthData;

    private final SharedSQLiteStatement __preparedStmtOfRemoveAuthDataFor;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSession;

    /**
     * Sets only SQL text and binding logic on the adapters and statements. Nothing is executed
     * here, so building the DAO costs no database work.
     */
    public SessionsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
            @Override
            public String createQuery() {
                // `nullif(?, 0)` binds NULL in place of an id of 0, so an entity built with id 0
                // lets SQLite assign the row key. A nonzero id such as 5 is inserted as given, and
                // because of `OR ABORT` a second row with id 5 makes the statement fail instead of
                // replacing the first row.
                return "INSERT OR ABORT INTO `session` (`_id`,`sessionType`,`accessToken`,`expirationDate`,`refreshToken`,`lastAccessed`,`userGuid`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             SessionEntity value) {
                // Parameter positions 1 to 7 follow the column list in the INSERT text exactly.
                // Reordering either side without the other writes values into the wrong columns.
                stmt.bindLong(1, value.getId());
                final Integer _tmp;
                // The converter may return null for a role. In that case the column gets SQL NULL
                // instead of a number, which the read paths turn back into a null Integer before
                // conversion.
                _tmp = __userRoleConverter.toDisk(value.getSessionType());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                final byte[] _tmp_1;
                // The token is turned into a blob by the converter. A null result is stored as
                // NULL, which is what `removeAuthDataFor` also writes, so both paths give the same
                // empty state.
                _tmp_1 = __secureStringConverter.toDisk(value.getAccessToken());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, _tmp_1);
                }
                // `getExpirationDate` is a boxed Long that may be null. It is checked before
                // unboxing, because `bindLong` takes a primitive and unboxing a null would throw.
                if (value.getExpirationDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getExpirationDate());
                }
                final byte[] _tmp_2;
                _tmp_2 = __secureStringConverter.toDisk(value.getRefreshToken());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, _tmp_2);
                }
                // `lastAccessed` is bound with no null check, so the entity must always carry a
                // primitive value here. The list queries sort by this column.
                stmt.bindLong(6, value.getLastAccessed());
                final byte[] _tmp_3;
                _tmp_3 = __secureStringConverter.toDisk(value.getUserGuid());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, _tmp_3);
                }
            }
        };
        // Unlike the INSERT, this UPDATE writes `_id` as well. It matches the target row through
        // the ninth-column-free WHERE key, which is parameter 8.
        this.__updateAdapterOfSessionEntity = new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `session` SET `_id` = ?,`sessionType` = ?,`accessToken` = ?,`expirationDate` = ?,`refreshToken` = ?,`lastAccessed` = ?,`userGuid` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                             SessionEntity value) {
                // Parameters 1 to 7 mirror the insert binder column for column. Any change to how
                // a field is stored must be made in both binders.
                stmt.bindLong(1, value.getId());
                final Integer _tmp;
                _tmp = __userRoleConverter.toDisk(value.getSessionType());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                final byte[] _tmp_1;
                _tmp_1 = __secureStringConverter.toDisk(value.getAccessToken());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindBlob(3, _tmp_1);
                }
                if (value.getExpirationDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getExpirationDate());
                }
                final byte[] _tmp_2;
                _tmp_2 = __secureStringConverter.toDisk(value.getRefreshToken());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindBlob(5, _tmp_2);
                }
                stmt.bindLong(6, value.getLastAccessed());
                final byte[] _tmp_3;
                _tmp_3 = __secureStringConverter.toDisk(value.getUserGuid());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, _tmp_3);
                }
                // Parameter 8 is the WHERE key. Parameter 1 carries the same id, so an update
                // rewrites the key to its own value and never moves the row. An entity whose id
                // matches no row changes nothing and yields a count of 0.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__preparedStmtOfUpdateLastAccessed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new timestamp and parameter 2 is the row id.
                // `updateLastAccessed` binds them in that order.
                final String _query = "UPDATE session SET lastAccessed = ? WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUserGuid = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE session SET userGuid = ? WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAllAuthData = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Nulls the two tokens and the expiry on every row but keeps the rows themselves,
                // along with `sessionType`, `lastAccessed` and `userGuid`. Sessions still list
                // afterwards, only without auth data.
                final String _query = "UPDATE session SET accessToken = NULL, expirationDate = NULL, refreshToken = NULL";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAuthDataFor = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same clearing as the statement above, restricted to the one row whose `_id` is
                // bound. An id that does not exist changes no rows.
                final String _query = "UPDATE session SET accessToken = NULL, expirationDate = NULL, refreshToken = NULL WHERE _id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteSession = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes one session row by id. Only the `session` table is named here.
                final String _query = "DELETE FROM session WHERE _id = ?";
                return _query;
            }
        };
    }

    /**
     * Each subscription runs the insert again in a fresh transaction, so subscribing twice inserts
     * the entity twice. If the insert throws, `setTransactionSuccessful` is skipped and
     * `endTransaction` rolls the write back.
     */
    @Override
    public Single<Long> insert(final SessionEntity sessionEntity) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    // Returns the row id of the new row. For an entity with id 0 this is the key
                    // SQLite chose, which callers need in order to address the row later.
                    long _result = __insertionAdapterOfSessionEntity.insertAndReturnId(sessionEntity);
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Emits the number of rows changed: 1 when the id exists and 0 when it does not. A missing
     * session does not cause an error.
     */
    @Override
    public Single<Integer> updateLastAccessed(final long id, final long lastAccessed) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The statement is acquired and bound inside `call`, so each subscription gets its
                // own bound statement. The bindings happen before the transaction opens.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastAccessed.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, lastAccessed);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    // Released only after the transaction ends, including on failure, so the next
                    // call can reuse the compiled statement.
                    __preparedStmtOfUpdateLastAccessed.release(_stmt);
                }
            }
        });
    }

    /**
     * Delegates to the update adapter. `handle` returns how many rows the entity's id matched,
     * which is 0 or 1 for a unique key.
     */
    @Override
    public Single<Integer> updateSessionEntity(final SessionEntity entity) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                __db.beginTransaction();
                try {
                    int _total = 0;
                    _total = __updateAdapterOfSessionEntity.handle(entity);
                    __db.setTransactionSuccessful();
                    return _total;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * Binds the byte array directly instead of going through `__secureStringConverter`. The bytes
     * must therefore already be in the stored form, because the read paths pass them to
     * `toMemory`.
     */
    @Override
    public Single<Integer> updateUserGuid(final long id, final byte[] userGuid) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserGuid.acquire();
                int _argIndex = 1;
                // A null array writes NULL, which clears the column. The read paths then hand that
                // null to the converter.
                if (userGuid == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindBlob(_argIndex, userGuid);
                }
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfUpdateUserGuid.release(_stmt);
                }
            }
        });
    }

    /**
     * Emits the number of rows touched. Because there is no WHERE clause, this is the number of
     * rows in the table, including rows that already had no tokens.
     */
    @Override
    public Single<Integer> removeAllAuthData() {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllAuthData.acquire();
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfRemoveAllAuthData.release(_stmt);
                }
            }
        });
    }

    /**
     * Clears the auth columns of one session. The count is 1 if the id exists and 0 otherwise.
     */
    @Override
    public Single<Integer> removeAuthDataFor(final long id) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAuthDataFor.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfRemoveAuthDataFor.release(_stmt);
                }
            }
        });
    }

    /**
     * Emits 1 when a row was deleted and 0 when the id was absent. Like the other writes, it runs
     * in its own transaction and rolls back if execution throws.
     */
    @Override
    public Single<Integer> deleteSession(final long id) {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSession.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, id);
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteSession.release(_stmt);
                }
            }
        });
    }

    /**
     * Reads every session with no relation and no ordering, so the list order is whatever SQLite
     * returns.
     */
    @Override
    public Single<List<SessionEntity>> getAllSessions() {
        final String _sql = "SELECT * FROM session";
        // The pooled query is acquired when `getAllSessions` is called, not on subscribe. It is
        // reused by every subscription to the returned `Single` until `finalize` releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // `RxRoom.createSingle` runs the callable on each subscription and emits once. Unlike the
        // `Flowable` method below, it does not re-run when the table changes.
        return RxRoom.createSingle(new Callable<List<SessionEntity>>() {
            @Override
            public List<SessionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run. `getColumnIndexOrThrow`
                    // fails if the `SELECT *` result lacks any of these seven names, so a renamed
                    // column surfaces here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                    final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                    final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                    final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                    final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                    // Presized to the row count. An empty table gives an empty list, not an error.
                    final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final SessionEntity _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final UserRole _tmpSessionType;
                        final Integer _tmp;
                        // Each nullable column is tested with `isNull` first, because `getInt` and
                        // `getBlob` on NULL would not produce a Java null. This keeps null as null
                        // for the converters.
                        if (_cursor.isNull(_cursorIndexOfSessionType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                        }
                        _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                        final SecureString _tmpAccessToken;
                        final byte[] _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                        }
                        _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                        final Long _tmpExpirationDate;
                        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                            _tmpExpirationDate = null;
                        } else {
                            _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                        }
                        final SecureString _tmpRefreshToken;
                        final byte[] _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                        }
                        _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                        final long _tmpLastAccessed;
                        // Read without a NULL check, because the entity stores `lastAccessed` as a
                        // primitive long.
                        _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                        final SecureString _tmpUserGuid;
                        final byte[] _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                        }
                        _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                        // Arguments go in the constructor's order: id, role, access token, expiry,
                        // refresh token, last accessed, user guid.
                        _item = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor even when a converter or constructor throws partway
                    // through the rows.
                    _cursor.close();
                }
            }

            // Returns the pooled query only when the callable is garbage-collected. Re-subscribing
            // before then reuses the same statement and its bindings.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * The id is bound once, when the method is called. Every subscription to the returned `Single`
     * queries that same id.
     */
    @Override
    public Single<SessionEntity> getSession(final long id) {
        final String _sql = "SELECT * FROM session WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return RxRoom.createSingle(new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                    final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                    final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                    final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                    final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                    final SessionEntity _result;
                    // Only the first row is used. For a unique `_id` there is at most one row.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final UserRole _tmpSessionType;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfSessionType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                        }
                        _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                        final SecureString _tmpAccessToken;
                        final byte[] _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                        }
                        _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                        final Long _tmpExpirationDate;
                        if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                            _tmpExpirationDate = null;
                        } else {
                            _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                        }
                        final SecureString _tmpRefreshToken;
                        final byte[] _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                        }
                        _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                        final long _tmpLastAccessed;
                        _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                        final SecureString _tmpUserGuid;
                        final byte[] _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                        }
                        _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                        _result = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                    } else {
                        _result = null;
                    }
                    // RxJava's `Single` cannot emit null, so a missing id becomes an
                    // `EmptyResultSetException` error carrying the SQL text. For example,
                    // `getSession(42)` with no row 42 fails instead of succeeding.
                    if(_result == null) {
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

    /**
     * Emits the sessions newest-first by `lastAccessed`, each with its processor list. It emits
     * again whenever either table changes.
     */
    @Override
    public Flowable<List<SessionAllProcessors>> getAllSessionAllProcessorsFlowable() {
        final String _sql = "SELECT * FROM session ORDER BY lastAccessed DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table names decide when the query re-runs. Any write to `processor` or `session`
        // makes the `Flowable` call the callable again and emit a new list, so changes to
        // processors show up without a separate subscription.
        return RxRoom.createFlowable(__db, true, new String[]{"processor","session"}, new Callable<List<SessionAllProcessors>>() {
            @Override
            public List<SessionAllProcessors> call() throws Exception {
                // A transaction around both the session read and the processor read means the
                // lists match the sessions read in the same pass.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                        final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                        final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                        final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                        final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                        final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                        // Maps each session id to the list that will hold its processors. The
                        // first pass only creates empty lists; they are filled later in place.
                        final LongSparseArray<ArrayList<ProcessorEntity>> _collectionProcessorEntities = new LongSparseArray<ArrayList<ProcessorEntity>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            // A key that is already present reuses its list, so a repeated id gets
                            // one list and one placeholder in the later `IN` clause.
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection = _collectionProcessorEntities.get(_tmpKey);
                            if (_tmpProcessorEntitiesCollection == null) {
                                _tmpProcessorEntitiesCollection = new ArrayList<ProcessorEntity>();
                                _collectionProcessorEntities.put(_tmpKey, _tmpProcessorEntitiesCollection);
                            }
                        }
                        // Rewinds to before the first row, so the second loop's `moveToNext`
                        // starts again at row one. Without this, the second loop would see no
                        // rows.
                        _cursor.moveToPosition(-1);
                        // Fills the lists in the map in place. The same list objects are then
                        // attached to the results below.
                        __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_collectionProcessorEntities);
                        final List<SessionAllProcessors> _result = new ArrayList<SessionAllProcessors>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final SessionAllProcessors _item;
                            final SessionEntity _tmpSessionEntity;
                            // The session is left null only when all seven columns read NULL. Any
                            // non-null column causes the whole entity to be decoded.
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpirationDate) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfLastAccessed) && _cursor.isNull(_cursorIndexOfUserGuid))) {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final UserRole _tmpSessionType;
                                final Integer _tmp;
                                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                                }
                                _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                                final SecureString _tmpAccessToken;
                                final byte[] _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                                }
                                _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                                final Long _tmpExpirationDate;
                                if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                                    _tmpExpirationDate = null;
                                } else {
                                    _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                                }
                                final SecureString _tmpRefreshToken;
                                final byte[] _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                                }
                                _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                                final long _tmpLastAccessed;
                                _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                                final SecureString _tmpUserGuid;
                                final byte[] _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                                }
                                _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                                _tmpSessionEntity = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                            }  else  {
                                _tmpSessionEntity = null;
                            }
                            // Looks up the list filled for this id. It falls back to a new empty
                            // list, so `processorEntities` is never left null.
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection_1 = _collectionProcessorEntities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpProcessorEntitiesCollection_1 == null) {
                                _tmpProcessorEntitiesCollection_1 = new ArrayList<ProcessorEntity>();
                            }
                            _item = new SessionAllProcessors(_tmpSessionEntity);
                            // Assigned after construction because the constructor takes only the
                            // session. A session with no processor rows gets an empty list.
                            _item.processorEntities =_tmpProcessorEntitiesCollection_1;
                            _result.add(_item);
                        }
                        // Marked successful only after every row is built. An exception skips this
                        // line, and the `finally` ends the transaction unsuccessfully.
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

    /**
     * A one-shot counterpart of the `Flowable` method above, with the same query, newest-first
     * order and relation loading. It emits a single list and does not watch the tables.
     */
    @Override
    public Single<List<SessionAllProcessors>> getAllSessionAllProcessors() {
        final String _sql = "SELECT * FROM session ORDER BY lastAccessed DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<SessionAllProcessors>>() {
            @Override
            public List<SessionAllProcessors> call() throws Exception {
                __db.beginTransaction();
                try {
                    // The cursor is traversed twice, once to collect keys and once to build
                    // results, both inside the transaction opened above.
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                        final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                        final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                        final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                        final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                        final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                        final LongSparseArray<ArrayList<ProcessorEntity>> _collectionProcessorEntities = new LongSparseArray<ArrayList<ProcessorEntity>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection = _collectionProcessorEntities.get(_tmpKey);
                            if (_tmpProcessorEntitiesCollection == null) {
                                _tmpProcessorEntitiesCollection = new ArrayList<ProcessorEntity>();
                                _collectionProcessorEntities.put(_tmpKey, _tmpProcessorEntitiesCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_collectionProcessorEntities);
                        final List<SessionAllProcessors> _result = new ArrayList<SessionAllProcessors>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final SessionAllProcessors _item;
                            final SessionEntity _tmpSessionEntity;
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpirationDate) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfLastAccessed) && _cursor.isNull(_cursorIndexOfUserGuid))) {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final UserRole _tmpSessionType;
                                final Integer _tmp;
                                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                                }
                                _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                                final SecureString _tmpAccessToken;
                                final byte[] _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                                }
                                _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                                final Long _tmpExpirationDate;
                                if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                                    _tmpExpirationDate = null;
                                } else {
                                    _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                                }
                                final SecureString _tmpRefreshToken;
                                final byte[] _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                                }
                                _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                                final long _tmpLastAccessed;
                                _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                                final SecureString _tmpUserGuid;
                                final byte[] _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                                }
                                _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                                _tmpSessionEntity = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                            }  else  {
                                _tmpSessionEntity = null;
                            }
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection_1 = _collectionProcessorEntities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpProcessorEntitiesCollection_1 == null) {
                                _tmpProcessorEntitiesCollection_1 = new ArrayList<ProcessorEntity>();
                            }
                            _item = new SessionAllProcessors(_tmpSessionEntity);
                            _item.processorEntities =_tmpProcessorEntitiesCollection_1;
                            _result.add(_item);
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

    /**
     * Same as `getAllSessionAllProcessors` but with `ASC`, so the session accessed longest ago
     * comes first.
     */
    @Override
    public Single<List<SessionAllProcessors>> getAllSessionAllProcessorsAscending() {
        final String _sql = "SELECT * FROM session ORDER BY lastAccessed ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<SessionAllProcessors>>() {
            @Override
            public List<SessionAllProcessors> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                        final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                        final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                        final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                        final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                        final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                        final LongSparseArray<ArrayList<ProcessorEntity>> _collectionProcessorEntities = new LongSparseArray<ArrayList<ProcessorEntity>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection = _collectionProcessorEntities.get(_tmpKey);
                            if (_tmpProcessorEntitiesCollection == null) {
                                _tmpProcessorEntitiesCollection = new ArrayList<ProcessorEntity>();
                                _collectionProcessorEntities.put(_tmpKey, _tmpProcessorEntitiesCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_collectionProcessorEntities);
                        final List<SessionAllProcessors> _result = new ArrayList<SessionAllProcessors>(_cursor.getCount());
                        // Second pass over the rewound cursor. It builds one result per session
                        // row, in the ascending order set by the query.
                        while (_cursor.moveToNext()) {
                            final SessionAllProcessors _item;
                            final SessionEntity _tmpSessionEntity;
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpirationDate) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfLastAccessed) && _cursor.isNull(_cursorIndexOfUserGuid))) {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final UserRole _tmpSessionType;
                                final Integer _tmp;
                                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                                }
                                _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                                final SecureString _tmpAccessToken;
                                final byte[] _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                                }
                                _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                                final Long _tmpExpirationDate;
                                if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                                    _tmpExpirationDate = null;
                                } else {
                                    _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                                }
                                final SecureString _tmpRefreshToken;
                                final byte[] _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                                }
                                _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                                final long _tmpLastAccessed;
                                _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                                final SecureString _tmpUserGuid;
                                final byte[] _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                                }
                                _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                                _tmpSessionEntity = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                            }  else  {
                                _tmpSessionEntity = null;
                            }
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection_1 = _collectionProcessorEntities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpProcessorEntitiesCollection_1 == null) {
                                _tmpProcessorEntitiesCollection_1 = new ArrayList<ProcessorEntity>();
                            }
                            _item = new SessionAllProcessors(_tmpSessionEntity);
                            _item.processorEntities =_tmpProcessorEntitiesCollection_1;
                            _result.add(_item);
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

    /**
     * Loads one session by id together with its processors. It fails with
     * `EmptyResultSetException` when no such row exists.
     */
    @Override
    public Single<SessionAllProcessors> getSessionAllProcessors(final long id) {
        final String _sql = "SELECT * FROM session WHERE _id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return RxRoom.createSingle(new Callable<SessionAllProcessors>() {
            @Override
            public SessionAllProcessors call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                        final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                        final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                        final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                        final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                        final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                        final LongSparseArray<ArrayList<ProcessorEntity>> _collectionProcessorEntities = new LongSparseArray<ArrayList<ProcessorEntity>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection = _collectionProcessorEntities.get(_tmpKey);
                            if (_tmpProcessorEntitiesCollection == null) {
                                _tmpProcessorEntitiesCollection = new ArrayList<ProcessorEntity>();
                                _collectionProcessorEntities.put(_tmpKey, _tmpProcessorEntitiesCollection);
                            }
                        }
                        // After the key pass over at most one row, the cursor is rewound and
                        // `moveToFirst` below reads that row again.
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_collectionProcessorEntities);
                        final SessionAllProcessors _result;
                        if(_cursor.moveToFirst()) {
                            final SessionEntity _tmpSessionEntity;
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpirationDate) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfLastAccessed) && _cursor.isNull(_cursorIndexOfUserGuid))) {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final UserRole _tmpSessionType;
                                final Integer _tmp;
                                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                                }
                                _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                                final SecureString _tmpAccessToken;
                                final byte[] _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                                }
                                _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                                final Long _tmpExpirationDate;
                                if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                                    _tmpExpirationDate = null;
                                } else {
                                    _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                                }
                                final SecureString _tmpRefreshToken;
                                final byte[] _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                                }
                                _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                                final long _tmpLastAccessed;
                                _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                                final SecureString _tmpUserGuid;
                                final byte[] _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                                }
                                _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                                _tmpSessionEntity = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                            }  else  {
                                _tmpSessionEntity = null;
                            }
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection_1 = _collectionProcessorEntities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpProcessorEntitiesCollection_1 == null) {
                                _tmpProcessorEntitiesCollection_1 = new ArrayList<ProcessorEntity>();
                            }
                            _result = new SessionAllProcessors(_tmpSessionEntity);
                            _result.processorEntities =_tmpProcessorEntitiesCollection_1;
                        } else {
                            _result = null;
                        }
                        // Thrown before `setTransactionSuccessful`, so a missing id ends the
                        // transaction unsuccessfully and the `Single` errors.
                        if(_result == null) {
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

    /**
     * Matches on the raw `sessionType` integer with no converter, so the argument must equal the
     * value `UserRoleConverter.toDisk` stores for the role. Processors are fetched for every
     * matching session, but only the first row is returned. Without an ORDER BY, which session
     * comes first when two share a role is not fixed.
     */
    @Override
    public Single<SessionAllProcessors> getSessionAllProcessors(final int userRole) {
        final String _sql = "SELECT * FROM session WHERE sessionType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userRole);
        return RxRoom.createSingle(new Callable<SessionAllProcessors>() {
            @Override
            public SessionAllProcessors call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                        final int _cursorIndexOfSessionType = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionType");
                        final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
                        final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDate");
                        final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
                        final int _cursorIndexOfLastAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessed");
                        final int _cursorIndexOfUserGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "userGuid");
                        final LongSparseArray<ArrayList<ProcessorEntity>> _collectionProcessorEntities = new LongSparseArray<ArrayList<ProcessorEntity>>();
                        // Collects the ids of all sessions with this role, even though only one is
                        // returned. The batched processor query below covers all of them.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection = _collectionProcessorEntities.get(_tmpKey);
                            if (_tmpProcessorEntitiesCollection == null) {
                                _tmpProcessorEntitiesCollection = new ArrayList<ProcessorEntity>();
                                _collectionProcessorEntities.put(_tmpKey, _tmpProcessorEntitiesCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_collectionProcessorEntities);
                        final SessionAllProcessors _result;
                        // Only the first matching row becomes the result. No match leads to
                        // `EmptyResultSetException` below.
                        if(_cursor.moveToFirst()) {
                            final SessionEntity _tmpSessionEntity;
                            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSessionType) && _cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfExpirationDate) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfLastAccessed) && _cursor.isNull(_cursorIndexOfUserGuid))) {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final UserRole _tmpSessionType;
                                final Integer _tmp;
                                if (_cursor.isNull(_cursorIndexOfSessionType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(_cursorIndexOfSessionType);
                                }
                                _tmpSessionType = __userRoleConverter.toMemory(_tmp);
                                final SecureString _tmpAccessToken;
                                final byte[] _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfAccessToken)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getBlob(_cursorIndexOfAccessToken);
                                }
                                _tmpAccessToken = __secureStringConverter.toMemory(_tmp_1);
                                final Long _tmpExpirationDate;
                                if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                                    _tmpExpirationDate = null;
                                } else {
                                    _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                                }
                                final SecureString _tmpRefreshToken;
                                final byte[] _tmp_2;
                                if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
                                    _tmp_2 = null;
                                } else {
                                    _tmp_2 = _cursor.getBlob(_cursorIndexOfRefreshToken);
                                }
                                _tmpRefreshToken = __secureStringConverter.toMemory(_tmp_2);
                                final long _tmpLastAccessed;
                                _tmpLastAccessed = _cursor.getLong(_cursorIndexOfLastAccessed);
                                final SecureString _tmpUserGuid;
                                final byte[] _tmp_3;
                                if (_cursor.isNull(_cursorIndexOfUserGuid)) {
                                    _tmp_3 = null;
                                } else {
                                    _tmp_3 = _cursor.getBlob(_cursorIndexOfUserGuid);
                                }
                                _tmpUserGuid = __secureStringConverter.toMemory(_tmp_3);
                                _tmpSessionEntity = new SessionEntity(_tmpId,_tmpSessionType,_tmpAccessToken,_tmpExpirationDate,_tmpRefreshToken,_tmpLastAccessed,_tmpUserGuid);
                            }  else  {
                                _tmpSessionEntity = null;
                            }
                            ArrayList<ProcessorEntity> _tmpProcessorEntitiesCollection_1 = _collectionProcessorEntities.get(_cursor.getLong(_cursorIndexOfId));
                            if (_tmpProcessorEntitiesCollection_1 == null) {
                                _tmpProcessorEntitiesCollection_1 = new ArrayList<ProcessorEntity>();
                            }
                            _result = new SessionAllProcessors(_tmpSessionEntity);
                            _result.processorEntities =_tmpProcessorEntitiesCollection_1;
                        } else {
                            _result = null;
                        }
                        if(_result == null) {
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

    /**
     * Fills the lists already stored in `_map` with `ProcessorEntity` rows whose `sessionId` is a
     * key of the map. It returns nothing; callers read the filled lists back from the map.
     */
    private void __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(
            final LongSparseArray<ArrayList<ProcessorEntity>> _map) {
        // With no keys there is nothing to fetch. Returning here also avoids building an empty `IN
        // ()` clause.
        if (_map.isEmpty()) {
            return;
        }
        // The key count is capped at `MAX_BIND_PARAMETER_CNT` because each key becomes one bind
        // parameter. Larger maps are split into chunks of that size, and each chunk is fetched by
        // a recursive call.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The chunk map holds the same list objects as `_map`, so rows added through a chunk
            // land in the caller's lists.
            LongSparseArray<ArrayList<ProcessorEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ProcessorEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is exactly the limit in size, so the recursive call takes the
                // single-query branch instead of splitting again. For 2 × limit + 5 keys this
                // gives two full chunks, and the 5 leftover keys are fetched after the loop.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ProcessorEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial chunk. It is skipped when the key count is an exact multiple
            // of the limit, because the loop has already sent every full chunk.
            if (_tmpIndex > 0) {
                __fetchRelationshipprocessorAscomDradalorRoomdbEntityProcessorEntity(_tmpInnerMap);
            }
            return;
        }
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The columns are listed explicitly, so their positions are fixed at 0 to 3. The constant
        // indexes below depend on that order.
        _stringBuilder.append("SELECT `_id`,`sessionId`,`processorId`,`systemClusterId` FROM `processor` WHERE `sessionId` IN (");
        final int _inputSize = _map.size();
        // Appends one `?` per key, comma-separated. For three keys the SQL ends in `IN (?,?,?)`.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bind argument per key and none besides, so the pooled query is sized exactly to the
        // placeholders.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys in the map's index order starting at parameter 1, matching the
        // placeholders one for one.
        for (int i = 0; i < _map.size(); i++) {
            long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column is found by name. If it is absent, the method returns with the lists
            // left empty instead of throwing.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sessionId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSessionId = 1;
            final int _cursorIndexOfProcessorId = 2;
            final int _cursorIndexOfSystemClusterId = 3;
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Rows whose `sessionId` has no list in the map are skipped. Only the lists that
                // belong to the requested sessions grow.
                final ArrayList<ProcessorEntity> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final ProcessorEntity _item1;
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpSessionId;
                    _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
                    final String _tmpProcessorId;
                    // `processorId` and `systemClusterId` may be NULL and are kept as Java null.
                    // `_id` and `sessionId` are read as primitive longs.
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
                    _item1 = new ProcessorEntity(_tmpId,_tmpSessionId,_tmpProcessorId,_tmpSystemClusterId);
                    // Rows are appended in cursor order. The query has no ORDER BY, so the order
                    // of processors within a list is whatever SQLite returns.
                    _tmpRelation.add(_item1);
                }
            }
        } finally {
            // Closes the cursor in every case, including the early return when `sessionId` is
            // missing.
            _cursor.close();
        }
    }

    /**
     * Reports that no type converters have to be supplied to the database from outside. The two
     * converters this class uses are created in its own fields.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
