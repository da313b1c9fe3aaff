package com.dradalor.unifiedbackend.utility

// This file is an excerpt of the class L10n. It holds one group of its localized-string accessors,
// each returning a string for a message key, with arguments where the message takes them.
// Members used here but declared elsewhere in the class:
//   private fun get(id: String, vararg formatArgs: Any): String
class L10n {

    /**
     * Every accessor passes one fixed key to get, followed by its own parameters unchanged and in
     * declaration order. Nothing here checks, trims or converts a value. The key literal is the
     * only link to the translated text: renaming a function leaves the lookup alone, but editing a
     * key string changes which entry is read. Accessors here follow name order, which is why
     * numberOne sits after numberOfSonosRoomsFound rather than beside numberZero.
     */
    fun messageNoSonosRoomsAvailable(): String = get("message_no_sonos_rooms_available")

    fun messageOneSonosRoomNotAvailable(): String = get("message_one_sonos_room_not_available")

    fun messageProcOutOfDate(): String = get("message_proc_out_of_date")

    /**
     * p0 reaches get as an Int, not as a built string, so any formatting of the number happens
     * inside get and the message entry rather than here.
     */
    fun messageSonosRoomsCountNotAvailable(p0: Int): String =
        get("message_sonos_rooms_count_not_available", p0)

    fun messageUnableToConnect(): String = get("message_unable_to_connect")

    fun messageUnableToProcessRequest(): String = get("message_unable_to_process_request")

    fun messageUnsupportedDeviceAdd(): String = get("message_unsupported_device_add")

    fun missingLinkSelection(): String = get("missing_link_selection")

    fun missingLoadInformation(): String = get("missing_load_information")

    fun msgPleaseTryAgain(): String = get("msg_please_try_again")

    /**
     * Every count, 0 and 1 included, goes to the same key. This layer picks no singular or plural
     * wording.
     */
    fun multipleDeviceAddedCountLabel(p0: Int): String =
        get("multiple_device_added_count_label", p0)

    fun multipleDeviceConfigurationSubtitle(p0: Int): String =
        get("multiple_device_configuration_subtitle", p0)

    fun multipleDeviceNameKeypad(): String = get("multiple_device_name_keypad")

    fun multipleDevicesSameNameAlert(p0: String): String =
        get("multiple_devices_same_name_alert", p0)

    fun multipleFansConfigurationSubtitle(p0: Int): String =
        get("multiple_fans_configuration_subtitle", p0)

    /**
     * p0 and p1 fill the first and second arguments of the message. Both are Strings, so swapping
     * them at a call site compiles and silently reorders the text.
     */
    fun multipleItemsToAgreeTo(p0: String, p1: String): String =
        get("multiple_items_to_agree_to", p0, p1)

    fun multipleLightsConfigurationSubtitle(p0: Int): String =
        get("multiple_lights_configuration_subtitle", p0)

    fun multipleOthersConfigurationSubtitle(p0: Int): String =
        get("multiple_others_configuration_subtitle", p0)

    fun multipleSceneConfigurationSubtitle(p0: Int): String =
        get("multiple_scene_configuration_subtitle", p0)

    /**
     * This takes the same Int as multipleSceneConfigurationSubtitle and differs only in key, so
     * which one a caller uses decides the wording.
     */
    fun multipleSceneConfigurationSubtitleWithCount(p0: Int): String =
        get("multiple_scene_configuration_subtitle_with_count", p0)

    fun multipleShadesConfigurationSubtitle(p0: Int): String =
        get("multiple_shades_configuration_subtitle", p0)

    fun multipleSpeakersConfigurationSubtitle(p0: Int): String =
        get("multiple_speakers_configuration_subtitle", p0)

    fun multizoneSelectionBannerMessage(): String = get("multizone_selection_banner_message")

    fun nameExtensionsTitleText(): String = get("name_extensions_title_text")

    fun nestCamErrorSettingUp(): String = get("nest_cam_error_setting_up")

    fun nestCamGenericWarning(): String = get("nest_cam_generic_warning")

    fun nestCamLightsHelpPopup(): String = get("nest_cam_lights_help_popup")

    fun nestCamNoAccessToCams(): String = get("nest_cam_no_access_to_cams")

    fun nestCamNoCam(): String = get("nest_cam_no_cam")

    fun nestCamNoSubscription(): String = get("nest_cam_no_subscription")

    fun nestCamScreenDescription(): String = get("nest_cam_screen_description")

    fun nestCamWwnRowHint(): String = get("nest_cam_wwn_row_hint")

    fun nestProtectHelpInfo(): String = get("nest_protect_help_info")

    fun nestProtectSceneName(): String = get("nest_protect_scene_name")

    /**
     * Nothing enforces the instruction in this name. The method returns its entry like any other
     * accessor and places no limit on callers. The same holds for the other neverUseThis accessors
     * below.
     */
    fun neverUseThisCloudStringBecauseErrorsShouldProvideUsefulInformation(): String = get(
        "never_use_this_cloud_string_because_errors_should_provide_useful_information"
    )

    fun neverUseThisNloStringBecauseErrorsShouldProvideUsefulInformation(): String = get(
        "never_use_this_nlo_string_because_errors_should_provide_useful_information"
    )

    fun neverUseThisResetStringBecauseErrorsShouldProvideUsefulInformation(): String = get(
        "never_use_this_reset_string_because_errors_should_provide_useful_information"
    )

    fun neverUseThisRetryStringBecauseErrorsShouldProvideUsefulInformation(): String = get(
        "never_use_this_retry_string_because_errors_should_provide_useful_information"
    )

    fun neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(): String = get(
        "never_use_this_string_because_errors_should_provide_useful_information"
    )

    fun neverUseThisUnassignStringBecauseErrorsShouldProvideUsefulInformation(): String = get(
        "never_use_this_unassign_string_because_errors_should_provide_useful_information"
    )

    /**
     * The day arrives already as a String, so the caller formats the date before this call.
     */
    fun nextDayString(p0: String): String = get("next_day_string", p0)

    fun nloNoBlinds(p0: String): String = get("nlo_no_blinds", p0)

    /**
     * p0 is always the first argument and p1 the second. Two Strings can be swapped at a call site
     * without any compile error.
     */
    fun nloScheduleTime(p0: String, p1: String): String = get("nlo_schedule_time", p0, p1)

    /**
     * The no* and one* accessors take no count. They sit beside the counted multiple* ones, and
     * the caller chooses among them, for example noScenesConfigurationSubtitle for 0 and
     * multipleSceneConfigurationSubtitle(3) for 3.
     */
    fun noDevicesConfigurationSubtitle(): String = get("no_devices_configuration_subtitle")

    fun noScenesConfigurationSubtitle(): String = get("no_scenes_configuration_subtitle")

    fun nonPrintableCharactersErrorMessage(): String = get("non_printable_characters_error_message")

    fun nonUniqueAreaNameErrorMessage(): String = get("non_unique_area_name_error_message")

    fun noteNestSetting(): String = get("note_nest_setting")

    fun notificationActionLabelTurnOff(): String = get("notification_action_label_turn_off")

    fun notificationMessageGeofencingConnectionError(p0: String): String =
        get("notification_message_geofencing_connection_error", p0)

    fun notificationTextBridgeUpgrade(): String = get("notification_text_bridge_upgrade")

    fun notificationTextBridgeUpgradeTitle(): String = get("notification_text_bridge_upgrade_title")

    fun notificationTitleGeofencingError(): String = get("notification_title_geofencing_error")

    fun notificationTitleLightsOn(): String = get("notification_title_lights_on")

    /**
     * This takes a count, while notificationTitleSingleLightOn takes a String. Choosing between
     * the two is left to the caller.
     */
    fun notificationTitleMultipleLight(p0: Int): String =
        get("notification_title_multiple_light", p0)

    fun notificationTitleSingleLightOn(p0: String): String =
        get("notification_title_single_light_on", p0)

    /**
     * Each number word is its own key, and no accessor here maps an Int to them. A caller with the
     * value 4 has to pick numberFour itself. numberIndefinite has no numeric counterpart.
     */
    fun numberEight(): String = get("number_eight")

    fun numberFive(): String = get("number_five")

    fun numberFour(): String = get("number_four")

    fun numberIndefinite(): String = get("number_indefinite")

    fun numberNine(): String = get("number_nine")

    fun numberOfSonosRoomsFound(p0: Int): String =
        get("number_of_sonos_rooms_found", p0)

    fun numberOfUnavailableSonosRooms(p0: Int): String =
        get("number_of_unavailable_sonos_rooms", p0)

    fun numberOne(): String = get("number_one")

    fun numberSeven(): String = get("number_seven")

    fun numberSix(): String = get("number_six")

    fun numberTen(): String = get("number_ten")

    fun numberThree(): String = get("number_three")

    fun numberTwo(): String = get("number_two")

    fun numberZero(): String = get("number_zero")

    fun oneDeviceConfigurationSubtitle(): String = get("one_device_configuration_subtitle")

    fun oneLightConfigurationSubtitle(): String = get("one_light_configuration_subtitle")

    fun oneOtherConfigurationSubtitle(): String = get("one_other_configuration_subtitle")

    fun oneSceneConfigurationSubtitle(): String = get("one_scene_configuration_subtitle")

    fun oneShadeConfigurationSubtitle(): String = get("one_shade_configuration_subtitle")

    fun oobErrorMessage(): String = get("oob_error_message")

    fun outdoorPlugInOobHelpLink(): String = get("outdoor_plug_in_oob_help_link")

    fun pairBridgeTitle(): String = get("pair_bridge_title")

    fun palladiomWireFreeShadeBatteryReplacementInstructions(): String = get(
        "palladiom_wire_free_shade_battery_replacement_instructions"
    )

    fun phaseAutoDetect(): String = get("phase_auto_detect")

    fun phaseCenter(): String = get("phase_center")

    fun phaseForward(): String = get("phase_forward")

    fun phaseReverse(): String = get("phase_reverse")

    fun picoSmartRemoteBatteryReplacementInstructions(): String = get(
        "pico_smart_remote_battery_replacement_instructions"
    )

    fun picoTypeFans(): String = get("pico_type_fans")

    fun placeAccessExpiryText(): String = get("place_access_expiry_text")

    fun placeOptionShare(): String = get("place_option_share")

    fun placeholderCapsDevice(): String = get("placeholder_caps_device")

    fun placeholderCapsScene(): String = get("placeholder_caps_scene")

    fun placeholderPlaceTitle(): String = get("placeholder_place_title")

    fun placeholderSchedule(): String = get("placeholder_schedule")

    fun placeholderTextName(): String = get("placeholder_text_name")

    fun placesListTitle(): String = get("places_list_title")

    fun placesSearchPlaceholder(): String = get("places_search_placeholder")

    fun placesViewAndControlDescription(): String = get("places_view_and_control_description")

    fun plugInBridgeTitle(): String = get("plug_in_bridge_title")

    fun plugInSmartBridgeInstruction(): String = get("plug_in_smart_bridge_instruction")

    /**
     * The arguments go to get as p0, p1, p2. For example, ("Kitchen", 3, 5) sends "Kitchen", then
     * 3, then 5. p1 and p2 are both Int, so swapping them compiles and silently swaps the two
     * numbers in the message.
     */
    fun presetassignmentTransferMessage(p0: String, p1: Int, p2: Int): String =
        get("presetassignment_transfer_message", p0, p1, p2)

    fun procPowerHeader(): String = get("proc_power_header")

    fun procPowerSubHeader(): String = get("proc_power_sub_header")

    fun procPowerTitle(): String = get("proc_power_title")

    fun procRouterHeader(): String = get("proc_router_header")

    fun procRouterTitle(): String = get("proc_router_title")

    fun processorDiscoveryMessage(): String = get("processor_discovery_message")

    fun processorFoundErrorTitle(): String = get("processor_found_error_title")

    fun prodashboardAccessExistingSystemLocalDescription(): String = get(
        "prodashboard_access_existing_system_local_description"
    )

    fun prodashboardAccessExistingSystemLocalTitle(): String = get("prodashboard_access_existing_system_local_title")

    fun prodashboardAccessExistingSystemRemoteDescription(): String = get(
        "prodashboard_access_existing_system_remote_description"
    )

    fun prodashboardAccessExistingSystemRemoteTitle(): String = get(
        "prodashboard_access_existing_system_remote_title"
    )

    fun prodashboardAccessExistingSystemSubtitle(): String = get("prodashboard_access_existing_system_subtitle")

    fun prodashboardAccessExistingSystemTitle(): String = get("prodashboard_access_existing_system_title")

    fun prodashboardAccountbuttonSignedinTitle(): String = get("prodashboard_accountbutton_signedin_title")

    fun prodashboardAccountbuttonSignedoutTitle(): String = get("prodashboard_accountbutton_signedout_title")

    fun prodashboardActivateKetraDevices(): String = get("prodashboard_activate_ketra_devices")

    fun prodashboardActivateKetraDevicesDescription(): String = get(
        "prodashboard_activate_ketra_devices_description"
    )

    fun prodashboardConfirmExitBasicSetupMessage(): String = get("prodashboard_confirm_exit_basic_setup_message")

    fun prodashboardConfirmExitBasicSetupTitle(): String = get("prodashboard_confirm_exit_basic_setup_title")

    fun prodashboardConnectToLastCustomerSystemTitle(): String = get(
        "prodashboard_connect_to_last_customer_system_title"
    )

    fun prodashboardConnectedHydraSystemListHeaderTitle(): String = get(
        "prodashboard_connected_hydra_system_list_header_title"
    )

    fun prodashboardContractormodeDescription(): String = get("prodashboard_contractormode_description")

    fun prodashboardContractormodeTitle(): String = get("prodashboard_contractormode_title")

    fun prodashboardCredentialsExpirationError(): String = get("prodashboard_credentials_expiration_error")

    fun prodashboardEmptyPlacesSubtitle(): String = get("prodashboard_empty_places_subtitle")

    fun prodashboardEmptyPlacesTitle(): String = get("prodashboard_empty_places_title")

    /**
     * Two Strings in fixed order: p0 fills the first argument and p1 the second.
     */
    fun prodashboardLastConnectedToSystemSubtitle(p0: String, p1: String): String =
        get("prodashboard_last_connected_to_system_subtitle", p0, p1)

    fun prodashboardLastConnectedToSystemSubtitleFormatter(p0: String): String =
        get("prodashboard_last_connected_to_system_subtitle_formatter", p0)

    fun prodashboardLocalAccessSetupPrimaryLabelTitle(): String = get(
        "prodashboard_local_access_setup_primary_label_title"
    )

    fun prodashboardLocalAccessSetupSecondaryLabelFormatter(p0: String): String =
        get("prodashboard_local_access_setup_secondary_label_formatter", p0)

    fun prodashboardLoginScreenPrompt(): String = get("prodashboard_login_screen_prompt")

    fun prodashboardMoreOptionsTitle(): String = get("prodashboard_more_options_title")

    /**
     * Unlike its neighbours, this key has upper-case letters. Lookup uses the exact string, so
     * changing its case would point at a different entry.
     */
    fun prodashboardMyDradalorProfileBtnTitle(): String = get("prodashboard_myDradalor_profile_btn_title")

    fun prodashboardProfileBtnTitle(): String = get("prodashboard_profile_btn_title")

    fun prodashboardProfileExitContractorMode(): String = get("prodashboard_profile_exit_contractor_mode")

    fun prodashboardProfileRefreshWarning(): String = get("prodashboard_profile_refresh_warning")

    fun prodashboardPromptContractorToSwitchToProMessage(p0: String): String =
        get("prodashboard_prompt_contractor_to_switch_to_pro_message", p0)

    fun prodashboardPromptContractorToSwitchToProMessageSignin(): String = get(
        "prodashboard_prompt_contractor_to_switch_to_pro_message_signin"
    )

    fun prodashboardResetCcxDevices(): String = get("prodashboard_reset_ccx_devices")

    fun prodashboardResetCcxDevicesDescription(): String = get("prodashboard_reset_ccx_devices_description")

    fun prodashboardResetKetraDevices(): String = get("prodashboard_reset_ketra_devices")

    fun prodashboardResetKetraDevicesDescription(): String = get("prodashboard_reset_ketra_devices_description")

    fun prodashboardSettingsExitCustomerSystem(): String = get("prodashboard_settings_exit_customer_system")

    fun prodashboardSetupMacButtonInstructions(p0: String): String =
        get("prodashboard_setup_mac_button_instructions", p0)

    fun prodashboardSetupMacInstructionsSubtitle(): String = get("prodashboard_setup_mac_instructions_subtitle")

    fun prodashboardSetupMacInstructionsTitle(): String = get("prodashboard_setup_mac_instructions_title")

    fun prodashboardSetupNewSystemSubtitle(): String = get("prodashboard_setup_new_system_subtitle")

    fun prodashboardSetupNewSystemTitle(): String = get("prodashboard_setup_new_system_title")

    fun prodashboardSetupSystemSecondaryLabelFormatter(p0: String): String =
        get("prodashboard_setup_system_secondary_label_formatter", p0)

    fun prodashboardSetupSystemTitle(): String = get("prodashboard_setup_system_title")

    fun prodashboardSigninDescription(): String = get("prodashboard_signin_description")

    fun prodashboardSigninTitle(): String = get("prodashboard_signin_title")

    fun prodashboardSubtitle(): String = get("prodashboard_subtitle")

    fun prodashboardSyncFromPcSubtitle(): String = get("prodashboard_sync_from_pc_subtitle")

    fun prodashboardSyncFromPcTitle(): String = get("prodashboard_sync_from_pc_title")

    /**
     * p0 goes to get without any offset, so the caller decides whether list positions count from 0
     * or from 1. For example, passing 2 sends 2.
     */
    fun prodashboardSystemListDefaultName(p0: Int): String =
        get("prodashboard_system_list_default_name", p0)

    fun prodashboardSystemsNotOnListTitle(): String = get("prodashboard_systems_not_on_list_title")

    fun prodashboardSystemsTitle(): String = get("prodashboard_systems_title")

    fun prodashboardTitle(): String = get("prodashboard_title")

    fun progressLoggingOutOfNest(): String = get("progress_logging_out_of_nest")

    fun progressMessaageFirmwareUpgrading(): String = get("progress_messaage_firmware_upgrading")

    fun progressMessageAccessingRemoteSystem(): String = get("progress_message_accessing_remote_system")

    fun progressMessageAddingDevice(): String = get("progress_message_adding_device")

    fun progressMessageAddingEvent(): String = get("progress_message_adding_event")

    fun progressMessageAddingScene(): String = get("progress_message_adding_scene")

    fun progressMessageAddingSchedule(): String = get("progress_message_adding_schedule")

    /**
     * The function name drops the underscore before 1, but the key keeps it:
     * "progress_message_button_push_setup_1".
     */
    fun progressMessageButtonPushSetup1(): String = get("progress_message_button_push_setup_1")

    fun progressMessageCheckingActivationStatus(): String = get("progress_message_checking_activation_status")

    fun progressMessageConnectingBridge(): String = get("progress_message_connecting_bridge")

    fun progressMessageCreatingArea(p0: String): String =
        get("progress_message_creating_area", p0)

    fun progressMessageDeletingDevice(): String = get("progress_message_deleting_device")

    fun progressMessageDeletingEvent(): String = get("progress_message_deleting_event")

    fun progressMessageDeletingOtp(): String = get("progress_message_deleting_otp")

    fun progressMessageDeletingScene(): String = get("progress_message_deleting_scene")
}
