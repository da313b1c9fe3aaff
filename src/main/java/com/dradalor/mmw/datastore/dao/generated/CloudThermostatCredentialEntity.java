/*
 * Stores one set of cloud thermostat credentials per service type as a greenDAO active entity,
 * with a lazily loaded list of child thermostat entities. The static loadByServiceType looks up a
 * row through the session from DaoHelperHolder. insert uses that lookup to either insert a new row
 * or merge the token fields into the stored row and update it. Instances attach to the current
 * session on first database use through __attachIfDetached, and the DAO also sets the session when
 * it tracks an entity. After insert, an error status set through setThermostatErrorStatus is
 * copied onto each child thermostat in one transaction.
 */
package com.dradalor.mmw.datastore.dao.generated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.converter.ThermostatServiceTypeConverter;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatManager;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CloudThermostatCredentialEntity {
    private static final String LOGGER_TAG = CloudThermostatCredentialEntity.class.getSimpleName();

    private Long id;   //Database id
    /**
     * Persisted as an integer through ThermostatServiceTypeConverter, and the column is UNIQUE, so
     * the service type identifies the row alongside id.
     */
    private NetThermostatManager.NetThermostatServiceType serviceType;   // unique type

    @Nullable
    private String authToken;

    @Nullable
    private Date tokenExpireDate;

    /**
     * Null means not loaded yet; getThermostats fills it and resetThermostats clears it.
     */
    private List<CloudThermostatEntity> thermostats;   // not an actual column

    /**
     * Has no column in the DAO's Properties, so it lives only in memory and is read only by
     * insert.
     */
    private String childThermostatErrorStatus;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient CloudThermostatCredentialEntityDao myDao;

    public CloudThermostatCredentialEntity() {
    }

    /**
     * Full constructor, used by the DAO's readEntity to rebuild a row.
     */
    public CloudThermostatCredentialEntity(Long id, NetThermostatManager.NetThermostatServiceType serviceType,
                                           String authToken, Date tokenExpireDate) {
        this.id = id;
        this.serviceType = serviceType;
        this.authToken = authToken;
        this.tokenExpireDate = tokenExpireDate;
    }

    /**
     * Leaves id null; insert then either gets a new autoincrement id or copies the id of the
     * stored row for the same service type.
     */
    public CloudThermostatCredentialEntity(NetThermostatManager.NetThermostatServiceType serviceType,
                                           String authToken, Date tokenExpireDate) {
        this(null, serviceType, authToken, tokenExpireDate);
    }

    @Nullable
    public static CloudThermostatCredentialEntity loadByServiceType(NetThermostatManager.NetThermostatServiceType serviceType) {
        // Query based on the service type
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        // Throws NullPointerException when the holder has no session, instead of returning null.
        CloudThermostatCredentialEntityDao cloudThermostatCredentialEntityDao = Objects.requireNonNull(daoSession).getCloudThermostatCredentialEntityDao();
        QueryBuilder<CloudThermostatCredentialEntity> qb = cloudThermostatCredentialEntityDao.queryBuilder();
        // The enum is converted to the same integer the column stores, so the equality compares
        // like values.
        Integer serviceId = new ThermostatServiceTypeConverter().convertToDatabaseValue(serviceType);
        qb.where(CloudThermostatCredentialEntityDao.Properties.ServiceType.eq(serviceId));

        Query<CloudThermostatCredentialEntity> query = qb.build();
        List<CloudThermostatCredentialEntity> results = query.list();
        LoggingManager.i(LOGGER_TAG, "thermostat service fetched from DB by service - size: " + results.size());
        // With SERVICE_TYPE unique, at most one row matches; the first result is returned, or null
        // when there is none.
        if (!CommonUtils.isNullOrEmpty(results)) {
            return results.get(0);
        } else {
            return null;
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public NetThermostatManager.NetThermostatServiceType getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(NetThermostatManager.NetThermostatServiceType serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Calling this triggers the lazy load in getThermostats.
     */
    public int getThermostatCount() {
        return getThermostats().size();
    }

    @NonNull
    public List<CloudThermostatEntity> getThermostats() {
        // The query runs outside the lock. If two threads race, the first list assigned wins and
        // the other result is dropped, so all callers get the same list instance.
        if (thermostats == null) {
            __attachIfDetached();
            CloudThermostatEntityDao targetDao = daoSession.getCloudThermostatEntityDao();
            // Loads the thermostats whose foreign key equals this entity's id.
            List<CloudThermostatEntity> thermostatsNew = targetDao._queryCloudThermostatCredentialEntity_Thermostats(id);
            synchronized (this) {
                if (thermostats == null) {
                    thermostats = thermostatsNew;
                }
            }
        }
        return thermostats;
    }

    /**
     * Resets the to-many relationship, so the next {@link #getThermostats()} call loads a fresh list.
     */
    public synchronized void resetThermostats() {
        thermostats = null;
    }

    public String getAuthToken() {
        return this.authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Date getTokenExpireDate() {
        return tokenExpireDate;
    }

    public void setTokenExpireDate(Date tokenExpireDate) {
        this.tokenExpireDate = tokenExpireDate;
    }

    /**
     * Inserts this entity, or merges it into the stored entity with the same service type.
     */
    public void insert() throws DaoException {
        __attachIfDetached();
        // Looks up by service type rather than id. A new instance with a null id for a stored
        // service therefore updates that row instead of inserting a second row that the UNIQUE
        // column would reject.
        CloudThermostatCredentialEntity target = CloudThermostatCredentialEntity.loadByServiceType(getServiceType());
        if (target == null) {
            myDao.insert(this);
            LoggingManager.i(LOGGER_TAG, "ThermostatService Inserted " + id);
        } else {
            // The id is copied so that this instance, its log line and the child lookup below all
            // refer to the stored row, while the write goes through target.
            setId(target.getId());
            target.merge(this);
            target.update();
            LoggingManager.i(LOGGER_TAG, "ThermostatService Updated " + id);
        }

        // Give all child thermostats the same error status as the parent
        if (!CommonUtils.isNullOrEmpty(childThermostatErrorStatus)) {
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (CloudThermostatEntity cloudThermostat : getThermostats()) {
                        cloudThermostat.setErrorStatus(childThermostatErrorStatus);
                        cloudThermostat.update();
                    }
                }
            });
        }
    }

    public void merge(CloudThermostatCredentialEntity newData) {
        // The token and the expiry change only as a pair. For example, new data with token "x" but
        // a null expiry leaves both stored values untouched.
        if (newData.getAuthToken() != null && newData.getTokenExpireDate() != null) {
            setAuthToken(newData.getAuthToken());
            setTokenExpireDate(newData.getTokenExpireDate());
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     */
    public void update() {
        __attachIfDetached();
        myDao.update(this);
    }

    /**
     * Deletes the child thermostats and then this entity in one transaction.
     */
    public void delete() {
        __attachIfDetached();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Forces a fresh query, so children added since the last load are deleted too.
                resetThermostats();
                for (CloudThermostatEntity cloudThermostat : getThermostats()) {
                    LoggingManager.i(LOGGER_TAG, "Deleting the tstat");
                    cloudThermostat.delete();
                }
                LoggingManager.i(LOGGER_TAG, "Deleting the tstat creds");
                // Children are deleted before the parent inside the same transaction, so an
                // exception rolls back every delete.
                myDao.delete(CloudThermostatCredentialEntity.this);
            }
        });
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     */
    public void refresh() {
        __attachIfDetached();
        myDao.refresh(this);
    }

    private void __attachIfDetached() {
        // myDao is transient and null on new or freshly built instances, so the first database
        // call attaches to the holder's current session.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * [Private: DO NOT USE!]: Set the {@link DaoSession} to this object
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao as well.
        myDao = daoSession != null ? daoSession.getCloudThermostatCredentialEntityDao() : null;
    }

    /**
     * Only stored; it takes effect on the next insert call.
     */
    public void setThermostatErrorStatus(String errorStatus) {
        this.childThermostatErrorStatus = errorStatus;
    }
}
