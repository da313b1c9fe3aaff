/*
 * Holds one record of system metadata and keeps writes aimed at a single stored row: load returns
 * the first row the DAO loads or creates one, and insert folds a caller's values into that row
 * instead of adding a new one. merge copies only values that are set, so a partly filled instance
 * changes just those fields. delete, update and refresh go through the DAO that __setDaoSession
 * attaches and throw DaoException when none is attached.
 */
package com.dradalor.mmw.datastore.dao.generated;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SYSTEM_METADATA_ENTITY".
 */
public class SystemMetadataEntity {

    private Long id;
    private String macAddress;
    private String idv2;
    private String name;
    private String deviceType;
    private Boolean isDefault;
    private Boolean hasHomeOwnerInviteSent;
    private Boolean shouldTryAssociation;

    private static final String LOGGER_TAG = "SystemMetadataEntity";

    public SystemMetadataEntity(Long id, String macAddress, String idv2, String name, String deviceType,
                                Boolean isDefault, Boolean hasHomeOwnerInviteSent, Boolean shouldTryAssociation) {
        this.id = id;
        this.macAddress = macAddress;
        this.idv2 = idv2;
        this.name = name;
        this.deviceType = deviceType;
        this.isDefault = isDefault;
        this.hasHomeOwnerInviteSent = hasHomeOwnerInviteSent;
        this.shouldTryAssociation = shouldTryAssociation;
    }

    /**
     * Every field stays null until set, and merge treats null as "leave unchanged".
     */
    public SystemMetadataEntity() {
        // isDefault stays null so insert keeps the stored flag unless it was set
        isDefault = null;
    }

    /**
     * Returns the first row loadAll gives. When the table is empty it inserts a new row with
     * isDefault and hasHomeOwnerInviteSent set to false and every other field null.
     */
    @NonNull
    public static SystemMetadataEntity load(@NonNull DaoSession session) {
        List<SystemMetadataEntity> systemMetadataEntities = session.getSystemMetadataEntityDao().loadAll();
        if (!CommonUtils.isNullOrEmpty(systemMetadataEntities)) {
            return systemMetadataEntities.get(0);
        }
        SystemMetadataEntity entity = new SystemMetadataEntity();
        entity.setIsDefault(false);
        entity.setHasHomeOwnerInviteSent(false);
        session.getSystemMetadataEntityDao().insert(entity);
        // Reloads the row just inserted into this instance, so the returned object matches what is
        // stored.
        entity.refresh();
        return entity;
    }

    /**
     * Copies fields from input onto this instance, skipping Strings that CommonUtils.isNullOrEmpty
     * flags and any null Boolean; id is never copied. idv2 is tested only for null, unlike the
     * other three Strings. Example: an input with only name and isDefault = true set changes just
     * those two fields.
     */
    private void merge(SystemMetadataEntity input) {
        if (!CommonUtils.isNullOrEmpty(input.getName())) {
            setName(input.getName());
        }
        if (!CommonUtils.isNullOrEmpty(input.getDeviceType())) {
            setDeviceType(input.getDeviceType());
        }
        if (!CommonUtils.isNullOrEmpty(input.getMacAddress())) {
            setMacAddress(input.getMacAddress());
        }
        if (input.getIsDefault() != null) {
            setIsDefault(input.getIsDefault());
        }
        if (input.getHasHomeOwnerInviteSent() != null) {
            setHasHomeOwnerInviteSent(input.getHasHomeOwnerInviteSent());
        }
        if (input.getShouldTryAssociation() != null) {
            setShouldTryAssociation(input.getShouldTryAssociation());
        }
        if (input.getIdv2() != null) {
            setIdv2(input.getIdv2());
        }
    }

    /** Merges this entity's values into the single stored row and updates it. */
    public void insert() {
        // A detached instance, such as one built with the no-argument constructor, is attached to
        // the holder's session here, because load needs daoSession.
        if (myDao == null) {
            __setDaoSession(DaoHelperHolder.getInstance().getSession());
        }
        SystemMetadataEntity stored = load(daoSession);
        // This instance takes the stored row's id so that it refers to the same record; its other
        // fields stay as they are.
        setId(stored.id);
        // The stored row, not this instance, receives the merged values; this instance only
        // supplies them.
        stored.merge(this);
        // Writes the stored row in place, so repeated insert calls add no new rows.
        stored.update();
        LutLog.i(LOGGER_TAG, "Entity Updated");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIdv2() {
        return idv2;
    }

    public void setIdv2(String idv2) {
        this.idv2 = idv2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public Boolean getHasHomeOwnerInviteSent() {
        return hasHomeOwnerInviteSent;
    }

    public void setHasHomeOwnerInviteSent(Boolean hasHomeOwnerInviteSent) {
        this.hasHomeOwnerInviteSent = hasHomeOwnerInviteSent;
    }

    public Boolean getShouldTryAssociation() {
        return shouldTryAssociation;
    }

    public void setShouldTryAssociation(Boolean shouldTryAssociation) {
        this.shouldTryAssociation = shouldTryAssociation;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Both transient fields change together; a null session leaves myDao null, and delete,
        // update and refresh then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSystemMetadataEntityDao() : null;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }


    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * Set only by __setDaoSession; null means the entity is detached.
     */
    private transient SystemMetadataEntityDao myDao;

}
