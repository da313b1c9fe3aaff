/*
 * Represents an entry linking a button group href with a zone href, keyed by its own href, and
 * carries lazily resolved to-one relations to ButtonGroup and Zone. Static helpers obtain the
 * current DaoSession from DaoHelperHolder to query by zone, by button-group and zone pair, or by
 * key, and to remove entries whose button group does not load. Instance methods attach the entity
 * to a session on demand; insert either stores a new row or merges the zone href into the stored
 * row and updates that row. Relation getters cache the resolved object together with the key it
 * was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class AffectedZone extends BaseDO {
    private String href;
    private String buttonGroupHref;
    private String affectedZoneHref;
    private static final String LOGGER_TAG = "AffectedZone";

    private ButtonGroup buttonGroup;

    private Zone zone;

    /**
     * Key the cached buttonGroup was loaded for; getButtonGroup reloads when buttonGroupHref no
     * longer matches it.
     */
    private transient String buttonGroup__resolvedKey;

    /**
     * Key the cached zone was loaded for; getZone reloads when affectedZoneHref no longer equals
     * it.
     */
    private transient String zone__resolvedKey;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient AffectedZoneDao myDao;

    public AffectedZone() {
    }

    public AffectedZone(String href) {
        this.href = href;
    }

    public AffectedZone(String href, String buttonGroupHref, String affectedZoneHref) {
        this.href = href;
        this.buttonGroupHref = buttonGroupHref;
        this.affectedZoneHref = affectedZoneHref;
    }

    /**
     * Package-private; deletes every entry that points at zoneHref in one transaction, and an
     * empty match list deletes nothing.
     */
    static void deleteFromZone(String zoneHref) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        DaoSession daoSession = daoHelper.getSession();
        AffectedZoneDao affectedZoneDao = Objects.requireNonNull(daoSession).getAffectedZoneDao();

        try {
            QueryBuilder<AffectedZone> queryBuilder = affectedZoneDao.queryBuilder();
            queryBuilder.where(AffectedZoneDao.Properties.AffectedZoneHref.eq(zoneHref));
            affectedZoneDao.deleteInTx(queryBuilder.build().list());

            LoggingManager.i(LOGGER_TAG, " Affected Zone Deleted associated with Zone " + zoneHref);
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }
    }

    /**
     * Matches on both hrefs and returns the first hit, or null when nothing matches or an
     * SQLException is caught and logged.
     */
    public static AffectedZone getAffectedZone(String buttonGroupHref, String affectedZoneHref) {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        AffectedZone affectedZone = null;

        DaoSession daoSession = daoHelper.getSession();
        AffectedZoneDao affectedZoneDao = Objects.requireNonNull(daoSession).getAffectedZoneDao();

        try {
            QueryBuilder<AffectedZone> queryBuilder = affectedZoneDao.queryBuilder();
            queryBuilder.where(AffectedZoneDao.Properties.AffectedZoneHref.eq(affectedZoneHref),
                    AffectedZoneDao.Properties.ButtonGroupHref.eq(buttonGroupHref));
            List<AffectedZone> result = queryBuilder.build().list();

            if (!CommonUtils.isNullOrEmpty(result)) {
                affectedZone = result.get(0);
            }

        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, ex.getMessage());
        }

        return affectedZone;
    }

    /**
     * Unlike the other loaders, exceptions raised by the DAO are not caught here and reach the
     * caller.
     */
    public static AffectedZone load(String href) {

        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        DaoSession daoSession = daoHelper.getSession();
        return Objects.requireNonNull(daoSession).getAffectedZoneDao().load(href);
    }

    /**
     * Loads all entries and deletes each whose buttonGroupHref resolves to no stored ButtonGroup,
     * including entries with a null buttonGroupHref, since greenDAO loads nothing for a null key.
     * Each delete runs on its own rather than in one transaction.
     */
    public static void cleanUp() {
        IDaoHelper daoHelper = DaoHelperHolder.getInstance();
        DaoSession daoSession = daoHelper.getSession();
        AffectedZoneDao affectedZoneDao = Objects.requireNonNull(daoSession).getAffectedZoneDao();
        List<AffectedZone> affectedZoneList = affectedZoneDao.loadAll();

        for (AffectedZone affectedZone : affectedZoneList) {
            if (affectedZone.getButtonGroup() == null) {
                affectedZone.delete();
            }
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ButtonGroup getButtonGroup() {
        String __key = this.buttonGroupHref;
        if (buttonGroup__resolvedKey == null || buttonGroup__resolvedKey != __key) {
            __attachIfDetached();
            ButtonGroupDao targetDao = daoSession.getButtonGroupDao();
            // The load runs outside the lock; only the pair of cached object and key is written
            // under it, so the two stay consistent for other threads.
            ButtonGroup buttonGroupNew = targetDao.load(__key);
            synchronized (this) {
                buttonGroup = buttonGroupNew;
                buttonGroup__resolvedKey = __key;
            }
        }
        return buttonGroup;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Zone getZone() {
        String __key = this.affectedZoneHref;
        // Reloads when nothing is resolved yet or when affectedZoneHref changed since the last
        // resolve; for example, after setAffectedZoneHref("z2") on an entity resolved for "z1",
        // the next call loads z2.
        if (zone__resolvedKey == null || !zone__resolvedKey.equals(__key)) {

            __attachIfDetached();
            ZoneDao targetDao = daoSession.getZoneDao();
            Zone zoneNew = targetDao.load(__key);
            synchronized (this) {
                zone = zoneNew;
                zone__resolvedKey = __key;
            }
        }
        return zone;
    }


    /**
     * Attaches only when myDao is unset, and in doing so also fills daoSession, which the relation
     * getters use for the target DAOs.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Both fields are set together, because the relation getters check only myDao before
        // reading daoSession.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAffectedZoneDao() : null;
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "AffectedZone deleted " + this.href);
    }

    public String getAffectedZoneHref() {
        return affectedZoneHref;
    }

    public String getButtonGroupHref() {
        return buttonGroupHref;
    }

    @Override
    public String getHref() {
        return href;
    }

    /**
     * Inserts this entity via {@link AbstractDao#insert(Object)}, or merges it into
     * the stored entity with the same href and updates that one.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Existence is checked by href through this entity's own DAO.
        AffectedZone affectedZone = myDao.load(this.href);

        // A zone set through setZone, or resolved earlier by getZone, overrides affectedZoneHref
        // before the row is written.
        if (zone != null) {
            this.setAffectedZoneHref(zone.getHref());
        }

        if (affectedZone == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "AffectedZone inserted " + this.href);
        } else {
            // On update only affectedZoneHref can change, through merge; this object's
            // buttonGroupHref is not copied. For example, stored (h1, bg1, z1) and this (h1, bg2,
            // z2) leave the row as (h1, bg1, z2).
            affectedZone.merge(this);
            affectedZone.update();
            LoggingManager.i(LOGGER_TAG, "AffectedZone updated " + this.href);
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setAffectedZoneHref(String affectedZoneHref) {
        this.affectedZoneHref = affectedZoneHref;
    }

    /**
     * To-one relationship, assigned value.
     * Will also set assigned entity's key property to its id.
     */
    public void setButtonGroup(ButtonGroup buttonGroup) {
        // Keeps the cached object, the foreign key and the resolved key in step, so the next
        // getButtonGroup returns this object without a reload.
        synchronized (this) {
            this.buttonGroup = buttonGroup;
            buttonGroupHref = buttonGroup == null ? null : buttonGroup.getHref();
            buttonGroup__resolvedKey = buttonGroupHref;
        }
    }

    public void setButtonGroupHref(String buttonGroupHref) {
        this.buttonGroupHref = buttonGroupHref;
    }

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * To-one relationship, assigned value.
     * Will also set assigned entity's key property to its id.
     */
    public void setZone(Zone zone) {
        // Keeps the cached zone, affectedZoneHref and the resolved key in step, so the next
        // getZone returns this object without a reload.
        synchronized (this) {
            this.zone = zone;
            affectedZoneHref = zone == null ? null : zone.getHref();
            zone__resolvedKey = affectedZoneHref;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public void merge(BaseDO object) {
        // Ignores other types and null or empty zone hrefs, so a merge can set the stored zone
        // link but never clear it.
        if (object instanceof AffectedZone) {
            AffectedZone affectedZone = (AffectedZone) object;
            if (!CommonUtils.isNullOrEmpty(affectedZone.getAffectedZoneHref())) {
                this.setAffectedZoneHref(affectedZone.getAffectedZoneHref());
            }
        }
    }
}
