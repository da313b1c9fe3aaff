/*
 * Represents one connected system whose state lives in its own database, reached through the
 * IDaoHelper passed in at construction. Nearly every getter and setter reloads the single
 * SystemMetadataEntity row or the credential entities from the helper's session on each call, so
 * no field caches stored values. Only the last known IP fallback and the ready-to-delete flag live
 * in memory. onActive installs this helper in DaoHelperHolder and marks the system default.
 * onInactive cleans up the stored geofence, clears the flag and resets the holder to null.
 * Identity, as used by equals and hashCode, is the stored MAC address.
 */
package com.dradalor.mmw.appmanager.system;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.callables.GeofenceCleanCallable;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.datastore.dao.generated.MQTTCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.NetworkInterface;
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity;
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.helper.IDaoHelper;
import com.dradalor.mmw.geofencing.GoogleGeofencingProvider;
import com.dradalor.mmw.widget.SceneWidgetColumn1;
import com.dradalor.mmw.widget.SceneWidgetColumn2;
import com.dradalor.mmw.widget.SceneWidgetColumn3;
import com.dradalor.mmw.widget.SceneWidgetColumn4;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.model.interfaces.IMQTTCredential;
import com.dradalor.model.interfaces.ITLSCredential;
import com.dradalor.sharedutils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <p>
 * An IConnectable implementation backed by a per-system database.
 */
public class DradalorSystem implements IConnectable {
    /**
     * Kept per instance, so a value set through one system is not returned by the others when
     * no stored network interface exists.
     */
    private static final String LOGGER_TAG = DradalorSystem.class.getSimpleName();
    /**
     * Used only to build the geofencing provider when this system is deactivated.
     */
    @NonNull
    private final Context mAppContext;
    /**
     * Source of the session used by the metadata and credential reads and writes below.
     */
    private final IDaoHelper mDaoHelper;
    /**
     * Only in memory: a newly built DradalorSystem always starts with this false.
     */
    private String sIpAddress = null;
    /**
     * Held only in memory and changed only through setReadyToDelete, so a rebuilt instance for the
     * same database starts with it false.
     */
    private boolean isReadyToDelete = false;

    /**
     * Loads the metadata row through this system's session on every call. A null session fails
     * here with NullPointerException rather than deeper inside the load.
     */
    @Nonnull
    private SystemMetadataEntity getMetadata() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        return SystemMetadataEntity.load(session);
    }

    /**
     * DradalorSystem constructor
     *
     * @param context   the app context
     * @param daoHelper daoHelper generated when opening the database
     */
    public DradalorSystem(@NonNull Context context, @NonNull IDaoHelper daoHelper) {
        // Nothing is read or written here. The helper must already have an open database before
        // any other method runs, since each one asks it for a session.
        mAppContext = context;
        mDaoHelper = daoHelper;
    }

    /**
     * DradalorSystem constructor
     *
     * @param context         the app context
     * @param daoHelper       the daoHelper generated when opening the database
     * @param systemId        the systemId or macaddress
     * @param idv2            the idv2 of this system, could be null
     * @param systemType      the Dradalor app type of this system
     * @param crestronSysName the name of this system, could be null
     */
    public DradalorSystem(@NonNull Context context, @NonNull IDaoHelper daoHelper, @NonNull String systemId, @Nullable String idv2, @NonNull String systemType, @Nullable String crestronSysName) {
        mDaoHelper = daoHelper;
        mAppContext = context;
        // Metadata for the new system is written straight away, so the helper's database must
        // already be open. The invite flag starts false and the default flag is left untouched.
        SystemMetadataEntity data = getMetadata();

        data.setMacAddress(systemId);
        data.setIdv2(idv2);
        data.setDeviceType(systemType);
        data.setName(crestronSysName);
        data.setHasHomeOwnerInviteSent(false);
        data.insert();
    }

    /**
     * Persists the default flag only. DaoHelperHolder is changed by onActive and onInactive, which
     * call this.
     */
    private void setDefault(boolean isDefault) {
        SystemMetadataEntity data = getMetadata();
        data.setIsDefault(isDefault);
        data.update();
    }

    /**
     * Delete everything for a system
     */
    @Override
    public void delete(Context context) {
        // Removes this system's whole database through the helper.
        // deleteButKeepUserCustomizations, by contrast, keeps the database and its other rows.
        mDaoHelper.deleteDatabase(context);
    }

    @Override
    public void deleteButKeepUserCustomizations() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        // All steps run inside one runInTx call on this session, so the credential deletes, the
        // timestamp resets and the flag changes are grouped in one transaction.
        session.runInTx(() -> {
            deleteRemoteCredentials();
            deleteLocalCredential();
            // reset the bridge update alert timestamps of all user preferences
            List<UserPreferenceEntity> list = session.getUserPreferenceEntityDao().loadAll();
            // A null or empty list skips the loop. Otherwise each preference row gets its
            // timestamp set to 0 and is written back.
            if (!CommonUtils.isNullOrEmpty(list)) {
                for (UserPreferenceEntity userPreference : list) {
                    userPreference.setBridgeUpdateAlertTimeStamp(0L);
                    userPreference.insert();
                }
            }
            // Only the default and invite flags are reset here. Id, name, type, idv2 and the
            // association flag keep their stored values.
            SystemMetadataEntity data = getMetadata();
            data.setIsDefault(false);
            data.setHasHomeOwnerInviteSent(false);
            data.insert();
        });
    }

    @Override
    public void deleteLocalCredential() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        TLSCredentialEntity.deleteAll(session);
    }

    @Override
    public void deleteRemoteCredentials() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        MQTTCredentialEntity.deleteAll(session);
    }

    /**
     * Two instances are equal when their stored MAC addresses match, read from each database on
     * every call. hashCode uses the same value, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DradalorSystem system = (DradalorSystem) o;
        return Objects.equals(getId(), system.getId());
    }

    @VisibleForTesting
    public IDaoHelper getDaoHelper() {
        return mDaoHelper;
    }

    @NonNull
    @Override
    public String getId() {
        return getMetadata().getMacAddress();
    }

    @Nullable
    @Override
    public String getIdv2() {
        return getMetadata().getIdv2();
    }

    @Nullable
    @Override
    public String getLastKnownIp() {
        // A stored network interface wins. Only when none loads is the value last passed to
        // setLastKnownIp returned, which is null until that setter has been called.
        NetworkInterface networkInterface = NetworkInterface.load();
        if (networkInterface != null) {
            return networkInterface.getIp();
        }
        return sIpAddress;
    }

    @Nullable
    @Override
    public ITLSCredential getLocalCredential() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        return TLSCredentialEntity.load(session);
    }

    @NonNull
    @Override
    public String getName() {
        return getMetadata().getName();
    }

    @NonNull
    @Override
    public List<IMQTTCredential> getRemoteCredentials() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        // Copied into a new list so callers get a List of the interface type and can change it
        // without touching the loaded result.
        return new ArrayList<>(MQTTCredentialEntity.loadAll(session));
    }

    @Nullable
    @Override
    public String getType() {
        return getMetadata().getDeviceType();
    }

    public UserPreferenceEntity getUserPreferenceEntity() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        return UserPreferenceEntity.load(session);
    }

    @Override
    public boolean hasHomeOwnerInviteSent() {
        // A null stored flag counts as false, as it does in isDefault and shouldTryAssociation.
        return Boolean.TRUE.equals(getMetadata().getHasHomeOwnerInviteSent());
    }

    @Override
    public boolean hasLocalPairing() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        return TLSCredentialEntity.load(session) != null;
    }

    @Override
    public boolean hasRemotePairing() {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);
        // True when at least one MQTT credential is stored. A null or empty result counts as no
        // pairing.
        return !CommonUtils.isNullOrEmpty(MQTTCredentialEntity.loadAll(session));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    @Override
    public boolean isDefault() {
        return Boolean.TRUE.equals(getMetadata().getIsDefault());
    }

    @Override
    public boolean isReadyToDelete() {
        return isReadyToDelete;
    }

    @Override
    public boolean isSceneWidgetOrNotificationConfigured(Context context) {
        // Adds up the widget ids placed for each of the four scene widget providers. For example,
        // one column-2 widget and none elsewhere gives 1, which makes the result true whatever the
        // notification setting is.
        int numSceneWidget = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn1.class)).length +
                AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn2.class)).length +
                AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn3.class)).length +
                AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, SceneWidgetColumn4.class)).length;
        // Loaded without this system's session, unlike the other preference read in this class.
        boolean isSceneNotificationConfigured = UserPreferenceEntity.load().getIsSceneNotificationEnabled();
        return numSceneWidget != 0 || isSceneNotificationConfigured;
    }

    /**
     * Set the underlying helper to the current helper, and mark this system as default
     */
    @Override
    public void onActive() {
        // Counterpart of onInactive: the helper is installed in DaoHelperHolder first, then the
        // default flag is stored through this system's own session.
        DaoHelperHolder.init(mDaoHelper);
        setDefault(true);
    }

    @Override
    public void onInactive() {
        try {
            // A missing geofence makes getLatitude throw, and the catch below logs that like any
            // other failure. A geofence failure therefore does not stop the flag and the holder
            // from being cleared.
            LutGeofence lutGeofence = LutGeofence.load();
            // Cleanup is attempted only when a latitude is stored.
            if (lutGeofence.getLatitude() != null) {
                GeofenceCleanCallable geofenceCleanCallable = new GeofenceCleanCallable(lutGeofence, new GoogleGeofencingProvider(mAppContext));
                geofenceCleanCallable.call();
            }
        } catch (Exception e) {
            LutLog.e(LOGGER_TAG, "failed to clean up old geofence - ", e);
        }
        setDefault(false);
        // Reset last, so no helper stays installed after this call until some system's onActive
        // runs.
        DaoHelperHolder.init(null);
    }

    @Override
    public void saveLocalCredential(@NonNull ITLSCredential credential) {
        DaoSession session = mDaoHelper.getSession();
        Objects.requireNonNull(session);

        // only one local credential is kept
        session.getTLSCredentialEntityDao().deleteAll();
        // The credential must be a TLSCredentialEntity, or the cast throws ClassCastException. The
        // deleteAll above runs outside the transaction, before this cast.
        TLSCredentialEntity lmiCredential = (TLSCredentialEntity) credential;
        // Binding the entity to this session lets its insert write to this system's database.
        lmiCredential.__setDaoSession(session);
        session.runInTx(() -> lmiCredential.insert());
    }

    @Override
    public void saveRemoteCredentials(@NonNull List<? extends IMQTTCredential> list) {
        try {
            DaoSession session = mDaoHelper.getSession();
            Objects.requireNonNull(session);
            // Each credential replaces any stored one with the same broker identifier, and stored
            // credentials whose identifiers are absent from the list stay. For example, storing A
            // and B and then saving only B leaves A plus the new B.
            session.runInTx(() -> {
                for (IMQTTCredential credential : list) {
                    MQTTCredentialEntity mqttCredentialEntity = (MQTTCredentialEntity) credential;
                    MQTTCredentialEntity localMQTTCredentialEntity = MQTTCredentialEntity.load(session, mqttCredentialEntity.getBrokerIdentifier());
                    if (localMQTTCredentialEntity != null) {
                        localMQTTCredentialEntity.delete();
                    }
                    mqttCredentialEntity.__setDaoSession(session);
                    mqttCredentialEntity.insert();
                }
            });
        } catch (Exception e) {
            // Any failure, including a credential that is not an MQTTCredentialEntity, is only
            // logged; the caller gets no exception.
            LutLog.e(DradalorSystem.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public void setHomeOwnerInviteSent(boolean isHomeOwnerInvitationSent) {
        SystemMetadataEntity data = getMetadata();
        data.setHasHomeOwnerInviteSent(isHomeOwnerInvitationSent);
        data.insert();
    }

    @Override
    public void setIdv2(@NonNull String idv2) {
        SystemMetadataEntity data = getMetadata();
        data.setIdv2(idv2);
        data.insert();
    }

    @Override
    public void setLastKnownIp(String ipAddress) {
        // Kept only in memory. getLastKnownIp returns it only when no network interface is stored.
        sIpAddress = ipAddress;
    }

    @Override
    public void setName(@NonNull String name) {
        SystemMetadataEntity data = getMetadata();
        data.setName(name);
        data.insert();
    }

    @Override
    public void setReadyToDelete(boolean readyToDelete) {
        isReadyToDelete = readyToDelete;
    }

    @Override
    public void setTryAssociation(boolean association) {
        SystemMetadataEntity data = getMetadata();
        data.setShouldTryAssociation(association);
        data.insert();
    }

    @Override
    public void setType(@NonNull String systemType) {
        SystemMetadataEntity data = getMetadata();
        data.setDeviceType(systemType);
        data.insert();
    }

    @Override
    public boolean shouldTryAssociation() {
        return Boolean.TRUE.equals(getMetadata().getShouldTryAssociation());
    }
}
