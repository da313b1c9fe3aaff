/*
 * Moves one default system's data from SharedPreferences into a database opened for that system.
 * migrate reads the stored serial number and does nothing when it is absent or empty. Otherwise it
 * opens the database named by that serial, registers the system in a SharedPrefsSystemStore as the
 * default, and then runs three helpers in turn. The helpers read keys built from the serial number
 * plus fixed prefixes or suffixes. They write MQTT and TLS credentials, geofence and user
 * preference rows, and one thermostat credential row for each service type that has both stored
 * values.
 */
package com.dradalor.mmw.datastore.migration;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.cloudthings.enums.BrokerTypeEnum;
import com.dradalor.cloudthings.enums.MQTTBrokerTypeEnum;
import com.dradalor.cloudthings.enums.UrlSchemeEnum;
import com.dradalor.cloudthings.models.BrokerModel;
import com.dradalor.cloudthings.models.MQTTParameterModel;
import com.dradalor.cloudthings.models.UrlModel;
import com.dradalor.cloudthings.models.XivelyBrokerParameters;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.appmanager.systemstore.SharedPrefsSystemStore;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;
import com.dradalor.mmw.datastore.dao.converter.CloudModelToDaoConverter;
import com.dradalor.mmw.datastore.dao.generated.CertificateEntity;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.DaoSession;
import com.dradalor.mmw.datastore.dao.generated.LutGeofence;
import com.dradalor.mmw.datastore.dao.generated.MQTTCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.TLSCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.helper.DaoHelper;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.model.interfaces.IConnectable;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;
import com.dradalor.thermostat.AuthUtils;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;
import com.dradalor.unifiedbackend.io.UserRole;

import java.security.PrivateKey;
import java.util.Collections;
import java.util.Date;
import java.util.Objects;

/**
 * Holds the Android context that migrate needs to open the database, build the system store and
 * resolve the home title strings; every other helper is static or works only on the preferences it
 * is given.
 */
@SuppressWarnings("CodeBlock2Expr")
public class SharedPrefV5ToDbV55Migration implements SharedPrefToDbMigration {

    private static final String LOGGER_TAG = SharedPrefV5ToDbV55Migration.class.getSimpleName();

    /**
     * Same key that migrate reads the serial number from; that serial number also names the
     * database and is built into most per-system keys below.
     */
    public static final String KEY_DEFAULT_SYSTEM = "serial_number";

    // preference keys read during the migration
    public static final String ASSOCIATION_FAILED = "association_failed";
    public static final String CUSTOM_HOME_PHOTO_NAME = "custom_home_photo_name";
    public static final String GEOFENCE_REGISTRATION = "geofence_registration";
    public static final String HOME_SCREEN_COLLAPSED = "home_screen_collapsed";
    public static final String HOME_STATUS_ORIENTATION = "home_status_orientation";
    public static final String NOTIFICATION_STATE = "notification_state";
    public static final String SHOW_ROOMS_ON_HOMESCREEN = "show_rooms_on_home_screen";
    public static final String SHARED_PREF_KEY_USER_MODE = "user_mode";
    public static final String THEME_NAME = "theme_name";
    public static final String THEME_ACCENT_COLOR = "theme_accent_color";
    public static final String IGNORE_FIRST_EVENT = "ignore_first_geofence_event_flag";
    public static final String TIME_TO_BEGIN_HANDLING_GEOFENCE_EVENTS = "time_to_begin_handling_geofence_events";

    private static final String DEFAULT_NG_BROKER = "dradalor.broker.xively.com";

    /**
     * These prefixes go in front of the serial number, so with serial "abc" the bridge certificate
     * is read from "bridge_pub_certabc".
     */
    public static final String SHARED_PREF_KEY_PREFIX_BRIDGE_PUB_CERT = "bridge_pub_cert";
    public static final String SHARED_PREF_KEY_PREFIX_APP_LOCAL_CERT = "app_local_cert";
    public static final String SHARED_PREF_KEY_PREFIX_APP_SYSTEM_KEY = "app_system_key";

    /**
     * Global keys with no serial number part; migrateCredentials needs all five values before it
     * builds an MQTT broker.
     */
    public static final String SHARED_PREF_KEY_NG_XI_USERNAME = "ng_xi_username";
    public static final String SHARED_PREF_KEY_NG_XI_PASSWORD = "ng_xi_password";
    public static final String SHARED_PREF_KEY_NG_XI_HOSTNAME = "ng_xi_hostname";
    public static final String SHARED_PREF_KEY_NG_XI_TOPIC_IN = "ng_xi_topic_in";
    public static final String SHARED_PREF_KEY_NG_XI_TOPIC_OUT = "ng_xi_topic_out";

    /**
     * Not tied to a serial number, so this alert time is read the same way whichever system is the
     * default.
     */
    public static final String SHARED_PREF_KEY_UPDATE_AVAILABLE_ALERT_TIME = "update_available_alert_time";
    public static final String SHARED_PREF_KEY_HOMEOWNER_INVITE_SENT = "homeowner_invite_sent";

    /**
     * Kept for the lifetime of the migration object and used only inside migrate.
     */
    private final Context mContext;

    public SharedPrefV5ToDbV55Migration(Context context) {
        mContext = context;
    }

    /**
     * Returns UNDEFINED when there is no system address, and otherwise the stored role. When the
     * stored role is also UNDEFINED, it falls back to checking "access_token": a missing or empty
     * token gives CONTRACTOR and any other value gives CUSTOMER. For example, a stored user_mode
     * of UNDEFINED with access_token "t" yields CUSTOMER.
     */
    @NonNull
    public static UserRole getUserMode(@NonNull SharedPreferences sharedPreferences, @Nullable String systemMacAddress) {
        if (CommonUtils.isNullOrEmpty(systemMacAddress)) return UserRole.UNDEFINED;
        // UserRole.valueOf throws IllegalArgumentException if the stored text matches no constant;
        // a missing key maps to UNDEFINED, which sends control to the token check below.
        UserRole curRole = UserRole.valueOf(sharedPreferences.getString(SHARED_PREF_KEY_USER_MODE, UserRole.UNDEFINED.name()));
        if (curRole != UserRole.UNDEFINED) return curRole;
        return CommonUtils.isNullOrEmpty(sharedPreferences.getString("access_token", null))
                ? UserRole.CONTRACTOR
                : UserRole.CUSTOMER;
    }

    /**
     * Looks at every service type and inserts one CloudThermostatCredentialEntity for each type
     * whose token and expiry are both present and usable.
     */
    private void migrateCloudThermostats(SharedPreferences sharedPreferences, String serialNumber) {

        NetThermostatManager.NetThermostatServiceType[] serviceTypes = NetThermostatManager.NetThermostatServiceType.values();
        for (NetThermostatManager.NetThermostatServiceType serviceType : serviceTypes) {
            // Keys join a fixed prefix, the enum constant name and the serial number with no
            // separator, e.g. "thermostat_param1" + "X" + "abc" gives "thermostat_param1Xabc".
            String param1Key = "thermostat_param1" + serviceType.name() + serialNumber;
            String param2Key = "thermostat_param2" + serviceType.name() + serialNumber;

            String token = sharedPreferences.getString(param1Key, null);

            // the expiry date should be converted
            String tokenExpiryDate = sharedPreferences.getString(param2Key, null);


            // A type missing either value is skipped entirely, so no half-filled credential row is
            // written.
            if (CommonUtils.isNullOrEmpty(token) || CommonUtils.isNullOrEmpty(tokenExpiryDate))
                continue;

            // a short value for Honeywell is an old email pref rather than a token
            if (serviceType == NetThermostatManager.NetThermostatServiceType.Honeywell && token.length() < 254) {
                LutLog.e(LOGGER_TAG, "Found old honeywell email pref while migrating thermostats. Throwing away and continuing.");
                continue;
            }

            // Starts as the current time so that a stored expiry that is not a number still yields
            // a row, dated now.
            Date expirationDate = new Date();

            try {
                // The stored expiry is text that must parse as a long before AuthUtils converts it
                // to a Date.
                expirationDate = AuthUtils.getTokenExpiryDate(Long.valueOf(tokenExpiryDate));
            } catch (NumberFormatException nfe) {
                LutLog.e(LOGGER_TAG, String.format("Warning migrating thermostat auth because of invalid expiration %s. Current date has been used instead", tokenExpiryDate));
            }

            CloudThermostatCredentialEntity thermostatDetail = new CloudThermostatCredentialEntity(
                    serviceType,
                    token,
                    expirationDate
            );

            // Runs outside any transaction, so rows inserted for earlier service types stay if a
            // later insert fails.
            thermostatDetail.insert();
        }
    }

    /**
     * Builds an MQTT broker model from the global broker keys and a TLS credential from the
     * per-serial certificate keys. Each one is written inside its own transaction that first
     * deletes all existing rows of that entity, so at most one row of each remains. A failure
     * while decoding the TLS material is logged and does not stop the MQTT write.
     */
    private static void migrateCredentials(SharedPreferences sp, String sn) {
        // migrate the MQTT credentials
        String xiServerUserName;
        String xiServerPassword;
        String xiServerHost;
        String xiServerTopicIn;
        String xiServerTopicOut;

        // The default broker host is only used when the key is missing; a stored empty string is
        // kept as it is.
        xiServerHost = sp.getString(SHARED_PREF_KEY_NG_XI_HOSTNAME, DEFAULT_NG_BROKER);
        xiServerUserName = sp.getString(SHARED_PREF_KEY_NG_XI_USERNAME, null);
        xiServerPassword = sp.getString(SHARED_PREF_KEY_NG_XI_PASSWORD, null);
        xiServerTopicIn = sp.getString(SHARED_PREF_KEY_NG_XI_TOPIC_IN, null);
        xiServerTopicOut = sp.getString(SHARED_PREF_KEY_NG_XI_TOPIC_OUT, null);

        BrokerModel brokerModel = null;

        // The model is built only when CommonUtils.isNullOrEmpty returns false for the host,
        // username, password and both topics.
        if (!CommonUtils.isNullOrEmpty(
                xiServerHost,
                xiServerUserName,
                xiServerPassword,
                xiServerTopicIn,
                xiServerTopicOut
        )) {
            LoggingManager.i(LOGGER_TAG, "MQTT credential found to be migrated");
            // Topic out comes first and topic in second, in the order the XivelyBrokerParameters
            // constructor takes them.
            XivelyBrokerParameters brokerParams = new XivelyBrokerParameters(xiServerTopicOut, xiServerTopicIn);
            String finalXiServerUserName = xiServerUserName;
            String finalXiServerHost = xiServerHost;
            // Produces a single TLS URL on port 8883 for the stored host; the username fills both
            // of the first two MQTTParameterModel arguments.
            brokerModel = new BrokerModel(
                    "",
                    BrokerTypeEnum.mqtt_broker,
                    Integer.MIN_VALUE,
                    Collections.singletonList(new UrlModel(UrlSchemeEnum.tls, finalXiServerHost, 8883, null)),
                    "",
                    new MQTTParameterModel(
                            finalXiServerUserName,
                            finalXiServerUserName,
                            xiServerPassword,
                            MQTTBrokerTypeEnum.xively_mqtt_broker,
                            brokerParams
                    )
            );
        } else {
            LoggingManager.i(LOGGER_TAG, "No MQTT credential found to be migrated");
        }

        String bridgeCert = sp.getString(SHARED_PREF_KEY_PREFIX_BRIDGE_PUB_CERT + sn, null);
        String appCert = sp.getString(SHARED_PREF_KEY_PREFIX_APP_LOCAL_CERT + sn, null);
        String appPriKey = sp.getString(SHARED_PREF_KEY_PREFIX_APP_SYSTEM_KEY + sn, null);

        // Depends on migrate having already initialised DaoHelperHolder and opened the database;
        // if it has not, there is no session to use.
        DaoSession daoSession = DaoHelperHolder.getInstance().getSession();

        // An app certificate and an app private key are both required; the bridge certificate is
        // optional and only attached when it is present.
        if (!CommonUtils.isNullOrEmpty(appCert, appPriKey)) {
            LoggingManager.i(LOGGER_TAG, "Local credential found to be migrated");
            try {
                // Decoding happens before anything is written, so a key that cannot be decoded
                // jumps to the catch and leaves the existing TLS rows untouched.
                PrivateKey priKey = SecurityUtils.base64EncodedRSAToPrivateKey(appPriKey);
                TLSCredentialEntity tlsCredential = new TLSCredentialEntity();

                CertificateEntity appCrtEntity = new CertificateEntity();
                appCrtEntity.setPem(appCert);
                tlsCredential.setAppCert(appCrtEntity);

                if (!CommonUtils.isNullOrEmpty(bridgeCert)) {
                    CertificateEntity brdgCrtEntity = new CertificateEntity();
                    brdgCrtEntity.setPem(bridgeCert);
                    tlsCredential.setBridgeCert(brdgCrtEntity);
                }

                tlsCredential.setAppSystemKey(priKey);
                // Deleting and inserting in one transaction means a failed insert does not leave
                // the table empty.
                daoSession.runInTx(() -> {
                    TLSCredentialEntity.deleteAll(daoSession);
                    tlsCredential.insert();
                });
            } catch (Exception e) {
                LoggingManager.e(LOGGER_TAG, "Failed to decode the private key or the cert", e);
            }
        } else {
            LoggingManager.i(LOGGER_TAG, "No local credential found to be migrated");
        }

        // Stays null when any broker value was missing, and in that case the stored MQTT
        // credentials are left as they are.
        if (brokerModel != null) {
            // migrate the mqtt credential detail - only one config is kept
            MQTTCredentialEntity credentialEntity = CloudModelToDaoConverter.toDao(brokerModel, null);
            daoSession.runInTx(() -> {
                MQTTCredentialEntity.deleteAll(daoSession);
                credentialEntity.insert();
            });
        }
    }


    /**
     * Copies per-system display, notification and geofence settings into a LutGeofence row and a
     * new UserPreferenceEntity. Per-system keys put the serial number in front of the suffix, e.g.
     * "abc" + "notification_state".
     */
    private static void migrateRestOfSystemData(SharedPreferences sp, String sn) {
        boolean notificationsState = sp.getBoolean(sn + NOTIFICATION_STATE, false);
        boolean registerGeofence = sp.getBoolean(sn + GEOFENCE_REGISTRATION, false);
        boolean ignoreFirstEvent = sp.getBoolean(sn + IGNORE_FIRST_EVENT, false);
        // Missing flags read as false and missing times as 0, except show-rooms, which defaults to
        // true.
        long timeToBeginHandlingEvents = sp.getLong(sn + TIME_TO_BEGIN_HANDLING_GEOFENCE_EVENTS, 0);
        long bridgeUpdateTime = sp.getLong(SHARED_PREF_KEY_UPDATE_AVAILABLE_ALERT_TIME, 0);
        boolean showRoomsOnHomeScreen = sp.getBoolean(sn + SHOW_ROOMS_ON_HOMESCREEN, true);

        Boolean homeStatusOrientation = null;
        // The orientation is only read when the key exists, so that an absent value leaves the
        // entity's own default in place rather than being forced to Horizontal.
        if (sp.contains(sn + HOME_STATUS_ORIENTATION)) {
            homeStatusOrientation = sp.getBoolean(sn + HOME_STATUS_ORIENTATION, false);
        }

        boolean statusCollapsed = sp.getBoolean(sn + HOME_SCREEN_COLLAPSED, false);
        String customHomePhotoName = sp.getString(sn + CUSTOM_HOME_PHOTO_NAME, null);
        // A missing theme falls back to the WhiteTheme name before going through safeValueOf.
        ThemeEnum theme = ThemeEnum.safeValueOf(sp.getString(sn + THEME_NAME, ThemeEnum.WhiteTheme.name()));
        String themeAccentColorName = sp.getString(sn + THEME_ACCENT_COLOR, null);
        // The accent colour stays null when no name was stored, and only a stored name is passed
        // to safeValueOf.
        ThemeAccentColorEnum themeAccentColor = themeAccentColorName != null ? ThemeAccentColorEnum.safeValueOf(themeAccentColorName) : null;

        // Loads the current geofence record and overwrites these three fields on it before
        // inserting it.
        LutGeofence lutGeofence = LutGeofence.load();
        lutGeofence.setShouldIgnoreFirstEvent(ignoreFirstEvent);
        lutGeofence.setIsRegistered(registerGeofence);
        lutGeofence.setTimeToStartHandlingEvents(timeToBeginHandlingEvents);
        lutGeofence.insert();

        UserPreferenceEntity userPreferenceEntity = new UserPreferenceEntity();
        userPreferenceEntity.setBridgeUpdateAlertTimeStamp(bridgeUpdateTime);
        userPreferenceEntity.setHomePhotoName(customHomePhotoName);

        if (homeStatusOrientation != null) {
            // A stored true maps to Vertical and a stored false maps to Horizontal.
            userPreferenceEntity.setHomeStatusOrientation(homeStatusOrientation ? HomeStatusOrientationEnum.Vertical : HomeStatusOrientationEnum.Horizontal);
        }

        userPreferenceEntity.setShouldShowRooms(showRoomsOnHomeScreen);
        // The old per-system notification flag becomes the scene notification setting.
        userPreferenceEntity.setIsSceneNotificationEnabled(notificationsState);
        userPreferenceEntity.setIsHomeStatusCollapsed(statusCollapsed);
        userPreferenceEntity.setTheme(theme);
        userPreferenceEntity.setThemeAccentColor(themeAccentColor);
        userPreferenceEntity.insert();
    }

    @Override
    public void migrate(SharedPreferences sharedPreferences) {
        // Reads the default system's serial number, which also serves as the MAC address passed to
        // getUserMode.
        String serialNumber = sharedPreferences.getString("serial_number", null);
        UserRole role = getUserMode(sharedPreferences, serialNumber);

        // With no stored serial number, nothing is opened or written and the role computed above
        // goes unused.
        if (!CommonUtils.isNullOrEmpty(serialNumber)) {
            LoggingManager.i(LOGGER_TAG, "default system found in cache, going to check if migration is needed or not");
            // The database must be opened for this serial number before any helper runs, because
            // migrateCredentials takes its session from DaoHelperHolder.
            DaoHelperHolder.init(new DaoHelper());
            DaoHelperHolder.getInstance().openDatabase(mContext, serialNumber);

            boolean homeownerInviteSent = sharedPreferences.getBoolean(SHARED_PREF_KEY_HOMEOWNER_INVITE_SENT, false);

            boolean setupFailed = sharedPreferences.getBoolean(ASSOCIATION_FAILED, false);

            // add a new system and move on with the business
            SharedPrefsSystemStore systemStore = new SharedPrefsSystemStore(mContext, role);
            String formattedMacAddress = CommonUtils.formatMacAddress(serialNumber);
            // Remote troubleshooters and contractors get the client-home title; every other role
            // gets the my-home title.
            String title = role == UserRole.REMOTE_TROUBLESHOOTER || role == UserRole.CONTRACTOR
                    ? mContext.getString(R.string.header_title_client_home)
                    : mContext.getString(R.string.header_my_home);
            systemStore.addNewSystem(formattedMacAddress, "", title);
            systemStore.setDefaultSystem(formattedMacAddress);
            // Throws NullPointerException if the store reports no default right after
            // setDefaultSystem, which stops the migration before any credentials are written.
            IConnectable defaultSystem = Objects.requireNonNull(systemStore.getDefaultSystem());
            defaultSystem.setHomeOwnerInviteSent(homeownerInviteSent);
            defaultSystem.setTryAssociation(setupFailed);

            LoggingManager.i(LOGGER_TAG, "Migrating credentials and other system data into the db");
            // The three helpers run in this fixed order; an exception thrown by an earlier one
            // (other than the key decoding errors caught inside migrateCredentials) stops the
            // later ones.
            migrateCredentials(sharedPreferences, serialNumber);
            migrateRestOfSystemData(sharedPreferences, serialNumber);
            migrateCloudThermostats(sharedPreferences, serialNumber);
        }

    }
}
