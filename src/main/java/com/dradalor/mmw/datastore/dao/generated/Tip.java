package com.dradalor.mmw.datastore.dao.generated;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TIP". Counts how often a tip was received and shown, keyed by the tip's
 * uid.
 */
public class Tip {

    private static final String LOGGER_TAG = Tip.class.getSimpleName();

    private String uid;
    private int receivedCount;
    private int showCount;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TipDao myDao;

    public Tip() {
    }

    public Tip(String uid) {
        this.uid = uid;
    }

    public Tip(String uid, int receivedCount, int showCount) {
        this.uid = uid;
        this.receivedCount = receivedCount;
        this.showCount = showCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTipDao() : null;
    }

    /**
     * Returns the stored tip with this uid, or a new one with both counts at zero that is not
     * stored until insert is called.
     */
    @NonNull
    public static Tip safeLoad(String uid) {
        Tip tip = null;
        if (uid != null) {
            tip = DaoHelperHolder.getInstance().getSession().getTipDao().load(uid);
        }
        return tip != null ? tip : new Tip(uid);
    }

    /** Inserts this tip, or replaces the stored row with the same uid. */
    public void insert() throws DaoException {
        __attachIfDetached();
        myDao.insertOrReplace(this);
        LoggingManager.i(LOGGER_TAG, "Tip stored " + uid);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. */
    public void delete() {
        __attachIfDetached();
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * Binds an entity built with new to the shared session before any active call.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
