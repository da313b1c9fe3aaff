/*
 * Holds one update record, made of an id, an updater identifier and a timestamp, and persists
 * itself through UpdateRecordDao, taking a session from DaoHelperHolder whenever none is attached.
 * loadAll reads every record, and insert acts as an upsert by id, merging non-null fields into the
 * stored row before updating it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class UpdateRecord {
    private static final String LOGGER_TAG = "UpdateRecord";
    private Long id;
    private String updaterGUID;
    private Long updateTimestamp;
    private transient DaoSession daoSession;
    private transient UpdateRecordDao myDao;
    public UpdateRecord(Long id, String updaterGUID, Long updateTimestamp) {
        this.id = id;
        this.updaterGUID = updaterGUID;
        this.updateTimestamp = updateTimestamp;
    }
    public UpdateRecord() {
    }
    /**
     * Skipped once a DAO is set, so a session passed through __setDaoSession is kept.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            DaoSession session = DaoHelperHolder.getInstance().getSession();
            __setDaoSession(session);
        }
    }

    @NonNull
    public static List<UpdateRecord> loadAll() {
        // Starts as the immutable empty list, which is returned when the load throws
        // SQLiteException, so callers always get a non-null list but must not add to it.
        List<UpdateRecord> updateRecords = Collections.emptyList();
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        UpdateRecordDao updateRecordDao = daoSession.getUpdateRecordDao();
        try {
            updateRecords = updateRecordDao.loadAll();
        } catch (SQLiteException e) {
            // The failure is logged and not rethrown.
            LoggingManager.e(LOGGER_TAG, "Error loading Pegasus Properties", e);
        }
        return updateRecords;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUpdateRecordDao() : null;
    }    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public Long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public String getUpdaterGUID() {
        return updaterGUID;
    }    public void insert() throws DaoException {
        __attachIfDetached();
        // When a row with this id exists, the stored entry is merged and updated rather than this
        // object.
        UpdateRecord entry = myDao.load(id);
        if (entry != null) {
            entry.merge(this);
            entry.update();
        } else {
            myDao.insert(this);
        }
    }

    public void merge(UpdateRecord updateRecord) {
        // A null argument leaves this record unchanged; id is never copied, so the key stays
        // fixed.
        if (updateRecord == null) {
            return;
        }
        // Null fields are skipped, e.g. merging a record that carries only a new timestamp keeps
        // the stored updaterGUID.
        if (updateRecord.getUpdaterGUID() != null) {
            setUpdaterGUID(updateRecord.getUpdaterGUID());
        }
        if (updateRecord.getUpdateTimestamp() != null) {
            setUpdateTimestamp(updateRecord.getUpdateTimestamp());
        }
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }    public void setId(Long id) {
        this.id = id;
    }

    public void setUpdateTimestamp(Long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public void setUpdaterGUID(String updaterGUID) {
        this.updaterGUID = updaterGUID;
    }    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

}
