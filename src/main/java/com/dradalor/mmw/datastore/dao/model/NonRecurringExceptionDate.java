/*
 * Links an event, by href, to a LutDate row, by id, as a greenDAO entity with lazily resolved
 * to-one relations. Both relations are loaded through the DaoSession the entity attaches to. Each
 * is cached in a field together with the key it was resolved for, and reloaded when that key
 * changes. insert and delete cascade to the linked LutDate, so the date row is written or removed
 * together with the exception.
 */
package com.dradalor.mmw.datastore.dao.model;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.NonRecurringExceptionDateDao;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class NonRecurringExceptionDate extends BaseDO
{
    private static final String LOGGER_TAG = "NonRecurringExceptionDate";

    /**
     * Primary key. insert looks rows up by it to choose between inserting and updating.
     */
    private Long id;

    /**
     * Foreign key read by getEvent. Assigning a different String through setEventHref makes the
     * next getEvent reload.
     */
    private String eventHref;

    /**
     * Foreign key read by getLutDate. insert sets it from the cascaded LutDate once that date has
     * an id.
     */
    private Long lutDateId;

    public NonRecurringExceptionDate(Long id, String eventHref, Long lutDateId)
    {
        this.id = id;
        this.eventHref = eventHref;
        this.lutDateId = lutDateId;
    }

    public NonRecurringExceptionDate()
    {
    }

    private void __attachIfDetached()
    {
        if (myDao == null)
        {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static List<NonRecurringExceptionDate> loadAll()
    {
        // Throws NullPointerException before the try block when no session is open. Only
        // android.database.SQLException is caught, and then null is returned.
        AbstractDao daoDriver = Objects.requireNonNull(DaoHelperHolder.getInstance().getSession()).getNonRecurringExceptionDateDao();
        List<NonRecurringExceptionDate> datesList = null;
        try
        {
            datesList = daoDriver.loadAll();
            LoggingManager.i(LOGGER_TAG, " All NonRecurringExceptionDate fetched from DB");
        }
        catch (SQLException e)
        {
            LoggingManager.e(LOGGER_TAG, "error in loadAll", e);
        }
        return datesList;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession newSession)
    {
        daoSession = newSession;
        myDao = daoSession != null ? daoSession.getNonRecurringExceptionDateDao() : null;
    }

    public void delete()
    {
        __attachIfDetached();
        // getLutDate can load the date from the store, so a date linked only through lutDateId is
        // deleted as well, before this row.
        if (getLutDate() != null)
        {
            getLutDate().delete();
        }
        myDao.delete(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Event getEvent()
    {
        String __key = this.eventHref;
        // Reloads when nothing is cached yet, or when the stored key object is not the one last
        // resolved. The lookup runs outside the lock; only the assignment of the event and its key
        // is synchronized.
        if (event__resolvedKey == null || event__resolvedKey != __key)
        {
            __attachIfDetached();
            // A null eventHref is passed to load unchanged. greenDAO returns null for a null key,
            // so event becomes null.
            Event eventNew = daoSession.getEventDao().load(__key);
            synchronized (this)
            {
                event = eventNew;
                event__resolvedKey = __key;
            }
        }
        return event;
    }

    public String getEventHref()
    {
        return eventHref;
    }

    @Nullable
    @Override
    public String getHref()
    {
        return null;
    }

    public Long getId()
    {
        return id;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LutDate getLutDate()
    {
        // A cached date is returned without checking lutDateId, so the key comparison below runs
        // only while nothing is cached.
        if (lutDate != null)
        {
            return lutDate;
        }
        Long __key = lutDateId;
        // Keys are compared with equals, so a Long of the same value counts as already resolved.
        // When both keys are null, load(null) runs and returns null.
        if (lutDate__resolvedKey == null || !lutDate__resolvedKey.equals(__key))
        {
            __attachIfDetached();
            LutDate lutDateNew = daoSession.getLutDateDao().load(__key);
            synchronized (this)
            {
                lutDate = lutDateNew;
                lutDate__resolvedKey = __key;
            }
        }
        return lutDate;
    }

    public Long getLutDateId()
    {
        return lutDateId;
    }

    @Override
    public void insert() throws DaoException
    {
        __attachIfDetached();
        // greenDAO returns null from load for a null id, so an exception that has never been saved
        // is inserted.
        NonRecurringExceptionDate existingDate = myDao.load(id);
        if (existingDate == null)
        {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "dateDao Inserted " + id);
        }
        else
        {
            // The stored row takes this object's non-empty eventHref and non-null lutDateId
            // through merge and is then saved with update.
            existingDate.merge(this);
            existingDate.update();
        }
        // Cascade step. The date is saved first (LutDate.insert inserts or updates by its id). Its
        // id is then copied into lutDateId, and this row is updated so the stored foreign key
        // matches.
        if (lutDate != null)
        {
            lutDate.insert();
            this.setLutDateId(lutDate.getId());
            this.update();
        }
    }

    @Override
    public void merge(BaseDO dao)
    {
        // Only non-empty values overwrite. Merging an exception whose href is empty or whose date
        // id is null keeps this object's current values. Other BaseDO types are ignored.
        if (dao instanceof NonRecurringExceptionDate)
        {
            NonRecurringExceptionDate exception = (NonRecurringExceptionDate)dao;
            if (!CommonUtils.isNullOrEmpty(exception.getEventHref()))
            {
                this.setEventHref(exception.getEventHref());
            }

            if (exception.getLutDateId() != null)
            {
                this.setLutDateId(exception.getLutDateId());
            }
        }

    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Reloads this entity from the database; unsaved changes to its properties are lost.
     */
    public void refresh()
    {
        if (myDao == null)
        {
            __attachIfDetached();
        }
        myDao.refresh(this);
        LutLog.i(LOGGER_TAG, "LutDate refreshed ");
    }

    /**
     * Sets the to-one relationship and its key.
     */
    public void setEvent(Event event)
    {
        synchronized (this)
        {
            this.event = event;
            // Keeps the key and the resolved key in step with the object, so getEvent does not
            // reload it. Passing null clears the key as well.
            eventHref = event == null ? null : event.getHref();
            event__resolvedKey = eventHref;
        }
    }

    public void setEventHref(String eventHref)
    {
        this.eventHref = eventHref;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * Sets the to-one relationship and its key.
     */
    public void setLutDate(LutDate lutDate)
    {
        synchronized (this)
        {
            this.lutDate = lutDate;
            // The key is read from the date at this moment. A date that has not been inserted yet
            // therefore leaves lutDateId null until insert copies the id.
            lutDateId = lutDate == null ? null : lutDate.getId();
            lutDate__resolvedKey = lutDateId;
        }
    }

    public void setLutDateId(Long lutDateId)
    {
        this.lutDateId = lutDateId;
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Attaches the entity to the current session first if needed.
     */
    public void update()
    {
        __attachIfDetached();
        myDao.update(this);
        LutLog.i(LOGGER_TAG, "LutDate updated ");
    }

    /** To-one relationship, resolved on first access. */
    private Event event;

    /**
     * The key the cached event was loaded for. getEvent compares it with eventHref to decide
     * whether to reload.
     */
    private transient String event__resolvedKey;

    /** To-one relationship, resolved on first access. */
    private LutDate lutDate;

    /**
     * The key the cached date was loaded for. It is consulted only while lutDate is null.
     */
    private transient Long lutDate__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NonRecurringExceptionDateDao myDao;

}
