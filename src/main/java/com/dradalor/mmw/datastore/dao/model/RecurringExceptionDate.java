/*
 * Stores a greenDAO row that ties an event, by href, to a LutDate row, by id, and resolves both
 * links on demand through the shared DaoSession. Every persistence call first attaches the entity
 * to the session from DaoHelperHolder, so a hand-built object can be written or deleted directly.
 * insert adds the row or merges into the existing one. It then saves an attached LutDate and
 * updates this row with that date's id. delete removes the linked date before the row.
 */
package com.dradalor.mmw.datastore.dao.model;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.RecurringExceptionDateDao;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class RecurringExceptionDate extends BaseDO {

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecurringExceptionDateDao myDao;

    private Long id;

    private String eventHref;
    private Long lutDateId;

    /**
     * Cached Event, filled by getEvent or setEvent; eventHref holds the actual link.
     */
    private Event event;

    /**
     * Cached LutDate, filled by getLutDate or setLutDate; when non-null, insert saves it too.
     */
    private LutDate lutDate;

    /** Used to resolve relations */
    private transient Long lutDate__resolvedKey;

    /** Used to resolve relations */
    private transient String event__resolvedKey;

    private final static String LOGGER_TAG = "RecurringExceptionDate";

    /**
     * Only the key fields are set; the relation caches stay empty until first access.
     */
    public RecurringExceptionDate(Long id, String eventHref, Long lutDateId) {
        this.id = id;
        this.eventHref = eventHref;
        this.lutDateId = lutDateId;
    }

    public RecurringExceptionDate() {
    }

    @Nullable
    @Override
    public String getHref() {
        return null;
    }

    /**
     * Binds lazily while myDao is null, using the session from DaoHelperHolder; a DAO once set is
     * not replaced.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Loads by id first: a missing row is inserted, while an existing one absorbs this object's
     * non-empty fields through merge and is updated. For example, stored id 5 with lutDateId 2 and
     * this object with lutDateId 8 leaves the row at 8.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        RecurringExceptionDate date = myDao.load(id);
        if (date == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "dateDao Inserted " + id);
        } else {
            date.merge(this);
            date.update();
        }
        // The attached LutDate may lack an id, so it is inserted before its id is copied here, and
        // this row is updated once more to persist the reference.
        if (lutDate != null) {
            lutDate.insert();
            setLutDateId(lutDate.getId());
            update();
        }
    }

    /**
     * Takes eventHref only when CommonUtils.isNullOrEmpty does not flag it, and lutDateId only
     * when non-null; id is left alone and other classes are ignored.
     */
    @Override
    public void merge(BaseDO object) {
        if (object instanceof RecurringExceptionDate) {
            RecurringExceptionDate source = (RecurringExceptionDate) object;
            if (!CommonUtils.isNullOrEmpty(new String[]{source.getEventHref()}))
                setEventHref(source.getEventHref());
            if (source.getLutDateId() != null) {
                setLutDateId(source.getLutDateId());
            }
        }
    }


    public void refresh() {
        if (myDao == null) {
            __attachIfDetached();
        }
        myDao.refresh(this);
        LutLog.i(LOGGER_TAG, "LutDate refreshed ");
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LutLog.i(LOGGER_TAG, "LutDate updated ");
    }

    /**
     * Uses getLutDate, which may query the database, so the linked date is deleted even if it was
     * never loaded; the date goes before this row.
     */
    public void delete() {
        __attachIfDetached();
        if (getLutDate() != null) {
            getLutDate().delete();
        }
        myDao.delete(this);
    }

    /**
     * A missing session throws NullPointerException; a SQLException is logged and null is returned
     * instead of a list.
     */
    public static List<RecurringExceptionDate> loadAll() {
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        List<RecurringExceptionDate> list = null;
        AbstractDao dao = session.getRecurringExceptionDateDao();
        try {
            list = dao.loadAll();
            LoggingManager.i(LOGGER_TAG, " All RecurringExceptionDate fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, "error in loadAll", e);
        }
        return list;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventHref() {
        return this.eventHref;
    }

    public void setEventHref(String eventHref) {
        this.eventHref = eventHref;
    }

    public Long getLutDateId() {
        return this.lutDateId;
    }

    public void setLutDateId(Long lutDateId) {
        this.lutDateId = lutDateId;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent() {
        // Reloads from the Event DAO only when the key is unresolved or differs from the last one,
        // then remembers the key.
        final String __key = this.eventHref;
        if (event__resolvedKey == null || event__resolvedKey != __key) {
            __attachIfDetached();
            Event eventNew = daoSession.getEventDao().load(__key);
            // The query runs unlocked; the cache and its key are swapped together under the lock.
            synchronized (this) {
                event = eventNew;
                event__resolvedKey = __key;
            }
        }
        return event;
    }

    /**
     * Sets the Event, its href and the resolved key together so no lookup follows; null clears all
     * three.
     */
    public void setEvent(Event event) {
        synchronized (this) {
            this.event = event;
            eventHref = event == null ? null : event.getHref();
            event__resolvedKey = eventHref;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LutDate getLutDate() {
        // An in-memory LutDate is returned as is, before lutDateId is consulted.
        LutDate lutDateNew = this.lutDate;
        if (lutDateNew != null) {
            return lutDateNew;
        }
        final Long __key = this.lutDateId;
        // A key already resolved with no row found yields null without a new query, e.g. lutDateId
        // 6 resolved earlier to nothing.
        if (lutDate__resolvedKey == null || !lutDate__resolvedKey.equals(__key)) {
            __attachIfDetached();
            lutDateNew = daoSession.getLutDateDao().load(__key);
            synchronized (this) {
                lutDate = lutDateNew;
                lutDate__resolvedKey = __key;
            }
        }
        return lutDate;
    }

    /**
     * Takes the id the date has now; a date not yet saved leaves lutDateId null until insert fills
     * it.
     */
    public void setLutDate(LutDate lutDate) {
        synchronized (this) {
            this.lutDate = lutDate;
            lutDateId = lutDate == null ? null : lutDate.getId();
            lutDate__resolvedKey = lutDateId;
        }
    }

    /**
     * Sets the relation session and this entity's DAO together; passing null clears the DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecurringExceptionDateDao() : null;
    }

}
