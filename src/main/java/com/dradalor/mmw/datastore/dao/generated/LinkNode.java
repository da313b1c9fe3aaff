/*
 * Holds one link node row keyed by href, with foreign keys to a Device (deviceHref), a Link
 * (linkHref) and a PegasusProperties row (pegasusPropertiesId). The relation getters load the
 * related object lazily through the DaoSession and cache it next to the key it was resolved for,
 * while the relation setters update the object, the foreign key and that resolved key together.
 * Static helpers fetch nodes through the session held by DaoHelperHolder, log any SQLException and
 * return null or an empty list. insert behaves as an upsert: it first inserts the owned
 * PegasusProperties, then either inserts this node or merges it into the row already stored under
 * the same href.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import androidx.annotation.NonNull;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class LinkNode extends BaseDO {

    // ___________________________ STATIC VARIABLES ______________________________

    private static final String LOGGER_TAG = "LinkNode";

    // ___________________________ INSTANCE VARIABLES ______________________________

    private String href;
    private String linkNodeType;
    private String frequency;
    private String deviceHref;
    /**
     * Foreign key to the PegasusProperties row; set from the related object by
     * setPegasusProperties and insert.
     */
    private Long pegasusPropertiesId;
    private String linkHref;
    private PegasusProperties pegasusProperties;
    private Link link;
    private Device device;
    /**
     * The key the cached pegasusProperties was loaded for; the getter compares it with
     * pegasusPropertiesId to decide whether the cache is stale.
     */
    private transient Long pegasusProperties__resolvedKey;
    private transient DaoSession daoSession;
    /**
     * Set together with daoSession by __setDaoSession; a null value makes __attachIfDetached
     * attach to the shared session.
     */
    private transient LinkNodeDao myDao;
    private transient String device__resolvedKey;
    private transient String link__resolvedKey;

    // __________________________ CONSTRUCTOR __________________________

    public LinkNode() {
        this.href = null;
    }

    public LinkNode(String href) {
        this.href = href;
    }

    public LinkNode(String href, String linkNodeType, String frequency, String deviceHref, Long pegasusPropertiesId, String linkHref) {
        this.href = href;
        this.linkNodeType = linkNodeType;
        this.frequency = frequency;
        this.deviceHref = deviceHref;
        this.pegasusPropertiesId = pegasusPropertiesId;
        this.linkHref = linkHref;
    }

    // __________________________ INSTANCE METHODS __________________________

    public void setHref(String href) {
        this.href = href;
    }

    public void setLinkNodeType(String linkNodeType) {
        this.linkNodeType = linkNodeType;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setDeviceHref(String deviceHref) {
        this.deviceHref = deviceHref;
    }

    public void setPegasusPropertiesId(Long pegasusPropertiesId) {
        this.pegasusPropertiesId = pegasusPropertiesId;
    }

    public void setLinkHref(String linkHref) {
        this.linkHref = linkHref;
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getLinkNodeType() {
        return linkNodeType;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDeviceHref() {
        return deviceHref;
    }

    public Long getPegasusPropertiesId() {
        return pegasusPropertiesId;
    }

    public String getLinkHref() {
        return linkHref;
    }

    public PegasusProperties getPegasusProperties() {
        Long __key = this.pegasusPropertiesId;
        // Reloads when nothing has been resolved yet or the foreign key has changed since, e.g.
        // resolved for 5 while pegasusPropertiesId is now 7.
        if (pegasusProperties__resolvedKey == null || !pegasusProperties__resolvedKey.equals(__key)) {
            __attachIfDetached();
            PegasusPropertiesDao targetDao = daoSession.getPegasusPropertiesDao();
            PegasusProperties pegasusPropertiesNew = targetDao.load(__key);
            // The object and its resolved key are assigned together under the lock, so they always
            // describe the same load.
            synchronized (this) {
                pegasusProperties = pegasusPropertiesNew;
            	pegasusProperties__resolvedKey = __key;
            }
        }
        return pegasusProperties;
    }

    public void setPegasusProperties(PegasusProperties pegasusProperties) {
        synchronized (this) {
            this.pegasusProperties = pegasusProperties;
            // The foreign key follows the object, and null clears it; setting the resolved key as
            // well means the next get returns this object without reloading.
            pegasusPropertiesId = pegasusProperties == null ? null : pegasusProperties.getId();
            pegasusProperties__resolvedKey = pegasusPropertiesId;
        }
    }

    public Link getLink() {
        String __key = this.linkHref;
        // Reloads through the LinkDao when linkHref is not the key last resolved.
        if (link__resolvedKey == null || link__resolvedKey != __key) {
            __attachIfDetached();
            LinkDao targetDao = daoSession.getLinkDao();
            Link linkNew = targetDao.load(__key);
            synchronized (this) {
                link = linkNew;
            	link__resolvedKey = __key;
            }
        }
        return link;
    }

    public void setLink(Link link) {
        synchronized (this) {
            this.link = link;
            linkHref = link == null ? null : link.getHref();
            // Keeps linkHref and the cached Link in step, so getLink returns this object without a
            // load.
            link__resolvedKey = linkHref;
        }
    }

    public Device getDevice() {
        String __key = this.deviceHref;
        // Same lazy-resolution rule as getLink, keyed by deviceHref.
        if (device__resolvedKey == null || device__resolvedKey != __key) {
            __attachIfDetached();
            DeviceDao targetDao = daoSession.getDeviceDao();
            Device deviceNew = targetDao.load(__key);
            synchronized (this) {
                device = deviceNew;
            	device__resolvedKey = __key;
            }
        }
        return device;
    }

    public void setDevice(Device device) {
        synchronized (this) {
            this.device = device;
            deviceHref = device == null ? null : device.getHref();
            // Keeps deviceHref and the cached Device in step for getDevice.
            device__resolvedKey = deviceHref;
        }
    }

    // KEEP METHODS - put your custom methods here
    public static LinkNode load(String linkNodeHref) {
        LinkNode linkNode = null;

        // requireNonNull throws a NullPointerException when the holder has no session yet.
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<LinkNode, String> linkNodeDao = session.getLinkNodeDao();
        try {
            // Returns null when no row has this href.
            linkNode = linkNodeDao.load(linkNodeHref);
            LoggingManager.d(LOGGER_TAG, "Link Node fetched from DB");
        } catch (SQLException e) {
            LoggingManager.d(LOGGER_TAG, e.getMessage());
        }

        return linkNode;
    }

    @NonNull
    public static List<LinkNode> loadAll() {
        // On failure callers receive this empty immutable list rather than null, matching the
        // NonNull contract.
        List<LinkNode> linkNodes = Collections.emptyList();

        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<LinkNode, String> linkNodeDao = session.getLinkNodeDao();
        try {
            linkNodes = linkNodeDao.loadAll();
            LoggingManager.d(LOGGER_TAG, "All Link Nodes fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return linkNodes;
    }

    @NonNull
    public static List<LinkNode> loadAll(String deviceHref) {
        List<LinkNode> linkNodes = Collections.emptyList();

        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<LinkNode, String> linkNodeDao = session.getLinkNodeDao();
        try {
            QueryBuilder<LinkNode> qb = linkNodeDao.queryBuilder();
            qb.where(LinkNodeDao.Properties.DeviceHref.eq(deviceHref));
            // A new query is built on every call.
            Query<LinkNode> query = qb.build();
            linkNodes = query.list();
            LoggingManager.d(LOGGER_TAG, "Link Nodes fetched from DB for deviceHref=" + deviceHref);
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return linkNodes;
    }

    @NonNull
    public static List<LinkNode> loadAllOnLink(String linkHref) {
        List<LinkNode> linkNodes = Collections.emptyList();

        DaoSession session = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(session);
        AbstractDao<LinkNode, String> linkNodeDao = session.getLinkNodeDao();
        try {
            QueryBuilder<LinkNode> qb = linkNodeDao.queryBuilder();
            qb.where(LinkNodeDao.Properties.LinkHref.eq(linkHref));
            Query<LinkNode> query = qb.build();
            linkNodes = query.list();
            LoggingManager.d(LOGGER_TAG, "Link Nodes fetched from DB for linkHref=" + linkHref);
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }

        return linkNodes;
    }

    @Override
    public void merge(BaseDO baseDO) {
        // Arguments of any other type are ignored.
        if (baseDO instanceof LinkNode) {
            LinkNode linkNode = (LinkNode) baseDO;

            // Only non-empty values overwrite, so a partial node leaves this node's existing
            // fields unchanged.
            if (!CommonUtils.isNullOrEmpty(new String[] {linkNode.getLinkNodeType()})) {
                setLinkNodeType(linkNode.getLinkNodeType());
            }

            if (!CommonUtils.isNullOrEmpty(linkNode.getFrequency())) {
                setFrequency(linkNode.getFrequency());
            }

            if (!CommonUtils.isNullOrEmpty(linkNode.getDeviceHref())) {
                setDeviceHref(linkNode.getDeviceHref());
            }

            // Calling getPegasusProperties on the other node may trigger a load through that
            // node's session.
            if (linkNode.getPegasusProperties() != null) {
                setPegasusProperties(linkNode.getPegasusProperties());
            }

            // setLink first derives linkHref from the other node's Link, then setLinkHref
            // overrides it with the other node's linkHref, so the stored key follows linkHref even
            // when its Link object is null.
            if (linkNode.getLink() != null || linkNode.getLinkHref() != null) {
                setLink(linkNode.getLink());
                setLinkHref(linkNode.getLinkHref());
            }
        }
    }

// KEEP METHODS END

    // used to resolve relations
    /**
     * Used internally for active entity operations.
     */
    private void __attachIfDetached() {
        // A node that was never attached picks up the shared session from DaoHelperHolder.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();
        LoggingManager.i(LOGGER_TAG, "Linknode deleted: " + href);
        // Deletes the owned PegasusProperties row first, then this node.
        PegasusProperties props = getPegasusProperties();
        if (props!=null)
            props.delete();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#insert(Object)}.
     * Entity must attached to an entity context.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The properties row is inserted first so that its id exists and can be stored as this
        // node's foreign key before the node is written.
        if (pegasusProperties!=null) {
            pegasusProperties.insert();
            setPegasusPropertiesId(pegasusProperties.getId());
        }
        // Looks up the href to choose between inserting a new row and merging into the existing
        // one.
        LinkNode existingLinkNode = myDao.load(href);
        if (existingLinkNode == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Inserted " + href);
        } else {
            // The loaded copy takes this node's non-empty fields and is written back, so the
            // stored row is updated rather than duplicated.
            existingLinkNode.merge(this);
            existingLinkNode.update();
            LoggingManager.i(LOGGER_TAG, "Updated " + href);
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        // Writes this node's fields to the row with the same href.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the node, and the next call that needs the DAO reattaches it to
        // the shared session.
        myDao = daoSession != null ? daoSession.getLinkNodeDao() : null;
    }

}
