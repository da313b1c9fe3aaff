/*
 * Active-record entity for the automatic programming service, keyed by href, holding a name, a
 * service type and an enabled flag that may be null. The static load returns the first row of the
 * table, or null when the table is empty or the read fails with SQLException. Instance operations
 * attach lazily to the session from DaoHelperHolder. insert upserts by href, merging the type and
 * the enabled flag into any stored row before updating it.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.ServiceTypeEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.datastore.dao.model.BaseService;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "AUTOMATIC_PROGRAMMING_SERVICE".
 */
public class AutomaticProgrammingService extends BaseService {

    private static final String LOGGER_TAG = AutomaticProgrammingService.class.getSimpleName();
    private String name;
    private ServiceTypeEnum type;
    protected String href;
    /**
     * Nullable Boolean, stored as INTEGER 1 or 0, or as NULL when null.
     */
    private Boolean automaticProgrammingEnabled;

    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient AutomaticProgrammingServiceDao myDao;

    public AutomaticProgrammingService() {
    }

    public AutomaticProgrammingService(String href, String name, ServiceTypeEnum type, Boolean automaticProgrammingEnabled) {
        this.href = href;
        this.name = name;
        this.type = type;
        this.automaticProgrammingEnabled = automaticProgrammingEnabled;
    }

    /**
     * convenience calls for active record logic
     */
    private void __attachIfDetached() {
        // A null session from the holder leaves myDao null, so the following DAO call throws
        // NullPointerException.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public static AutomaticProgrammingService load() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AutomaticProgrammingService automaticProgrammingService = null;

        try {
            DaoSession session = daoHelper.getSession();
            Objects.requireNonNull(session);
            // All rows are loaded and only the first is kept, so with several rows the result
            // depends on the order loadAll returns. requireNonNull above throws an uncaught
            // NullPointerException when there is no session.
            List<AutomaticProgrammingService> automaticProgrammingServices = session.getAutomaticProgrammingServiceDao().loadAll();
            if (!CommonUtils.isNullOrEmpty(automaticProgrammingServices)) {
                automaticProgrammingService = automaticProgrammingServices.get(0);
                LoggingManager.d(LOGGER_TAG, "Automatic programming service fetched from DB");
            } else {
                LoggingManager.d(LOGGER_TAG, "Automatic programming service not found!");
            }
        } catch (SQLException sqlException) {
            LoggingManager.d(LOGGER_TAG, sqlException.getMessage());
        }

        return automaticProgrammingService;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active-record call reattaches through
        // DaoHelperHolder.
        myDao = daoSession != null ? daoSession.getAutomaticProgrammingServiceDao() : null;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // A new href inserts this object. Otherwise the stored object absorbs this one through
        // merge and is updated, keeping its stored name.
        AutomaticProgrammingService existing = myDao.load(this.href);

        if (existing == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "AutomaticProgrammingService inserted " + this.href);
        } else {
            existing.merge(this);
            existing.update();
            LoggingManager.i(LOGGER_TAG, "AutomaticProgrammingService updated " + this.href);
        }
    }

    @Override
    public void merge(BaseDO other) {
        if (other instanceof AutomaticProgrammingService) {
            AutomaticProgrammingService automaticProgrammingService = (AutomaticProgrammingService) other;
            // The type is copied only when it is non-null, but the enabled flag is always copied,
            // null included. Example: stored (type T, true) merged with (null, null) becomes (type
            // T, null).
            if (automaticProgrammingService.getType() != null) {
                this.setType(automaticProgrammingService.getType());
            }
            this.setAutomaticProgrammingEnabled(automaticProgrammingService.getAutomaticProgrammingEnabled());
        }
    }

    public void update() {
        // update, delete and refresh attach first and then act on the row matching href.
        __attachIfDetached();
        myDao.update(this);
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public Boolean getAutomaticProgrammingEnabled() {
        return automaticProgrammingEnabled;
    }

    public void setAutomaticProgrammingEnabled(Boolean automaticProgrammingEnabled) {
        this.automaticProgrammingEnabled = automaticProgrammingEnabled;
    }

    @Override
    public String getHref() {
        return href;
    }

    @Override
    public void setHref(String automaticProgrammingServiceId) {
        this.href = automaticProgrammingServiceId;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public ServiceTypeEnum getType() {
        return type;
    }

    @Override
    public void setType(ServiceTypeEnum type) {
        this.type = type;
    }

}
