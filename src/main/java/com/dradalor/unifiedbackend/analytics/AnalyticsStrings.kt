/*
 * Holds the fixed strings that analytics code sends: event names, attribute keys, attribute values
 * and profile attribute names, all as compile-time String constants on one Kotlin object. Nothing
 * here runs or keeps state. Callers read a constant and pass its text on, so the string value
 * leaves the app, not the constant's name. The section headings group constants only loosely, so
 * prefixes such as EVENT_, ATTR_, ATTR_VALUE_ and PROFILE_ are a better guide to a constant's role
 * than the heading above it. Each entry is a const val, so changing a value changes the text at
 * every call site once those sites are rebuilt.
 */
package com.dradalor.unifiedbackend.analytics

/**
 * Event names, attribute keys and attribute values used for analytics.
 */
object AnalyticsStrings {

    /**
     * Connection States
     */
    const val ATTR_STATUS_VALUE_CONNECTED = "Connected"
    /**
     * This value and the four status strings around it form one set that differs by capitalized
     * words. Kotlin's String equality is case-sensitive, so text such as "failed" in lower case
     * would not match this value. Renaming the constant changes nothing that is sent; editing the
     * quoted text changes what every caller records.
     */
    const val ATTR_STATUS_VALUE_FAILED = "Failed"
    const val ATTR_STATUS_VALUE_CONNECTING = "Connecting"
    const val ATTR_STATUS_VALUE_DEACTIVATED = "Deactivated"
    const val ATTR_STATUS_VALUE_DEACTIVATING = "Deactivating"


    /**
     * Generic Event Attributes
     */
    const val ATTR_DEVICE_DELETION_RESULT = "Result"
    /**
     * Although this sits under an attribute heading, the two ATTR_VALUE_PROGRAMMING_TYPE_ entries
     * after it are values, not keys. The key they match by name, ATTR_PROGRAMMING_TYPE, sits much
     * further down under the event names heading, so search by prefix rather than by section when
     * pairing keys with values.
     */
    const val ATTR_USER_TYPE = "User_Type"
    const val ATTR_VALUE_PROGRAMMING_TYPE_KEYPAD = "Keypad"
    const val ATTR_VALUE_PROGRAMMING_TYPE_TIMECLOCK = "Timeclock"
    const val ATTR_DEVICE_TYPE = "Device_Type"
    /**
     * The key text carries no unit. ATTR_TIME_TO_PARSE and ATTR_TIME_TO_SERIALIZE spell out
     * seconds in their own strings, and ATTR_TIMER_DURATION spells out minutes. For this key, the
     * unit of the number sent depends entirely on the caller.
     */
    const val ATTR_ELAPSED_TIME = "Elapsed_Time"
    /**
     * The two overwrite values read as the two outcomes of one choice. Both are lowercase with
     * underscores, unlike most capitalized values in this group, and exact casing is part of the
     * value.
     */
    const val ATTR_VALUE_DID_NOT_OVERWRITE = "did_not_overwrite_act_process"
    const val ATTR_VALUE_DID_OVERWRITE = "overwrote_current_act_process"
    /**
     * This key is lowercase snake case while most keys around it are capitalized words. Anything
     * matching keys by exact text must keep this spelling.
     */
    const val ATTR_BLUETOOTH_ADAPTER_ENABLED = "adapter_enabled"
    const val ATTR_EXISTING_NAME_LENGTH = "Existing_Name_Length"
    const val ATTR_NEW_NAME_LENGTH = "New_Name_Length"
    const val ATTR_TIME_TO_PARSE = "Time_to_parse_in_seconds"
    const val ATTR_TIME_TO_SERIALIZE = "Time_to_serialize_in_seconds"
    const val ATTR_SYSTEM_PRODUCT_TYPE = "System_Product_Type"
    const val ATTR_CONTROL_PANEL_TYPE = "Control_Type"
    const val ATTR_ZONE_TYPE = "Zone_Type"
    /**
     * ATTR_ZONE_TYPE above is "Zone_Type" while this key is "scene_type". Two keys for similar
     * ideas use different casing, so neither can be built from the other by changing only the
     * first word.
     */
    const val ATTR_SCENE_TYPE = "scene_type"
    const val ATTR_ERROR_TYPE = "Error_Type"
    const val ATTR_ERROR_DESCRIPTION = "error_description"
    const val ATTR_REASON_FOR_FAILURE = "Reason_for_failure"
    const val ATTR_RESOURCE_TYPE = "Resource_Type"
    const val ATTR_SCHEDULED_EVENT_STATE = "scheduled_event_status_state"
    const val ATTR_TIME_OF_DAY = "Time_of_Day"
    const val ATTR_ACTIVITY = "Activity"
    /**
     * The constant name and its text differ: the sent key is "Adhoc_Connection_Service_Ver". When
     * tracing a recorded key back to code, search for the quoted string, not for words from the
     * constant name.
     */
    const val ATTR_ADHOC_VERSION_TYPE = "Adhoc_Connection_Service_Ver"
    const val ATTR_ADJUST_COUNT = "Adjust_Count"
    const val ATTR_BUTTON_NAME = "Button_Name"
    /**
     * This constant carries a _KEY suffix that its neighbours lack, and its value is lowercase.
     * The suffix is only part of the Kotlin name and never reaches the recorded text.
     */
    const val ATTR_COMPASS_MODE_KEY = "compass_mode"
    const val ATTR_CONTROL_STATION_DELETED = "Control_Station_Deleted"
    const val ATTR_DEVICE_ICON = "device_icon"
    const val ATTR_DISCOVERY_MODE = "Discovery_mode"
    const val ATTR_EVENT_TAP = "event_tap"
    const val ATTR_FW_UPDATE_REQUIRED = "firmware_update_required"
    const val ATTR_IS_AREA_SCENE_SELECTED = "Area_Scene_Selected_for_Editing"
    const val ATTR_IS_TIME_ZONE_MODIFIED = "Is_Time_Zone_Modified"
    const val ATTR_LEAF_AREA_NUMBER_OF_AREA_SCENES = "Num_Area_Scenes_in_Leaf_Area"
    const val ATTR_LEAP_BASED = "leap_based"
    const val ATTR_LIGHT_TYPE = "Light_type"
    const val ATTR_LIMIT_TYPE = "Limit_Type"
    const val ATTR_LIVE_EDITING_STATE_WAS_CHANGED = "Live_Editing_State_Was_Changed"
    const val ATTR_LOAD_TYPE = "Load_Type"
    const val ATTR_LOCALE = "Locale"
    /**
     * The name ends in SHOWN but the value ends in "Show". At 31 characters this string is as long
     * as the longest values in this object; spelling it "Shown" would make 32. The constant name
     * therefore cannot be used to predict the recorded key.
     */
    const val ATTR_NETWORK_PERMISSIONS_SCREEN_SHOWN = "Network_Permissions_Screen_Show"
    const val ATTR_NUMBER_OF_BLINDS = "number_of_blinds"
    const val ATTR_NUMBER_OF_DRAPES = "number_of_drapes"
    const val ATTR_NUMBER_OF_FANS = "Number_of_Fans"
    const val ATTR_NUMBER_OF_PRESET_ASSIGNMENT_REQUESTS = "Num_Preset_Assignment_Requests"
    const val ATTR_NUMBER_OF_SHADES = "Number_of_Shades"
    const val ATTR_NUMBER_OF_SPEAKERS = "number_of_speakers"
    const val ATTR_PHASE_TYPE = "Phase_Type"
    const val ATTR_PROGRAMMING_MODEL_HREF = "Programming_Model_Href"
    const val ATTR_RADIUS = "Radius"
    const val ATTR_SECONDS = "Seconds"
    /**
     * The sent key is "SOC_Manual_Toggle", which shares no words with the ENTRY_EXIT part of the
     * constant name. Look up the value when matching recorded data.
     */
    const val ATTR_SOC_ENTRY_EXIT = "SOC_Manual_Toggle"
    const val ATTR_STATUS = "Status"
    const val ATTR_SUPPORT_ARTICLE_POPUP_SELECTION = "Support_Issue_Popup_Selection"
    const val ATTR_SUPPORT_CATEGORY = "Support_Issue_Category"
    const val ATTR_THROWABLE = "Throwable"
    const val ATTR_TIME_TO_FETCH_AREAS = "Time_to_Fetch_Areas"
    const val ATTR_TIME_TO_FETCH_PRESET_ASSIGNMENTS = "Time_fetch_Preset_Assignments"
    const val ATTR_TIME_TO_FETCH_ZONES = "Time_to_Fetch_Zones"
    /**
     * This key is the bare lowercase word "type", separate from ATTR_DEVICE_TYPE, ATTR_ZONE_TYPE
     * and the other typed keys. A value under it cannot be told apart by key from other generic
     * type data.
     */
    const val ATTR_TYPE = "type"
    const val ATTR_TYPE_OF_LAMP = "Type_of_Lamp"
    const val ATTR_UI_ALERT_POPUP_COUNT = "popup_occurrence_count_for_user"
    const val ATTR_USER_ROLE = "User_Role"
    /**
     * The name is exactly ATTR_VALUE with nothing after it, and it is a key whose text is "Value".
     * The many ATTR_VALUE_ constants that follow use that name only as a prefix and are values, so
     * this one is easy to misread as part of that family.
     */
    const val ATTR_VALUE = "Value"

    //All values used for attributes above
    const val ATTR_VALUE_TRUE = "True"
    /**
     * These are capitalized strings, not Kotlin Booleans. Boolean.toString() in Kotlin yields
     * "true" or "false" in lower case, which is not equal to "True" or "False", so a Boolean must
     * be mapped to one of these two constants rather than converted with toString().
     */
    const val ATTR_VALUE_FALSE = "False"
    /**
     * "Unknown" and "Undefined" are separate values with no shared text. A caller must pick one
     * deliberately, since the two record as different strings.
     */
    const val ATTR_VALUE_UNKNOWN = "Unknown"
    const val ATTR_VALUE_UNDEFINED = "Undefined"
    const val ATTR_VALUE_CONTRACTOR = "Contractor"
    /**
     * The constant says LIGHTING_DESIGNER but its value is "Designer". The persona value
     * ATTR_VALUE_UM_PERSONA_LIGHTING_DESIGNER further down is "lighting_designer". The two
     * similarly named constants therefore record different text.
     */
    const val ATTR_VALUE_LIGHTING_DESIGNER = "Designer"
    const val ATTR_VALUE_BLE_COMMUNICATION_ERROR = "BLE_communication_error"
    const val ATTR_VALUE_SCENE_LIST_SCREEN = "Scenes_list_screen"
    /**
     * There are four strings here: "Enabled" and "Disabled", plus "Enabled_All" and
     * "Disabled_All". The _All forms are separate values, not suffixed versions that a prefix
     * check should fold together. A startsWith("Enabled") test would match both "Enabled" and
     * "Enabled_All".
     */
    const val ATTR_VALUE_ENABLED = "Enabled"
    const val ATTR_VALUE_DISABLED = "Disabled"
    const val ATTR_VALUE_ENABLED_ALL = "Enabled_All"
    const val ATTR_VALUE_DISABLED_ALL = "Disabled_All"
    const val ATTR_VALUE_WRONG_DEVICE_TYPE = "Wrong_device_type"
    const val ATTR_VALUE_LOCAL_DEMO = "Local_Demo"
    /**
     * These values carry the Adhoc wording from the ATTR_ADHOC_VERSION_TYPE name. They are
     * capitalized with underscores, unlike that key's own text, which ends in "_Ver".
     */
    const val ATTR_ADHOC_VERSION_VALUE_NEW = "New_Adhoc"
    const val ATTR_ADHOC_VERSION_VALUE_OLD = "Old_Adhoc"
    const val ATTR_VALUE_CRUD_FAILURE = "CRUD_operation_failure"
    const val ATTR_VALUE_KEYPAD_BUTTON = "Keypad_Button"
    const val ATTR_VALUE_MANUAL = "Manual"
    const val ATTR_VALUE_PRO_DASHBOARD = "pro_dashboard"
    const val ATTR_VALUE_PRO_SESSION = "Pro_Session"
    const val ATTR_VALUE_REMOTE_TROUBLESHOOTER = "Remote_Troubleshooter"
    /**
     * "Scheduled" is also the text of SCHEDULED_SCENE further down. Both constants send the
     * identical string, so whoever reads the recorded data cannot tell which of the two was used.
     */
    const val ATTR_VALUE_SCHEDULED = "Scheduled"
    /**
     * The eight support category values describe the issue itself, not its category; for example,
     * the LIGHTING constant's value is "Lights_Changing_Randomly". Matching recorded categories
     * therefore needs these exact strings, not words taken from the constant names.
     */
    const val ATTR_VALUE_SUPPORT_CATEGORY_CONNECTION = "Connection_Issue"
    const val ATTR_VALUE_SUPPORT_CATEGORY_EXISTING = "Existing_Issue"
    const val ATTR_VALUE_SUPPORT_CATEGORY_INTEGRATION_FUNCTION = "Integration_Function_Issue"
    const val ATTR_VALUE_SUPPORT_CATEGORY_INTEGRATION_SETUP = "Integration_Setup_Issue"
    const val ATTR_VALUE_SUPPORT_CATEGORY_LIGHTING = "Lights_Changing_Randomly"
    const val ATTR_VALUE_SUPPORT_CATEGORY_LIGHT_LEVEL = "Light_Level_Mismatch"
    const val ATTR_VALUE_SUPPORT_CATEGORY_OTHER = "Other_Issue"
    const val ATTR_VALUE_SUPPORT_CATEGORY_SETUP = "Setup_Issue"
    /**
     * These three values describe the popup answers. Their constant names are the longest in the
     * object, while their texts stay short, at most 24 characters for "Yes_still_having_problem".
     */
    const val ATTR_VALUE_SUPPORT_TROUBLESHOOTING_POPUP_SELECTION_NO_TRY = "Not_yet_try_now"
    const val ATTR_VALUE_SUPPORT_TROUBLESHOOTING_POPUP_SELECTION_YES_NOT_RESOLVED =
        "Yes_still_having_problem"
    const val ATTR_VALUE_SUPPORT_TROUBLESHOOTING_POPUP_SELECTION_YES_RESOLVED =
        "Yes_issue_resolved"
    const val ATTR_VALUE_TIME_AND_LOCATION_SCREEN = "time_and_location_screen"
    const val ATTR_VALUE_TODAY_WIDGET = "Today_Widget"
    /**
     * All five persona values are lowercase, unlike most other values in the object.
     * "lighting_designer" here is not equal to "Designer" from ATTR_VALUE_LIGHTING_DESIGNER.
     */
    const val ATTR_VALUE_UM_PERSONA_COMMERCIAL_FSE = "fse"
    const val ATTR_VALUE_UM_PERSONA_HOMEOWNER = "homeowner"
    const val ATTR_VALUE_UM_PERSONA_LIGHTING_DESIGNER = "lighting_designer"
    const val ATTR_VALUE_UM_PERSONA_PRO_INSTALLER = "pro_installer"
    const val ATTR_VALUE_UM_PERSONA_SPACE_MANAGER = "space_manager"

    /**
     * Events
     */
    const val ATTR_USER_INTERACTIONS = "User_Interactions"
    /**
     * This key's text "system_type" is identical to ATTR_SYSTEM_TYPE further down. Either constant
     * produces the same recorded key, so changing one without the other would split data that is
     * currently recorded under one name.
     */
    const val ATTR_PROFILE_SYSTEM_TYPE = "system_type"
    /**
     * The Events heading covers profile and attribute constants as well as events. This PROFILE_
     * entry and the ATTR_ entries around it are grouped here, so the heading does not define a
     * constant's role.
     */
    const val PROFILE_ACTIVATED_DEVICE = "Activated_a_Device"
    const val ATTR_PROFILE_TESTING_GROUP = "testing_group"
    const val EVENT_TEST_EVENT_BUTTON_PRESSED = "test_event_button_pressed"
    const val EVENT_SHADE_DIRECTION_START_FACADE_SETUP_FLOW = "Enter_Facade_setup_flow"
    const val EVENT_SHADE_DIRECTION_FACADE_SETUP_CONSECUTIVE = "facade_setup_for_consec_shade"
    const val EVENT_CHANGE_SETTINGS_CLICKED = "Change_Settings_Clicked"
    const val EVENT_EXPAND_DEVICE_GROUP = "Expand_Device_Group"
    const val EVENT_SET_SHADE_LIMIT = "Set_Shade_Limit"
    /**
     * The activation failure events share the lowercase "activation_" prefix. EVENT_SYNC_FAILED
     * does not begin with it, and EVENT_CLAIMED_SUCCESS and EVENT_BLUETOOTH_OFF begin with "Act_".
     * A prefix filter on "activation_" therefore misses those three.
     */
    const val EVENT_IMPORT_FAILED = "activation_Import_Failed"
    const val EVENT_FAILED_TO_OOB = "activation_Failed_to_OOB"
    const val EVENT_FAILED_TO_CLAIM = "activation_Failed_to_claim"
    const val EVENT_FAILED_TO_UNCLAIM = "activation_Failed_to_unclaim"
    const val EVENT_EXPORT_FAILED = "activation_Export_Failed"
    const val EVENT_UNCLAIMED_SUCCESS = "activation_unclaimed_indiv_lamp"
    const val EVENT_CLAIMED_SUCCESS = "Act_Claimed_an_individual_lamp"
    const val EVENT_SYNC_SUCCESS = "activation_Synced_a_BLEAP_file"
    const val EVENT_SYNC_FAILED = "ketra_activation_sync_failed"
    const val EVENT_EXPORT_SUCCESS_MANUAL = "activation_manual_BLEAP_export"
    const val EVENT_IMPORT_SUCCESS_MANUAL = "activation_manual_bleap_import"
    const val EVENT_SHORTCUT_CLAIMED_SUCCESS = "activation_claim_from_shortcut"
    const val EVENT_BLUETOOTH_OFF = "Act_ble_turned_off_during_act"
    const val EVENT_ASSIGNED_INCOMPATIBLE_DEVICE = "Assigned_an_incompatible_device"
    const val EVENT_UNASSIGNED_DESYNCED_DEVICE = "Unassigned_a_desynced_device"
    const val EVENT_HYDRA_DEVICE_ADDED = "Hydra_Device_Added"
    const val EVENT_DRADALOR_DEVICE_ADDED = "Dradalor_Device_Added"
    const val EVENT_SCHEDULED_EVENT_ENABLE_DISABLE = "scheduled_event_enable_disable"
    /**
     * The SOC_ event values share an uppercase "SOC_" prefix. EVENT_AREA_SCENE_ACTIVATION, whose
     * name lacks SOC, also sends a value beginning with "SOC_", so the prefix in the text and the
     * prefix in the name do not line up.
     */
    const val EVENT_SOC_SAVE_AREA_SCENE_PROGRAMMING = "SOC_Save_Area_Scene_Programming"
    const val EVENT_SOC_MANUAL_EDIT_PREVIEW_BOX = "SOC_Manual_Value_Entry"
    const val EVENT_SOC_ZONE_TYPE_FOR_SCENE_EDIT = "SOC_Zone_Type_for_Scene_Edit"
    /**
     * The name says CONTROL_PANEL but the value says "Control_Type". The same wording difference
     * holds for ATTR_CONTROL_PANEL_TYPE, whose value is "Control_Type".
     */
    const val EVENT_SOC_SELECTED_CONTROL_PANEL = "SOC_Selected_Control_Type"
    const val EVENT_SOC_MANUAL_ENTRY_OR_EXIT = "SOC_Manual_Entry_or_Exit"
    const val EVENT_SOC_LEAF_AREA_SELECTION = "SOC_Leaf_Area_Selection"
    const val EVENT_POPOVER_OPENED = "popover_opened"
    const val EVENT_KEYPAD_BUTTON_ACTION = "Keypad_Button_Action"
    /**
     * The name reads ADJUST_COUNT while the text reads "Popover_Slider_Changed_Count".
     * ATTR_ADJUST_COUNT, a key with the text "Adjust_Count", is a separate string.
     */
    const val EVENT_POPOVER_SLIDER_ADJUST_COUNT = "Popover_Slider_Changed_Count"
    const val EVENT_POPOVER_BUTTON_HELD = "Popover_Button_Held"
    const val EVENT_POPOVER_BUTTON_CLICKED = "Popover_Button_Clicked"
    const val EVENT_POPOVER_TIME_TO_FIRST_ACTION = "Popover_Time_To_First_Action"
    /**
     * This entry has no EVENT_ prefix, and its text differs from EVENT_POPOVER_OPENED
     * ("popover_opened") in both wording and case. The two constants record as distinct events.
     */
    const val DEVICE_POPOVER_OPENED = "Device_Popover_Opened"
    const val EVENT_SOC_WARM_DIM = "SOC_Warm_Dim"
    const val EVENT_SOC_AUTOVIBRANCY = "SOC_Autovibrancy"
    const val EVENT_SOC_AFFECTED_UNAFFECTED = "SOC_AffectedUnaffected"
    const val EVENT_SOC_ZONE_EDITS = "SOC_Zone_Edits"
    const val EVENT_AREA_SCENE_ACTIVATION = "SOC_Area_Scene_Activation"
    const val EVENT_WHITE_TUNE_WARM_DIM = "WhiteTune_Warm_Dim"
    const val EVENT_LIST_OF_DEVICES_IN_SCENE_SCREEN_VISITED = "Devices_in_Scene_Screen_Visited"
    const val EVENT_AUDIO_COLOR_CHANGE = "audio_control_fade_color_change"
    const val EVENT_AUDIO_SENSITIVITY_CHANGE = "audio_sensitivity_change"
    const val EVENT_AUDIO_CONTROL_PERMISSION = "audio_control_permission_req"
    const val EVENT_BUTTON_RESOURCE_NAME_DISPLAYED = "button_resource_name_displayed"
    const val EVENT_POWER_CYCLE_STEP_END = "Power_cycle_step_end"
    const val EVENT_HOME_SCREEN_LOADED = "Home_screen_loaded"
    /**
     * The WIDGET_ group mixes keys such as "Widget_State" and "Widget_Type" with event-like names
     * such as "Widget_Interaction". The shared name prefix does not say which role each entry
     * plays.
     */
    const val WIDGET_STATE = "Widget_State"
    const val WIDGET_TYPE = "Widget_Type"
    const val WIDGET_UNAVAILABLE = "widget_unavailable"
    const val WIDGET_INTERACTION = "Widget_Interaction"
    const val WIDGET_CONFIGURATION_UPDATE = "Widget_Configuration_Updated"
    const val WIDGET_NET_SCENES = "Widget_Net_Scenes_Added"
    const val WIDGET_NET_ZONES = "Widget_Net_Zones_Added"
    const val EVENT_EVALUATE_BLE_FEASIBILITY = "evaluated_ble_feasibility"
    const val EVENT_MAX_CONNECTIONS_REACHED = "max_parallel_connections_hit"
    const val EVENT_ENTERED_CLAIMING_SCREEN = "entered_activation_claim_screen"
    const val EVENT_EXIT_ACTIVATION_POPUP = "exit_activation_popup"
    const val EVENT_COUNTRY_RESTRICTION_MESSAGE_SHOWN = "country_restriction_msg_shown"
    /**
     * These three entries sit under the Events heading without an EVENT_ prefix. Only their names
     * hint at their use.
     */
    const val PROFILE_PANEL_COLOR = "panel_color"
    const val NO_VIRTUALBUTTON_TO_BACKUP_SETTINGS = "no_unprogrammed_virtual_button"
    const val DEVICE_NOT_SELECTED = "Device_is_not_selected"
    const val EVENT_NLO_SETUP_INSTRUCTION_SCREEN = "Enter_NLO_setup_flow"
    const val EVENT_NLO_STATUS_CHANGED = "NLO_Status_Changed"
    const val APP_NOTIFICATION_CREATED = "app_notification_created"
    const val EVENT_NLO_ACTIVITY_VIEWER_REQUESTED = "NLO_Activity_Viewer_Requested"
    const val EVENT_FIRMWARE_UPDATE_ROW_CLICKED = "Firmware_Update_Row_Clicked"
    const val EVENT_CONNECTION_RACE = "Connection_Race"
    const val EVENT_APP_LAUNCH_USING_SOC = "SOC_App_Launch"
    const val EVENT_CCT_VIEW_OPENED = "Light_CCT_view_opened"
    const val EVENT_COLOR_TRIED_VIA_CAMERA = "Color_Tried_via_Camera"
    const val EVENT_LIMIT_SCREEN_LAUNCHED = "Limit_Screen_Launched"
    /**
     * This constant carries an ANALYTICS_EVENT_ prefix that no other entry in the object uses. Its
     * lowercase value pairs in style with ATTR_EVENT_TAP's "event_tap".
     */
    const val ANALYTICS_EVENT_PRESS_AND_HOLD = "event_press_and_hold"
    const val APP_LOGGED_OUT = "app_logged_out"
    const val APP_SETTINGS = "App_Settings"
    /**
     * "Geofencing_Arriving_Scene_On" starts with a capital G, while LEAVING_SCENE_ACTIVATED's
     * value starts with lowercase "geofencing_". A case-sensitive prefix match on either spelling
     * finds only one of the pair.
     */
    const val ARRIVING_SCENE_ACTIVATED = "Geofencing_Arriving_Scene_On"
    const val EVENT_BRIDGE_FIRMWARE_UPDATE_DURATION = "bridge_setup_fw_update_duration"
    const val EVENT_DEACTIVATE_DEVICE = "Deactivate_Device"
    const val EVENT_DELETE_A_DEVICE = "Delete_Device"
    const val EVENT_DEVICE_ACTIVATED = "Device_Activated"
    const val EVENT_DEVICE_DEACTIVATED = "Device_Deactivated"
    /**
     * There are several deactivation strings: "Deactivate_Device", "Device_Deactivated",
     * "Device_Deactivation_In_Progress", "Standalone_deactivate_device" and DEACTIVATION_FAILURE's
     * "Deactivation_failure". Each is a distinct recorded name, and their casing varies.
     */
    const val EVENT_DEVICE_DEACTIVATION_IN_PROGRESS = "Device_Deactivation_In_Progress"
    const val EVENT_STANDALONE_DEACTIVATE_DEVICE = "Standalone_deactivate_device"
    const val DEACTIVATION_FAILURE = "Deactivation_failure"
    const val EVENT_FACADE_FINDER_FACADE_DETERMINED = "Facade_determined"
    const val EVENT_FACADE_FINDER_LOCATION_SELECTION = "Enter_Facade_screen"
    /**
     * Despite the EVENT_ prefix, the constant name ends in ATTR_KEY_CHOICE and its text is
     * "Location_method". ATTR_KEY_CHOICE further down is "Choice", so the two are separate keys.
     */
    const val EVENT_FACADE_FINDER_LOCATION_SELECTION_ATTR_KEY_CHOICE = "Location_method"
    const val EVENT_FAIL_TO_ENTER_LEAF_AREA_FOR_ACTIVATION = "enter_leaf_fail_for_activation"
    const val EVENT_FAIL_TO_LOAD_SYSTEM_FOR_ACTIVATION = "system_load_fail_for_activation"
    const val EVENT_FINISH_ACTIVATION = "Activation_Flow_Finished"
    const val EVENT_FIRST_DEVICE_DISCOVERED = "First_device_discovered"
    /**
     * The name speaks of success, yet the text sent is a device-deactivated string. Match recorded
     * data by the value text.
     */
    const val EVENT_OOB_SUCCESS = "Ketra_Device_Deactivated"
    const val EVENT_OPEN_ACTIVATED_DEVICE = "Open_Activated_Device"
    /**
     * Three programming summary strings exist: "Prog_Summary_Fully_Loaded" here,
     * "Programming_Summary_Loaded" under ATTR_PROGRAMMING_SUMMARY_LOADED and
     * "Prog_Summary_Fetch_Cancelled". The first two are different texts despite similar meaning.
     */
    const val EVENT_PROGRAMMING_SUMMARY_FETCHED = "Prog_Summary_Fully_Loaded"
    const val EVENT_SET_UP_TIME_AND_LOCATION = "Set_Up_Time_Location"
    const val EVENT_SMART_AWAY_BANNER_APPEARED = "smart_away_banner_appear"
    const val EVENT_WHATS_NEW = "Whats_New_Tapped"
    const val EVENT_WHATS_NEW_PRO = "Whats_New_Pro_Tapped"
    const val EDIT_KEYPAD_BUTTON = "edit_keypad_button"
    /**
     * CERTIFICATE_VALIDATION_FAILED sends "Certificate_verification_failed", while
     * CERTIFICATE_VERIFICATION_FAILED further down sends "ble_cert_verification_failed". The names
     * and texts cross over in wording, so look up the value before choosing one.
     */
    const val CERTIFICATE_VALIDATION_FAILED = "Certificate_verification_failed"
    const val WEB_VIEW_ERROR_CODE = "Web_View_Error_Code"
    const val WRONG_DRADALOR_APP_INSTALLED = "wrong_dradalor_app_installed"
    const val PRO_DASHBOARD_SCREEN = "Pro_Dashboard_Screen"

    /**
     * The lowercase "did_not_exit" does not mirror ATTR_VALUE_EXITED's "Exited" in case or form. A
     * check that one is the negation of the other cannot rely on shared text.
     */
    const val ATTR_VALUE_DID_NOT_EXIT = "did_not_exit"

    /**
     * Event Types
     */
    const val EVENT_ACTIVATION_GUIDE = "Activation_Guide"
    const val EVENT_ACTIVATION_LOADED = "Activation_Loaded"
    const val EVENT_SUPPORT_TROUBLESHOOTING_POPUP_SELECTION =
        "support_troubleshoot_selection"
    const val EVENT_INTEGRATION_SELECTED = "integration_row_selected"
    const val EVENT_SUPPORT_EMAIL_GENERATED = "Support_Email_Generated"
    const val EVENT_CERT_ARM_GENERAL_ERROR = "cert_arm_general_error"
    const val EVENT_SUPPORT_ARTICLE = "Support_Article_Accessed"
    /**
     * "Connection_Successful" and "Connection_Unsuccessful" differ only by the "Un" prefix. Any
     * match using contains("Successful") hits both.
     */
    const val CONNECTION_SUCCESSFUL = "Connection_Successful"
    const val CONNECTION_UNSUCCESSFUL = "Connection_Unsuccessful"
    const val EVENT_BRIGHTNESS_TOGGLED = "Brightness_toggled"
    const val EVENT_TIMER_CREATED = "Timer_Created"
    const val EVENT_TRIM_UPDATED = "Trim_Updated"
    const val EVENT_COLOR_CONFIRMED_VIA_CAMERA = "Color_Confirmed_via_Camera"
    /**
     * The name says OPT and the value says "OTP". Only the quoted text reaches the analytics data,
     * so search by "Successfully_parsed_OTP" when tracing it.
     */
    const val EVENT_OPT_PRO_SHARE_SUCCESS_FLOW = "Successfully_parsed_OTP"
    const val EVENT_LEAF_AREA_SELECTED = "Leaf_Area_Selected"

    /**
     * APM Event Values
     */
    const val ATTR_HAS_BLE_ADVERTISER = "has_ble_advertiser"
    /**
     * Despite the heading, the entries from here to the phase values are lowercase keys and event
     * names, not values. ATTR_IS_CONNECTED and the adapter and advertiser keys read as presence or
     * state flags.
     */
    const val ATTR_IS_CONNECTED = "is_connected"
    const val ATTR_HAS_BLUETOOTH_ADAPTER = "has_bluetooth_adapter"
    const val ATTR_UM_CHANNELS = "um_channels"
    const val ATTR_PAN_ID = "pan_id"
    const val ATTR_MULTIPLE_ADVERTISEMENTS_SUPPORTED = "multiple_adverts_supported"
    const val CLAIMED_DEVICE = "claimed_device"
    const val CLAIMED_DEVICE_TYPE = "claimed_device_type"
    const val UNCLAIMED_DEVICE = "unclaimed_device"
    const val UNCLAIMED_DEVICE_TYPE = "unclaimed_device_type"
    const val DISCOVERED_DEVICE = "discovered_device"
    const val CERTARM_WORKAROUND_ALERT_SHOWN = "Certarm_workaround_alert_shown"
    /**
     * Write failure names end in either "_failed" or "_fail"; for example, PAN_ID_WRITE_FAILED
     * ends "_failed" and NETWORK_NAME_WRITE_FAILED ends "_fail". A suffix filter must accept both
     * endings.
     */
    const val EXTENDED_PAN_ID_WRITE_FAILED = "extended_pan_id_write_failed"
    const val PAN_ID_WRITE_FAILED = "pan_id_write_failed"
    const val READ_STATIC_ADDRESS_FAILED = "read_static_address_failed"
    const val NETWORK_NAME_WRITE_FAILED = "network_name_write_fail"
    const val CHANNEL_WRITE_FAILED = "channel_write_failed"
    const val WRITE_TIMESTAMP_FAILED = "claiming_timestamp_write_fail"
    const val WRITE_TLS_MASTER_KEY_FAILED = "tls_master_key_write_fail"
    const val WRITE_SELF_ACTIVATION_TIMEOUT_FAILED = "activation_write_timeout_fail"
    const val WRITE_CLAIMER_GUID_FAILED = "write_claimer_guid_failed"
    const val ADDING_THERMOSTAT = "adding_thermostat"
    const val VAL_ONE_LINE = "One_Line"
    const val INDIVIDUAL_LIGHT_ON = "Individual_light_on"
    const val INDIVIDUAL_LIGHT_OFF = "Individual_light_off"
    const val INDIVIDUAL_SHADE_CLOSED = "Individual_shade_closed"
    const val INDIVIDUAL_SHADE_OPEN = "Individual_shade_open"
    const val CERT_ARM_REQUIRED = "cert_arm_required"
    const val NETWORK_INTERFERED_WITH_CERT_ARM = "cert_arm_network_interfered"
    const val DEVICE_EXTRACTION_STARTED = "Add_Device_Extraction_Started"
    /**
     * "Forward_Phase" and "Reverse_Phase" are the two phase values, differing only in their first
     * word.
     */
    const val APM_ATTR_VALUE_FORWARD_PHASE = "Forward_Phase"
    const val APM_ATTR_VALUE_REVERSE_PHASE = "Reverse_Phase"

    /**
     * APM Attributes
     */
    const val ATTR_IS_LOCATION_MODIFIED = "Is_Location_Modified"

    /**
     * ATTR_CONNECTION_TYPE is a key. ATTR_CONNECTION_TYPE_LOCAL and ATTR_CONNECTION_TYPE_REMOTE
     * share its name prefix but are the values "Local" and "Remote", not keys.
     */
    const val ATTR_BRIDGE = "Bridge"
    const val ATTR_CONNECTION_TYPE = "Connection_Type"
    const val ATTR_TIME_DELTA = "time_delta"
    const val ATTR_TOTAL_DEVICE_COUNT = "total_device_count"
    const val ATTR_ACTIVATED_DEVICE_COUNT = "activated_device_count"
    const val ATTR_CONNECTION_TYPE_LOCAL = "Local"
    const val ATTR_CONNECTION_TYPE_REMOTE = "Remote"
    /**
     * These eight keys form four pairs, on or off crossed with fade or LED, each pair holding a
     * "_Changed" key and a value key. The fade value keys end "_New_Value" while the LED ones end
     * "_Setting_Value".
     */
    const val APM_ATTR_LIGHT_OFF_FADE_CHANGED = "Light_Off_Fade_Setting_Changed"
    const val APM_ATTR_LIGHT_OFF_FADE_VALUE = "Light_Off_Fade_New_Value"
    const val APM_ATTR_LIGHT_OFF_LED_CHANGED = "Light_Off_LED_Setting_Changed"
    const val APM_ATTR_LIGHT_OFF_LED_VALUE = "Light_Off_LED_Setting_Value"
    const val APM_ATTR_LIGHT_ON_FADE_CHANGED = "Light_On_Fade_Setting_Changed"
    const val APM_ATTR_LIGHT_ON_FADE_VALUE = "Light_On_Fade_New_Value"
    const val APM_ATTR_LIGHT_ON_LED_CHANGED = "Light_On_LED_Setting_Changed"
    const val APM_ATTR_LIGHT_ON_LED_VALUE = "Light_On_LED_Setting_Value"


    /**
     * APM Event Names
     */
    const val APM_EVENT_PHASE_SELECTION_MODIFIED = "Phase_Selection_Modified"
    const val APM_EVENT_STATUS_FADE_SETTING_MODIFIED = "Fade_Setting_Modified"
    const val APM_EVENT_STATUS_LED_SETTING_MODIFIED = "Status_LED_Setting_Modified"
    const val AREA_ORDER_CHANGED = "Area_Order_Changed"
    /**
     * Three discovery mode strings are separate: "Change_Discovery_mode" here,
     * "change_discovery_mode_on_enter" under CHANGE_MODE_FIRST and "Discovery_mode_switched" under
     * EVENT_DISCOVERY_MODE_SWITCHED. ATTR_DISCOVERY_MODE's "Discovery_mode" is a key, not one of
     * these events.
     */
    const val CHANGE_MODE = "Change_Discovery_mode"
    const val ATTR_PROGRAMMING_TYPE = "Programming_type"
    const val MANUAL_SCENE_ADDED = "Manual_Scene_Added"
    const val ATTR_PROGRAMMING_SUMMARY_LOADED = "Programming_Summary_Loaded"
    const val CHANGE_MODE_FIRST = "change_discovery_mode_on_enter"
    const val PROFILE_THERMOSTAT_COUNT = "thermostat_count"
    const val HOME_THAT_HAS_SMART_BRIDGE = "homekit_bridge_paired"
    const val SKIPPED_HOMEKIT_SETUP = "homekit_skipped_homekit_setup"
    const val EVENT_BRIDGE_SETUP_BEFORE_DISCOVERY_POPUP = "Bridge_Setup_Existing_Bridge"
    const val EVENT_BRIDGE_DISCOVERY_STARTED = "user_began_bridge_discovery"
    const val PAIRED_BRIDGE = "homekit_paired_smart_bridge"
    const val REMOVE_BRIDGE_PAIRING = "homekit_removed_bridge_pairing"
    const val NEW_HOME_ADDED = "homekit_new_home_added"
    const val UPDATED_PRIMARY_HOME = "homekit_updated_primary_home"
    /**
     * The text abbreviates to "Bridge_associated_w_other_acct", 30 characters. Writing out the
     * constant name's wording, "Bridge_associated_with_another_account", would make 38. Values in
     * this object stay at or under 31 characters.
     */
    const val BRIDGE_ASSOCIATED_WITH_ANOTHER_ACCOUNT =
        "Bridge_associated_w_other_acct"

    const val BRIDGE_NOT_FOUND_HELP_POPUP = "Bridge_Not_Found_Help_Popup"
    const val ONLY_CONNECT_BRIDGE_FOUND = "only_connect_bridge_discovered"
    const val NO_INTERNET_ON_CREATE_ACCOUNT = "No_Internet_to_Create_Account"
    const val BRIDGE_SETUP_FLOW = "Bridge_Setup_Flow"
    const val CONNECTION_HELP_SCREEN_LOADED = "Connection_Help_Screen_Loaded"
    const val SSH_ONLY_BRIDGE_FOUND = "SSH_only_bridge_found"
    /**
     * This prefix is ATTR_VAL_, not ATTR_VALUE_, and ATTR_VAL_CUSTOM and
     * ATTR_VAL_EDIT_SCENE_SCREEN follow the same shorter form. Searching for ATTR_VALUE_ alone
     * misses them.
     */
    const val ATTR_VAL_HOME_SCREEN = "home_screen"
    const val SYSTEM_AWAY = "System_Away"
    const val SCENE = "Scene"
    /**
     * "Zone" is also the text of ATTR_ZONE further down. The two constants record the identical
     * string.
     */
    const val ZONE = "Zone"
    const val ROOM = "Room"
    /**
     * "name" is lowercase while NAME_LENGTH sends "Name_length", so these two keys differ in case
     * as well as length.
     */
    const val NAME = "name"
    const val NAME_LENGTH = "Name_length"
    const val PROFILE_LAUNCH_TIME = "launch_time"
    const val PROFILE_DEVICES_IN_SMART_AWAY = "number_of_devices_in_smart_away"
    const val PROFILE_DEVICE_LOGIN_OAUTH_TOKEN_STATUS = "device_login_oauth_token_status"
    const val PROFILE_VOICE_OVER_ENABLED = "voice_over_enabled_state"
    const val PROFILE_SPEAK_SCREEN_ENABLED = "speak_screen_enabled_state"
    const val ATTR_DURATION = "Duration"
    const val GENERIC_CLAIM_RESULT_FAILURE = "Claim_Result_Failure"
    const val EVENT_PAIR_RING = "Pair_Ring_account"
    const val EVENT_TOGGLE_RING_PROGRAMMING = "Toggle_Ring_device_programming"
    const val EVENT_EDITED_DEVICES_IN_SCENE = "Edited_Devices_In_Scene"
    const val EVENT_DISCOVERY_MODE_SWITCHED = "Discovery_mode_switched"
    /**
     * This key sends "mobile_country_code", while ATTR_COUNTRY_CODE sends "Country_Code". They are
     * separate keys, not one in two casings.
     */
    const val ATTR_PROFILE_COUNTRY_CODE = "mobile_country_code"
    const val ATTR_AUDIO_COLOR = "fade_color_value"
    const val ATTR_AUDIO_SENSITIVITY = "sensitivity_value"
    const val ATTR_AUDIO_CONTROL_PERMISSION = "permission_result"
    const val ATTR_SYSTEM_TYPE = "system_type"
    const val ATTR_BUTTON_RESOURCE_NAME_TYPE = "button_resource_name_type"
    const val PROFILE_KETRA_ACTIVATION_USED = "ketra_activation_feature_used"
    const val FEEDBACK_NOT_SURE = "not_sure"
    const val ATTR_COUNTRY_CODE = "Country_Code"
    const val ATTR_LOCATION_ACCESS_ALLOWED = "Location_Access_Allowed"
    const val READ_JOINER_IID_FAILED = "read_joiner_iid_failed"
    const val READ_JOINER_CREDENTIAL_FAILED = "read_joiner_credential_failed"
    const val PROFILE_HOME_PHOTO = "home_photo"
    /**
     * The LEAP version is recorded as two separate keys, major and minor, rather than one combined
     * string.
     */
    const val PROFILE_LEAP_MAJOR_VERSION = "leap_major_version"
    const val PROFILE_LEAP_MINOR_VERSION = "leap_minor_version"
    const val PROFILE_ATTR_REMOTE_INTEGRATIONS = "remote_integrations"
    const val PROFILE_ICON_COLOR = "icon_color"
    const val PROFILE_HIDDEN_DEVICES = "hidden_devices"
    const val PROFILE_ATTR_SHOW_ROOMS = "show_rooms"
    const val PROFILE_ATTR_STATUS_ORIENTATION = "status_orientation"
    const val ATTR_NUM_DEVICES_WITH_UP_TO_DATE_FIRMWARE = "Num_Devices_UpToDate_Firmware"
    /**
     * This is another abbreviated value: "Num_Dev_Firmware_Update_Avail" is 29 characters, while
     * "Num_Devices_Firmware_Update_Available" would be 37.
     */
    const val ATTR_NUM_DEVICES_WITH_FIRMWARE_UPDATE_AVAILABLE =
        "Num_Dev_Firmware_Update_Avail"
    const val FIRMWARE_UPDATE_REQUIRED_VALUE = "fw_update_req_value_from_cloud"
    /**
     * The name says INSTALL_FIRMWARE but the text is "firmware_update_stage_2". Match recorded
     * data by the text.
     */
    const val EVENT_INSTALL_FIRMWARE = "firmware_update_stage_2"
    const val SET_LEAVING_HOME_NOTIFICATION = "geofencing_noti_arrive_leave"
    const val PROFILE_GEOFENCING_RADIUS = "geofencing_radius"
    const val PROFILE_GEOFENCING_ENABLED = "geofencing_enabled"
    /**
     * LEAVING_NOTIFY_ON sends "geofencing_notification_on", while PROFILE_LEAVING_NOTIFY_ON sends
     * "geofence_leave_notification_on". Both the prefix and the words differ between the two.
     */
    const val LEAVING_NOTIFY_ON = "geofencing_notification_on"
    const val PROFILE_LEAVING_NOTIFY_ON = "geofence_leave_notification_on"
    const val DRADALOR_NOTIFICATION_ON = "app_notification_on"
    const val LEAVING_SCENE_ACTIVATED = "geofencing_leaving_scene_on"
    const val LIGHTS_ON_NOTIFICATION_SHOWN = "geofencing_lights_on_noti_shown"
    const val PROFILE_TOTAL_OCCUPANCY_SENSOR = "number_of_occupancy_sensors"
    const val LIGHT_LEVEL_UPDATED = "light_level_updated"
    /**
     * The value drops the word "battery" from the name and keeps "geofencing_whitelist_grant".
     */
    const val GEOFENCING_BATTERY_WHITELIST_GRANTED = "geofencing_whitelist_grant"
    const val APP_LAUNCHED_DEEP_LINKING = "app_launched_using_deep_linking"
    const val USES_APPLE_WATCH = "uses_apple_watch"
    const val SETTINGS_SCREEN = "Settings_Screen"
    const val PROFILE_MODE_SWITCHED = "Mode_switched"
    const val PROFILE_PREVIOUSLY_CHANGED_THEME = "previously_changed_theme"
    const val EVENT_VIBRANCY_SLIDER_CHANGED = "light_vibrancy_changed"
    const val LIGHT_BRIGHTNESS_CHANGED = "Light_brightness_changed"
    const val EVENT_BRIDGE_MAC_ADDRESS = "Bridge_Mac_Address"
    const val FIRMWARE_UPDATE_SUCCESSFUL_WITH_WORKAROUND =
        "fw_update_success_w_workaround"
    const val EVENT_MINIMAP_AREA_HIGHLIGHTED = "Minimap_Area_Highlighted"
    const val GEOFENCING_REGION_UPDATED = "geofencing_region_updated"
    const val ATTR_ZONES_NOT_MATCHING_SPACE = "Num_Zones_Not_Matching_Space"
    const val PROFILE_SMART_AWAY_TRIGGER = "user_setting_smart_away_trigger"
    const val PROFILE_UPPER_HASHED_ID = "upper_hashed_id"
    const val VOICE_ALIAS_UPDATED = "voice_alias_updated"
    const val GEOFENCING_ERROR_NOTIFICATION_SHOWN = "geofencing_error_noti_shown"
    const val CSR_NOT_RETURNED_WHEN_ACCESSING_PLACES =
        "places_cloud_csr_not_returned"
    const val UNABLE_TO_CONNECT_TO_BLE = "cannot_connect_to_ble_device"
    const val GEOFENCING_DOZE_ERROR_NOTIFICATION_SHOWN =
        "geofence_doze_error_notif_shown"
    const val CLOUD_SYNC_FAILED = "Cloud_sync_failed"
    const val ENTER_AREA_IN_ACTIVATION = "Enter_area_in_activation"
    const val EVENT_SELECTED_ACTIVATION_LEAF_AREA =
        "Selected_Activation_Leaf_Area"
    const val EVENT_OVERWRITE_IMPORT_POPUP = "activation_overwrite_popup"
    const val PROFILE_BRIDGE_TYPE = "bridge_type"
    const val EVENT_EXIT_LINK_FAILED = "Failed_exit_link_association"
    const val ATTR_LINK_TYPE = "Link_Type"
    const val ATTR_CONTROL_STATION = "Control_Station"
    /**
     * Same text as ZONE above. Both constants record "Zone".
     */
    const val ATTR_ZONE = "Zone"
    const val EVENT_SCENE_CREATION_DISCARDED = "Scene_Creation_Discarded"
    const val ATTR_NUMBER_OF_DEVICES = "Number_of_devices"
    const val EVENT_LIVE_SCENE_EDIT_TOGGLED = "Live_Scene_Edit_Toggled"
    /**
     * There are two live edit state keys, "New_Live_Edit_State" and "Final_Live_Edit_State".
     * ATTR_LIVE_EDITING_STATE_WAS_CHANGED near the top is a third, separate key.
     */
    const val ATTR_NEW_LIVE_EDIT_STATE = "New_Live_Edit_State"
    const val ATTR_FINAL_LIVE_EDIT_VALUE = "Final_Live_Edit_State"
    const val ATTR_NO_LOCATION_SAVED = "No_Location_Saved"
    const val ATTR_LOCATION_MANUALLY_ENTERED = "Location_Manually_Entered"
    const val ATTR_LOCATION_AND_TIME_ZONE_MISMATCH =
        "location_and_timezone_mismatch"
    const val PARAMETER_OUT_OF_RANGE = "ranged_param_out_of_range"
    const val EVENT_RENAME_RESOURCE = "Rename_Resource"
    const val ATTR_NEW_ICON = "New_Icon"
    /**
     * The six count keys form three pairs: fans on or off, lights off or on, and shades closed or
     * open. All six are lowercase.
     */
    const val ATTR_FANS_ON_COUNT = "fans_on_count"
    const val ATTR_FANS_OFF_COUNT = "fans_off_count"
    const val ATTR_LIGHTS_OFF_COUNT = "lights_off_count"
    const val ATTR_LIGHTS_ON_COUNT = "lights_on_count"
    const val ATTR_SHADES_CLOSED_COUNT = "shades_closed_count"
    const val ATTR_SHADES_OPEN_COUNT = "shades_open_count"
    const val EVENT_SCENE_DELETED = "Scene_Deleted"
    const val ATTR_ACTIVATION_MODE = "Activation_mode"
    const val NEW_MODE = "New_mode"
    const val PREVIOUS_MODE = "Previous_mode"
    const val SCENE_ICON = "scene_icon"
    /**
     * Under a PROFILE_ prefix, these two are short capitalized values rather than profile
     * attribute names.
     */
    const val PROFILE_VALID = "Valid"
    const val PROFILE_MISSING = "Missing"
    const val SCENE_NAME_CHANGED = "Scene_Name_Changed"
    const val SCENE_ICON_CHANGED = "Scene_Icon_Changed"
    const val TOTAL_SCENES_TODAY_WIDGET = "number_of_scenes_widget"
    const val WATCH_TOTAL_SHADES = "number_of_shades_on_watch"
    const val WATCH_TOTAL_LIGHTS = "number_of_lights_on_watch"
    const val WATCH_TOTAL_SCENES = "number_of_scenes_on_watch"
    /**
     * The value shortens "horizontal" to "hor" and reads "hor_sheer_blinds_count_watch", 28
     * characters. Its profile counterpart, PROFILE_TOTAL_HORIZONTAL_SHEER_BLINDS, sends
     * "horizontal_sheer_blinds_count".
     */
    const val WATCH_TOTAL_HORIZONTAL_SHEER_BLINDS = "hor_sheer_blinds_count_watch"
    const val WATCH_TOTAL_THERMOSTAT = "number_of_thermostats_on_watch"
    const val WATCH_TOTAL_WOOD_BLINDS = "number_of_wood_blinds_on_watch"
    const val SCENE_ACTIVATED = "Scene_Activated"
    const val SCENE_TURNED_OFF = "scene_turned_off"
    const val SHADE_ZONE = "Shade_Zone"
    const val EVENT_SHADE_ASSIGNMENT_PROGRAMMING_UPDATED = "Shade_assignments_updated"
    const val ATTR_FROM = "From"
    const val ATTR_TO = "To"
    const val EVENT_TIMER_DELETED = "Timer_Deleted"
    const val EXISTING_ICON = "existing_icon"
    /**
     * Three thermostat count keys are distinct: "number_of_thermostats" here,
     * "number_of_thermostats_on_watch" and "number_of_thermostats_profile". Choosing one over
     * another changes which key the count lands in.
     */
    const val TOTAL_THERMOSTAT = "number_of_thermostats"
    const val ATTR_OPTION_CHOSEN = "Option_Chosen"
    const val ATTR_VALUE_ADVANCED_CHOSEN = "Advanced_Option_Chosen"
    const val ATTR_VALUE_RETRY_CHOSEN = "Retry_Option_Chosen"
    const val ATTR_VALUE_SETTINGS_CHOSEN = "Settings_Option_Chosen"
    /**
     * "Notification_ON" and "Notification_OFF" end in uppercase, unlike most capitalized values,
     * which are mixed case.
     */
    const val NOTIFICATION_ON = "Notification_ON"
    const val NOTIFICATION_OFF = "Notification_OFF"
    const val GEOFENCING_ACTION_OCCURRED = "geofencing_action_occurred"

    const val HOMEKIT_PROFILE_NUMBER_OF_ROOMS = "homekit_num_rooms"
    const val HOMEKIT_PROFILE_NUMBER_OF_ZONES = "homekit_num_zones"
    const val HOMEKIT_PROFILE_NUMBER_OF_ACTION_SETS = "homekit_num_action_sets"
    const val LIGHTS_OFF_FROM_NOTIFICATION = "Geofencing_Lights_Off_from_Noti"
    const val ACCOUNT_ASSOCIATION_FAILED =
        "Account_association_failed"
    const val PROFILE_SHOW_FAVORITES_ENABLED = "show_favorites_enabled"
    const val CERTIFICATE_VERIFICATION_FAILED = "ble_cert_verification_failed"
    const val VALUE_RAISE = "Raise"
    const val VALUE_LOWER = "Lower"
    const val VALUE_STOP = "Stop"
    const val OPEN_CLOSE_STOP_ZONE = "Open_Close_Stop_Zone"
    const val VAL_ALL_LIGHTS_OFF = "All_lights_off"
    const val VAL_ALL_SHADES_CLOSED = "All_shades_closed"
    const val VAL_ALL_SHADES_OPEN = "All_shades_open"
    const val SHADE_STATUS_CHANGED = "Shade_Status_Changed"
    const val ATTR_VAL_CUSTOM = "Custom"
    const val ATTR_VAL_EDIT_SCENE_SCREEN = "Edit_Scene_Screen"
    const val VAL_VERTICAL = "Vertical"
    const val VAL_HORIZONTAL = "Horizontal"
    const val SCENE_ADDED = "Scene_Added"
    /**
     * Same text as ATTR_VALUE_SCHEDULED above. Both constants record "Scheduled".
     */
    const val SCHEDULED_SCENE = "Scheduled"
    const val FROM_WATCH = "Watch"
    const val COLOR_TUNE_ZONE = "Color_Tune_Zone"
    const val WHITE_TUNE_ZONE = "White_Tune_Zone"
    const val DIMMED_ZONE = "Dimmed_Zone"
    const val SWITCHED_ZONE = "Switched_Zone"
    const val SPECTRUM_ZONE = "Spectrum_Zone"
    /**
     * This key is "Zone_Type_Selected", separate from ATTR_ZONE_TYPE's "Zone_Type". The zone kind
     * constants just above have texts ending in "_Zone".
     */
    const val ATTR_ZONE_CONTROL_TYPE = "Zone_Type_Selected"
    const val RAISE_LEVEL = "Raise_Level"
    const val LOWER_LEVEL = "Lower_Level"
    /**
     * Casing is mixed within this level and tilt set: "Min_Level" but "max_level", and
     * "Favorite_Level" but "favorite_tilt". Each text must be used exactly as written.
     */
    const val MIN_LEVEL = "Min_Level"
    const val MAX_LEVEL = "max_level"
    const val NEW_LEVEL = "new_level"
    const val FAVORITE_LEVEL = "Favorite_Level"
    const val MIN_TILT = "Min_Tilt"
    const val MAX_TILT = "Max_Tilt"
    const val RAISE_TILT = "Raise_Tilt"
    const val LOWER_TILT = "Lower_Tilt"
    const val FAVORITE_TILT = "favorite_tilt"
    const val RAISE_VIBRANCY = "raise_vibrancy"
    const val LOWER_VIBRANCY = "lower_vibrancy"
    const val LIMIT_LEVEL = "Limit_Level"
    /**
     * "Upper" differs from ATTR_VALUE_UPPER_LIMIT's "Upper_Limit". The two do not compare equal.
     */
    const val UPPER_LIMIT = "Upper"
    const val SHADE_TILT_UPDATED = "shade_tilt_updated"
    const val SHADE_LEVEL_UPDATED = "shade_level_updated"
    const val EXISTING_THEME = "existing_theme"
    const val NEW_THEME = "new_theme"
    const val SETPOINT_TYPE = "setpoint_type"
    const val COOL_SETPOINT = "cool_setpoint"
    const val HEAT_SETPOINT = "heat_setpoint"
    const val THERMOSTAT_TYPE = "thermostat_type"
    const val LOCATION = "Location"
    const val ZONE_EVENT_ICON_CHANGED = "Zone_Icon_Changed"
    const val EVENT_TIMER_EDITED = "Timer_Edited"
    const val NEW_TILT = "new_tilt"
    const val SCENE_ORDER_CHANGED = "scene_order_changed"
    const val SHADE_ZONE_WITH_TILT = "Shade_Zone_with_Tilt"
    const val SHADE_ZONE_TILT_ONLY = "Shade_Zone_Tilt_Only"
    const val LOGICAL_DEVICE = "Logical_Device"
    const val PHYSICAL_DEVICE = "Physical_Device"
    const val CCO_ZONE = "CCO_Zone"
    const val WHICH_DEVICE = "Which_Device"
    const val DEACTIVATION_LEAP = "LEAP"
    /**
     * These four "From" values are capitalized. FROM_WATCH's "Watch" is another value of the same
     * style but has a different name prefix.
     */
    const val ATTR_FROM_VALUE_KEYPAD_POPOVER = "Keypad_Popover"
    const val ATTR_FROM_VALUE_NOTIFICATION_DRAWER = "Notification_Drawer"
    const val ATTR_FROM_VALUE_WIDGET = "Widget"
    const val ATTR_FROM_VALUE_SCENES_TAB = "Scenes_Tab"
    const val EVENT_PROGRAMMING_SUMMARY_CANCELLED = "Prog_Summary_Fetch_Cancelled"
    const val THERMOSTAT_LOGGED_OUT = "Thermostat_Logged_Out"
    const val THERMOSTAT_LOGGED_IN = "Thermostat_Logged_in"
    const val ATTR_VALUE_BLE_TIMEOUT = "BLE_timeout"
    const val ATTR_VALUE_BLE_VERSION_MISMATCH_ERROR =
        "ble_device_app_version_mismatch"

    /**
     * These two schedule keys are lowercase. ATTR_VALUE_TIME_TYPE_FIXED and
     * ATTR_VALUE_TIME_TYPE_ASTRONOMICAL, under the next heading, carry the same TIME_TYPE wording.
     */
    const val ATTR_SCHEDULE_RECURRENCE = "schedule_recurrence"
    const val ATTR_SCHEDULE_TIME_TYPE = "schedule_time_type"
    const val ATTR_VALUE_OK = "Ok"
    const val ATTR_NUMBER_OF_AREAS = "Number_of_Areas"
    const val ATTR_LEAF_AREA_DEPTH = "Leaf_Area_Depth"
    const val ATTR_NUMBER_OF_ZONES = "Number_of_Zones"
    const val ATTR_AREA = "Area"
    const val USER_HAS_SONOS = "user_has_sonos"
    const val ATTR_CHANNEL = "channel"
    const val ATTR_USER_CHOICE = "User_choice"
    const val NLO_STATE = "nlo_state"
    const val NLO_STATUS_PROFILE_ATTRIBUTE = "nlo_enabled_state"
    const val WARM_DIM_STATE_ATTRIBUTE = "Warm_Dim_state"

    /**
     * APM Attribute Values
     */
    const val ATTR_VALUE_TIME_TYPE_FIXED = "Fixed"
    const val ATTR_VALUE_TIME_TYPE_ASTRONOMICAL = "Astronomical"
    const val ATTR_VALUE_ARRIVING_LEAVING_HOME_SCREEN = "arriving_leaving_home_screen"
    const val ATTR_VALUE_LOCATION_SCHEDULE_SCREEN = "schedule_screen"
    const val ATTR_VALUE_PHONE = "Phone"
    const val ATTR_VALUE_I_DONT_KNOW = "i_dont_know"
    const val ATTR_VALUE_OTHERS = "others"
    const val ATTR_VALUE_ENTER_SYSTEM = "enter_system"
    /**
     * The previous and new affected values are separate keys of the same form, differing only in
     * the "Old_" or "New_" prefix.
     */
    const val ATTR_AFFECTED_UNAFFECTED_VALUE_PREV =
        "Old_AffectedUnaffected_Value"
    const val ATTR_AFFECTED_UNAFFECTED_VALUE_NEW =
        "New_AffectedUnaffected_Value"
    const val ATTR_ZONES_AFFECTED_COUNT = "Zones_Affected_Count"
    /**
     * "Yes" and "No" are a separate pair from "True" and "False" above. Mixing the pairs records
     * different strings for the same answer.
     */
    const val ATTR_VALUE_YES = "Yes"
    const val ATTR_VALUE_NO = "No"
    const val ATTR_CCT_FINAL_VALUE = "Final_CCT"
    const val ATTR_CCT_INITIAL_VALUE = "Initial_CCT"
    const val ATTR_WARM_DIM_VALUE = "Warm_Dim_Value"
    const val ATTR_AUTOVIBRANCY_VALUE = "Autovibrancy_Value"
    const val ATTR_LIGHTS_AFFECTED_COUNT = "Lights_Affected_Count"
    const val ATTR_SHADES_AFFECTED_COUNT = "Shades_Affected_Count"
    /**
     * The key text names minutes, so a value under it reads as minutes. ATTR_TIME_TO_PARSE and
     * ATTR_TIME_TO_SERIALIZE name seconds.
     */
    const val ATTR_TIMER_DURATION = "Timer_Duration_in_Minutes"
    const val ATTR_EVENT_TIME_TYPE = "StartEnd_Time_Type"
    const val ATTR_VALUE_ADDING = "Adding"
    const val ATTR_VALUE_EDITING = "Editing"
    const val LIGHT_STATUS_CHANGED = "Light_Status_Changed"
    const val ATTR_SELECTED_MODE = "Selected_mode"
    const val SMART_BRIDGE_PAIRED_WITH_PRIMARY_HOME =
        "homekit_paired_w_primary_home"
    const val EVENT_CURRENT_LOCATION_SELECTED = "Current_Location_Selected"
    const val ATTR_VALUE_UPLOAD_FAILED = "Upload_failed"
    const val ATTR_VALUE_DOWNLOAD_FAILED = "Download_failed"
    const val ON_LIGHTS = "on_lights"
    const val ATTR_USER_ACTION = "User_Action"
    const val ATTR_TRIM_TYPE = "Trim_Type"
    const val ATTR_TRIM_VALUE = "Trim_Value"
    const val ATTR_NUMBER_OF_SWITCHES = "Number_of_Switches"
    const val ATTR_NUMBER_OF_DIMMERS = "Number_of_Dimmers"
    const val ATTR_ACTIVATED = "Activated"
    const val ATTR_BYPASSED = "Bypassed"
    const val ATTR_ACTIVATION_DURATION = "Activation_Duration"
    const val ATTR_NUMBER_OF_ACTIVATORS = "Number_of_activators"
    const val ATTR_KEY_CHOICE = "Choice"
    /**
     * "Now" and "Later" are short values. Their key by name, ATTR_KEY_CHOICE, is the text
     * "Choice".
     */
    const val ATTR_VALUE_NOW = "Now"
    const val ATTR_VALUE_LATER = "Later"
    const val ATTR_VALUE_ZONE_EDITING = "Zone_Editing"
    const val ATTR_VALUE_ZONE_PROGRAMMING = "Zone_Programming"
    const val ATTR_VALUE_IMPORT_FAILED = "Import_failed"
    const val ATTR_VALUE_ERROR_UNASSIGNING = "Error_Unassigning"
    const val ATTR_VALUE_DEVICE_ALREADY_ASSIGNED = "Device_already_assigned"
    const val ATTR_VALUE_EXITED = "Exited"
    const val ATTR_VALUE_HORIZONTAL_REFERENCE = "Horizontal_Reference"
    const val ATTR_VALUE_SAVE = "Save"
    const val ATTR_VALUE_DISCARD = "Discard"
    const val ATTR_VALUE_LOWER_LIMIT = "Lower_Limit"
    const val ATTR_VALUE_UPPER_LIMIT = "Upper_Limit"
    const val ATTR_NEW_VIBRANCY = "new_vibrancy_level"
    const val RESET_FAILURE = "Device_Reset_failure"
    const val CLOUD_SYNC_FAILED_WITH_UNKNOWN_MANUFACTURER =
        "Cloud_sync_fail_unk_bridge_mfr"
    const val EVENT_ACTIVATION_ERROR_OCCURRED = "Activation_error_occurred"

    /**
     * Profile Attribute Names
     */
    const val HOMEKIT_THERMOSTAT_IMPORTED = "homekit_thermostat_manufacturer"
    const val UNDEFINED_THERMOSTAT_MANUFACTURER =
        "undefined_manufacturer"
    /**
     * "Customer" is a value placed under the profile attribute names heading, alongside
     * ATTR_VALUE_CONTRACTOR's "Contractor".
     */
    const val ATTR_VALUE_CUSTOMER = "Customer"
    const val PROFILE_TOTAL_FANS_IN_WIDGET = "number_of_fans_on_widget"
    const val PROFILE_TOTAL_LIGHTS_IN_WIDGET = "number_of_lights_on_widget"
    const val PROFILE_TOTAL_SCENES_IN_WIDGET = "number_of_scenes_on_widget"
    const val PROFILE_TOTAL_SHADES_IN_WIDGET = "number_of_shades_on_widget"
    const val PROFILE_TOTAL_OTHER_ZONES_IN_WIDGET =
        "number_of_other_zones_on_widget"
    const val PROFILE_TOTAL_ZONES_IN_WIDGET = "number_of_zones_on_widget"
    const val PROFILE_USER_ROLE = "user_role"
    /**
     * On Android the key is "widget_configured", while the iOS key carries an "ios_" prefix. The
     * two platforms record to differently shaped keys.
     */
    const val PROFILE_ANDROID_WIDGET_CONFIGURED = "widget_configured"
    const val PROFILE_IOS_WIDGET_CONFIGURED = "ios_widget_configured"
    const val PROFILE_APP_RUNNING_ON_MAC = "app_running_on_mac"
    const val PROFILE_HAS_WORKAROUND_DNS = "has_workaround_dns"
    const val PROFILE_INTERNAL_STORAGE_USAGE = "internal_storage_usage"
    const val PROFILE_SYSTEM_USED_FOR_ACTIVATION = "system_used_for_activation"
    const val EVENT_FAN_SPEED_CONFIGURATION = "Fan_Speed_Configuration"
    const val ATTR_FANS_AFFECTED_COUNT = "Fans_Affected_Count"
    const val FAN_TYPE_CASETA_IN_WALL_FAN = "Caseta_Fan_Speed_Controller"
    const val FAN_TYPE_MAESTRO_IN_WALL_FAN = "Maestro_Fan_Speed_Controller"
    const val FAN_TYPE = "Fan"
    const val FAN_ZONE = "Fan_Zone"
    const val RECEPTACLE_ZONE = "Receptacle_Zone"
    const val LIGHT_TYPE_DIVA_SMART_DIMMER = "Diva_Smart_Dimmer"
    const val LIGHT_TYPE_DIVA_SMART_SWITCH = "Diva_Smart_Switch"
    const val LIGHT_TYPE_MAESTRO_DIMMER = "Maestro_Dimmer"
    const val LIGHT_TYPE_MAESTRO_SWITCH = "Maestro_Switch"
    const val LIGHT_TYPE_LUMARIS_SOFT_WHITE = "Lumaris_Soft_White"
    const val LIGHT_TYPE_LUMARIS_DAYLIGHT = "Lumaris_Daylight"
    const val LIGHT_TYPE_RELAY_POWPAK = "PowPak_Switch"
    const val LIGHT_TYPE_DIMMING_POWPAK = "PowPak0_10V"
    const val LIGHT_TYPE_WALL_DIMMER = "Wall_Dimmer"
    /**
     * "wall_switch" is lowercase while the light type values around it, including "Wall_Dimmer",
     * are capitalized.
     */
    const val LIGHT_TYPE_WALL_SWITCH = "wall_switch"
    const val LIGHT_TYPE_PLUG_IN_SWITCH = "Plug_In_Switch"
    const val LIGHT_TYPE_PLUG_IN_DIMMER = "Plug_In_Dimmer"
    const val LIGHT_TYPE_OUTDOOR_PLUG_IN_SWITCH = "Outdoor_Plug_In_Switch"
    /**
     * The STICK constants send "In_Line_" text. The profile counts keep separate keys for both
     * stick and in-line wording, such as "number_of_stick_switch" and "number_of_in_line_switch".
     */
    const val LIGHT_TYPE_STICK_SWITCH = "In_Line_Switch"
    const val LIGHT_TYPE_STICK_DIMMER = "In_Line_Dimmer"
    const val LIGHT_TYPE_WALL_DIMMER_WITH_PRESET = "Wall_Dimmer_with_Preset"
    const val WIRELESS_AUX_REPEATER_TYPE = "Wireless_Aux_Repeater"
    const val AUDIO_REMOTE_TYPE = "Audio_Remote"
    const val PICO_REMOTE_TYPE = "Pico_Remote"
    const val SONOS_TYPE = "Sonos"
    /**
     * SHADE_TYPE is the key "shade_type". The SHADE_TYPE_ constants after it are values, and the
     * roller and honeycomb values are lowercase while the others are capitalized.
     */
    const val SHADE_TYPE = "shade_type"
    const val SHADE_TYPE_SHADE_REMOTE = "Four_Group_Remote"
    const val SHADE_TYPE_CENTER_DRAW_DRAPE = "Center_Draw_Drape"
    const val SHADE_TYPE_RIGHT_DRAW_DRAPE = "Right_Draw_Drape"
    const val SHADE_TYPE_LEFT_DRAW_DRAPE = "Left_Draw_Drape"
    const val SHADE_TYPE_ROLLER = "roller_shade"
    const val SHADE_TYPE_HONEYCOMB = "honeycomb_shade"
    const val SHADE_TYPE_TILT_ONLY_WOOD_BLIND = "Tilt_Only_Wood_Blind"
    const val SHADE_TYPE_QS_WIRELESS_HORIZONTAL_SHEER_BLIND =
        "QS_Wireless_Hor_Sheer_Blind"
    const val SHADE_TYPE_QS_WIRELESS_WOOD_BLIND = "QS_Wireless_Wood_Blind"
    const val SHADE_TYPE_QS_WIRELESS_SHADE = "QS_Wireless_Shade"
    const val SHADE_TYPE_PALLADIOM_WIRE_FREE_SHADE = "Palladiom_Wire_Free_Shade"
    const val SHADE_ZONE_WITH_TILT_CLOSED = "Shade_Zone_Tilt_when_Closed"
    const val TOTAL_DRAPERY = "number_of_drapery"
    const val SENSOR_TYPE_CEILING_MOUNT = "Sensor_Ceiling_Mount"
    const val SENSOR_TYPE_WALL_MOUNT = "Sensor_Wall_Mount"
    const val PROFILE_TOTAL_MANUAL_SCENES = "number_of_manual_scenes"
    const val PROFILE_TOTAL_SCHEDULED_SCENES = "number_of_scheduled_scenes"
    const val PROFILE_TOTAL_WALL_DIMMER = "number_of_wall_dimmers"
    const val PROFILE_TOTAL_WALL_SWITCH = "number_of_wall_switch"
    const val PROFILE_TOTAL_PLUG_IN_DIMMER = "number_of_plug_in_dimmers"
    /**
     * Four separate count keys cover stick dimmers, stick switches, in-line dimmers and in-line
     * switches. Recording by the light type value alone does not say which of the two wordings'
     * counts to update.
     */
    const val PROFILE_TOTAL_STICK_DIMMER = "number_of_stick_dimmers"
    const val PROFILE_TOTAL_STICK_SWITCH = "number_of_stick_switch"
    const val PROFILE_TOTAL_IN_LINE_DIMMER = "number_of_in_line_dimmers"
    const val PROFILE_TOTAL_IN_LINE_SWITCH = "number_of_in_line_switch"
    const val PROFILE_TOTAL_RELAY_POWPAK = "number_of_16a_relay_pow_paks"
    const val PROFILE_TOTAL_DIMMING_POWPAK = "number_of_0_10v_pow_paks"
    const val PROFILE_TOTAL_HONEYCOMB_SHADE = "number_of_honeycomb_shades"
    const val PROFILE_TOTAL_ROLLER_SHADE = "number_of_roller_shades"
    const val PROFILE_TOTAL_DRAPERY_SHADE = "number_of_drapery_shades"
    const val PROFILE_TOTAL_ROMAN_SHADE = "number_of_roman_shades"
    const val PROFILE_TOTAL_WOOD_BLINDS = "number_of_wood_blinds"
    const val PROFILE_TOTAL_HORIZONTAL_SHEER_BLINDS =
        "horizontal_sheer_blinds_count"
    const val PROFILE_TOTAL_SHADE_REMOTE = "number_of_shade_remotes"
    const val PROFILE_TOTAL_THERMOSTAT = "number_of_thermostats_profile"
    const val REMOTE_TROUBLESHOOTING_LOGIN = "remote_troubleshoot_logged_in"
    const val REMOTE_TROUBLESHOOTING_FAILED = "remote_troubleshoot_fail"

    /**
     * Attribute values
     */
    const val VAL_SYSTEM_TYPE_RADIORA3 = "RadioRA_3"
    /**
     * The VAL_SYSTEM_TYPE_ group holds five capitalized values, each written as fixed text with
     * its own underscores and casing.
     */
    const val VAL_SYSTEM_TYPE_CASETA = "Caseta"
    const val VAL_SYSTEM_TYPE_RA2SELECT = "RA2_Select"
    const val VAL_SYSTEM_TYPE_HOMEWORKS = "HomeWorks"
    const val VAL_SYSTEM_TYPE_ATHENA = "Athena"
    /**
     * VAL_DARK and VAL_LIGHT share only the VAL_ prefix with the system type values and form their
     * own two-value set. "Light" here is a single word, unlike the light type values above, which
     * all carry longer text.
     */
    const val VAL_DARK = "Dark"
    const val VAL_LIGHT = "Light"
}
