/*
 * Maps one row of the PEGASUS_PROPERTIES table to an entity that links by href to a LinkNode and
 * by id to a PegasusCredential and an UpdateRecord. It can save, update, refresh and delete itself
 * through its DAO. An entity built by hand has no DAO, so each of those operations first takes the
 * shared session from DaoHelperHolder. Related objects are loaded lazily and cached together with
 * the key they were loaded for. insert() writes any attached credential and update record before
 * this row so their generated ids can be stored as foreign keys.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Entity mapped to table "PEGASUS_PROPERTIES".
 */
public class PegasusProperties {

    private static final String LOGGER_TAG = "PegasusProperties";
    private Long id;
    private String linkNodeHref;
    private Long credentialId;
    private Long updateRecordId;
    private String ipV6Address;
    private LinkNode linkNode;
    /**
     * Href the cached linkNode was loaded for; getLinkNode reloads whenever this differs from
     * linkNodeHref, and setLinkNode sets both together so no reload follows.
     */
    private transient String linkNode__resolvedKey;

    private PegasusCredential pegasusCredential;
    /**
     * Credential id the cached pegasusCredential belongs to; stays null while credentialId is
     * null, so the lookup then runs on every call.
     */
    private transient Long pegasusCredential__resolvedKey;

    private UpdateRecord updateRecord;
    /**
     * Update record id the cached updateRecord belongs to, kept in step by getUpdateRecord and
     * setUpdateRecord in the same way.
     */
    private transient Long updateRecord__resolvedKey;

    /** Used for active entity operations. */
    private transient PegasusPropertiesDao myDao;
    /**
     * Set together with myDao by __setDaoSession; both are null for an entity created with a
     * constructor until it is attached.
     */
    private transient DaoSession daoSession;

    public PegasusProperties() {
    }

    public PegasusProperties(Long id, String linkNodeHref, Long credentialId, Long updateRecordId, String ipV6Address) {
        this.id = id;
        this.linkNodeHref = linkNodeHref;
        this.credentialId = credentialId;
        this.updateRecordId = updateRecordId;
        this.ipV6Address = ipV6Address;
    }

    /**
     * Gives a hand-built entity the shared session so the DAO calls and lazy getters below have a
     * DAO; an entity that is already attached keeps its own session.
     */
    private void __attachIfDetached() {
        if (myDao == null) {
            this.__setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Finds the row whose LINK_NODE_HREF equals the argument, or returns null when the href is
     * null or nothing matches.
     */
    public static PegasusProperties load(String linkNodeHref) {
        PegasusProperties pegasusProperties = null;
        if (linkNodeHref != null) {
            DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
            PegasusPropertiesDao daoObj = daoSession.getPegasusPropertiesDao();
            final QueryBuilder<PegasusProperties> builder = daoObj.queryBuilder();
            WhereCondition whereCondition = PegasusPropertiesDao.Properties.LinkNodeHref.eq(linkNodeHref);
            builder.where(whereCondition);
            final Query<PegasusProperties> query = builder.build();
            final List<PegasusProperties> pegasusPropertiesList = query.list();
            // The unique index on LINK_NODE_HREF allows at most one match, so taking the first
            // element returns that row.
            if (!CommonUtils.isNullOrEmpty(pegasusPropertiesList)) {
                pegasusProperties = pegasusPropertiesList.get(0);
            }
        }
        return pegasusProperties;
    }

    @NonNull
    public static List<PegasusProperties> loadAll() {
        // Stays an empty, immutable list if the read fails with SQLiteException, so callers get no
        // null but must not add to the result.
        List<PegasusProperties> pegasusPropertiesList = Collections.emptyList();
        AbstractDao<PegasusProperties, Long> pegasusPropertiesDao = DaoHelperHolder.getInstance().getSession().
                getPegasusPropertiesDao();

        try {
            pegasusPropertiesList = pegasusPropertiesDao.loadAll();
        } catch (SQLiteException e) {
            LoggingManager.e(LOGGER_TAG, "Error loading Pegasus Properties", e);
        }

        return pegasusPropertiesList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao as well.
        myDao = daoSession != null ? daoSession.getPegasusPropertiesDao() : null;
    }

    /**
     * Deletes the related credential and update record first, resolving them lazily, and then this
     * row.
     */
    public void delete() {
        __attachIfDetached();
        if (getPegasusCredential() != null) {
            pegasusCredential.delete();
        }
        if (getUpdateRecord() != null) {
            updateRecord.delete();
        }
        myDao.delete(this);
    }

    public Long getCredentialId() {
        return credentialId;
    }

    public Long getId() {
        return id;
    }

    public String getIpV6Address() {
        return ipV6Address;
    }

    /** To-one relationship, resolved on first access. */
    public LinkNode getLinkNode() {
        // Reads the key once so the load and the cache update use the same value even if
        // linkNodeHref is changed meanwhile.
        String linkNodeHref = this.linkNodeHref;
        if (linkNode__resolvedKey == null
                || linkNode__resolvedKey != linkNodeHref) {
            __attachIfDetached();
            LinkNodeDao targetDao = daoSession.getLinkNodeDao();
            LinkNode linkNode_New = targetDao.load(linkNodeHref);
            synchronized (this) {
                linkNode = linkNode_New;
            	linkNode__resolvedKey = linkNodeHref;
            }
        }
        return linkNode;
    }

    public String getLinkNodeHref() {
        return linkNodeHref;
    }

    /** To-one relationship, resolved on first access. */
    public PegasusCredential getPegasusCredential() {
        Long pegasusCredentialId = this.credentialId;
        // Reloads only when the foreign key has changed since the last load; for example, after
        // credentialId changes from 3 to 4 the next call loads credential 4.
        if (pegasusCredential__resolvedKey == null || !pegasusCredential__resolvedKey.equals(pegasusCredentialId)) {
            __attachIfDetached();
            PegasusCredentialDao targetDao = daoSession.getPegasusCredentialDao();
            PegasusCredential pegasusCredentialNew = targetDao.load(pegasusCredentialId);
            synchronized (this) {
                pegasusCredential = pegasusCredentialNew;
                pegasusCredential__resolvedKey = pegasusCredentialId;
            }
        }
        return pegasusCredential;
    }

    /** To-one relationship, resolved on first access. */
    public UpdateRecord getUpdateRecord() {
        Long updateRecordId = this.updateRecordId;
        if (updateRecord__resolvedKey == null || !updateRecord__resolvedKey.equals(updateRecordId)) {
            __attachIfDetached();
            UpdateRecordDao targetDao = daoSession.getUpdateRecordDao();
            UpdateRecord updateRecordNew = targetDao.load(updateRecordId);
            synchronized (this) {
                updateRecord = updateRecordNew;
                updateRecord__resolvedKey = updateRecordId;
            }
        }
        return updateRecord;
    }

    public Long getUpdateRecordId() {
        return updateRecordId;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object)}. */
    public void insert() throws DaoException {
        __attachIfDetached();
        // Only a credential already cached on this entity is inserted, for example one set with
        // setPegasusCredential; one that was never loaded or set is left alone.
        PegasusCredential pegasusCredentialLocal = this.pegasusCredential;
        if(pegasusCredentialLocal != null) {
            pegasusCredentialLocal.insert();
            // Copies the id given to the credential on insert into the foreign key, so the row
            // written below refers to it.
            this.setCredentialId(this.pegasusCredential.getId());
        }
        UpdateRecord updateRecordLocal = this.updateRecord;
        if (updateRecordLocal != null) {
            updateRecordLocal.insert();
            this.setUpdateRecordId(this.updateRecord.getId());
        }

        // If a row with this id is already stored, that row's non-null href and foreign keys fill
        // in the ones that are null on this entity, and then it is written with update(). Otherwise
        // a new row is inserted.
        PegasusProperties pegasusProperties = myDao.load(id);
        if (pegasusProperties != null) {
            pegasusProperties.merge(this);
            this.merge(pegasusProperties);
            this.update();
        } else {
            myDao.insert(this);
        }
    }

    /**
     * Copies the non-null fields of the given entity into this one.
     *
     * @param that pegasusProperties
     */
    public void merge(final PegasusProperties that) {
        // A null argument leaves this entity unchanged.
        if (null == that) {
            return;
        }

        // Only credentialId, updateRecordId and linkNodeHref are copied; id and ipV6Address are
        // never taken from the other entity.
        if (that.getCredentialId() != null) {
            this.setCredentialId(that.getCredentialId());
        }

        if (that.getUpdateRecordId() != null) {
            this.setUpdateRecordId(that.getUpdateRecordId());
        }

        if (that.getLinkNodeHref() != null) {
            this.setLinkNodeHref(that.getLinkNodeHref());
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setCredentialId(Long credentialId) {
        this.credentialId = credentialId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIpV6Address(String ipV6Address) {
        this.ipV6Address = ipV6Address;
    }

    /** To-one relationship, set link nodeHref. */
    public void setLinkNode(LinkNode linkNode) {
        synchronized (this) {
            this.linkNode = linkNode;
            // Derives the foreign key from the object and marks it resolved, so the next
            // getLinkNode returns this object without a database read.
            linkNodeHref = linkNode == null ? null : linkNode.getHref();
            linkNode__resolvedKey = linkNodeHref;
        }
    }

    public void setLinkNodeHref(String linkNodeHref) {
        this.linkNodeHref = linkNodeHref;
    }

    /** To-one relationship, set pegasusCredential. */
    public void setPegasusCredential(PegasusCredential pegasusCredential) {
        synchronized (this) {
            this.pegasusCredential = pegasusCredential;
            // Takes the credential's current id, so a credential that has not been inserted yet
            // yields a null foreign key.
            credentialId = pegasusCredential == null ? null : pegasusCredential.getId();
            pegasusCredential__resolvedKey = credentialId;
        }
    }

    /** To-one relationship, set updateRecord. */
    public void setUpdateRecord(UpdateRecord updateRecord) {
        synchronized (this) {
            this.updateRecord = updateRecord;
            // Same rule as for the credential: the foreign key follows the given record's id, or
            // null.
            updateRecordId = updateRecord == null ? null : updateRecord.getId();
            updateRecord__resolvedKey = updateRecordId;
        }
    }

    public void setUpdateRecordId(Long updateRecordId) {
        this.updateRecordId = updateRecordId;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. */
    public void update() {
        __attachIfDetached();
        // The entity needs an id; the row with that id is overwritten with every field, including
        // nulls.
        myDao.update(this);
    }

}
