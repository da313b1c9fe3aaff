/*
 * Declares the string keys used with the app's preferences file, along with the file name itself
 * in APP_SHARED_PREF. ApplicationCache implements this interface so that it can refer to these
 * constants without qualifying them.
 */
package com.dradalor.mmw.datastore.sharedpref;

public interface ApplicationCacheKeys {
    String ASSOCIATED_DEVICES = "associated_devices";
    String ASSOCIATED_ZONE_PROGRAMMING_MODEL = "associated_zone_programming_model";
    /**
     * Holds an int that incrementCrashCount raises by one and resetCrashCount sets back to 0.
     */
    String CRASH_COUNT_KEY = "crash_count_key";
    @Deprecated
    String CURRENT_BRIDGE_TYPE = "current_bridge_type";
    String DISCOVERED_DEVICES = "discovered_devices";
    @Deprecated
    String KEY_ACCESS_TOKEN = "access_token";
    String KEY_ADDED_DEVICES = "key_added_devices";
    @Deprecated
    String KEY_SYSTEM_IN_CONTRACTOR_MODE = "system_in_installer_mode";
    @Deprecated
    String KEY_SYSTEM_IN_CUSTOMER_MODE = "system_in_customer_mode";
    @Deprecated
    String KEY_SYSTEM_IN_DEMO_MODE = "system_in_demo_mode";
    @Deprecated
    String KEY_SYSTEM_IN_REMOTE_TROUBLESHOOTING = "system_in_remote_troubleshooting";
    String DRADALOR_CLOUD_AUTH_TOKEN = "dradalor_cloud_auth_token";
    String NEST_ERRORS = "nest_errors";
    String NEW_ASSOCIATED_DEVICES = "new_associated_devices";
    String NEW_ZONE_PROGRAMMING = "new_zone_programming";
    String PRESS_REQUIRED_FOR_SETUP = "key_user_pressed_button";
    String SCENE_TO_ADD_EDIT = "created_scene";
    String SELECTED_INTEGRATION = "selected_integration";
    String SHARED_PREF_KEY_LOCATION_PERMISSION_ALERT_ACKNOWLEDGEMENT =
            "location_permission_alert_acknowledgement";
    /**
     * The single key behind both getOptOutPref and setOptOutPref in ApplicationCache.
     */
    String SHARED_PREF_KEY_ANALYTICS_OPT_IN_PREF = "analytics_opt_in";
    @Deprecated
    String SHARED_PREF_KEY_CONTRACTOR_INFO = "contractor_info";
    /**
     * Holds the int revision of the SFTP asset copy, which ApplicationCache compares against 2 to
     * decide whether to copy the files again.
     */
    String SHARED_PREF_KEY_COPED_FILES_APP_REV = "copied_files_app_rev";

    @Deprecated
    String SHARED_PREF_KEY_COUNTRY_CODE = "country_code";
    @Deprecated
    String SHARED_PREF_KEY_HOTLINE_NUMBER = "hotline_number";
    @Deprecated
    String SHARED_PREF_KEY_LEGAL_INFO = "legal_info";
    String SHARED_PREF_KEY_PRIVACY_NOTICE_VERSION = "privacy_notice_version";
    String SHARED_PREF_KEY_SFTP_PRIVATE = "sftp_private_key_path";
    String SHARED_PREF_KEY_SFTP_PUBLIC = "sftp_public_key_path";
    @Deprecated
    String SHARED_PREF_KEY_UPDATED_LEGAL_INFO = "updated_legal_info";
    String SHARED_PREF_KEY_USAGE_DATA_SENT = "usage_data_sent";
    String SHARED_PREF_USER_CLICKED_ON_NEST_WARNING = "user_clicked_on_nest_warning";
    String SHOW_WIDGET_HEADER = "show_widget_header";
    String TIME_FIRST_CONNECTED_TO_ANY_SYSTEM = "time_first_connected_to_any_system";
    /**
     * Every read and write in ApplicationCache, and the migration helper, opens the file by this
     * name, so changing it would leave all previously stored values unreachable.
     */
    String APP_SHARED_PREF = "mmw_shared_preference";
}
