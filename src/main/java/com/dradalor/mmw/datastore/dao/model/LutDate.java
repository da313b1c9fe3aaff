/*
 * Stores a date and time as separate nullable year, month, day, hour, minute and second fields in
 * a greenDAO table keyed by a Long id. Instance operations first attach lazily to the shared
 * DaoSession from DaoHelperHolder and then call the LutDateDao. insert writes a new row, or
 * updates the existing row with the same id. The static loadAll reads every row.
 */
package com.dradalor.mmw.datastore.dao.model;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.LutDateDao;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class LutDate extends BaseDO
{
    private static final String LOGGER_TAG = "LutDate";
    /**
     * Primary key. insert and load look rows up by it, and the DAO's delete, update and refresh
     * act on the row it identifies.
     */
    private Long id;
    private Integer day;

    private Integer hour;

    private Integer minute;

    private Integer month;

    private Integer second;

    private Integer year;

    public LutDate(Long id, Integer day, Integer hour, Integer minute, Integer month, Integer second, Integer year)
    {
        this.id = id;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.month = month;
        this.second = second;
        this.year = year;
    }

    public LutDate()
    {
    }

    /**
     * Binds myDao only when it is null. If the holder has no session, myDao stays null, and the
     * caller's next DAO call fails with a NullPointerException.
     */
    private void __attachIfDetached()
    {
        if (myDao == null)
        {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static List<LutDate> loadAll()
    {
        // requireNonNull throws when no session is open. This happens before the try block, so
        // that case is not caught here.
        AbstractDao daoDriver = Objects.requireNonNull(DaoHelperHolder.getInstance().getSession()).getLutDateDao();
        List<LutDate> datesList = null;
        try
        {
            datesList = daoDriver.loadAll();
            LutLog.i(LOGGER_TAG, " All Dates fetched from DB");
        }
        catch (SQLException e)
        {
            LutLog.e(LOGGER_TAG, "error in loadAll", e);
        }
        // Returns null, not an empty list, when the query throws android.database.SQLException.
        // Other exceptions propagate to the caller.
        return datesList;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession newSession)
    {
        daoSession = newSession;
        // Passing a null session also clears myDao, which makes the next operation reattach.
        myDao = daoSession != null ? daoSession.getLutDateDao() : null;
    }

    public void delete()
    {
        __attachIfDetached();
        myDao.delete(this);
    }

    public Integer getDay()
    {
        return day;
    }

    public Integer getHour()
    {
        return hour;
    }

    @Nullable
    @Override
    public String getHref()
    {
        // Dates have no href, so BaseDO equals and hashCode fall back to identity. Two LutDate
        // objects with the same id are therefore not equal.
        return null;
    }

    public Long getId()
    {
        return id;
    }

    public Integer getMinute()
    {
        return minute;
    }

    public Integer getMonth()
    {
        return month;
    }

    public Integer getSecond()
    {
        return second;
    }

    @Nullable
    public Integer getYear()
    {
        return year;
    }

    @Override
    public void insert() throws DaoException
    {
        __attachIfDetached();
        // greenDAO's load returns null for a null key. A date that has no id yet therefore takes
        // the insert path.
        LutDate existingDate = myDao.load(id);
        if (existingDate == null)
        {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "dateDao Inserted " + id);
        }
        else
        {
            existingDate.merge(this);
            existingDate.update();
        }
    }

    public LutDate load(Long date_Id)
    {
        AbstractDao daoDriver = Objects.requireNonNull(DaoHelperHolder.getInstance().getSession()).getLutDateDao();
        LutDate object = null;
        try
        {
            // The cast is required because daoDriver is a raw AbstractDao.
            object = (LutDate)daoDriver.load(date_Id);
            LutLog.i(LOGGER_TAG, " Dates fetched from DB");
        }
        catch (SQLException e)
        {
            LutLog.e(LOGGER_TAG, "error in load", e);
        }
        return object;
    }

    @Override
    public void merge(BaseDO dao)
    {

    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Reloads this entity from the database; unsaved changes to its properties are lost.
     */
    public void refresh()
    {
        // __attachIfDetached repeats this null check, so this outer test only skips the call.
        if (myDao == null)
        {
            __attachIfDetached();
        }
        // Overwrites every field of this object with the stored row's values.
        myDao.refresh(this);
        LutLog.i(LOGGER_TAG, "LutDate refreshed ");
    }

    public void setDay(Integer day)
    {
        this.day = day;
    }

    public void setHour(Integer hour)
    {
        this.hour = hour;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setMinute(Integer minute)
    {
        this.minute = minute;
    }

    public void setMonth(Integer month)
    {
        this.month = month;
    }

    public void setSecond(Integer second)
    {
        this.second = second;
    }

    public void setYear(Integer year)
    {
        this.year = year;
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

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LutDateDao myDao;

}
