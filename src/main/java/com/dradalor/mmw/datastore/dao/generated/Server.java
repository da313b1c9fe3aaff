/*
 * Represents one row of the SERVER table and offers static lookups plus instance insert, merge,
 * update and delete, all using the ServerDao taken from the session in DaoHelperHolder. The static
 * loaders and deleteAll log and swallow android SQLException, returning null or nothing when the
 * query fails. insert acts as an upsert keyed on href: it loads any stored row, merges the
 * incoming values into it, then passes the call on to the attached network interfaces and pairing.
 * The pairing and the network interface list are read lazily from the session and cached on the
 * instance, and a detached instance attaches itself before any DAO call.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.SQLException;

import com.dradalor.leaplib.leapenum.ServerTypeEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class Server extends BaseDO {
    private static final String LOGGER_TAG = "Server";
    /*********************************************************
     * Database Attributes : Below attributes are available in DB *
     ************************************************************/
    private String href;
     
    private String eTag;

    private String macAddress;

    private String type;

    private String integrationHref;

    private String enableState;

    private Integer majorVersion;

    private Integer minorVersion;

    /**************************************************************
     * Database Mapping Attributes : These attributes are used if any mapping between 2 objects.*
     ***************************************************************/
    private String pairingHref;
    private Pairing pairing;
    /**
     * Holds the pairingHref value for which pairing was last loaded or set; getPairing compares it
     * with pairingHref to decide whether the cached pairing is still current.
     */
    private transient String pairing__resolvedKey;

/*************************************************************
 * Advance Attributes : These attributes are used to get actual object instead of entity*
 ************************************************************/

    private List<NetworkInterface> networkInterfaces;


/********************************************************************
 * Dao Helper : These helper are used to handle database operations  *
 ********************************************************************/
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ServerDao myDao;

/****************************************************
 * Static Queries :Queries Which does not use Entity *
 *****************************************************/

    public static Server load (String href) {
        // Looks the row up by its href primary key; returns null both when no row has that href
        // and when the query throws SQLException, so callers cannot tell the two cases apart.
        AbstractDao<?, String> abstractDao = DaoHelperHolder.getInstance()
                .getSession()
                .getServerDao();
        Server server = null;

        try {
            server = (Server) abstractDao.load(href);
            LoggingManager.d(LOGGER_TAG, " Server fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage(), e);
        }
        return server;
    }

    public static List<Server> loadAll () {
        AbstractDao<?, String> abstractDao = DaoHelperHolder.getInstance()
                .getSession()
                .getServerDao();
        List<Server> serverList = null;

        try {
            // The cast holds because the session's ServerDao yields Server entities. On
            // SQLException the result stays null rather than an empty list.
            serverList = (List<Server>) abstractDao.loadAll();
            LoggingManager.d(LOGGER_TAG, " All Server fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage(), e);
        }
        return serverList;
    }

    public static Server loadLeap () {
        AbstractDao<?, String> abstractDao = DaoHelperHolder.getInstance()
                .getSession()
                .getServerDao();
        Server server = null;
        try {
            QueryBuilder<?> queryBuilder = abstractDao.queryBuilder();
            // Filters on the TYPE column equal to the enum constant's name, e.g. "LEAP" for
            // ServerTypeEnum.LEAP; if several rows match, the first one returned by the unordered
            // query is used.
            queryBuilder.where(ServerDao.Properties.Type.eq(ServerTypeEnum.LEAP.name()));
            List<?> serverList = queryBuilder.build()
                    .list();
            if (!CommonUtils.isNullOrEmpty(serverList)) {
                server = (Server) serverList.get(0);
            }

            LoggingManager.i(LOGGER_TAG, " Leap Server fetched from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return server;
    }

    public static Server loadTelnet () {
        AbstractDao<?, String> abstractDao = DaoHelperHolder.getInstance()
                .getSession()
                .getServerDao();
        Server server = null;
        try {
            QueryBuilder<?> queryBuilder = abstractDao.queryBuilder();
            // Same lookup as loadLeap but for rows whose TYPE equals ServerTypeEnum.LIP.name();
            // the result is null when none match or the query fails.
            queryBuilder.where(ServerDao.Properties.Type.eq(ServerTypeEnum.LIP.name()));
            List<?> serverList = queryBuilder.build()
                    .list();

            if (!CommonUtils.isNullOrEmpty(serverList)) {
                server = (Server) serverList.get(0);
            }
            LoggingManager.i(LOGGER_TAG, " Leap Server fetched from DB");

        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
        return server;
    }

    public static void deleteAll () {
        AbstractDao<?, String> abstractDao = DaoHelperHolder.getInstance()
                .getSession()
                .getServerDao();
        try {
            // Removes every SERVER row; unlike the instance delete, it does not first delete each
            // server's pairing.
            abstractDao.deleteAll();
            LoggingManager.i(LOGGER_TAG, " All Server deleted from DB");
        } catch (SQLException e) {
            LoggingManager.e(LOGGER_TAG, e.getMessage());
        }
    }

/**************************************
 * Generated Constructors : Do not modify this *
 ***************************************/
    public Server () {
    }

    public Server (String href) {
        this.href = href;
    }

    /**
     * Parameter order, with eTag before href, follows the column order of the SERVER table, which
     * ServerDao.readEntity relies on when building entities from a cursor.
     */
    public Server(String eTag, String href, String macAddress,
            String type, String integrationHref, String enableState,
            String pairingHref, Integer majorVersion, Integer minorVersion) {
        this.eTag = eTag;
        this.href = href;
        this.macAddress = macAddress;
        this.type = type;
        this.integrationHref = integrationHref;
        this.enableState = enableState;
        this.pairingHref = pairingHref;
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
    }

/**************************************************
 *Server functions: TO perform operation on single  entry *
 **************************************************/

    @Override
    public void insert () throws DaoException {
        // myDao must be set before the insert below; __setDaoSession fills it from the shared
        // session.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance()
                    .getSession());

        }
        // With no stored row for this href, this object itself is inserted; otherwise the stored
        // copy receives the non-empty incoming values through merge and is updated, while this
        // instance stays unattached.
        Server server = load(this.href);
        if (server == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "Server Entry inserted " + this.href);

        } else {
            server.merge(this);
            server.update();
            LoggingManager.i(LOGGER_TAG, "Server Entry updated " + this.href);
        }

        // Each child is pointed at this server's href before its own insert, so the reference
        // matches whether the server row was inserted or updated.
        if (this.networkInterfaces != null) {
            for (NetworkInterface networkInterface : this.networkInterfaces) {
                networkInterface.setServerHref(this.getHref());
                networkInterface.insert();
            }
        }
        if (this.pairing != null) {
            // The pairing gets a back-reference to this server before it is inserted.
            pairing.setServer(this);
            pairing.insert();
        }

    }

    @Override
    public void merge (BaseDO baseDO) {
        // Other BaseDO types are ignored. Type, enableState and integrationHref are copied only
        // when non-empty, so a partial update keeps the stored values; href, eTag and pairingHref
        // are never copied.
        if (baseDO instanceof Server) {
            Server server = (Server) baseDO;
            if (!CommonUtils.isNullOrEmpty(new String[]{server.getMacAddress()})) {
                this.setMacAddress(server.getMacAddress());
            }
            if (!CommonUtils.isNullOrEmpty(server.getType())) {
                this.setType(server.getType());
            }
            if (!CommonUtils.isNullOrEmpty(server.getEnableState())) {
                this.setEnableState(server.getEnableState());
            }
            if (!CommonUtils.isNullOrEmpty(server.getIntegrationHref())) {
                this.setIntegrationHref(server.getIntegrationHref());
            }
            Integer leapMinorVersion = server.getMinorVersion();
            Integer leapMajorVersion = server.getMajorVersion();
            // Versions are copied as a pair: an incoming major 2 with minor null leaves both
            // stored versions unchanged, while 2 and 5 overwrite both.
            if (leapMinorVersion != null && leapMajorVersion != null) {
                this.setMinorVersion(leapMinorVersion);
                this.setMajorVersion(leapMajorVersion);
                LutLog.d(LOGGER_TAG, "Merging leap version into other server in db with same href: " + leapMajorVersion + "." + leapMinorVersion);
            }
        }
    }


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     */
    public void delete () {
        // Attaching first ensures myDao is set; getPairing may load the pairing from the database,
        // and the pairing is deleted before the server row.
        __attachIfDetached();
        if (this.getPairing() != null) {
            this.pairing.delete();
        }
        myDao.delete(this);
        LoggingManager.i(LOGGER_TAG, "Server Deleted");
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     */
    public void update () {
        // Writes every column of this entity to the row with the same href.
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     */
    public void refresh () {
        __attachIfDetached();
        // Overwrites the fields of this instance with the stored row for its href.
        myDao.refresh(this);
    }


/***************************************************
* Attached checker : For internal use only
****************************************************/
    private void __attachIfDetached () {
        // A detached instance, such as one built with new, gets the shared session so DAO calls
        // and lazy relation lookups work.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance()
                    .getSession());
        }
    }

/**************************************************
* Setter Getter: Setter Getter Functions only
***************************************************/

    public String getETag () {
        return eTag;
    }

    public void setETag (String eTag) {
        this.eTag = eTag;
    }

    @Override
    public String getHref () {
        return this.href;
    }

    public void setHref (String href) {
        this.href = href;
    }

    public String getMacAddress () {
        return macAddress;
    }

    public void setMacAddress (String macAddress) {
        this.macAddress = macAddress;
    }

    public String getType () {
        return type;
    }

    public void setType (String type) {
        this.type = type;
    }

    public String getIntegrationHref () {
        return integrationHref;
    }

    public void setIntegrationHref (String integrationHref) {
        this.integrationHref = integrationHref;
    }

    public String getEnableState () {
        return enableState;
    }

    public void setEnableState (String enableState) {
        this.enableState = enableState;
    }

    public Integer getMajorVersion () {
        return majorVersion;
    }

    public void setMajorVersion (Integer majorVersion) {
        this.majorVersion = majorVersion;
    }

    public Integer getMinorVersion () {
        return minorVersion;
    }

    public void setMinorVersion (Integer minorVersion) {
        this.minorVersion = minorVersion;
    }

/*****************
* Table Variations : For table relations or sub elements
******************/
    public List<NetworkInterface> getNetworkInterfaces () {
        // The query runs outside the lock, and only the first result stored under the lock is
        // kept, so concurrent callers all return the same list.
        if (networkInterfaces == null) {
            __attachIfDetached();
            NetworkInterfaceDao targetDao = daoSession.getNetworkInterfaceDao();
            // Selects the network interfaces that reference this href; an empty result is cached
            // too, so no further query runs until resetNetworkInterfaces.
            List<NetworkInterface> networkInterfacesNew = targetDao._queryServer_NetworkInterfaces(href);
            synchronized (this) {
                if (networkInterfaces == null) {
                    networkInterfaces = networkInterfacesNew;
                }
            }
        }
        return networkInterfaces;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNetworkInterfaces () {
        networkInterfaces = null;
    }

    public void setNetworkInterfaces (List<NetworkInterface> arrayOfServerNetworkInterfaces) {
        // Replaces the cached list without touching the database; insert later stores each entry
        // with this server's href.
        this.networkInterfaces = arrayOfServerNetworkInterfaces;
    }


    public String getPairingHref () {
        return this.pairingHref;
    }

    public void setPairingHref (String pairingHref) {
        this.pairingHref = pairingHref;
    }


    public Pairing getPairing () {
        String __key = this.pairingHref;
        String resolvedKey = this.pairing__resolvedKey;
        // Reloads when nothing has been resolved yet or when pairingHref changed since; the
        // comparison uses != on the String references, so only the very object stored as the
        // resolved key skips the reload.
        if (resolvedKey == null || resolvedKey != __key) {
            __attachIfDetached();
            PairingDao targetDao = daoSession.getPairingDao();
            Pairing pairingNew = targetDao.load(__key);
            synchronized (this) {
                // The loaded pairing, null when no row matches, is cached together with the key it
                // was loaded for.
                pairing = pairingNew;
                pairing__resolvedKey = __key;
            }
        }
        return pairing;
    }

    public void setPairing(Pairing pairing) {
        synchronized (this) {
            this.pairing = pairing;
            // Keeps pairingHref and the resolved key equal to the new pairing's href, so the next
            // getPairing returns this object without a query; a null pairing clears both.
            pairingHref = pairing == null ? null : pairing.getHref();
            pairing__resolvedKey = pairingHref;
        }
    }

/** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newSession) {
        this.daoSession = newSession;
        // A null session leaves the entity detached, with no DAO.
        myDao = newSession != null ? newSession.getServerDao() : null;
    }


}
