/*
 * Upgrades the app's shared preferences from version 5 to version 6 by queuing removals of
 * obsolete keys and re-storing the access token in encrypted form. applyMigration does its work on
 * one editor in a set order: first the fixed keys, then any stored key that matches a retired
 * prefix or suffix, then the token. It then passes the serial number it read at the start to
 * migrateCloudThermostatPreferences, which builds per-service thermostat key names on a second
 * editor. The method returns 6 so the caller can record the new version, unless encryption fails;
 * in that case it throws IllegalStateException and the thermostat step never runs.
 */
package com.dradalor.mmw.datastore.sharedpref.migration;

import android.content.SharedPreferences;

import androidx.annotation.VisibleForTesting;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.interfaces.ISharedPrefMigrator;
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter;
import com.dradalor.thermostat.NetThermostatManager;

import java.util.Map;
import java.util.Set;

/**
 * Migrator class to migrate shared pref keys with version 5 to version 6.
 */
public class SharedPrefMigratorV5toV6 implements ISharedPrefMigrator {

	private static final String LOGGER_TAG = SharedPrefMigratorV5toV6.class.getSimpleName();

	/**
	 * Version number returned by applyMigration to report the schema level reached.
	 */
	public static final int PREF_VERSION = 6;

	@VisibleForTesting
	public static final String KEY_ACCESS_TOKEN = "access_token";

	/**
	 * Prefixes for the per-service credential keys; migrateCloudThermostatPreferences appends the
	 * service type name and then the serial number to each.
	 */
	@VisibleForTesting
	public static final String SHARED_PREF_KEY_PREFIX_THERMOSTAT_CREDENTIAL_PARAM1 = "thermostat_param1";
	@VisibleForTesting
	public static final String SHARED_PREF_KEY_PREFIX_THERMOSTAT_CREDENTIAL_PARAM2 = "thermostat_param2";
	/**
	 * Middle part of the error-status key, placed between the service type name and the serial
	 * number.
	 */
	@VisibleForTesting
	public static final String THERMOSTAT_ERROR_STATUS = "thermostat_error_status";

	@VisibleForTesting
	public static final String SHARED_PREF_KEY_CHANGED_PHOTO = "clicked_photo";

	@VisibleForTesting
	public static final String SHARED_PREF_KEY_NEST_UPGRADE_INFO = "nest_upgrade_info";
	@VisibleForTesting
	public static final String SHOW_NEST_POPUP = "show_nest_popup";

	/**
	 * Migrate shared preferences to latest version (version 6).
	 *
	 * @param sharedPreferences The shared preference that needs to be migrated
	 *
	 * @return The upgraded shared preference version
	 */
	@Override
	public int applyMigration(SharedPreferences sharedPreferences) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Read before the key is removed below, because the thermostat key names are built from
		// it; null if absent, and string concatenation then appends the text "null" to those
		// names.
		String serialNumber = sharedPreferences.getString("serial_number", null);

		// remove keys left over from previous versions
		editor.remove("ng_xi_username");
		editor.remove("ng_xi_hostname");
		editor.remove("ng_xi_password");
		editor.remove("ng_xi_topic_in");
		editor.remove("ng_xi_topic_out");

		editor.remove("user_mode");
		editor.remove("homeowner_invite_sent");
		editor.remove(SHARED_PREF_KEY_NEST_UPGRADE_INFO);
		editor.remove(SHOW_NEST_POPUP);
		editor.remove("association_failed");

		editor.remove(SHARED_PREF_KEY_CHANGED_PHOTO);
		editor.remove("update_available_alert_time");
		editor.remove("serial_number");
		editor.remove("user_mode");

		// remove key families left over from previous versions
		Map<String, ?> allPrefs = sharedPreferences.getAll();
		Set<String> allPrefKeys = allPrefs.keySet();
		// Iterates the key snapshot from getAll, so any stored key that starts with one of three
		// prefixes or ends with one of the listed suffixes is queued for removal, whatever text
		// surrounds the match.
		for (String key : allPrefKeys) {
			if (key.startsWith("app_local_cert") || key.startsWith("bridge_pub_cert")
					|| key.startsWith("app_system_key")
					|| key.endsWith("notification_state")
					|| key.endsWith("geofence_registration")
					|| key.endsWith("ignore_first_geofence_event_flag")
					|| key.endsWith("time_to_begin_handling_geofence_events")
					|| key.endsWith("show_rooms_on_home_screen")
					|| key.endsWith("home_status_orientation")
					|| key.endsWith("home_screen_collapsed")
					|| key.endsWith("custom_home_photo_name")
					|| key.endsWith("theme_name")
					|| key.endsWith("theme_accent_color")) {
				editor.remove(key);
			}
		}

		// encrypt the access token which was stored in plain text in earlier versions
		String plainTextToken = sharedPreferences.getString(KEY_ACCESS_TOKEN, null);

		// A missing token skips encryption entirely; an existing one is overwritten under the same
		// key.
		if (plainTextToken != null) {
			try {
				// The encrypted bytes are turned into a String with the platform default charset
				// before being stored.
				String encryptedToken = new String(AndroidKeyStoreCrypter.getInstance().encrypt(plainTextToken.getBytes()));
				editor.putString(KEY_ACCESS_TOKEN, encryptedToken);
			} catch (Exception e) {
				LutLog.e(LOGGER_TAG, "Failed to encrypt the token", e);
				// Any encryption failure aborts the migration here, so version 6 is not returned
				// and the thermostat cleanup below is skipped.
				throw new IllegalStateException("Failed to encrypt the token");
			}
		}

		// remove the old thermostat related credential information
		migrateCloudThermostatPreferences(sharedPreferences, serialNumber);

		return PREF_VERSION;
	}

	/**
	 * Queues removal of the error-status key and both credential keys for every
	 * NetThermostatServiceType value, on an editor separate from the one in applyMigration.
	 */
	private void migrateCloudThermostatPreferences(SharedPreferences sharedPreferences, String serialNumber) {

		SharedPreferences.Editor editor = sharedPreferences.edit();

		for (NetThermostatManager.NetThermostatServiceType serviceType : NetThermostatManager.NetThermostatServiceType
				.values()) {

			// For a service type named S and serial 123 the keys are
			// "Sthermostat_error_status123", "thermostat_param1S123" and "thermostat_param2S123".
			String thermostatStatusKey = serviceType.name() + THERMOSTAT_ERROR_STATUS + serialNumber;
			String thermostatParam1Key = SHARED_PREF_KEY_PREFIX_THERMOSTAT_CREDENTIAL_PARAM1 + serviceType.name() +
					serialNumber;
			String thermostatParam2Key = SHARED_PREF_KEY_PREFIX_THERMOSTAT_CREDENTIAL_PARAM2 + serviceType.name() +
					serialNumber;

			editor.remove(thermostatStatusKey);
			editor.remove(thermostatParam1Key);
			editor.remove(thermostatParam2Key);
		}
	}
}
