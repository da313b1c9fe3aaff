/*
 * Stores one link, keyed by href, with its type and number and foreign keys to its Pegasus link
 * properties, RF link properties and owning device, plus a to-many list of link nodes. Each
 * related object is loaded from the session on first access and cached together with the key it
 * was resolved for, and a later key change makes the next get reload it. Setting an object also
 * syncs its id and resolved key. insert stores both properties objects first and copies their ids
 * into the foreign keys. It then upserts the link by href, merging into the stored copy when one
 * exists. delete removes the Pegasus properties before the link row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.LeapOperatingModeEnum;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class Link extends BaseDO {
    private static final String LOGGER_TAG = "Link";

    private String href;

    private String linkType;

    private Long pegasusLinkPropertiesId;

    /**
     * Id the cached pegasusLinkProperties was loaded for; when it no longer equals
     * pegasusLinkPropertiesId the getter loads again.
     */
    private transient Long pegasusLinkProperties__resolvedKey;

    private Long rfLinkPropertiesId;     // FK

    private String owningDeviceHref;     // FK
    /**
     * Href the cached owningDevice was resolved for; null forces a load on the next
     * getOwningDevice.
     */
    private transient String owningDevice__resolvedKey;

    private Integer linkNumber;

    public Link(String href, String linkType,
                Long pegasusLinkPropertiesId, Long rfLinkPropertiesId,
                String owningDeviceHref, Integer linkNumber) {
        this.href = href;
        this.linkType = linkType;
        this.pegasusLinkPropertiesId = pegasusLinkPropertiesId;
        this.rfLinkPropertiesId = rfLinkPropertiesId;
        this.owningDeviceHref = owningDeviceHref;
        this.linkNumber = linkNumber;
    }

    /**
     * Leaves every key and relation null, so insert or load needs href set first via setHref.
     */
    public Link() {
        this.href = null;
        this.linkNumber = null;
    }

    /**
     * Returns null when no row matches or when an SQLException is caught and logged at debug
     * level.
     */
    public static Link load(String href) {
        Link linkNode = null;
        AbstractDao<Link, String> linkDao = DaoHelperHolder.getInstance().getSession().getLinkDao();
        try {
            linkNode = linkDao.load(href);
            LoggingManager.d(LOGGER_TAG, "Link Node fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }
        return linkNode;
    }

    @NonNull
    public static List<Link> loadAll() {
        AbstractDao<Link, String> linkDao = DaoHelperHolder.getInstance().getSession().getLinkDao();
        List<Link> links;
        try {
            links = linkDao.loadAll();
            LoggingManager.d(LOGGER_TAG, "All Links fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
            links = Collections.emptyList();
        }
        return links;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    /**
     * The query runs outside the lock, so concurrent first calls may both query, but only the
     * first result is stored and both get that list until resetLinkNodes clears it.
     */
    public List<LinkNode> getLinkNodes() {
        if (linkNodes == null) {
            __attachIfDetached();
            LinkNodeDao targetDao = daoSession.getLinkNodeDao();
            // Link nodes are selected by this link's href.
            List<LinkNode> linkNodesNew = targetDao._queryLink_LinkNodes(href);
            synchronized (this) {
                if (linkNodes == null) {
                    linkNodes = linkNodesNew;
                }
            }
        }
        return linkNodes;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public Long getPegasusLinkPropertiesId() {
        return this.pegasusLinkPropertiesId;
    }

    public void setPegasusLinkPropertiesId(Long pegasusLinkPropertiesId) {
        this.pegasusLinkPropertiesId = pegasusLinkPropertiesId;
    }

    private PegasusLinkProperties pegasusLinkProperties;

    public Long getRfLinkPropertiesId() {
        return this.rfLinkPropertiesId;
    }

    public void setRfLinkPropertiesId(Long rfLinkPropertiesId) {
        this.rfLinkPropertiesId = rfLinkPropertiesId;

        // sync the DO
        final RfLinkProperties props = this.rfLinkProperties;
        // An unsaved cached object takes the new foreign key as its id, so inserting it updates
        // that row. A stored one with another id is dropped rather than rewritten.
        if (props != null && props.getId() == null) {
            props.setId(rfLinkPropertiesId);
        } else if (props != null && !props.getId().equals(rfLinkPropertiesId)) {
            // Clearing the resolved key makes the next getRfLinkProperties load the row for the
            // new id.
            synchronized (this) {
                this.rfLinkProperties = null;
                this.rfLinkProperties__resolvedKey = null;
            }
        }
    }

    @Nullable
    public String getOwningDeviceHref() {
        return this.owningDeviceHref;
    }

    public void setOwningDeviceHref(@
            Nullable final String owningDeviceHref) {
        this.owningDeviceHref = owningDeviceHref;
    }

    public Integer getLinkNumber() {
        return this.linkNumber;
    }

    public void setLinkNumber(final Integer linkNumber) {
        this.linkNumber = linkNumber;
    }

    private List<LinkNode> linkNodes;

    /**
     * To-one relationship, resolved on first access.
     */
    public PegasusLinkProperties getPegasusLinkProperties() {
        final Long __key = this.pegasusLinkPropertiesId;
        // Example: with id 5 resolved, setPegasusLinkPropertiesId(7) leaves 5 as the resolved key,
        // so the next call loads row 7.
        if (pegasusLinkProperties__resolvedKey == null
                || !pegasusLinkProperties__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PegasusLinkPropertiesDao targetDao = daoSession
                    .getPegasusLinkPropertiesDao();
            // The load runs outside the lock; only storing the result and its key is synchronized.
            PegasusLinkProperties pegasusLinkPropertiesNew = targetDao.load(__key);
            synchronized (this) {
                pegasusLinkProperties = pegasusLinkPropertiesNew;
                pegasusLinkProperties__resolvedKey = __key;
            }
        }
        return pegasusLinkProperties;
    }

    /**
     * To-one relationship, returned entity is not required to be resolved.
     */
    public void setPegasusLinkProperties(PegasusLinkProperties pegasusLinkProperties) {
        // Sets the object, its id and the resolved key together, so the next get returns this
        // object without a lookup when the id is non-null.
        synchronized (this) {
            this.pegasusLinkProperties = pegasusLinkProperties;
            pegasusLinkPropertiesId = pegasusLinkProperties == null ? null
                    : pegasusLinkProperties.getId();
            pegasusLinkProperties__resolvedKey = pegasusLinkPropertiesId;
        }
    }

    private RfLinkProperties rfLinkProperties;
    private transient Long rfLinkProperties__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    public RfLinkProperties getRfLinkProperties() {
        // Unlike the Pegasus getter, the whole check-and-load runs under the lock, so concurrent
        // callers load at most once per key.
        synchronized (this) {
            final Long __key = this.rfLinkPropertiesId;
            if (rfLinkProperties__resolvedKey == null
                    || !rfLinkProperties__resolvedKey.equals(__key)) {
                __attachIfDetached();
                RfLinkPropertiesDao targetDao = daoSession.getRfLinkPropertiesDao();
                RfLinkProperties rfLinkPropertiesNew = targetDao.load(__key);
                rfLinkProperties = rfLinkPropertiesNew;
                rfLinkProperties__resolvedKey = __key;
            }
            return rfLinkProperties;
        }
    }

    /**
     * To-one relationship, returned entity is not required to be resolved.
     */
    public void setRfLinkProperties(
            RfLinkProperties rfLinkProperties) {
        synchronized (this) {
            this.rfLinkProperties = rfLinkProperties;
            rfLinkPropertiesId = rfLinkProperties == null ? null
                    : rfLinkProperties.getId();
            rfLinkProperties__resolvedKey = rfLinkPropertiesId;
        }
    }

    private Device owningDevice;

    /**
     * To-one relationship, resolved on first access.
     */
    @Nullable
    public Device getOwningDevice() {
        final String __key = this.owningDeviceHref;
        if (owningDevice__resolvedKey == null
                || owningDevice__resolvedKey != __key) {
            __attachIfDetached();
            DeviceDao targetDao = daoSession.getDeviceDao();
            // Devices are keyed by href, the same value kept in owningDeviceHref.
            Device deviceNew = targetDao.load(__key);
            synchronized (this) {
                owningDevice = deviceNew;
                owningDevice__resolvedKey = __key;
            }
        }
        return owningDevice;
    }

    /**
     * To-one relationship, returned entity is not required to be resolved.
     */
    public void setOwningDevice(Device owningDevice) {
        synchronized (this) {
            this.owningDevice = owningDevice;
            // A null device clears the foreign key too.
            owningDeviceHref = owningDevice == null ? null : owningDevice.getHref();
            owningDevice__resolvedKey = owningDeviceHref;
        }
    }

    /**
     * Not set by the constructors and not copied by merge; only setOperatingModes changes it.
     */
    private List<LeapOperatingModeEnum> operatingModes;

    public void setOperatingModes(List<LeapOperatingModeEnum> operatingModes) {
        this.operatingModes = operatingModes;
    }

    public List<LeapOperatingModeEnum> getOperatingModes() {
        return this.operatingModes;
    }

    /**
     * Clearing the cache makes the next getLinkNodes query the database again.
     */
    public synchronized void resetLinkNodes() {
        linkNodes = null;
    }

    /**
     * Called to delete from database.
     */
    public void delete() {
        // Attaching first is needed because getPegasusLinkProperties below resolves through
        // daoSession.
        __attachIfDetached();
        LoggingManager.i(LOGGER_TAG, "Link deleted: " + href);
        // Only the Pegasus properties are deleted along with the link; the RF properties and the
        // owning device rows stay.
        final PegasusLinkProperties linkProps = this.getPegasusLinkProperties();
        if (linkProps != null) {
            linkProps.delete();
        }
        myDao.delete(this);
    }

    @Override
    public void insert() throws DaoException {
        __attachIfDetached();

        // The field is read directly rather than through the getter, so an object set before it
        // had an id is still inserted here.
        if (this.pegasusLinkProperties != null) {
            this.pegasusLinkProperties.insert();
            // Copies the id the properties row received, so the link row stores a valid foreign
            // key.
            this.setPegasusLinkPropertiesId(this.pegasusLinkProperties.getId());
        }

        if (this.rfLinkProperties != null) {
            this.rfLinkProperties.insert();
            // The id passed matches the cached object's own id, so setRfLinkPropertiesId keeps the
            // cache instead of dropping it.
            this.setRfLinkPropertiesId(this.rfLinkProperties.getId());
        }

        // Upsert by href: an existing row is merged and updated, and this instance is not attached
        // to it.
        final Link linkFromDB = myDao.load(href);
        if (linkFromDB == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // Fields that are empty on this object keep their stored values in the loaded copy.
            linkFromDB.merge(this);
            linkFromDB.update();
            LoggingManager.i(LOGGER_TAG, "Updated " + href);
        }
    }

    @Override
    public void merge(final BaseDO baseDO) {
        if (baseDO instanceof Link) {
            final Link link = (Link) baseDO;

            final String linkType = link.getLinkType();
            // An empty link type counts as absent, the same as null.
            if (linkType != null && !linkType.isEmpty()) {
                this.setLinkType(linkType);
            }

            final Integer linkNumber = link.getLinkNumber();
            if (linkNumber != null) {
                this.setLinkNumber(linkNumber);
            }

            // The getters on the incoming link resolve from the database by its ids, so relations
            // it holds only as ids are loaded here before they are copied.
            final PegasusLinkProperties newPegasusLinkProperties = link.getPegasusLinkProperties();
            if (newPegasusLinkProperties != null) {
                this.setPegasusLinkProperties(newPegasusLinkProperties);
            }

            final RfLinkProperties newRfLinkProperties = link.getRfLinkProperties();
            if (newRfLinkProperties != null) {
                this.setRfLinkProperties(newRfLinkProperties);
            }

            final Device newOwningDevice = link.getOwningDevice();
            if (newOwningDevice != null) {
                this.setOwningDevice(newOwningDevice);
            }
        }
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Used for active entity operations.
     */
    private transient LinkDao myDao;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    public void setHref(String href) {
        this.href = href;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, so the next active-entity call reattaches through
        // __attachIfDetached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLinkDao() : null;
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            // Uses the helper's current session; the related-object getters depend on this also
            // setting daoSession.
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }
}
