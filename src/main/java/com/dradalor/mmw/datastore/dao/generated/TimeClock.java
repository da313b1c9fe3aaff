/*
 * Stores a named clock keyed by href, with an expanded flag, an enable state and a to-many list of
 * Event rows, and performs its own persistence through TimeClockDao. Active calls attach to the
 * session from DaoHelperHolder when no DAO is set. insert upserts the clock and then gives each
 * in-memory event this href and inserts it; delete removes the events before the clock row. The
 * static load and loadAll read through the session's DAO and turn a SQLException into null or an
 * empty list.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class TimeClock extends BaseDO {

    protected String href;
    protected String name;
    private Boolean isExpanded;
    private EnableStateEnum enableStateEnum;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TimeClockDao myDao;

    /**
     * Null means not yet loaded; getEvents fills it from the database, but once addEvent or
     * setEvents has set it, getEvents returns that list without querying.
     */
    private List<Event> events;

    private static final String LOGGER_TAG = "TimeClock";

    public TimeClock() {
    }

    public TimeClock(String href, String name) {
        // New clocks default to collapsed (isExpanded false) and Enabled.
        this(href, name, false, EnableStateEnum.Enabled);
    }

    public TimeClock(String href, String name, Boolean isExpanded, EnableStateEnum enableStateEnum) {
        this.href = href;
        this.name = name;
        this.isExpanded = isExpanded;
        this.enableStateEnum = enableStateEnum;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTimeClockDao() : null;
    }

    @Override
    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(Boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public EnableStateEnum getEnableStateEnum() {
        return enableStateEnum;
    }

    public void setEnableStateEnum(EnableStateEnum enableStateEnum) {
        this.enableStateEnum = enableStateEnum;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Event> getEvents() {
        // The query runs outside the lock and only the first result is kept, so threads racing
        // here end up sharing one list.
        if (events == null) {
            if (daoSession == null) {
                // getEvents does not attach on its own, so a detached clock with no cached list
                // must be attached first; delete does this before calling it.
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Event> eventsNew = daoSession.getEventDao()._queryTimeClock_Events(href);
            synchronized (this) {
                if(events == null) {
                    events = eventsNew;
                }
            }
        }
        return events;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEvents() {
        events = null;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __attachIfDetached();
        // Events are deleted one by one before the clock row; this uses the cached list when
        // present, otherwise a fresh query by href.
        List<Event> eventList = getEvents();
        if (!CommonUtils.isNullOrEmpty(eventList)) {
            for (Event event : eventList) {
                event.delete();
            }
        }
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Time Clock deleted");
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
        LoggingManager.i(LOGGER_TAG, "TimeClock Entry Updated " + href);
    }

    /** Inserts the TimeClock Object to the Database */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // An existing row with this href selects the merge-and-update branch instead of insert.
        TimeClock timeClock = myDao.load(href);
        if (timeClock == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "TimeClock Entry Inserted " + href);
        } else {
            // Only a non-empty name and a non-null isExpanded are copied; enableStateEnum is not
            // merged, so the stored value stays.
            timeClock.merge(this);
            timeClock.update();
        }
        // Uses the field directly, not getEvents, so only events set or added in memory are
        // inserted, each after being given this clock's href.
        if (!CommonUtils.isNullOrEmpty(events)) {
            for (Event event : events) {
                event.setTimeClockHref(href);
                event.insert();
            }
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Arguments of any other type leave this clock unchanged.
        if (!(baseDO instanceof TimeClock)) {
            return;
        }
        TimeClock other = (TimeClock) baseDO;
        if(CommonUtils.isNotNullOrEmpty(other.getName())){
            setName(other.getName());
        }
        if(other.getIsExpanded() != null) {
            setIsExpanded(other.getIsExpanded());
        }
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /** Fetches the TimeClock Object from the Database */
    @Nullable
    public static TimeClock load(String href) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException when the holder has no session.
        Objects.requireNonNull(daoSession);
        AbstractDao<TimeClock, String> daoSessionTimeClock = daoSession.getTimeClockDao();
        TimeClock timeClock;
        try {
            LoggingManager.i(LOGGER_TAG, " Fetching TimeClock from DB");
            timeClock = daoSessionTimeClock.load(href);
        } catch (SQLException se) {
            LoggingManager.e(LOGGER_TAG, se.getMessage());
            // Returns null both for a database error and, through the DAO, for an unknown href.
            return null;
        }
        return timeClock;
    }

    /** Fetches all the TimeClock Entries from the Database */
    @NonNull
    public static List<TimeClock> loadAll() {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(daoSession);
        AbstractDao<TimeClock, String> daoSessionTimeClock = daoSession.getTimeClockDao();
        try {
            LoggingManager.i(LOGGER_TAG, " Fetching TimeClock from DB");
            return daoSessionTimeClock.loadAll();
        } catch (SQLException se) {
            LoggingManager.e(LOGGER_TAG, se.getMessage());
            // On a database error callers get an empty list, so no error reaches them.
            return Collections.emptyList();
        }
    }

    /** Adds the event to the list of events. */
    public void addEvent(Event event) {
        // Starts a new list when none exists, so events added before any load are the only ones
        // the list holds.
        if (events == null) {
            events = new ArrayList<>();
        }
        events.add(event);
    }

}
