/*
 * Holds a time event's type, astronomic type and offset, and hours and minutes, keyed by a Long
 * id, and performs its own persistence. delete, refresh, update and insert first attach to the
 * session from DaoHelperHolder when no DAO is set, then call TimeDao. insert works as an upsert:
 * it loads by id and inserts when nothing is found, otherwise it merges this object's non-null
 * fields into the stored copy and updates that copy. getHref always returns null, so this entity
 * is identified by its id.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.model.enums.AstronomicTypeEnum;
import com.dradalor.model.enums.TimeEventTypeEnum;

import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class Time extends BaseDO {

    /**
     * Primary key used by insert and the static load to find the stored row.
     */
    private Long id;
    private TimeEventTypeEnum eventType;
    private AstronomicTypeEnum astronomicType;
    private String astronomicOffset;
    private Integer hours;
    private Integer minutes;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TimeDao myDao;

    private static final String LOGGER_TAG = "Time";

    public Time() {
    }

    public Time(Long id, TimeEventTypeEnum eventType, AstronomicTypeEnum astronomicType, String astronomicOffset, Integer hours, Integer minutes) {
        this.id = id;
        this.eventType = eventType;
        this.astronomicType = astronomicType;
        this.astronomicOffset = astronomicOffset;
        this.hours = hours;
        this.minutes = minutes;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active call reattaches through
        // __attachIfDetached.
        myDao = daoSession != null ? daoSession.getTimeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TimeEventTypeEnum getEventType() {
        return eventType;
    }

    public void setEventType(TimeEventTypeEnum eventType) {
        this.eventType = eventType;
    }

    public AstronomicTypeEnum getAstronomicType() {
        return astronomicType;
    }

    public void setAstronomicType(AstronomicTypeEnum astronomicType) {
        this.astronomicType = astronomicType;
    }

    public String getAstronomicOffset() {
        return astronomicOffset;
    }

    public void setAstronomicOffset(String astronomicOffset) {
        this.astronomicOffset = astronomicOffset;
    }

    public Integer getHours() {
        return hours;
    }

    public void setHours(Integer hours) {
        this.hours = hours;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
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
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The lookup by id decides between the insert and merge-update branches.
        Time time = myDao.load(id);
        if (time == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Time inserted " + id);
        } else {
            // The stored instance, not this one, receives the merge and is written. For example, a
            // stored 7:30 merged with hours=8 and minutes=null becomes 8:30.
            time.merge(this);
            time.update();
            LutLog.i(LOGGER_TAG, "Time updates " + id);
        }
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Arguments of any other type are ignored; id is never merged, and null fields never
        // overwrite stored values.
        if (baseDO instanceof Time) {
            Time other = (Time) baseDO;
            if (other.getAstronomicOffset() != null)
                setAstronomicOffset(other.getAstronomicOffset());
            if (other.getAstronomicType() != null)
                setAstronomicType(other.getAstronomicType());
            if (other.getEventType() != null)
                setEventType(other.getEventType());
            if (other.getHours() != null)
                setHours(other.getHours());
            if (other.getMinutes() != null)
                setMinutes(other.getMinutes());
        }
    }

    private void __attachIfDetached() {
        // Attaches only when no DAO is set, so an entity that already has a session keeps it.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    @VisibleForTesting
    static Time load(@NonNull Long id) {
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException when the holder has no session, before any database access.
        Objects.requireNonNull(daoSession);
        AbstractDao<Time, Long> daoSessionTime = daoSession.getTimeDao();

        Time time = null;
        try {
            time = daoSessionTime.load(id);
            LutLog.d(LOGGER_TAG, " Time fetched from DB");
        } catch (SQLException se) {
            LutLog.d(LOGGER_TAG, se.getMessage());
        }
        return time;
    }

    @Nullable
    @Override
    public String getHref() {
        return null;
    }

}
