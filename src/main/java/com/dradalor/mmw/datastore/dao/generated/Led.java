/*
 * Stores one LED row, keyed by its href, together with its state and parent href. The static load
 * reads through the shared DAO helper's session. The instance methods first attach the object to
 * that session and then hand off to LedDao. insert works as an upsert: if a row with the same href
 * already exists, this object's non-empty fields are merged into the stored copy, which is then
 * updated.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.enums.LedStateEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import org.greenrobot.greendao.DaoException;

public class Led extends BaseDO {
    private static final String LOGGER_TAG = "Led";

    /**
     * Primary key of the LED table; load, insert's existence check and LedDao.getKey all go by it.
     */
    private String href;

    private LedStateEnum state;

    private String parentHref;

    public Led(String href, LedStateEnum state, String parentHref) {
        this.href = href;
        this.state = state;
        this.parentHref = parentHref;
    }

    public Led() {
    }


    /**
     * Returns null when no row matches or when an SQLException is caught; the fetch message is
     * logged in both the found and not-found cases.
     */
    public static Led load(String href) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        try {
            Led led = daoHelper.getSession().getLedDao().load(href);
            LutLog.d(LOGGER_TAG, "LED fetched from DB: " + href);
            return led;
        } catch (SQLException e) {
            LutLog.d(LOGGER_TAG, e.getMessage());
            return null;
        }

    }

    @Override
    @Nullable
    public String getHref() {
        return this.href;
    }

    public LedStateEnum getState() {
        return this.state;
    }

    public void setState(LedStateEnum state) {
        this.state = state;
    }

    public String getParentHref() {
        return this.parentHref;
    }

    public void setParentHref(String parentHref) {
        this.parentHref = parentHref;
    }

    /**
     * Used for active entity operations.
     */
    private transient LedDao myDao;


    /**
     * Set together with myDao by __setDaoSession; kept out of serialization by transient.
     */
    private transient DaoSession daoSession;


    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Used for active entity operations.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLedDao() : null;
    }

    /**
     * convenient call for {@link AbstractDao#delete(Object)}
     */
    public void delete() {
        // Objects built with a constructor have no DAO yet, so myDao would be null here without
        // attaching first.
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
     * convenient call for {@link AbstractDao#refresh(Object)}
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * convenient call for {@link AbstractDao#update(Object)}
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        final Led existedLed = myDao.load(this.href);
        if (existedLed == null) {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "LED inserted: " + href);
        } else {
            // Merging into the loaded copy keeps stored values that this object leaves empty: for
            // example, a stored state plus an incoming null state keeps the stored state.
            existedLed.merge(this);
            existedLed.update();
            LutLog.i(LOGGER_TAG, "LED updated: " + href);
        }
    }

    @Override
    public void merge(final BaseDO baseDO) {
        // Arguments of any other type are ignored without error.
        if (baseDO instanceof Led) {
            final Led led = (Led) baseDO;
            if (led.getParentHref() != null) {
                this.setParentHref(led.getParentHref());
            }
            // A null or Unknown state never overwrites the current state, so a known state cannot
            // be downgraded by a merge.
            if (led.getState() != null && !led.getState().equals(LedStateEnum.Unknown)) {
                this.setState(led.getState());
            }
        }
    }

    /**
     * Attaches this entity to the current DAO session if it is not attached yet.
     */
    private void __attachIfDetached() {
        // Only attaches when no DAO is set, so a session given earlier through __setDaoSession is
        // kept.
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }
}
