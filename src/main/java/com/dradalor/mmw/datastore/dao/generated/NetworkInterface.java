/*
 * Persists one network interface record through greenDAO, with a to-one link to a Server held as
 * the serverHref key. insert() writes a new row, or merges non-null values into the stored row and
 * updates it. load() returns the first stored row. Instance operations attach lazily to the
 * session from DaoHelperHolder, and getServer() caches the loaded Server together with the key it
 * was loaded for, which setServer() keeps in step.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class NetworkInterface extends BaseDO {

    private static final String LOGGER_TAG = "NetworkInterface";
    private String href;
    private String adapterType;
    private String eTag;
    private String dns1;
    private String dns2;
    private String dns3;
    private String macAddress;
    private String type;
    private String ip;
    private String gateway;
    private String subnetMask;
    /**
     * Cached Server for server__resolvedKey. It is filled by getServer() or setServer(), not by
     * the constructors.
     */
    private Server server;

    /**
     * Join key used to load the Server.
     */
    private String serverHref;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    private transient NetworkInterfaceDao myDao;

    /**
     * The serverHref that the cached server was loaded for. Null means nothing has been resolved
     * yet.
     */
    private transient String server__resolvedKey;

    public NetworkInterface() {
    }

    public NetworkInterface(String href) {
        this.href = href;
    }

    /**
     * Argument order differs from the field order: etag comes first and href second, so callers
     * must pass them in this order.
     */
    public NetworkInterface(String etag, String href, String adapterType, String type, String ip, String subnetMask, String gateway, String dns1, String dns2, String dns3, String macAddress, String serverHref) {
        this.eTag = etag;
        this.href = href;
        this.adapterType = adapterType;
        this.type = type;
        this.ip = ip;
        this.subnetMask = subnetMask;
        this.gateway = gateway;
        this.dns1 = dns1;
        this.dns2 = dns2;
        this.dns3 = dns3;
        this.macAddress = macAddress;
        this.serverHref = serverHref;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __attachIfDetached();
        // Deletes by the href key, so href must be set.
        myDao.delete(this);
    }

    public String getAdapterType() {
        return this.adapterType;
    }

    public String getDns1() {
        return this.dns1;
    }

    public String getDns2() {
        return this.dns2;
    }

    public String getDns3() {
        return this.dns3;
    }

    public String getETag() {
        return this.eTag;
    }

    public String getGateway() {
        return this.gateway;
    }

    @Override
    public String getHref() {
        return this.href;
    }

    public String getIp() {
        return this.ip;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Server getServer() {
        String __key = this.serverHref;
        // Loads again when nothing has been resolved yet or the cached key is not the current
        // serverHref. Otherwise the cached Server is returned without a query.
        if (server__resolvedKey == null || server__resolvedKey != __key) {
            __attachIfDetached();
            ServerDao targetDao = daoSession.getServerDao();
            Server serverNew = targetDao.load(__key);
            synchronized (this) {
                // Entity and key are stored together under the lock, so another thread never sees
                // a Server paired with a different key.
                server = serverNew;
                server__resolvedKey = __key;
            }
        }
        return server;
    }

    public String getServerHref() {
        return this.serverHref;
    }

    public String getSubnetMask() {
        return this.subnetMask;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Inserts this entity, or merges it into the stored one and updates it.
     * Entity must attached to an entity context.
     */
    @Override
    public void insert() throws DaoException {
        __attachIfDetached();
        // The stored row is looked up by href. When one exists, its values are merged with this
        // entity's and written back through update().
        NetworkInterface val = myDao.load(href);
        if (val == null) { // does not exist
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "NetworkInterface Inserted " + href);
        } else {
            val.merge(this);
            val.update();
            LoggingManager.i(LOGGER_TAG, "NetworkInterface Updated " + href);
        }
    }

    @Override
    public void merge(BaseDO entity) {
        if (entity instanceof NetworkInterface) {
            NetworkInterface another = (NetworkInterface) entity;
            // Only adapterType also skips empty strings. Every other field is skipped only when
            // null, so an incoming dns1 of null keeps the stored dns1, while an incoming ip of ""
            // replaces the stored ip.
            if (!CommonUtils.isNullOrEmpty(another.getAdapterType())) {
                setAdapterType(another.getAdapterType());
            }
            if (another.getDns1() != null) {
                setDns1(another.getDns1());
            }
            if (another.getDns2() != null) {
                setDns2(another.getDns2());
            }
            if (another.getDns3() != null) {
                setDns3(another.getDns3());
            }
            if (another.getGateway() != null) {
                setGateway(another.getGateway());
            }
            if (another.getIp() != null) {
                setIp(another.getIp());
            }
            if (another.getServerHref() != null) {
                setServerHref(another.getServerHref());
            }
            if (another.getSubnetMask() != null) {
                setSubnetMask(another.getSubnetMask());
            }
            // href, eTag and macAddress are never copied by merge, so the stored values of those
            // three stay as they were.
            if (another.getType() != null) {
                setType(another.getType());
            }
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public void setDns3(String dns3) {
        this.dns3 = dns3;
    }

    public void setETag(String etag) {
        this.eTag = etag;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Sets the to-one relationship together with its join key.
     */
    public void setServer(Server server) {
        // Setting the object, its key and the resolved key together means the next getServer()
        // returns this Server without a query. A null server clears the key as well.
        synchronized (this) {
            this.server = server;
            serverHref = server == null ? null : server.getHref();
            server__resolvedKey = serverHref;
        }
    }

    public void setServerHref(String serverHref) {
        // Changes only the key. getServer() sees that the key no longer matches
        // server__resolvedKey and loads again.
        this.serverHref = serverHref;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __attachIfDetached();
        // Writes all columns of this entity under its href key. Unlike insert(), it does no merge,
        // so null fields are written as they are.
        myDao.update(this);
    }

    private void __attachIfDetached() {
        if (myDao == null) {
            IDaoHelper daoHelper = DaoHelperHolder.getInstance();
            __setDaoSession(daoHelper.getSession());
        }
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getNetworkInterfaceDao() : null;
    }

    public static NetworkInterface load() {
        IDaoHelper holder = DaoHelperHolder.getInstance();
        // The session and DAO are fetched before the try, so only an SQLException from loadAll is
        // caught and logged.
        AbstractDao daoObject = holder.getSession().getNetworkInterfaceDao();
        NetworkInterface networkInterface = null;

        try {
            List<NetworkInterface> networkInterfaces = daoObject.loadAll();
            if (!CommonUtils.isNullOrEmpty(networkInterfaces)) {
                // Only the first stored row is returned. It stays null when the table is empty,
                // and the log line is written in both cases.
                networkInterface = networkInterfaces.get(0);
            }
            LoggingManager.i(LOGGER_TAG, " NetworkInterface fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return networkInterface;
    }
}
