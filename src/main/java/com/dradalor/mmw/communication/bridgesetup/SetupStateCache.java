/*
 * Persists an in-progress bridge setup session to the private "setup_cache" SharedPreferences file
 * and rebuilds it on demand, fulfilling the IBackupCache contract. saveBackup flattens a
 * SetupSessionBackup into primitive entries: it maps the pairing role to an int, and it passes the
 * private key and certificates through StringPropertyCrypticConverter before storing them as
 * strings. getBackup reverses both conversions. getUserMode reads back the session's UserRole name
 * that saveBackup wrote, and deleteBackup wipes every entry. All methods open the same preferences
 * file by name, so that file is the only state they share.
 */
package com.dradalor.mmw.communication.bridgesetup;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradalor.bridgesetup.PairingOutput;
import com.dradalor.bridgesetup.SetupSessionBackup;
import com.dradalor.bridgesetup.enums.PairingRoleEnum;
import com.dradalor.bridgesetup.interfaces.IBackupCache;
import com.dradalor.mmw.appmanager.SessionManager;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.datastore.dao.converter.StringPropertyCrypticConverter;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.SecurityUtils;
import com.dradalor.unifiedbackend.io.UserRole;

import java.security.KeyPair;

import javax.annotation.Nullable;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Cache setup state on disk. If the app exits prematurely in the middle of setup,
 * it stores state in disk, which is then used to restore the session.
 */
public class SetupStateCache implements IBackupCache {
    private static final String LOGGER_TAG = SetupStateCache.class.getSimpleName();
    private static final String SETUP_CACHE = "setup_cache";
    private static final String ROLE = "role";
    private static final String PRIVATE_KEY = "private_key";
    private static final String LOCAL_CERT = "local_cert";
    private static final String BRIDGE_CERT = "bridge_cert";
    private static final String MAC_ADDRESS = "mac_address";
    private static final String DEVICE_CLASS = "device_class";
    private static final String IP_ADDRESS = "ip_address";
    private static final String WORKAROUND_REQUIRED = "workaround_required";
    private static final String EXPECT_NETWORK_TO_INTERFERE_WITH_WORKAROUND = "expect_network_to_interfere_with_workaround";
    private static final String WORKAROUND_APPLIED = "workaround_applied";
    private static final String PAIRING_REQUIRED = "pairing_required";
    private static final String OAUTH_TOKEN = "oauth_token";
    private static final String WAIT_FOR_UPDATE_START_TIME = "waiting_start_time";
    private static final String USER_MODE = "user_mode";

    /**
     * Role codes stored under ROLE; UNDEFINED_ID marks a null or unrecognized role at save time
     * and is also the read default when no role entry exists.
     */
    private static final int UNDEFINED_ID = -1;
    private static final int ADMIN_ID = 1;
    private static final int INSTALLER_ID = 2;

    private final Context mContext;

    public SetupStateCache(Context context) {
        // Keeps the application context rather than the caller's context, so the cache does not
        // hold on to an Activity that created it.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Decodes a stored role code: 2 gives Installer, and every other value falls back to Admin,
     * including UNDEFINED_ID (-1) from a missing entry or a null role, so this never returns null.
     */
    private static PairingRoleEnum getPairingRoleMode(int value) {
        switch (value) {
            case INSTALLER_ID:
                return PairingRoleEnum.Installer;
            case ADMIN_ID:
            default:
                return PairingRoleEnum.Admin;
        }
    }

    /**
     * Encodes a role for storage: Installer gives 2, Admin gives 1, and null or any other constant
     * gives -1, which getPairingRoleMode later reads back as Admin.
     */
    private static int getRoleId(PairingRoleEnum role) {
        if (role == null) {
            return UNDEFINED_ID;
        }

        switch (role) {
            case Installer:
                return INSTALLER_ID;
            case Admin:
                return ADMIN_ID;
            default:
                return UNDEFINED_ID;
        }
    }

    @Override
    public void saveBackup(SetupSessionBackup backup) {
        // The session's user role must be known before anything is written; with UNDEFINED the
        // method throws, and the previously stored backup stays untouched.
        UserRole userRole = SessionManager.getInstance().getSession().getSessionType();
        if (userRole == UserRole.UNDEFINED) {
            throw new IllegalStateException("There must be a valid user mode at the time of backup");
        }

        SharedPreferences.Editor editor = mContext.getSharedPreferences(SETUP_CACHE, Context.MODE_PRIVATE).edit();

        // hadPairer is stored under PAIRING_REQUIRED and is overwritten with false below when a
        // key pair is present; getBackup reads this key back as its first constructor argument.
        editor.putBoolean(PAIRING_REQUIRED, backup.hadPairer());
        editor.putBoolean(WORKAROUND_REQUIRED, backup.isWorkaroundRequired());
        editor.putBoolean(EXPECT_NETWORK_TO_INTERFERE_WITH_WORKAROUND, backup.getExpectNetworkToInterfere());
        editor.putBoolean(WORKAROUND_APPLIED, backup.isWorkaroundApplied());
        editor.putString(OAUTH_TOKEN, backup.getOAuthToken());
        editor.putString(MAC_ADDRESS, backup.getMacAddress());
        editor.putString(DEVICE_CLASS, backup.getDeviceClass());
        editor.putString(IP_ADDRESS, backup.getIpAddress());
        editor.putInt(ROLE, getRoleId(backup.getUserMode()));
        editor.putLong(WAIT_FOR_UPDATE_START_TIME, backup.getWaitForNoUpdateStartTime());
        // getUserMode reads this name back through UserRole.valueOf, so renaming an enum constant
        // makes older stored entries fail to parse there.
        editor.putString(USER_MODE, userRole.name());

        final PairingOutput pairingOutput = backup.getPairingOutput();
        if (pairingOutput != null) {
            try {
                // save cert or keys if any
                final KeyPair keyPair = pairingOutput.getAppSystemKeyPair();
                // The converter's encrypted bytes are wrapped with new String(bytes) to fit in
                // SharedPreferences; getBackup calls getBytes() on that string before decrypting
                // it.
                final PropertyConverter<String, byte[]> converter = new StringPropertyCrypticConverter();
                // Only a present key pair causes the private key and local certificate to be
                // written, and it also marks pairing as no longer required; the public half of the
                // pair is not stored.
                if (keyPair != null) {
                    final byte[] cypherPrivateKey = converter.convertToDatabaseValue(SecurityUtils.keyToBase64EncodedString(keyPair.getPrivate()));
                    editor.putString(PRIVATE_KEY, new String(cypherPrivateKey));

                    final byte[] cypherLocalCertificate = converter.convertToDatabaseValue(pairingOutput.getAppLocalCert());
                    editor.putString(LOCAL_CERT, new String(cypherLocalCertificate));
                    editor.putBoolean(PAIRING_REQUIRED, false);
                }

                // The bridge root certificate is stored independently of the key pair, so it is
                // saved even when no key pair exists.
                if (pairingOutput.getBridgeRootCert() != null) {
                    final byte[] cypherBridgeCertificate = converter.convertToDatabaseValue(pairingOutput.getBridgeRootCert());
                    editor.putString(BRIDGE_CERT, new String(cypherBridgeCertificate));
                }
            } catch (Exception ex) {
                // A failure here is only logged; every put made before the failing call, including
                // those inside this block, is still written by the commit below.
                LoggingManager.e(LOGGER_TAG, "Failed to save local creds", ex);
            }
        }

        LoggingManager.i(LOGGER_TAG, "About to save backup.");
        // commit writes synchronously on the calling thread, so the backup is on disk by the time
        // saveBackup returns.
        editor.commit();
    }

    @Override
    public void deleteBackup() {
        LoggingManager.i(LOGGER_TAG, "About to delete backup.");
        // Clears every key in the file, so afterwards getUserMode returns null and getBackup finds
        // no stored MAC or IP address.
        mContext.getSharedPreferences(SETUP_CACHE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Override
    @Nullable
    public SetupSessionBackup getBackup() {
        LoggingManager.i(LOGGER_TAG, "About to retrieve backup.");

        SharedPreferences preferences = mContext.getSharedPreferences(SETUP_CACHE, Context.MODE_PRIVATE);
        // Missing entries take neutral defaults: false for the flags, null for the strings,
        // UNDEFINED_ID for the role (read as Admin), and 0 for the start time.
        boolean hadPairer = preferences.getBoolean(PAIRING_REQUIRED, false);
        boolean workaroundRequired = preferences.getBoolean(WORKAROUND_REQUIRED, false);
        boolean expectNetworkToInterfereWithWorkaround = preferences.getBoolean(EXPECT_NETWORK_TO_INTERFERE_WITH_WORKAROUND, false);
        boolean workaroundApplied = preferences.getBoolean(WORKAROUND_APPLIED, false);
        final String oauthToken = preferences.getString(OAUTH_TOKEN, null);
        final String macAddress = preferences.getString(MAC_ADDRESS, null);
        final String deviceClass = preferences.getString(DEVICE_CLASS, null);
        final String ipAddress = preferences.getString(IP_ADDRESS, null);
        final PairingRoleEnum role = getPairingRoleMode(preferences.getInt(ROLE, UNDEFINED_ID));
        long waitForUpdateStartTime = preferences.getLong(WAIT_FOR_UPDATE_START_TIME, 0L);

        // A backup is rebuilt only when the MAC and IP addresses pass the CommonUtils check;
        // otherwise the method returns null, whatever other entries are stored.
        if (!CommonUtils.isNullOrEmpty(new String[]{macAddress, ipAddress}) && role != null) {
            // The pairing's key and certificates saved above come back as the pairing output, so
            // the restored session ends with them (PAIRING_REQUIRED was cleared for them).
            PairingOutput pairingOutput = null;
            final String privateKey = preferences.getString(PRIVATE_KEY, null);
            // The private key alone decides whether a pairing output is built; the certificates
            // are then read with "" as their fallback.
            if (privateKey != null) {
                try {
                    final PropertyConverter<String, byte[]> converter = new StringPropertyCrypticConverter();
                    pairingOutput = new PairingOutput();
                    // The pair is rebuilt with a null public key because only the private key was
                    // stored; its Base64 text is decrypted first and then parsed as an RSA key.
                    pairingOutput.setAppSystemKeyPair(new KeyPair(null, SecurityUtils.base64EncodedRSAToPrivateKey(converter.convertToEntityProperty(privateKey.getBytes()))));
                    pairingOutput.setAppLocalCert(converter.convertToEntityProperty(preferences.getString(LOCAL_CERT, "").getBytes()));
                    pairingOutput.setBridgeRootCert(converter.convertToEntityProperty(preferences.getString(BRIDGE_CERT, "").getBytes()));
                } catch (Exception ex) {
                    // Any decryption or parsing failure drops the whole pairing output, but the
                    // rest of the backup is still returned.
                    LoggingManager.e(LOGGER_TAG, "Failed to read local creds", ex);
                    pairingOutput = null;
                }
            }
            return new SetupSessionBackup(hadPairer, workaroundRequired, expectNetworkToInterfereWithWorkaround, workaroundApplied, oauthToken, role, macAddress,
                    deviceClass, ipAddress, pairingOutput, waitForUpdateStartTime);
        }

        return null;
    }

    @Nullable
    public UserRole getUserMode() {
        SharedPreferences preferences = mContext.getSharedPreferences(SETUP_CACHE, Context.MODE_PRIVATE);
        final String userMode = preferences.getString(USER_MODE, null);

        // Returns null when no backup was ever saved or after deleteBackup; a stored name that
        // matches no UserRole constant makes valueOf throw IllegalArgumentException.
        return (userMode == null) ? null : UserRole.valueOf(userMode);
    }
}
