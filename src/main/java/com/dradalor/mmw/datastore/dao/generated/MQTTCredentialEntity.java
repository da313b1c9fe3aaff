/*
 * Persists an MQTT credential through greenDAO as an entity that also implements IMQTTCredential.
 * It has a to-one ClientTopicEntity, two to-one CertificateEntity links (client and root) and a
 * to-many BrokerUrlEntity list. Each to-one link keeps a foreign-key id, a cached object and a
 * transient resolved key: its getter loads from the DaoSession only when the id differs from the
 * resolved key, and its object setter updates all three together. insert() first writes the
 * certificates and topic so their ids can be stored on this row, then inserts or updates this row,
 * then writes the broker URLs linked to it; delete() removes this row and then each related row.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.model.enums.MQTTBrokerTypeEnum;
import com.dradalor.model.interfaces.IBrokerUrl;
import com.dradalor.model.interfaces.IMQTTCredential;
import com.dradalor.model.interfaces.ITopicPair;
import com.dradalor.sharedutils.CommonUtils;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;
import org.jetbrains.annotations.NotNull;

public class MQTTCredentialEntity implements IMQTTCredential
{
    /**
     * Tag passed to LutLog for insert, update and delete messages.
     */
    private static final String LOGGER_TAG = MQTTCredentialEntity.class.getSimpleName();

    private Long id;
    private String eTag;
    /**
     * Integer.MIN_VALUE holds only for the no-argument constructor; the full constructor
     * overwrites it with whatever is passed, null included.
     */
    private Integer priority = Integer.MIN_VALUE;
    private String brokerIdentifier;
    private MQTTBrokerTypeEnum brokerType;
    private String username;
    private String clientIdentifier;
    private String password;

    /**
     * Foreign key for clientTopic; clientTopic is the cached object that getClientTopic reloads
     * when this id no longer matches the key it was resolved for.
     */
    private Long clientTopicId;
    private ClientTopicEntity clientTopic;

    @Nullable
    public static MQTTCredentialEntity load(@NonNull DaoSession daoSession, Long id)
    {
        // Returns null when no row matches the id.
        return daoSession.getMQTTCredentialEntityDao().load(id);
    }

    @Nullable
    public static MQTTCredentialEntity load(@NonNull DaoSession daoSession, String brokerIdentifier)
    {
        List<MQTTCredentialEntity> listOfCredentials;
        AbstractDao<MQTTCredentialEntity, Long> dao = daoSession.getMQTTCredentialEntityDao();

        // SQL equality never matches NULL, so a null identifier is queried with IS NULL instead of
        // eq.
        if(brokerIdentifier == null)
        {
            listOfCredentials = dao.queryBuilder()
                                   .where(MQTTCredentialEntityDao.Properties.BrokerIdentifier.isNull())
                                   .build()
                                   .list();
        }
        else
        {
            listOfCredentials = dao.queryBuilder()
                                   .where(MQTTCredentialEntityDao.Properties.BrokerIdentifier.eq(brokerIdentifier))
                                   .build()
                                   .list();
        }

        // No match gives null; with several matches the first row the query returns is chosen, and
        // the query sets no ordering.
        if(CommonUtils.isNullOrEmpty(listOfCredentials))
        {
            return null;
        }

        return listOfCredentials.get(0);
    }

    /**
     * Stores ids only: the related topic, certificates and broker URLs stay unloaded and are
     * fetched lazily by their getters on first access.
     */
    public MQTTCredentialEntity(Long id, String eTag, Integer priority,
                                String brokerIdentifier, MQTTBrokerTypeEnum brokerType,
                                String username, String clientIdentifier,
                                String password, Long clientTopicId, PrivateKey privateKey, Long clientCertificateId, Long rootCertificateId)
    {
        this.id = id;
        this.eTag = eTag;
        this.priority = priority;
        this.brokerIdentifier = brokerIdentifier;
        this.brokerType = brokerType;
        this.username = username;
        this.clientIdentifier = clientIdentifier;
        this.password = password;
        this.clientTopicId = clientTopicId;

        this.privateKey = privateKey;
        this.clientCertificateId = clientCertificateId;
        this.rootCertificateId = rootCertificateId;
    }

    public MQTTCredentialEntity()
    {
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    @Override
    public String getETag()
    {
        return eTag;
    }

    @Override
    public void setETag(String etag)
    {
        this.eTag = etag;
    }

    @Override
    public Integer getPriority()
    {
        return priority;
    }

    @Override
    public void setPriority(Integer priority)
    {
        this.priority = priority;
    }

    @Override
    public String getBrokerIdentifier()
    {
        return brokerIdentifier;
    }

    @Override
    public void setBrokerIdentifier(@NonNull String brokerIdentifier)
    {
        this.brokerIdentifier = brokerIdentifier;
    }

    @Override
    public MQTTBrokerTypeEnum getBrokerType()
    {
        return brokerType;
    }

    @Override
    public void setBrokerType(MQTTBrokerTypeEnum brokerType)
    {
        this.brokerType = brokerType;
    }

    @Override
    public String getUsername()
    {
        return username;
    }

    @Override
    public void setUsername(String username)
    {
        this.username = username;
    }

    @Override
    public String getClientIdentifier()
    {
        return clientIdentifier;
    }

    @Override
    public void setClientIdentifier(String clientIdentifier)
    {
        this.clientIdentifier = clientIdentifier;
    }

    @Override
    public String getPassword()
    {
        return password;
    }

    @Override
    public PrivateKey getPrivateKey()
    {
        return privateKey;
    }

    @Override
    public void setPrivateKey(PrivateKey encodedPrivateKey)
    {
        this.privateKey = encodedPrivateKey;
    }

    @Override
    public void setPassword(String password)
    {
        this.password = password;
    }

    @NotNull
    @Override
    public ITopicPair getTopicPair()
    {
        // Resolves through getClientTopic, so it can query the database or throw DaoException when
        // no session is attached.
        return getClientTopic();
    }

    @Override
    public void setTopicPair(@NotNull ITopicPair topicPair)
    {
        // The argument must really be a ClientTopicEntity; any other ITopicPair implementation
        // throws ClassCastException here.
        setClientTopic((ClientTopicEntity)topicPair);
    }

    /**
     * Null means not yet loaded; getBrokerUrls queries the rows on first access.
     */
    private List<BrokerUrlEntity> brokerUrls;

    @Override
    @NotNull
    public List<IBrokerUrl> getBrokerUrlList()
    {
        // Copying gives the caller a List<IBrokerUrl> of the same elements; adding or removing
        // entries in it leaves the cached list unchanged.
        List<IBrokerUrl> brokerUrlList = new ArrayList<>(getBrokerUrls());
        return brokerUrlList;
    }

    @Override
    public void setBrokerUrlList(@NotNull List<? extends IBrokerUrl> brokerUrls)
    {
        // Every element must be a BrokerUrlEntity or the cast throws; the new list only replaces
        // the cache, and nothing is written until insert().
        ArrayList<BrokerUrlEntity> newBrokerUrlList = new ArrayList<>(brokerUrls.size());
        for(IBrokerUrl brokerUrl : brokerUrls)
        {
            newBrokerUrlList.add((BrokerUrlEntity) brokerUrl);
        }
        setBrokerUrls(newBrokerUrlList);
    }

    /**
     * Id the cached clientTopic was loaded for; transient, so it is kept only in memory.
     */
    private transient Long clientTopic__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public ClientTopicEntity getClientTopic()
    {
        // Example: after setClientTopicId(7) while the resolved key is 3, the next call loads row
        // 7 and records 7, so later calls return the cache without a query.
        Long __key = this.clientTopicId;

        // Reloads only when the foreign key changed since the last resolve; with both null the
        // cached object, unsaved or none, is kept.
        if(clientTopic__resolvedKey == null ? __key != null : !clientTopic__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;
            // Unlike getBrokerUrls, the to-one getters do not attach themselves, so an entity
            // never given a session fails here once its key changes.
            if(daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }

            ClientTopicEntityDao targetDao = daoSession.getClientTopicEntityDao();
            ClientTopicEntity clientTopicNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the object and its resolved key
            // change together.
            synchronized(this)
            {
                clientTopic = clientTopicNew;
                clientTopic__resolvedKey = __key;
            }
        }
        return clientTopic;
    }

    public void setClientTopic(ClientTopicEntity clientTopic)
    {
        synchronized(this)
        {
            this.clientTopic = clientTopic;
            // Setting the resolved key to the new id stops the getter from reloading and
            // discarding the given object, including an unsaved one whose id is null.
            this.clientTopicId = clientTopic == null?null:clientTopic.getId();
            clientTopic__resolvedKey = this.clientTopicId;
        }
    }

    public Long getClientTopicId()
    {
        return clientTopicId;
    }

    public void setClientTopicId(Long clientTopicId)
    {
        // Only the id changes, so the next getClientTopic sees a mismatch with the resolved key
        // and loads that row.
        this.clientTopicId = clientTopicId;
    }

    private transient Long clientCertificate__resolvedKey;
    private transient Long rootCertificate__resolvedKey;

    /**
     * Set by __setDaoSession and used by the lazy getters to reach the related DAOs.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MQTTCredentialEntityDao myDao;

    /**
     * The client and root certificates follow the same id, cached object and resolved-key pattern
     * as clientTopic.
     */
    private Long clientCertificateId;
    private CertificateEntity clientCertificate;

    private Long rootCertificateId;
    private CertificateEntity rootCertificate;


    @Override
    public String getClientCertPEM()
    {
        // Returns null when no client certificate exists, like the root variant.
        final CertificateEntity clientCertificate = getClientCertificate();
        return clientCertificate == null ? null : clientCertificate.getPem();
    }

    @Override
    public void setClientCertPEM(String clientCertPEM)
    {
        // Links a new unsaved CertificateEntity with a null id, so clientCertificateId becomes
        // null until insert() stores the certificate and copies its id back. The row linked before
        // is not deleted here.
        setClientCertificate(new CertificateEntity(null, clientCertPEM));
    }

    public Long getClientCertificateId()
    {
        return clientCertificateId;
    }

    @Override
    public String getRootCertPEM()
    {
        final CertificateEntity rootCertificate = getRootCertificate();
        return rootCertificate == null ? null : rootCertificate.getPem();
    }

    @Override
    public void setRootCertPEM(String rootCertPEM)
    {
        // Same as setClientCertPEM, for the root certificate.
        setRootCertificate(new CertificateEntity(null, rootCertPEM));
    }

    /** To-one relationship, resolved on first access. */
    public CertificateEntity getClientCertificate()
    {
        final Long __key = this.clientCertificateId;

        // Same reload rule as getClientTopic: a query runs only when clientCertificateId differs
        // from the key the cache was loaded for.
        if(clientCertificate__resolvedKey == null ? __key != null : !clientCertificate__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;

            if(daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }

            final CertificateEntityDao targetDao = daoSession.getCertificateEntityDao();

            final CertificateEntity clientCertificateNew = targetDao.load(__key);

            synchronized(this)
            {
                clientCertificate = clientCertificateNew;
                clientCertificate__resolvedKey = __key;
            }
        }
        return clientCertificate;
    }

    /**
     * @param certificate the property 'clientCertificate' to set
     */
    public void setClientCertificate(CertificateEntity certificate)
    {
        synchronized(this)
        {
            clientCertificate = certificate;
            // Passing null clears the link, setting both the id and the resolved key to null.
            clientCertificateId = certificate == null?null:certificate.getId();
            clientCertificate__resolvedKey = clientCertificateId;
        }
    }

    /**
     * @param clientCertificateId the property 'clientCertificateId' to set
     */
    public void setClientCertificateId(@Nullable Long clientCertificateId)
    {
        // Changes only the id, so the next getClientCertificate call reloads the row.
        this.clientCertificateId = clientCertificateId;
    }

    public Long getRootCertificateId()
    {
        return rootCertificateId;
    }

    /** To-one relationship, resolved on first access. */
    public CertificateEntity getRootCertificate()
    {
        final Long __key = this.rootCertificateId;

        if(rootCertificate__resolvedKey == null ? __key != null : !rootCertificate__resolvedKey.equals(__key))
        {
            final DaoSession daoSession = this.daoSession;

            if(daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }

            final CertificateEntityDao targetDao = daoSession.getCertificateEntityDao();

            final CertificateEntity rootCertificateNew = targetDao.load(__key);

            synchronized(this)
            {
                rootCertificate = rootCertificateNew;
                rootCertificate__resolvedKey = __key;
            }
        }
        return rootCertificate;
    }

    /**
     * @param certificate the new property 'rootCertificate' to set
     */
    public void setRootCertificate(@Nullable CertificateEntity certificate)
    {
        synchronized(this)
        {
            rootCertificate = certificate;
            rootCertificateId = certificate == null?null:certificate.getId();
            rootCertificate__resolvedKey = rootCertificateId;
        }
    }

    /**
     * @param rootCertificateId the new property 'rootCertificateId' to set
     */
    public void setRootCertificateId(@Nullable Long rootCertificateId)
    {
        // Changes only the id, so the next getRootCertificate call reloads the row.
        this.rootCertificateId = rootCertificateId;
    }

    public static void deleteAll(@NonNull DaoSession daoSession)
    {
        // Each credential is removed through its own delete(), so its broker URLs, topic and
        // certificates are removed as well, unlike a bulk table delete.
        List<MQTTCredentialEntity> credentialList = loadAll(daoSession);
        Iterator<MQTTCredentialEntity> iterator = credentialList.iterator();
        while(iterator.hasNext())
        {
            MQTTCredentialEntity credential = iterator.next();
            credential.delete();
        }
    }

    public static List<MQTTCredentialEntity> loadAll(DaoSession daoSession)
    {
        return daoSession.getMQTTCredentialEntityDao().loadAll();
    }

    public static List<MQTTCredentialEntity> loadAllWithPriority(int priority)
    {
        // Uses the session held by DaoHelperHolder; requireNonNull throws NullPointerException
        // when none is available.
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();
        Objects.requireNonNull(daoSession);
        QueryBuilder<MQTTCredentialEntity> queryBuilder = daoSession.getMQTTCredentialEntityDao().queryBuilder();
        queryBuilder.where(MQTTCredentialEntityDao.Properties.Priority.eq(priority));
        return queryBuilder.build().list();
    }

    public static Set<Integer> loadUniquePriorities()
    {
        // The column name comes from Properties so the raw SQL follows the mapping; the table name
        // is written out literally.
        String columnName = MQTTCredentialEntityDao.Properties.Priority.columnName;
        DaoSession session = DaoHelperHolder.getInstance().getSession();
        String selectQueryString = "SELECT DISTINCT " +
                                   columnName +
                                   " FROM MQTT_CREDENTIAL " +
                                   "ORDER BY " +
                                   columnName +
                                   " ASC";
        Cursor queryCursor = session.getDatabase().rawQuery(selectQueryString, null);
        // A HashSet keeps no order, so the ascending ORDER BY of the query does not carry over
        // into the returned set.
        Set<Integer> priorityIntegerSet = new HashSet<>(queryCursor.getCount());
        if(queryCursor.moveToFirst())
        {
            do
            {
                int priority = queryCursor.getInt(queryCursor.getColumnIndex(columnName));
                priorityIntegerSet.add(priority);
            }
            while(queryCursor.moveToNext());
        }
        // The cursor is closed once every row has been read.
        queryCursor.close();
        return priorityIntegerSet;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the next active call attaches again through
        // __attachIfDetached.
        myDao = daoSession != null?daoSession.getMQTTCredentialEntityDao():null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. */
    public void delete()
    {
        // An entity never given a session attaches to the one held by DaoHelperHolder.
        __attachIfDetached();
        // This row goes first; the related rows below are found from the ids and caches still held
        // in memory.
        myDao.delete(this);
        LutLog.i(LOGGER_TAG, "Deleted " + id);

        // Each broker URL, then the topic, then both certificates are deleted one by one through
        // their own delete().
        final List<BrokerUrlEntity> urls = getBrokerUrls();
        if(!CommonUtils.isNullOrEmpty(urls))
            for(BrokerUrlEntity url : urls)
            {
                url.delete();
            }
        final ClientTopicEntity topicPairChild = getClientTopic();
        if(topicPairChild != null)
            topicPairChild.delete();

        final CertificateEntity clientCertificate = getClientCertificate();
        if(clientCertificate != null)
        {
            clientCertificate.delete();
        }

        final CertificateEntity rootCertificate = getRootCertificate();
        if(rootCertificate != null)
        {
            rootCertificate.delete();
        }
    }

    /** Convenient call for {@link AbstractDao#insert} or {@link AbstractDao#update}. */
    public void insert()
    {
        __attachIfDetached();

        // Certificates and the topic are written before this row so their ids exist when this
        // row's foreign keys are stored.
        if(clientCertificate != null)
        {
            clientCertificate.__setDaoSession(daoSession);
            clientCertificate.insert();
            // Only the id is set, so the resolved key keeps its old value and the next
            // getClientCertificate reloads the stored row.
            setClientCertificateId(clientCertificate.getId());
        }

        if(rootCertificate != null)
        {
            rootCertificate.__setDaoSession(daoSession);
            rootCertificate.insert();
            setRootCertificateId(rootCertificate.getId());
        }

        if(clientTopic != null)
        {
            clientTopic.__setDaoSession(daoSession);
            clientTopic.insert();
            setClientTopicId(clientTopic.getId());
        }

        // Insert or update is chosen by whether a row with this id already exists; a new
        // credential with a null id loads nothing and takes the insert branch.
        if(myDao.load(this.id) == null)
        {
            myDao.insert(this);
            LutLog.i(LOGGER_TAG, "Credential Inserted");
        }
        else
        {
            myDao.update(this);
            LutLog.i(LOGGER_TAG, "Credential Updated");
        }

        // Broker URLs are written after this row so that each one is linked back to a stored
        // credential. Only a list already loaded or set is written.
        if(brokerUrls != null)
            for(BrokerUrlEntity entity : brokerUrls)
            {
                entity.__setDaoSession(daoSession);
                entity.setMqttCredentialEntity(this);
                entity.insert();
            }
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. */
    public void update()
    {
        __attachIfDetached();
        // Writes only this row; unlike insert() it does not write the topic, certificates or
        // broker URLs.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. */
    public void refresh()
    {
        __attachIfDetached();
        myDao.refresh(this);
        // The refresh reloads this row's columns; resetting the URL list makes the next
        // getBrokerUrls query again, while the to-one caches reload only when an id changes.
        resetBrokerUrls();
    }

    private PrivateKey privateKey;

    private void __attachIfDetached()
    {
        // Attaches only when no DAO is set, so a session already given is kept.
        if(myDao == null)
        {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
    }

    /**
     * @return List of URLs assigned to the MQTT credential
     */
    public List<BrokerUrlEntity> getBrokerUrls()
    {
        // The query runs outside the lock, and the result is stored only if no other thread stored
        // a list first. The return reads the field, so the list stored first wins.
        if(brokerUrls == null)
        {
            __attachIfDetached();
            final List<BrokerUrlEntity> brokerUrls = daoSession.getBrokerUrlEntityDao()
                                                               ._queryMQTTCredentialEntity_BrokerUrls(id);
            synchronized(this)
            {
                if(this.brokerUrls == null)
                {
                    this.brokerUrls = brokerUrls;
                }
            }
        }
        return brokerUrls;
    }

    /**
     * Reset a 'to-many' relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetBrokerUrls()
    {
        // The next getBrokerUrls call queries the database again.
        brokerUrls = null;
    }

    /**
     * @param brokerUrls List of Broker URLs
     */
    public synchronized void setBrokerUrls(List<BrokerUrlEntity> brokerUrls)
    {
        // Replaces the cached list only; the URLs are written when insert() runs.
        this.brokerUrls = brokerUrls;
    }
}
