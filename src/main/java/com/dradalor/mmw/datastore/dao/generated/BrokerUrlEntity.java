/*
 * Represents one stored broker address (scheme, host, port and application-layer protocol) linked
 * by id to an MQTT credential row, and lets the row save, update, delete and refresh itself.
 * Entities loaded through BrokerUrlEntityDao get a session attached. Others attach to the session
 * from DaoHelperHolder on their first insert, update, delete or refresh. insert() acts as an
 * upsert: it looks for a stored row by id, then by the scheme, credential and port that make up
 * the table's unique index, and updates that row instead of adding a duplicate. The linked
 * credential is loaded lazily and cached against the foreign key it was loaded for.
 */
package com.dradalor.mmw.datastore.dao.generated;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.converter.UrlSchemeConverter;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.model.enums.UrlSchemeEnum;
import com.dradalor.model.interfaces.IBrokerUrl;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class BrokerUrlEntity implements IBrokerUrl {

  private static final String LOGGER_TAG = ClientTopicEntity.class.getSimpleName();

  private Long id;
  private UrlSchemeEnum urlScheme;
  private String hostName;
  private Integer port;
  private String applicationLayerProtocol;
  private Long mqttCredentialId;

  /**
   * Used to resolve relations
   */
  private transient DaoSession daoSession;

  /**
   * Used for active entity operations.
   */
  private transient BrokerUrlEntityDao myDao;

  private MQTTCredentialEntity mqttCredentialEntity;
  /**
   * Foreign key that mqttCredentialEntity was loaded for; when it differs from mqttCredentialId,
   * the getter reloads.
   */
  private transient Long mqttCredentialEntity__resolvedKey;

  public BrokerUrlEntity() {
  }

  public BrokerUrlEntity(
      Long id,
      UrlSchemeEnum urlScheme,
      String hostName,
      Integer port,
      String applicationLayerProtocol,
      Long mqttCredentialId) {
    this.id = id;
    this.urlScheme = urlScheme;
    this.hostName = hostName;
    this.port = port;
    this.applicationLayerProtocol = applicationLayerProtocol;
    this.mqttCredentialId = mqttCredentialId;
  }

  /**
   * called by internal mechanisms, do not call yourself.
   */
  public void __setDaoSession(DaoSession daoSession) {
    this.daoSession = daoSession;
    myDao = daoSession != null ? daoSession.getBrokerUrlEntityDao() : null;
  }

  /**
   * Attaches only when no DAO is set, so an entity already bound to a session keeps that session.
   */
  private void __attachIfDetached() {
    if (myDao == null) {
      __setDaoSession(DaoHelperHolder.getInstance().getSession());
    }
  }

  /**
   * Looks up the row by the same triple the table's unique index covers and returns the first
   * match, or null. The scheme is compared through UrlSchemeConverter because the column stores
   * its integer form.
   */
  public static BrokerUrlEntity load(
      @NonNull DaoSession session,
      @NonNull UrlSchemeEnum urlScheme,
      @NonNull Long mqttCredentialId,
      @NonNull Integer port) {
    QueryBuilder<BrokerUrlEntity> builder = session
        .getBrokerUrlEntityDao()
        .queryBuilder();
    builder.where(
            BrokerUrlEntityDao.Properties.MqttCredentialId.eq(mqttCredentialId),
            BrokerUrlEntityDao.Properties.Port.eq(port),
            BrokerUrlEntityDao.Properties.UrlScheme
                .eq(new UrlSchemeConverter().convertToDatabaseValue(urlScheme)));
    List<BrokerUrlEntity> entities = builder
        .build()
        .list();

    if (!CommonUtils.isNullOrEmpty(entities)) {
      return entities.get(0);
    }

    return null;
  }

  @Override
  public String getApplicationLayerProtocol() {
    return applicationLayerProtocol;
  }

  @Override
  public String getHostName() {
    return hostName;
  }

  public Long getId() {
    return id;
  }

  /** To-one relationship, resolved on first access. */
  public MQTTCredentialEntity getMqttCredentialEntity() {
    Long __key = this.mqttCredentialId;
    // Reloads when nothing has been resolved yet or when mqttCredentialId has changed since, e.g.
    // after setMqttCredentialId(7) following a load for 5. Unlike the write methods, this does not
    // attach to the default session, so a never-attached entity throws here.
    if (mqttCredentialEntity__resolvedKey == null || !mqttCredentialEntity__resolvedKey
        .equals(__key)) {
      if (daoSession == null) {
        throw new DaoException("Entity is detached from DAO context");
      }
      // The load runs outside the lock; only the entity and its key are written together under it,
      // so readers never see one without the other.
      MQTTCredentialEntity mqttCredentialEntityNew = daoSession.getMQTTCredentialEntityDao()
          .load(__key);
      synchronized (this) {
        mqttCredentialEntity = mqttCredentialEntityNew;
        mqttCredentialEntity__resolvedKey = __key;
      }
    }
    return mqttCredentialEntity;
  }

  public Long getMqttCredentialId() {
    return mqttCredentialId;
  }

  @Override
  public Integer getPort() {
    return port;
  }

  @Override
  @NonNull
  public UrlSchemeEnum getUrlScheme() {
    return urlScheme;
  }

  /**
   * Inserts this entity, or updates the stored entity with the same id or the same scheme,
   * credential and port. Attaches to the current session if detached.
   */
  public void insert() {
    __attachIfDetached();
    // A stored row with this id wins. Otherwise the lookup falls back to scheme, credential and
    // port, so an entity with no id whose triple already exists updates that row instead of
    // breaking the unique index.
    BrokerUrlEntity entity = myDao.load(id);

    if (entity == null) {
      entity = load(daoSession, urlScheme, mqttCredentialId, port);
    }

    if (entity == null) {
      myDao.insert(this);
      LutLog.i(LOGGER_TAG, "Inserted BrokerUrl of protocol " + urlScheme);
    } else {
      // Adopting the stored id makes update() target that row; every column, hostName included, is
      // overwritten with this entity's values.
      setId(entity.id);
      myDao.update(this);
      LutLog.i(LOGGER_TAG, "Updated BrokerUrl of protocol " + urlScheme);
    }
  }

  /**
   * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must
   * attached to an entity context.
   */
  public void delete() {
    __attachIfDetached();
    myDao.delete(this);
  }

  /**
   * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must
   * attached to an entity context.
   */
  public void update() {
    __attachIfDetached();
    myDao.update(this);
  }

  /**
   * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must
   * attached to an entity context.
   */
  public void refresh() {
    __attachIfDetached();
    myDao.refresh(this);
  }

  @Override
  public void setApplicationLayerProtocol(String applicationLayerProtocol) {
    this.applicationLayerProtocol = applicationLayerProtocol;
  }

  @Override
  public void setHostName(String hostName) {
    this.hostName = hostName;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /** Sets the to-one relationship together with its foreign key. */
  public void setMqttCredentialEntity(MQTTCredentialEntity mqttCredentialEntity) {
    // Sets the resolved key to the new id so the getter returns this object without a database
    // load; null clears the foreign key and the cache together.
    synchronized (this) {
      this.mqttCredentialEntity = mqttCredentialEntity;
      Long mqttCredentialId = mqttCredentialEntity == null ? null : mqttCredentialEntity.getId();
      this.mqttCredentialId = mqttCredentialId;
      this.mqttCredentialEntity__resolvedKey = mqttCredentialId;
    }
  }

  /**
   * Leaves the cached entity in place; the getter sees the key mismatch and reloads on its next
   * call.
   */
  public void setMqttCredentialId(Long mqttCredentialId) {
    this.mqttCredentialId = mqttCredentialId;
  }

  @Override
  public void setPort(Integer port) {
    this.port = port;
  }

  @Override
  public void setUrlScheme(UrlSchemeEnum urlScheme) {
    this.urlScheme = urlScheme;
  }
}
