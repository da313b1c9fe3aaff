package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Entity mapped to table "ALIAS". A voice alias: the name a voice assistant uses for the resource
 * at resourceHref.
 */
public class Alias extends BaseDO {

    private static final String LOGGER_TAG = Alias.class.getSimpleName();

    private String href;
    private String name;
    private String resourceHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AliasDao myDao;

    public Alias() {
    }

    public Alias(String href, String name, String resourceHref) {
        this.href = href;
        this.name = name;
        this.resourceHref = resourceHref;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAliasDao() : null;
    }

    /**
     * Returns null when no alias has this href, or when the read fails with an SQLException, which
     * is only logged.
     */
    @Nullable
    public static Alias load(String href) {
        Alias alias = null;
        try {
            alias = DaoHelperHolder.getInstance().getSession().getAliasDao().load(href);
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return alias;
    }

    /** All stored aliases; empty when there are none or the read fails. */
    @NonNull
    public static List<Alias> loadAll() {
        List<Alias> aliases = new ArrayList<>();
        try {
            aliases = DaoHelperHolder.getInstance().getSession().getAliasDao().loadAll();
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return aliases;
    }

    /** The first stored alias with exactly this name, or null. */
    @Nullable
    public static Alias loadWithName(String name) {
        return first(AliasDao.Properties.Name.eq(name));
    }

    /** The first stored alias for the resource at resourceHref, or null. */
    @Nullable
    public static Alias loadAliasWithResource(String resourceHref) {
        return first(AliasDao.Properties.ResourceHref.eq(resourceHref));
    }

    private static Alias first(WhereCondition condition) {
        try {
            List<Alias> aliases = DaoHelperHolder.getInstance().getSession().getAliasDao()
                    .queryBuilder().where(condition).limit(1).list();
            return aliases.isEmpty() ? null : aliases.get(0);
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
            return null;
        }
    }

    /** Upsert keyed by href: an existing row is merged and updated, otherwise this is inserted. */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        Alias existing = myDao.load(href);
        if (existing == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Alias inserted " + href);
        } else {
            existing.merge(this);
            existing.update();
            LoggingManager.i(LOGGER_TAG, "Alias updated " + href);
        }
    }

    /** Copies the name and resource of another alias; null values do not clear stored ones. */
    @Override
    public void merge(BaseDO baseDO) {
        if (baseDO instanceof Alias) {
            Alias other = (Alias) baseDO;
            if (other.getName() != null) {
                setName(other.getName());
            }
            if (other.getResourceHref() != null) {
                setResourceHref(other.getResourceHref());
            }
        }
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

    public String getResourceHref() {
        return resourceHref;
    }

    public void setResourceHref(String resourceHref) {
        this.resourceHref = resourceHref;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
