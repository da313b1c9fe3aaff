/*
 * Stores, for each zone reference, which control types are available, as rows of a zone reference
 * and a type string, and answers whether a list holds a warm dim, dimmed or vibrancy type. Rows
 * reach the database through AvailableControlTypeDao, and an entity with no DAO attaches to the
 * session from DaoHelperHolder before refresh, update, insert or deleteRecord. An insert runs
 * insertOneToOne, then a transaction, then insertEntity, then insert, then a load of the zone's
 * rows, then merge. merge writes the row only when no stored row of that zone has the same type,
 * so each zone keeps one row per type.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Persistence class for Available Control Types at Zone Level
 */
public class AvailableControlType {

    private static final String LOGGER_TAG = AvailableControlType.class.getSimpleName();
    /**
     * Database key; it stays null until the DAO inserts the row and writes back the generated row
     * id, which is how the entity counts as not yet stored.
     */
    private Long id;

    private String zoneHref;
    private String controlType;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AvailableControlTypeDao myDao;

    public AvailableControlType(Long id, String zoneHref, String controlType) {
        this.id = id;
        this.zoneHref = zoneHref;
        this.controlType = controlType;
    }

    /**
     * Leaves id null so an insert lets the table's AUTOINCREMENT key choose the row id.
     */
    public AvailableControlType(String href, String availableControlType) {
        this.zoneHref = href;
        this.controlType = availableControlType;
    }

    public AvailableControlType() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, after which the attaching operations look the session up
        // again from DaoHelperHolder.
        myDao = daoSession != null ? daoSession.getAvailableControlTypeDao() : null;
    }

    /**
     * Deletes this entry, attaching to the session first if needed
     */
    public void deleteRecord() {
        // Unlike delete, this attaches to the holder's session first, so it also works on an
        // entity that was never given a session.
        __attachIfDetached();
        myDao.delete(this);
    }

    /**
     * @return List of Control Type
     */
    public static List<AvailableControlType> load(String zoneHref) {
        // A null zone gives null, not an empty list, so callers must check for null before
        // iterating.
        if (zoneHref == null) {
            return null;
        }
        // Stays this immutable empty list if the query throws SQLException, so a failed read looks
        // like a zone with no types.
        List<AvailableControlType> availableControlTypes = Collections.emptyList();
        AvailableControlTypeDao dao = DaoHelperHolder.getInstance().getSession().getAvailableControlTypeDao();
        try {
            QueryBuilder builder = dao.queryBuilder();
            // Filters on the ZONE_HREF column only; no row order is set here.
            builder.where(AvailableControlTypeDao.Properties.ZoneHref.eq(zoneHref));
            availableControlTypes = builder.list();
            LoggingManager.d(LOGGER_TAG, "Fetched from DB " + zoneHref);
        } catch (SQLException ex) {
            LoggingManager.d(LOGGER_TAG, "Error fetching from DB", ex);
        }
        return availableControlTypes;
    }

    /**
     * Returns false straight away for a list that CommonUtils.isNullOrEmpty accepts;
     * containsDimmed and containsVibrancy below run the same scan with another constant.
     */
    public static boolean containsWarmDim(List<AvailableControlType> availableControlTypes) {
        if (CommonUtils.isNullOrEmpty(availableControlTypes)) {
            return false;
        }
        for (AvailableControlType availableControlType : availableControlTypes) {
            // Matches the stored string exactly against the enum constant's name, so a row holding
            // WarmDim counts and one holding warmdim does not.
            if (availableControlType.getControlType().equals(ZoneControlTypeEnum.WarmDim.name())) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsDimmed(List<AvailableControlType> availableControlTypes) {
        if (CommonUtils.isNullOrEmpty(availableControlTypes)) {
            return false;
        }
        for (AvailableControlType availableControlType : availableControlTypes) {
            if (availableControlType.getControlType().equals(ZoneControlTypeEnum.Dimmed.name())) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsVibrancy(List<AvailableControlType> availableControlTypes) {
        if (CommonUtils.isNullOrEmpty(availableControlTypes)) {
            return false;
        }
        for (AvailableControlType availableControlType : availableControlTypes) {
            if (availableControlType.getControlType().equals(ZoneControlTypeEnum.Vibrancy.name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts the given control type unless the list already holds one of the same type
     */
    private void merge(AvailableControlType controlType, List<AvailableControlType> mediaLinkedEntityArrayList) {
        // Linear scan over the zone's stored rows: with Dimmed already stored, merging Dimmed
        // returns without writing, while merging Vibrancy inserts a row.
        String type = controlType.getControlType();
        for (AvailableControlType availableControlType : mediaLinkedEntityArrayList) {
            if (availableControlType.controlType.equals(type)) {
                return;
            }
        }
        // Writes through this entity's DAO, so the caller must attach it first, as insert does.
        myDao.insert(controlType);
        LutLog.i(LOGGER_TAG, "Inserted Available Control Type" + type + "for zone" + controlType.zoneHref);
    }

    /**
     * Static entry point so code in this package can reach the private insert.
     */
    static void insertEntity(AvailableControlType e) {
        e.insert();
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Inserts this entry unless its control type is already stored for the zone
     */
    private void insert() throws DaoException {
        // Attach before merge, since merge writes through myDao.
        __attachIfDetached();
        AvailableControlType currentEntity = this;
        // Loads only rows with the same zone reference, so the duplicate check is per zone and the
        // same type may be stored for different zones.
        merge(currentEntity, load(currentEntity.zoneHref));
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws instead of attaching, so an entity that was never given a session fails here;
        // deleteRecord is the attaching form.
        AbstractDao myDao1 = myDao;
        if (myDao1 == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao1.delete(this);
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getZoneHref() {
        return zoneHref;
    }

    public void setZoneHref(String zoneHref) {
        this.zoneHref = zoneHref;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    public static void insertOneToOne(final String controlType, final String zoneHref) {
        // Insert a single record
        DaoHelperHolder.getInstance().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                AvailableControlType availableControlType = new AvailableControlType();
                availableControlType.setZoneHref(zoneHref);
                availableControlType.setControlType(controlType);
                insertEntity(availableControlType);
            }
        });
    }
}
