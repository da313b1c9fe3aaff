/*
 * Stores one pairing-detail row keyed by href and offers both instance operations (insert, update,
 * delete, refresh) and static queries over the PAIRING_DETAIL table. Every instance operation
 * first attaches the object to the global session from DaoHelperHolder, so an object built with a
 * constructor can be saved without manual wiring. insert acts as an upsert: it loads the row with
 * the same href, then either inserts this object or merges its non-empty fields into the stored
 * copy. pairingHref links a detail to its Pairing, which getPairing loads lazily and caches
 * against the key it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class PairingDetail extends BaseDO {
    private static final String LOGGER_TAG = "PairingDetail";

    /** only href is non nullable **/
    private String href;

    private String  organizationName;

    private String deviceUID;

    private String name;

    /**
     * Persisted as epoch milliseconds in an INTEGER column and used as the primary sort key when
     * listing details for an organization.
     */
    private Date timestamp;

    /**
     * Href of the owning Pairing; the static queries filter on this column and getPairing uses it
     * as the lookup key.
     */
    private String pairingHref;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PairingDetailDao myDao;

    private Pairing pairing;

    /**
     * Key the cached pairing was loaded for; when it no longer matches pairingHref, getPairing
     * loads again.
     */
    private transient String pairing__resolvedKey;

    public PairingDetail(String href, String organizationName, String deviceUID, String name, Date timestamp,
                         String pairingHref) {
        this.href = href;
        this.organizationName = organizationName;
        this.deviceUID = deviceUID;
        this.name = name;
        this.timestamp = timestamp;
        this.pairingHref = pairingHref;
    }

    public PairingDetail() {
    }

    public PairingDetail(String href) {
        this.href = href;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getDeviceUID() {
        return deviceUID;
    }

    public void setDeviceUID(String deviceUID) {
        this.deviceUID = deviceUID;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getPairingHref() {
        return this.pairingHref;
    }

    public void setPairingHref(String pairingHref) {
        this.pairingHref = pairingHref;
    }

    /**
     * Entities built with a constructor have no DAO yet; binding them to the shared session here
     * is what lets delete, refresh, insert and update call myDao without a null reference.
     */
    private void __attachIfDetached() {
        // Check for detached state
        if (myDao == null) {
            // Attach the entity
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    public void delete() {
        __attachIfDetached();
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "LapPairing Deleted - "  + this.href);
    }

    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * convenience method to load objects
     * @param href primary key of the entry
     * @return fully loaded object
     */
    @Nullable
    public static PairingDetail load(String href) {
        // Each static query uses the global session rather than an instance's own, so it works
        // without any object having been attached.
        AbstractDao<PairingDetail, String> dao = DaoHelperHolder.getInstance().getSession().getPairingDetailDao();
        PairingDetail pairingDetail = null;
        try {
            // Returns null when no row has this href; a SQLException is logged and also produces
            // null.
            pairingDetail = dao.load(href);
            LoggingManager.d(LOGGER_TAG, "PairingDetails fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage(), e);
        }
        return pairingDetail;
    }

    /**
     * convenience method load all objects
     * @return fully loaded objects
     */
    @NonNull
    public static List<PairingDetail> loadAll(@NonNull final Pairing pairing) {
        // Starts as an immutable empty list so a failed query still returns a non-null value;
        // callers must not add to it.
        List<PairingDetail> pairingDetails = Collections.emptyList();
        AbstractDao<PairingDetail, String> dao = DaoHelperHolder.getInstance().getSession().getPairingDetailDao();
        try {
            QueryBuilder<PairingDetail> queryBuilder = dao.queryBuilder();
            queryBuilder.where(PairingDetailDao.Properties.PairingHref.eq(pairing.getHref()));
            Query<PairingDetail> query = queryBuilder.build();
            pairingDetails = query.list();
            LoggingManager.d(LOGGER_TAG, "PairingDetails fetched from DB for PairingList " + pairing.getHref());
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, "Unable to fetch PairingDetails for PairingList " + pairing.getHref());
        }
        return pairingDetails;
    }

    @NonNull
    public static List<String> loadAllUniqueOrganization(@NonNull final Pairing pairing) {
        List<String> organizations =  Collections.emptyList();
        AbstractDao<PairingDetail, String> dao = DaoHelperHolder.getInstance().getSession().getPairingDetailDao();
        try {
            QueryBuilder<PairingDetail> queryBuilder = dao.queryBuilder();
            // The GROUP BY is appended inside the WHERE text, so the query returns one row per
            // distinct organization name among this pairing's details; the organization of each
            // row is then copied into the result.
            queryBuilder.where(new WhereCondition.StringCondition(PairingDetailDao.Properties.PairingHref.columnName + " = ?"
                    + " GROUP BY " + PairingDetailDao.Properties.OrganizationName.columnName,
                    String.valueOf(pairing.getHref())));

            Query<PairingDetail> query = queryBuilder.build();
            List<PairingDetail> pairingDetails = query.list();
            organizations = new ArrayList<>(pairingDetails.size());
            for (PairingDetail pairingDetail : pairingDetails) {
                organizations.add(pairingDetail.getOrganizationName());
            }
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, "loadAllUniqueOrganization Unable to fetch PairingDetails", e);
        }
        return organizations;
    }

    public static List<String> loadAllUniqueDeviceUid(final String organization) {
        // Unlike the other list loaders this one returns null if the query throws, so callers need
        // a null check. Rows of one organization are grouped by device UID, giving one entry per
        // distinct device UID.
        List<String> deviceUIDs = null;
        AbstractDao<PairingDetail, String> dao = DaoHelperHolder.getInstance().getSession().getPairingDetailDao();
        try {
            QueryBuilder<PairingDetail> queryBuilder = dao.queryBuilder();
            queryBuilder.where(new WhereCondition.StringCondition(PairingDetailDao.Properties.OrganizationName.columnName + " = ?" + " GROUP BY " + PairingDetailDao.Properties.DeviceUID.columnName,
                    String.valueOf(organization)));

            Query<PairingDetail> query = queryBuilder.build();
            List<PairingDetail> pairingDetails = query.list();
            deviceUIDs = new ArrayList<>(pairingDetails.size());
            for (PairingDetail pairingDetail : pairingDetails) {
                deviceUIDs.add(pairingDetail.getDeviceUID());
            }
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, "loadAllUniqueOrganization Unable to fetch PairingDetails", e);
        }
        return deviceUIDs;
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // Calls the static load, so the existing row is looked up by href through the global
        // session; a missing row means insert, a present one means update.
        PairingDetail pairingDetail = this.load(this.href);
        if (pairingDetail == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "PairingDetails Entry inserted " + this.href);
        } else {
            // The stored copy keeps its own values for any field this object leaves empty, then is
            // written back; this object itself is not inserted in that case.
            pairingDetail.merge(this);
            pairingDetail.update();
            LoggingManager.i(LOGGER_TAG, "PairingDetails Entry updated " + this.href);
        }
    }

    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    @Override
    public void merge(BaseDO object) {
        // Arguments of another type are ignored. href and pairingHref are never copied, so merging
        // cannot move a row or re-parent it. Example: stored name "A" and incoming name null
        // leaves name "A"; a non-null incoming timestamp replaces the stored one.
        if (object instanceof PairingDetail) {
            if (!CommonUtils.isNullOrEmpty(new String[] {((PairingDetail)object).getOrganizationName()})) {
                this.setOrganizationName(((PairingDetail) object).getOrganizationName());
            }

            if (!CommonUtils.isNullOrEmpty(((PairingDetail)object).getName())) {
                this.setName(((PairingDetail) object).getName());
            }

            if (!CommonUtils.isNullOrEmpty(((PairingDetail)object).getDeviceUID())) {
                this.setDeviceUID(((PairingDetail) object).getDeviceUID());
            }

            if (((PairingDetail) object).getTimestamp() != null) {
                this.setTimestamp(((PairingDetail)object).getTimestamp());
            }
        }
    }

    /** To-one relationship, resolved on first access. */
    public Pairing getPairing() {
        // Loads the Pairing only when nothing is cached or the cached key differs from the current
        // pairingHref; the database read happens outside the lock and only the two assignments are
        // synchronized, so the cache and its key change together.
        String __key = this.pairingHref;
        if (this.pairing__resolvedKey == null || this.pairing__resolvedKey != __key) {
            __attachIfDetached();
            PairingDao targetDao = daoSession.getPairingDao();
            Pairing pairingNew = targetDao.load(__key);
            synchronized (this) {
                pairing = pairingNew;
                pairing__resolvedKey = __key;
            }
        }
        return pairing;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPairing(@Nullable Pairing pairing) {
        // Sets pairingHref and the resolved key from the given Pairing together, so a following
        // getPairing returns this object without a reload; null clears the link.
        synchronized (this) {
            this.pairing = pairing;
            pairingHref = pairing == null ? null : pairing.getHref();
            pairing__resolvedKey = pairingHref;
        }
    }

    public static List<PairingDetail> loadPairingDetailsForOrganization(final Pairing pairing,
                                                                        final String organizationName) {
        List<PairingDetail> pairingDetails = null;
        AbstractDao<PairingDetail, String> dao = DaoHelperHolder.getInstance().getSession().getPairingDetailDao();
        try {
            QueryBuilder<PairingDetail> queryBuilder = dao.queryBuilder();
            // Both where calls are combined with AND, and results are ordered newest timestamp
            // first, with device UID descending breaking ties. Returns null if the query throws.
            queryBuilder.where(PairingDetailDao.Properties.PairingHref.eq(pairing.getHref()));
            queryBuilder.where(PairingDetailDao.Properties.OrganizationName.eq(organizationName));
            queryBuilder.orderDesc(PairingDetailDao.Properties.Timestamp, PairingDetailDao.Properties.DeviceUID);

            Query<PairingDetail> query = queryBuilder.build();
            pairingDetails = query.list();
            LoggingManager.d(LOGGER_TAG, "PairingDetails fetched from DB for organization " + organizationName);
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, "Unable to fetch PairingDetails for organization " + organizationName);
        }
        return pairingDetails;
    }
    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity; the next active operation reattaches it to the
        // global session.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPairingDetailDao() : null;
    }
}
