package com.dradalor.mmw.datastore.dao.generated;

import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SCHEDULE". An occupancy group's action schedule: its type and, for a
 * daily schedule, the start and end times.
 */
public class Schedule {

    private static final String LOGGER_TAG = "Schedule";
    private Long id;
    private ScheduleType type;
    private Long startTimeId;
    private Long endTimeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ScheduleDao myDao;

    private Time startTime;
    private transient Long startTime__resolvedKey;

    private Time endTime;
    private transient Long endTime__resolvedKey;

    public Schedule() {
    }

    public Schedule(Long id, ScheduleType type, Long startTimeId, Long endTimeId) {
        this.id = id;
        this.type = type;
        this.startTimeId = startTimeId;
        this.endTimeId = endTimeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getScheduleDao() : null;
    }

    /**
     * Upsert keyed by id. The times held in memory are written first, so their ids are stored in
     * startTimeId and endTimeId before this row.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        if (startTime != null) {
            startTime.insert();
            setStartTime(startTime);
        }
        if (endTime != null) {
            endTime.insert();
            setEndTime(endTime);
        }

        if (myDao.load(id) == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Schedule inserted " + id);
        } else {
            myDao.update(this);
            LutLog.i(LOGGER_TAG, "Schedule updated " + id);
        }
    }

    /** Deletes the schedule's times, then the schedule. */
    public void delete() {
        __attachIfDetached();
        if (getStartTime() != null) {
            getStartTime().delete();
        }
        if (getEndTime() != null) {
            getEndTime().delete();
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ScheduleType getType() {
        return type;
    }

    public void setType(ScheduleType type) {
        this.type = type;
    }

    public Long getStartTimeId() {
        return startTimeId;
    }

    public void setStartTimeId(Long startTimeId) {
        this.startTimeId = startTimeId;
    }

    public Long getEndTimeId() {
        return endTimeId;
    }

    public void setEndTimeId(Long endTimeId) {
        this.endTimeId = endTimeId;
    }

    /** To-one relationship, resolved on first access. */
    public Time getStartTime() {
        Long __key = this.startTimeId;
        if (startTime__resolvedKey == null || !startTime__resolvedKey.equals(__key)) {
            __attachIfDetached();
            TimeDao targetDao = daoSession.getTimeDao();
            Time startTimeNew = targetDao.load(__key);
            synchronized (this) {
                startTime = startTimeNew;
                startTime__resolvedKey = __key;
            }
        }
        return startTime;
    }

    public void setStartTime(Time startTime) {
        synchronized (this) {
            this.startTime = startTime;
            startTimeId = startTime == null ? null : startTime.getId();
            startTime__resolvedKey = startTimeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Time getEndTime() {
        Long __key = this.endTimeId;
        if (endTime__resolvedKey == null || !endTime__resolvedKey.equals(__key)) {
            __attachIfDetached();
            TimeDao targetDao = daoSession.getTimeDao();
            Time endTimeNew = targetDao.load(__key);
            synchronized (this) {
                endTime = endTimeNew;
                endTime__resolvedKey = __key;
            }
        }
        return endTime;
    }

    public void setEndTime(Time endTime) {
        synchronized (this) {
            this.endTime = endTime;
            endTimeId = endTime == null ? null : endTime.getId();
            endTime__resolvedKey = endTimeId;
        }
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
