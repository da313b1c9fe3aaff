/*
 * Maps BrokerUrlEntity objects to the BROKER_URL table for greenDAO: it creates and drops the
 * table, binds entity fields into statements and reads cursor rows back into entities. hostName is
 * stored as a blob through StringPropertyCrypticConverter and the scheme as an integer through
 * UrlSchemeConverter, the same way in both directions. Entities it attaches receive the session so
 * they can resolve their credential. The deep methods select BROKER_URL rows left-joined with
 * MQTT_CREDENTIAL and fill in each entity's credential from the same cursor row. A cached
 * parameterised query serves the credential's list of broker URLs.
 */
package com.dradalor.mmw.datastore.dao.generated;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dradalor.mmw.datastore.dao.converter.StringPropertyCrypticConverter;
import com.dradalor.mmw.datastore.dao.converter.UrlSchemeConverter;
import com.dradalor.model.enums.UrlSchemeEnum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "BROKER_URL".
*/
public class BrokerUrlEntityDao extends AbstractDao<BrokerUrlEntity, Long> {

  public static final String TABLENAME = "BROKER_URL";
  /**
   * Converters shared by bindValues and readEntity; each must read back exactly what it writes, or
   * stored rows stop round-tripping.
   */
  private final UrlSchemeConverter urlSchemeConverter = new UrlSchemeConverter();
  private final StringPropertyCrypticConverter hostNameConverter = new StringPropertyCrypticConverter();
  /**
   * Properties of entity BrokerUrlEntity.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {

    /**
     * The first argument is the column position: readEntity reads at offset plus this ordinal, and
     * bindValues binds at ordinal plus one.
     */
    public final static Property Id = new Property(
        0,
        Long.class,
        "id",
        true,
        "_id");

    public final static Property UrlScheme = new Property(
        1,
        Integer.class,
        "urlScheme",
        false,
        "URL_SCHEME");

    public final static Property HostName = new Property(
        2,
        byte[].class,
        "hostName",
        false,
        "HOST_NAME");

    public final static Property Port = new Property(
        3,
        Integer.class,
        "port",
        false,
        "PORT");

    public final static Property ApplicationLayerProtocol = new Property(
        4,
        String.class,
        "applicationLayerProtocol",
        false,
        "APPLICATION_LAYER_PROTOCOL");

    public final static Property MqttCredentialId = new Property(
        5,
        Long.class,
        "mqttCredentialId",
        false,
        "MQTT_CREDENTIAL_ID");
  }

  private DaoSession daoSession;

  /**
   * Built lazily on first use under synchronized(this), then copied per thread for each call.
   */
  private Query<BrokerUrlEntity> mQTTCredentialEntity_BrokerUrlsQuery;
  /**
   * Joined SELECT text, built on the first getSelectDeep call and reused afterwards.
   */
  private String selectDeep;


  public BrokerUrlEntityDao(DaoConfig config) {
    super(config);
  }

  public BrokerUrlEntityDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }

  @Override
  protected final void attachEntity(BrokerUrlEntity entity) {
    super.attachEntity(entity);
    // Handing the session to each attached entity is what lets getMqttCredentialEntity load its
    // relation instead of throwing.
    entity.__setDaoSession(daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"BROKER_URL\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE ," + // 0: id
        "\"URL_SCHEME\" INTEGER," + // 1: urlScheme
        "\"HOST_NAME\" BLOB," + // 2: hostName
        "\"PORT\" INTEGER," + // 3: port
        "\"APPLICATION_LAYER_PROTOCOL\" TEXT," + // 4: applicationLayerProtocol
        "\"MQTT_CREDENTIAL_ID\" INTEGER);"); // 5: mqttCredentialId
    // Unique over scheme, credential id and port. BrokerUrlEntity.insert looks up this same triple
    // to update an existing row rather than violate the index. SQLite treats NULLs as distinct in
    // unique indexes, so rows with a null in any of these columns are not constrained against each
    // other.
    db.execSQL("CREATE UNIQUE INDEX " + constraint
        + "IDX_BROKER_URL_URL_SCHEME_MQTT_CREDENTIAL_ID_PORT ON \"BROKER_URL\" (\"URL_SCHEME\" ASC,\"MQTT_CREDENTIAL_ID\" ASC,\"PORT\" ASC);");
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROKER_URL\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(DatabaseStatement stmt, BrokerUrlEntity entity) {
    // After clearing, any null field is simply left unbound, which SQLite treats as NULL. Bind
    // positions 1 to 6 follow the column order in createTable.
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    UrlSchemeEnum url_scheme = entity.getUrlScheme();
    if (url_scheme != null) {
      stmt.bindLong(2, urlSchemeConverter.convertToDatabaseValue(url_scheme).intValue());
    }

    String hostName = entity.getHostName();
    if (hostName != null) {
      stmt.bindBlob(3, hostNameConverter.convertToDatabaseValue(hostName));
    }

    Integer port = entity.getPort();
    if (port != null) {
      stmt.bindLong(4, port);
    }

    String applicationLayerProtocol = entity.getApplicationLayerProtocol();
    if (applicationLayerProtocol != null) {
      stmt.bindString(5, applicationLayerProtocol);
    }

    Long mqttCredentialId = entity.getMqttCredentialId();
    if (mqttCredentialId != null) {
      stmt.bindLong(6, mqttCredentialId);
    }
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, BrokerUrlEntity entity) {
    // Same binding as the DatabaseStatement overload; both must change together when a column is
    // added or reordered.
    stmt.clearBindings();

    Long id = entity.getId();
    if (id != null) {
      stmt.bindLong(1, id);
    }

    UrlSchemeEnum url_scheme = entity.getUrlScheme();
    if (url_scheme != null) {
      stmt.bindLong(2, urlSchemeConverter.convertToDatabaseValue(url_scheme).intValue());
    }

    String hostName = entity.getHostName();
    if (hostName != null) {
      stmt.bindBlob(3, hostNameConverter.convertToDatabaseValue(hostName));
    }

    Integer port = entity.getPort();
    if (port != null) {
      stmt.bindLong(4, port);
    }

    String applicationLayerProtocol = entity.getApplicationLayerProtocol();
    if (applicationLayerProtocol != null) {
      stmt.bindString(5, applicationLayerProtocol);
    }

    Long mqttCredentialId = entity.getMqttCredentialId();
    if (mqttCredentialId != null) {
      stmt.bindLong(6, mqttCredentialId);
    }
  }

  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }


  /**
   * @inheritdoc
   */
  @Override
  public BrokerUrlEntity readEntity(Cursor cursor, int offset) {
    // Each column is read at offset plus its ordinal, and a NULL column becomes a null field. The
    // offset lets the row start further along a joined cursor.
    BrokerUrlEntity entity = new BrokerUrlEntity(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null
            : urlSchemeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // urlScheme
        cursor.isNull(offset + 2) ? null
            : hostNameConverter.convertToEntityProperty(cursor.getBlob(offset + 2)), // hostName
        cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // port
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // applicationLayerProtocol
        cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // mqttCredentialId
    );
    return entity;
  }

  /**
   * @inheritdoc
   */
  @Override
  public void readEntity(Cursor cursor, BrokerUrlEntity entity, int offset) {
    // Overwrites all six fields in place. The cached credential is not reset, but a changed
    // mqttCredentialId makes the entity's getter reload it.
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setUrlScheme(cursor.isNull(offset + 1) ? null
        : urlSchemeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
    entity.setHostName(cursor.isNull(offset + 2) ? null
        : hostNameConverter.convertToEntityProperty(cursor.getBlob(offset + 2)));
    entity.setPort(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    entity.setApplicationLayerProtocol(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setMqttCredentialId(cursor.isNull(offset + 5) ? null : cursor.getLong(
        offset + 5));
  }

  /**
   * @inheritdoc
   */
  @Override
  protected final Long updateKeyAfterInsert(BrokerUrlEntity entity, long rowId) {
    // Copies the SQLite row id into the entity so it carries its generated _id after insert; later
    // update or delete calls rely on it.
    entity.setId(rowId);
    return rowId;
  }

  /**
   * @inheritdoc
   */
  @Override
  public Long getKey(BrokerUrlEntity entity) {
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  /**
   * @inheritdoc
   */
  @Override
  public boolean hasKey(BrokerUrlEntity entity) {
    return entity.getId() != null;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  /** Internal query to resolve the "brokerUrls" to-many relationship of MQTTCredentialEntity. */
  public List<BrokerUrlEntity> _queryMQTTCredentialEntity_BrokerUrls(Long mqttCredentialId) {
    // The query is built once with a placeholder value for its single parameter; each call then
    // binds the real credential id at index 0.
    synchronized (this) {
      if (mQTTCredentialEntity_BrokerUrlsQuery == null) {
        QueryBuilder<BrokerUrlEntity> queryBuilder = queryBuilder();
        queryBuilder.where(Properties.MqttCredentialId.eq(null));
        mQTTCredentialEntity_BrokerUrlsQuery = queryBuilder.build();
      }
    }
    // The per-thread copy keeps setParameter on this call from clashing with other threads using
    // the shared query.
    Query<BrokerUrlEntity> query = mQTTCredentialEntity_BrokerUrlsQuery.forCurrentThread();
    query.setParameter(0, mqttCredentialId);
    return query.list();
  }

  protected String getSelectDeep() {
    if (selectDeep == null) {
      // This table's columns come first under alias T, then the credential columns under T0, so
      // the credential starts right after this table's columns. LEFT JOIN keeps broker rows that
      // have no matching credential.
      StringBuilder builder = new StringBuilder("SELECT ");
      SqlUtils.appendColumns(builder, "T", getAllColumns());
      builder.append(',');
      SqlUtils.appendColumns(builder, "T0", daoSession.getMQTTCredentialEntityDao().getAllColumns());
      builder.append(" FROM BROKER_URL T");
      builder.append(" LEFT JOIN MQTT_CREDENTIAL T0 ON T.\"MQTT_CREDENTIAL_ID\"=T0.\"_id\"");
      // The trailing space lets loadDeep and queryDeep append their WHERE clause directly.
      builder.append(' ');
      selectDeep = builder.toString();
    }
    return selectDeep;
  }

  protected BrokerUrlEntity loadCurrentDeep(Cursor cursor, boolean lock) {
    BrokerUrlEntity entity = loadCurrent(cursor, 0, lock);
    // The credential's columns begin after this table's six, matching the column order in
    // getSelectDeep.
    int offset = getAllColumns().length;

    MQTTCredentialEntity mqttCredentialEntity = loadCurrentOther(daoSession.getMQTTCredentialEntityDao(), cursor, offset);
    // The foreign key and resolved key are taken from whatever the joined columns produced, so the
    // relation needs no second query later.
    entity.setMqttCredentialEntity(mqttCredentialEntity);

    return entity;
  }

  public BrokerUrlEntity loadDeep(Long key) {
    // Deep loading needs exactly one primary-key column; a null key returns null without querying.
    assertSinglePk();
    if (key == null) {
      return null;
    }

    StringBuilder builder = new StringBuilder(getSelectDeep());
    builder.append("WHERE ");
    // Appends the equality on T's key column with a ? placeholder, which the one-element key array
    // binds.
    SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
    String sql = builder.toString();

    String[] keyArray = new String[1];
    keyArray[0] = key.toString();
    Cursor cursor = db.rawQuery(sql, keyArray);

    try {
      // No row gives null; more than one row throws and reports the count.
      boolean available = cursor.moveToFirst();
      if (!available) {
        return null;
      } else if (!cursor.isLast()) {
        throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
      }
      // Passing true lets loadCurrent take the identity-scope lock for this single entity.
      return loadCurrentDeep(cursor, true);
    } finally {
      cursor.close();
    }
  }

  /**
   * Reads all available rows from the given cursor and returns a list of new BrokerUrlEntity objects.
   */
  public List<BrokerUrlEntity> loadAllDeepFromCursor(Cursor cursor) {
    // An empty cursor skips the loop and returns an empty list sized zero.
    int count = cursor.getCount();
    List<BrokerUrlEntity> list = new ArrayList<BrokerUrlEntity>(count);

    if (cursor.moveToFirst()) {
      // The identity scope is locked once for the whole batch, with room reserved for count
      // entries, so each row loads with lock set to false. The finally block unlocks even if a row
      // fails.
      if (identityScope != null) {
        identityScope.lock();
        identityScope.reserveRoom(count);
      }
      try {
        do {
          list.add(loadCurrentDeep(cursor, false));
        } while (cursor.moveToNext());
      } finally {
        if (identityScope != null) {
          identityScope.unlock();
        }
      }
    }
    return list;
  }

  protected List<BrokerUrlEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
    // The cursor is closed whether reading succeeds or throws.
    try {
      return loadAllDeepFromCursor(cursor);
    } finally {
      cursor.close();
    }
  }


  /**
   * A raw-style query where you can pass any WHERE clause and arguments.
   */
  public List<BrokerUrlEntity> queryDeep(String where, String... selectionArg) {
    // where is appended right after the join, so it must begin with its own WHERE (or another
    // clause) and refer to columns through T or T0. selectionArg binds its ? placeholders in
    // order.
    Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
    return loadDeepAllAndCloseCursor(cursor);
  }

}
