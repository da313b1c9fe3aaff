package com.dradalor.unifiedbackend.utility

// This file holds part of the L10n class: its localized alert message and alert title accessors.
// Members used here but declared in other parts of the class:
//   private fun get(id: String, vararg formatArgs: Any): String
class L10n {

    fun alertMessageMaxDeviceAdded(): String = get("alert_message_max_device_added")
    /**
     * count is an Int, so it is boxed into get's vararg formatArgs of type Any. The entry is
     * expected to hold a placeholder for it. Any value, including zero or a negative number, is
     * passed on unchanged.
     */
    fun alertMessageMaxWirelessRepeatersAdded(count: Int): String =
        get("alert_message_max_wireless_repeaters_added", count)

    fun alertMessageMinorVersionMismatch(): String =
        get("alert_message_minor_version_mismatch")

    /**
     * count is passed to get unchanged, with no branch on its value here.
     * alertMessageSingleFirmwareUpdateAvailable is a separate accessor with a key that takes no
     * count.
     */
    fun alertMessageMultipleFirmwareUpdatesAvailable(count: Int): String =
        get("alert_message_multiple_firmware_updates_available", count)

    fun alertMessageNaturalShowConflict(): String =
        get("alert_message_natural_show_conflict")

    fun alertMessageNestAccountNoHomeAccess(): String =
        get("alert_message_nest_account_no_home_access")

    fun alertMessageNestAlreadySetupMessage(): String =
        get("alert_message_nest_already_setup_message")

    fun alertMessageNestDeprecationMessage(): String =
        get("alert_message_nest_deprecation_message")

    /**
     * This returns text used as a title, but its key uses the alert_message_ prefix. The accessor
     * name follows the key rather than where the text is shown.
     */
    fun alertMessageNestDeprecationTitle(): String =
        get("alert_message_nest_deprecation_title")

    fun alertMessageNestLogoutFailed(): String =
        get("alert_message_nest_logout_failed")

    fun alertMessageNestSetupFailed(): String =
        get("alert_message_nest_setup_failed")

    fun alertMessageNestSignupFlow(): String =
        get("alert_message_nest_signup_flow")

    fun alertMessageNloUpdate(): String =
        get("alert_message_nlo_update")

    fun alertMessageNoAccountOnGeofencingSetup(): String =
        get("alert_message_no_account_on_geofencing_setup")
    fun alertMessageNoAreasAndDevices(): String = get("alert_message_no_areas_and_devices")
    fun alertMessageNoConnection(): String = get("alert_message_no_connection")

    fun alertMessageNoConnectionRemoteTroubleshooting(): String =
        get("alert_message_no_connection_remote_troubleshooting")

    fun alertMessageNoCredentials(): String = get("alert_message_no_credentials")
    fun alertMessageNoDateSelected(): String = get("alert_message_no_date_selected")
    fun alertMessageNoDaySelected(): String = get("alert_message_no_day_selected")
    fun alertMessageNoDeviceDiscovered(): String = get("alert_message_no_device_discovered")
    fun alertMessageNoDeviceExist(): String = get("alert_message_no_device_exist")
    fun alertMessageNoDeviceSelected(): String = get("alert_message_no_device_selected")
    fun alertMessageNoDevices(): String = get("alert_message_no_devices")

    fun alertMessageNoFirmwareUpdatesAvailable(): String =
        get("alert_message_no_firmware_updates_available")

    fun alertMessageNoGroupSelected(): String = get("alert_message_no_group_selected")
    fun alertMessageNoLightsAdded(): String = get("alert_message_no_lights_added")
    fun alertMessageNoName(): String = get("alert_message_no_name")
    fun alertMessageNoRoomAudioPicoSelection(): String = get("alert_message_no_room_audio_pico_selection")
    fun alertMessageNoSceneCreated(): String = get("alert_message_no_scene_created")

    fun alertMessageNoSonosDevicesAvailable(): String =
        get("alert_message_no_sonos_devices_available")

    fun alertMessageNoSonosSetup(): String = get("alert_message_no_sonos_setup")
    /**
     * This reads a separate description key. alertMessageNoSonosSetup above reads its own key, so
     * the two texts change independently.
     */
    fun alertMessageNoSonosSetupDescription(): String = get("alert_message_no_sonos_setup_description")
    fun alertMessageNoThingname(): String = get("alert_message_no_thingname")
    fun alertMessagePhaseUpdateFailed(): String = get("alert_message_phase_update_failed")
    fun alertMessagePicoNoDeviceSelected(): String = get("alert_message_pico_no_device_selected")
    fun alertMessagePlaceAccessLost(): String = get("alert_message_place_access_lost")
    fun alertMessagePlaceCannotBeRemoved(): String = get("alert_message_place_cannot_be_removed")

    fun alertMessagePlaceConfirmRemoved(): String =
        get("alert_message_place_confirm_removed")

    fun alertMessagePlaceRevoke(): String = get("alert_message_place_revoke")
    fun alertMessagePowerCycleFanController(): String = get("alert_message_power_cycle_fan_controller")

    fun alertMessageRedownloadSystemDataInfo(): String =
        get("alert_message_redownload_system_data_info")

    fun alertMessageRemoteBridgeNotRemoved(): String = get("alert_message_remote_bridge_not_removed")

    fun alertMessageRemoteBridgeRemovePermission(): String =
        get("alert_message_remote_bridge_remove_permission")

    /**
     * This key ends in _error_permission. The accessor below ends in _permission only, so the two
     * read different entries despite their nearly identical names.
     */
    fun alertMessageRemoteBridgeRemoveWithoutRemovingSharedAccessErrorPermission(): String =
        get("alert_message_remote_bridge_remove_without_removing_shared_access_error_permission")

    fun alertMessageRemoteBridgeRemoveWithoutRemovingSharedAccessPermission(): String =
        get("alert_message_remote_bridge_remove_without_removing_shared_access_permission")

    fun alertMessageRemoteIntegrations(): String = get("alert_message_remote_integrations")

    fun alertMessageRemoteSharingNotAllowedMessage(): String =
        get("alert_message_remote_sharing_not_allowed_message")

    /**
     * connectionName is passed before homeName. Both are Strings, so a call with them swapped
     * compiles and yields a message that names the wrong things.
     */
    fun alertMessageRemoveConnectionMyHome(connectionName: String, homeName: String): String =
        get("alert_message_remove_connection_my_home", connectionName, homeName)

    fun alertMessageRemoveThermostat(): String = get("alert_message_remove_thermostat")

    fun alertMessageRingCloudPairingFailed(): String =
        get("alert_message_ring_cloud_pairing_failed")

    fun alertMessageRingDevicesSupported(): String =
        get("alert_message_ring_devices_supported")

    fun alertMessageSameWifiNetwork(): String = get("alert_message_same_wifi_network")
    fun alertMessageSceneAdded(): String = get("alert_message_scene_added")

    fun alertMessageSceneIncompatibleWithFavorite(): String =
        get("alert_message_scene_incompatible_with_favorite")

    fun alertMessageSceneIncompatibleWithVoice(): String =
        get("alert_message_scene_incompatible_with_voice")

    fun alertMessageSceneMaxLimitReached(): String = get("alert_message_scene_max_limit_reached")
    fun alertMessageScheduleAdded(): String = get("alert_message_schedule_added")

    /**
     * The homeowner and pro variants read separate keys, so each text can differ per role.
     */
    fun alertMessageScheduleCannotBeSetHomeowner(): String =
        get("alert_message_schedule_cannot_be_set_homeowner")

    fun alertMessageScheduleCannotBeSetPro(): String =
        get("alert_message_schedule_cannot_be_set_pro")

    fun alertMessageServerNotReachable(): String = get("alert_message_server_not_reachable")
    fun alertMessageSessionExpired(): String = get("alert_message_session_expired")
    fun alertMessageSetHomeLocation(): String = get("alert_message_set_home_location")
    fun alertMessageSetTimeLocation(): String = get("alert_message_set_time_location")

    fun alertMessageSettingHomeownerAccountRequired(): String =
        get("alert_message_setting_homeowner_account_required")

    fun alertMessageSharedSceneTweaking(): String =
        get("alert_message_shared_scene_tweaking")

    fun alertMessageSimilarName(): String = get("alert_message_similar_name")
    /**
     * This key takes no argument. alertMessageMultipleFirmwareUpdatesAvailable is the variant that
     * carries a count.
     */
    fun alertMessageSingleFirmwareUpdateAvailable(): String =
        get("alert_message_single_firmware_update_available")

    /**
     * name is the only argument. alertMessageSonosSetupFavorite reads a different key and takes
     * none.
     */
    fun alertMessageSonosSetup(name: String): String =
        get("alert_message_sonos_setup", name)

    fun alertMessageSonosSetupFavorite(): String = get("alert_message_sonos_setup_favorite")

    fun alertMessageSpecialCharactersNotAllowed(): String =
        get("alert_message_special_characters_not_allowed")

    fun alertMessageStartDateGreaterThanEndDate(): String =
        get("alert_message_start_date_greater_than_end_date")

    fun alertMessageSyncAndTransfer(): String = get("alert_message_sync_and_transfer")
    fun alertMessageSyncImpossible(): String = get("alert_message_sync_impossible")
    fun alertMessageSyncWithoutTransfer(): String = get("alert_message_sync_without_transfer")
    fun alertMessageSystemInconsistentData(): String = get("alert_message_system_inconsistent_data")

    /**
     * template is forwarded as the only format argument. The exiting-mode accessor below uses a
     * separate key with the same single argument.
     */
    fun alertMessageTemplateProblemEnteringAddressingMode(template: String): String =
        get("alert_message_template_problem_entering_addressing_mode", template)

    /**
     * This key is separate from the entering-mode key above but takes the same single template
     * argument.
     */
    fun alertMessageTemplateProblemExitingAddressingMode(template: String): String =
        get("alert_message_template_problem_exiting_addressing_mode", template)

    fun alertMessageThermostatDataRateLimitHit(): String =
        get("alert_message_thermostat_data_rate_limit_hit")

    fun alertMessageThermostatLimitLocked(): String =
        get("alert_message_thermostat_limit_locked")

    /**
     * name is the only format argument for this entry.
     */
    fun alertMessageThisIs(name: String): String = get("alert_message_this_is", name)

    fun alertMessageTimeoutDuringDiscovery(): String =
        get("alert_message_timeout_during_discovery")

    /**
     * The key has the alert_message_title_ prefix, not alert_title_. The accessor name mirrors the
     * key exactly.
     */
    fun alertMessageTitleFailedToRemoveIntegrationFromJit(): String =
        get("alert_message_title_failed_to_remove_integration_from_jit")

    /**
     * count goes to get as a single format argument. Nothing here checks it against a limit or
     * rejects zero.
     */
    fun alertMessageTooManyDatesSelected(count: Int): String =
        get("alert_message_too_many_dates_selected", count)

    fun alertMessageTrimSettingsNotTransferred(): String =
        get("alert_message_trim_settings_not_transferred")

    fun alertMessageTrimUpdateFailed(): String = get("alert_message_trim_update_failed")
    fun alertMessageTroubleshootLead(): String = get("alert_message_troubleshoot_lead")
    fun alertMessageTryAgainWhenEnabled(): String = get("alert_message_try_again_when_enabled")

    fun alertMessageTweakingUnsupported(): String =
        get("alert_message_tweaking_unsupported")

    fun alertMessageUnableToActivateDevice(): String =
        get("alert_message_unable_to_activate_device")

    fun alertMessageUnableToDeactivateDevice(): String =
        get("alert_message_unable_to_deactivate_device")

    /**
     * name is forwarded unchanged. The remote-organization variant below reads its own key with
     * the same single argument.
     */
    fun alertMessageUnableToRemoveLocalOrganization(name: String): String =
        get("alert_message_unable_to_remove_local_organization", name)

    fun alertMessageUnableToRemoveRemoteOrganization(name: String): String =
        get("alert_message_unable_to_remove_remote_organization", name)

    fun alertMessageUnableToSetup(): String = get("alert_message_unable_to_setup")
    fun alertMessageUnableToSignIn(): String = get("alert_message_unable_to_sign_in")
    fun alertMessageUnactivatedDevices(): String = get("alert_message_unactivated_devices")

    fun alertMessageUnknownProgrammingModelType(): String =
        get("alert_message_unknown_programming_model_type")

    fun alertMessageUnlinkingFailed(): String = get("alert_message_unlinking_failed")
    fun alertMessageUnlinkingWarning(): String = get("alert_message_unlinking_warning")

    /**
     * The three values go to get in the order first, second, third. Any placeholders in the entry
     * receive them in that order. Swapping arguments at a call site changes the text without any
     * compile error, since all three are Strings.
     */
    fun alertMessageUnsupportedDevices(first: String, second: String, third: String): String =
        get("alert_message_unsupported_devices", first, second, third)

    fun alertMessageUnsupportedHome(): String = get("alert_message_unsupported_home")
    fun alertMessageVibrancyInfo(): String = get("alert_message_vibrancy_info")
    fun alertMessageWarmDimEnabled(): String = get("alert_message_warm_dim_enabled")
    fun alertMessageWifiDisabled(): String = get("alert_message_wifi_disabled")
    fun alertMessageWipeNotSupported(): String = get("alert_message_wipe_not_supported")

    fun alertMessageWirelessRepeaterAdded(): String =
        get("alert_message_wireless_repeater_added")
    fun alertMessageWorkaroundUpdate(): String = get("alert_message_workaround_update")

    /**
     * name is the only format argument for this entry.
     */
    fun alertMessageYouCannotAssignIt(name: String): String =
        get("alert_message_you_cannot_assign_it", name)

    fun alertMessageZoneNameInfo(): String = get("alert_message_zone_name_info")
    /**
     * The key is matched character for character, spelled "messge" exactly as it appears here. Its
     * spelling must stay identical to the entry it reads, whatever the function is called.
     */
    fun alertMessgeAlarmComInfo(): String = get("alert_messge_alarm_com_info")

    fun alertMissingUserChannelPermissions(): String =
        get("alert_missing_user_channel_permissions")

    fun alertMoreThanNine(): String = get("alert_more_than_nine")
    fun alertMsgNoTimeclocks(): String = get("alert_msg_no_timeclocks")
    /**
     * The key is looked up exactly as written, spelled "verson". Changing the literal makes it
     * read a different entry, even if the function name stays the same.
     */
    fun alertNewerBleapVerson(): String = get("alert_newer_bleap_verson")

    fun alertNloEndTimeMustBeAfterStartTime(): String =
        get("alert_nlo_end_time_must_be_after_start_time")

    fun alertNloInvalidTimeValue(): String = get("alert_nlo_invalid_time_value")
    fun alertNloSetupLater(): String = get("alert_nlo_setup_later")
    fun alertNoAreas(): String = get("alert_no_areas")
    fun alertNoDevices(): String = get("alert_no_devices")

    /**
     * name is the only format argument for this entry.
     */
    fun alertNoFailedDevicesOfflineProc(name: String): String =
        get("alert_no_failed_devices_offline_proc", name)

    /**
     * name is the only format argument for this entry.
     */
    fun alertNoValidLinks(name: String): String = get("alert_no_valid_links", name)
    fun alertOptionLearnMore(): String = get("alert_option_learn_more")
    fun alertPicoKeypadsComingSoon(): String = get("alert_pico_keypads_coming_soon")

    fun alertRaiseLowerIncorrectProgramming(): String =
        get("alert_raise_lower_incorrect_programming")

    fun alertScheduleDisabled(): String = get("alert_schedule_disabled")

    fun alertStartTimeCannotEqualEndTime(): String =
        get("alert_start_time_cannot_equal_end_time")

    fun alertSubtitleCcaChannelChangeDirections(): String =
        get("alert_subtitle_cca_channel_change_directions")

    fun alertTitleActivationFailureGeneric(): String =
        get("alert_title_activation_failure_generic")

    /**
     * first and second reach get in this order. Both are Strings, so reversing them at a call site
     * still compiles but places each value in the other's slot.
     */
    fun alertTitleAdvancedProgrammingApplied(first: String, second: String): String =
        get("alert_title_advanced_programming_applied", first, second)

    fun alertTitleAlmostThere(): String = get("alert_title_almost_there")
    fun alertTitleBluetoothError(): String = get("alert_title_bluetooth_error")

    fun alertTitleBridgeUpdateAvailable(): String =
        get("alert_title_bridge_update_available")

    fun alertTitleCanNotConnect(): String = get("alert_title_can_not_connect")

    fun alertTitleCcaChannelChangeDirections(): String =
        get("alert_title_cca_channel_change_directions")

    fun alertTitleChoosingAreaScene(): String = get("alert_title_choosing_area_scene")
    fun alertTitleChoosingCustomSelection(): String = get("alert_title_choosing_custom_selection")
    fun alertTitleConfirmCodeGeneration(): String = get("alert_title_confirm_code_generation")
    fun alertTitleDemoMode(): String = get("alert_title_demo_mode")

    fun alertTitleDeviceConnectionInProgress(): String =
        get("alert_title_device_connection_in_progress")

    fun alertTitleDiscardChanges(): String = get("alert_title_discard_changes")

    /**
     * name is the only format argument handed to get for this title.
     */
    fun alertTitleEditingControlledZone(name: String): String =
        get("alert_title_editing_controlled_zone", name)

    /**
     * This takes a name as a format argument. alertTitleEditingControlledZoneNaturalShowNoName
     * reads a separate key with no argument, so callers choose between the two rather than passing
     * an empty name here.
     */
    fun alertTitleEditingControlledZoneNaturalShowName(name: String): String =
        get("alert_title_editing_controlled_zone_natural_show_name", name)

    /**
     * This entry takes no format argument. Use the name-taking accessor above when a name is
     * available.
     */
    fun alertTitleEditingControlledZoneNaturalShowNoName(): String =
        get("alert_title_editing_controlled_zone_natural_show_no_name")

    fun alertTitleEnableWarmDim(): String = get("alert_title_enable_warm_dim")
    fun alertTitleError(): String = get("alert_title_error")
    fun alertTitleFailed(): String = get("alert_title_failed")
    fun alertTitleFailedToActivate(): String = get("alert_title_failed_to_activate")

    fun alertTitleFailedToDeactivateDevice(): String =
        get("alert_title_failed_to_deactivate_device")

    fun alertTitleFinishedAssigning(): String = get("alert_title_finished_assigning")

    fun alertTitleIncompatibleSystemType(): String =
        get("alert_title_incompatible_system_type")

    /**
     * name is the only format argument for this title.
     */
    fun alertTitleJustInTimeNotification(name: String): String =
        get("alert_title_just_in_time_notification", name)

    fun alertTitleLightColorChanged(): String = get("alert_title_light_color_changed")
    fun alertTitleLowBattery(): String = get("alert_title_low_battery")
    fun alertTitleMultipleStructures(): String = get("alert_title_multiple_structures")
    fun alertTitleNoConnection(): String = get("alert_title_no_connection")

    fun alertTitlePowerCycleFanController(): String =
        get("alert_title_power_cycle_fan_controller")

    fun alertTitleRemoteAccess(): String = get("alert_title_remote_access")
    fun alertTitleRemoteAccessFailed(): String = get("alert_title_remote_access_failed")
    fun alertTitleResetWarmCool(): String = get("alert_title_reset_warm_cool")


    fun alertTitleSettingHomeownerAccountRequired(): String =
        get("alert_title_setting_homeowner_account_required")

    fun alertTitleSonosRoom(): String = get("alert_title_sonos_room")
    fun alertTitleSystemNotFound(): String = get("alert_title_system_not_found")

    fun alertTitleThirdPartyIntegrations(): String =
        get("alert_title_third_party_integrations")

    fun alertTitleUnactivatedDevices(): String = get("alert_title_unactivated_devices")

    fun alertTitleWirelessRepeaterAdded(): String =
        get("alert_title_wireless_repeater_added")

    fun alertTitleWrongAppInstalled(): String = get("alert_title_wrong_app_installed")
}
