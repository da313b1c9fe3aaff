package com.dradalor.unifiedbackend.utility

import android.content.Context

// Looks up localized strings by resource name and formats them with the given arguments.
// Falls back to the resource name itself when no context is set or the resource is missing.
object L10n {
    /**
     * This is exposed as a plain static field so Java callers can set it directly. It must be
     * assigned before any accessor can return real text. Until then, callers get resource names.
     */
    @JvmField
    var context: Context? = null

    /**
     * Every accessor funnels through here. The key string in each accessor must match the resource
     * name exactly, because that string is also what the user sees on the fallback path.
     */
    private fun get(id: String, vararg formatArgs: Any): String {
        // Reading the property into a local is required because a mutable property can't be
        // smart-cast to non-null. It also keeps a single context for the whole lookup. With no
        // context set, every accessor returns its key unformatted.
        val ctx = context ?: return id
        // The lookup is by name at run time, not through R.string, so a typo or a renamed resource
        // is not a compile error. It falls back to showing the key instead.
        val resId = ctx.resources.getIdentifier(id, "string", ctx.packageName)
        // getIdentifier returns 0 when no string resource has this name. The key is returned as
        // is, and any arguments are dropped. For example, accountIdentifier("abc") with an unknown
        // key returns "account_identifier", and "abc" does not appear in it.
        if (resId == 0) return id
        // Kotlin resolves this to the formatting overload of getString even when formatArgs is
        // empty, so every resource reached here is run through String.format and a literal percent
        // sign needs to be written as %%. Arguments fill positional placeholders in the order
        // given.
        return ctx.resources.getString(resId, *formatArgs)
    }

    fun ableFailureGeneric(): String = get("able_failure_generic")
    /**
     * The message is substituted into the resource's placeholder. It is lost entirely when the
     * resource is missing or no context is set.
     */
    fun ableFailureWithMessage(message: String): String = get("able_failure_with_message", message)
    fun ableOobFailure(): String = get("able_oob_failure")
    fun ableOobFailureTitle(): String = get("able_oob_failure_title")
    fun ableOobSuccess(): String = get("able_oob_success")
    fun ableOobSuccessTitle(): String = get("able_oob_success_title")
    fun accountIdentifier(identifier: String): String = get("account_identifier", identifier)
    fun addAreaInstruction(areaName: String): String = get("add_area_instruction", areaName)
    fun addOccupancyDeviceWarning(): String = get("add_occupancy_device_warning")
    fun addVoiceCommandsLimitReachedAlertMessage(): String = get("add_voice_commands_limit_reached_alert_message")
    fun alertActionYesCancelIdentified(): String = get("alert_action_yes_cancel_identified")
    fun alertBleapImportErrorGeneric(): String = get("alert_bleap_import_error_generic")
    /**
     * name1 and name2 are positional. The first argument fills the resource's first placeholder,
     * so callers must pass the two names in the order the sentence expects.
     */
    fun alertBlindFacingSameDirection(name1: String, name2: String): String = get("alert_blind_facing_same_direction", name1, name2)
    fun alertBtnContinueWithoutRemotes(): String = get("alert_btn_continue_without_remotes")
    fun alertBtnContinueWithoutRetry(): String = get("alert_btn_continue_without_retry")
    fun alertBtnKeepChanges(): String = get("alert_btn_keep_changes")
    fun alertButtonTitleCall(): String = get("alert_button_title_call")
    fun alertButtonTitleDiscard(): String = get("alert_button_title_discard")
    fun alertButtonTitleIAmDone(): String = get("alert_button_title_i_am_done")
    fun alertButtonTitleKeepPreviousInformation(): String = get("alert_button_title_keep_previous_information")
    fun alertButtonTitleReturnToHome(): String = get("alert_button_title_return_to_home")
    fun alertButtonTitleSetItLater(): String = get("alert_button_title_set_it_later")
    fun alertButtonTitleSetItNow(): String = get("alert_button_title_set_it_now")
    fun alertButtonTitleUseMyInformation(): String = get("alert_button_title_use_my_information")
    fun alertCancelIdentifiedMessage(name1: String, name2: String): String = get("alert_cancel_identified_message", name1, name2)
    fun alertCrossActivationMessage(name1: String, name2: String): String = get("alert_cross_activation_message", name1, name2)
    fun alertDeviceTransferFailed(): String = get("alert_device_transfer_failed")
    fun alertDiscardAddingDevice(): String = get("alert_discard_adding_device")
    fun alertEnableRaiseLower(): String = get("alert_enable_raise_lower")
    fun alertEnterBleapPassword(): String = get("alert_enter_bleap_password")
    fun alertErrNoDevicesForEmergencySceneSetup(): String = get("alert_err_no_devices_for_emergency_scene_setup")
    fun alertEventDisabled(): String = get("alert_event_disabled")
    fun alertIncorrectBleapPassword(): String = get("alert_incorrect_bleap_password")
    fun alertInvalidBleapFile(): String = get("alert_invalid_bleap_file")
    fun alertMessageActionNotSupportedOnMultiproc(): String = get("alert_message_action_not_supported_on_multiproc")
    fun alertMessageActivationFailureGeneric(errorMessage: String): String = get("alert_message_activation_failure_generic", errorMessage)
    fun alertMessageActivationStatusCheckFailed(): String = get("alert_message_activation_status_check_failed")
    fun alertMessageAddressingTimeOut(): String = get("alert_message_addressing_time_out")
    fun alertMessageAdjustInRingApp(): String = get("alert_message_adjust_in_ring_app")
    fun alertMessageAdvancedProgramming(presetName: String): String = get("alert_message_advanced_programming", presetName)
    fun alertMessageAdvancedProgrammingApplied(presetName: String): String = get("alert_message_advanced_programming_applied", presetName)
    fun alertMessageAlreadyLoggedIn(username: String): String = get("alert_message_already_logged_in", username)
    fun alertMessageAnotherSystemInAddressing(): String = get("alert_message_another_system_in_addressing")
    fun alertMessageAreaSceneTweaking(): String = get("alert_message_area_scene_tweaking")
    fun alertMessageAutoTransfer(): String = get("alert_message_auto_transfer")
    fun alertMessageBleFailedRestart(): String = get("alert_message_ble_failed_restart")
    fun alertMessageBleNotTurnedOn(): String = get("alert_message_ble_not_turned_on")
    fun alertMessageBluetoothCertificateMismatch(): String = get("alert_message_bluetooth_certificate_mismatch")
    fun alertMessageBluetoothNotSupported(): String = get("alert_message_bluetooth_not_supported")
    fun alertMessageBridgeAlreadyAssociated(): String = get("alert_message_bridge_already_associated")
    fun alertMessageBridgeNotDiscovered(): String = get("alert_message_bridge_not_discovered")
    fun alertMessageCallTechSupport(): String = get("alert_message_call_tech_support")
    fun alertMessageCcaActivationPrerequisiteFailed(): String = get("alert_message_cca_activation_prerequisite_failed")
    fun alertMessageCcaChannelChangeDirections(): String = get("alert_message_cca_channel_change_directions")
    fun alertMessageCcaDeviceActivationNotSupported(): String = get("alert_message_cca_device_activation_not_supported")
    fun alertMessageCcaLinkInNonDefaultChannel(): String = get("alert_message_cca_link_in_non_default_channel")
    fun alertMessageCcaLinkInNonDefaultChannelDirections(): String = get("alert_message_cca_link_in_non_default_channel_directions")
    fun alertMessageCcaLinkInUnknownChannel(): String = get("alert_message_cca_link_in_unknown_channel")
    /**
     * Both bounds are passed as boxed Ints, so the matching placeholders in the resource must
     * accept integers. A string-only conversion such as %s still works, but a float conversion
     * would throw.
     */
    fun alertMessageCctOutofrangeWarning(minCCT: Int, maxCCT: Int): String = get("alert_message_cct_outofrange_warning", minCCT, maxCCT)
    fun alertMessageChangeToAwayMode(): String = get("alert_message_change_to_away_mode")
    fun alertMessageChangeToHomeMode(): String = get("alert_message_change_to_home_mode")
    fun alertMessageChooseWarmDim(): String = get("alert_message_choose_warm_dim")
    fun alertMessageClaimingFailure(): String = get("alert_message_claiming_failure")
    fun alertMessageCloudSyncFailedHelpHeader(): String = get("alert_message_cloud_sync_failed_help_header")
    fun alertMessageCloudSyncFailedHelpPart2(): String = get("alert_message_cloud_sync_failed_help_part2")
    fun alertMessageColorXytuningOutofrangeWarning(): String = get("alert_message_color_xytuning_outofrange_warning")
    fun alertMessageComingSoon(): String = get("alert_message_coming_soon")
    fun alertMessageCompletelyUnableToFetchPairing(): String = get("alert_message_completely_unable_to_fetch_pairing")
    fun alertMessageConfirmCodeRevocation(): String = get("alert_message_confirm_code_revocation")
    fun alertMessageConfirmDeleteDevice(): String = get("alert_message_confirm_delete_device")
    fun alertMessageConfirmDeleteEvent(): String = get("alert_message_confirm_delete_event")
    fun alertMessageConfirmDeleteScene(): String = get("alert_message_confirm_delete_scene")
    fun alertMessageConfirmDeleteSchedule(): String = get("alert_message_confirm_delete_schedule")
    fun alertMessageConfirmExit(): String = get("alert_message_confirm_exit")
    fun alertMessageConnectedType(deviceType: String): String = get("alert_message_connected_type", deviceType)
    fun alertMessageConnectionErrorHelpHeader(): String = get("alert_message_connection_error_help_header")
    fun alertMessageConnectionErrorHelpPart2(): String = get("alert_message_connection_error_help_part2")
    fun alertMessageContactCustomerAssistance(): String = get("alert_message_contact_customer_assistance")
    fun alertMessageContactSupport(): String = get("alert_message_contact_support")
    fun alertMessageContractorInfoUpdateWarning(): String = get("alert_message_contractor_info_update_warning")
    fun alertMessageCountryProhibitedLink(): String = get("alert_message_country_prohibited_link")
    fun alertMessageCountryProhibitedText(): String = get("alert_message_country_prohibited_text")
    /**
     * The three values fill the first, second and third placeholders in this order. Swapping day,
     * type or schedule at a call site produces a readable but wrong sentence, with no error.
     */
    fun alertMessageDayInAnotherHvacSchedule(day: String, type: String, schedule: String): String = get("alert_message_day_in_another_hvac_schedule", day, type, schedule)
    fun alertMessageDayNightConflict(): String = get("alert_message_day_night_conflict")
    fun alertMessageDeleteAreaSceneSelection(): String = get("alert_message_delete_area_scene_selection")
    fun alertMessageDeleteCustomSelection(): String = get("alert_message_delete_custom_selection")
    fun alertMessageDeviceAlreadyAdded(deviceName: String): String = get("alert_message_device_already_added", deviceName)
    fun alertMessageDeviceAlreadyAssigned(): String = get("alert_message_device_already_assigned")
    fun alertMessageDeviceDeleted(): String = get("alert_message_device_deleted")
    fun alertMessageDeviceIncompatibleWithVoice(): String = get("alert_message_device_incompatible_with_voice")
    /**
     * Unlike the Int-based accessors, the counts arrive here already as Strings. Any number
     * formatting is the caller's job, and the resource must use string placeholders for them.
     */
    fun alertMessageDeviceLimitCrossed(deviceType: String, typeCount: String, maxSupported: String): String = get("alert_message_device_limit_crossed", deviceType, typeCount, maxSupported)
    fun alertMessageDeviceNameInfo(): String = get("alert_message_device_name_info")
    fun alertMessageDeviceNotAdded(): String = get("alert_message_device_not_added")
    fun alertMessageDeviceNotResponding(): String = get("alert_message_device_not_responding")
    /**
     * The count is formatted through getString, not getQuantityString, so no plural form is
     * chosen. The same text is used for every value of remaining, including 0 and 1.
     */
    fun alertMessageDeviceTransferExitConfirmation(remaining: Int): String = get("alert_message_device_transfer_exit_confirmation", remaining)
    fun alertMessageDhcpSettingChange(): String = get("alert_message_dhcp_setting_change")
    fun alertMessageDifferentDeviceHeard(expected: String, actual: String): String = get("alert_message_different_device_heard", expected, actual)
    fun alertMessageDiscardChanges(): String = get("alert_message_discard_changes")
    fun alertMessageDiscoveredDeviceCannotBeAssigned(deviceName: String, serial: String): String = get("alert_message_discovered_device_cannot_be_assigned", deviceName, serial)
    fun alertMessageDiscoveryAlreadyInProgress(): String = get("alert_message_discovery_already_in_progress")
    fun alertMessageEditingControlledZone(zoneName: String): String = get("alert_message_editing_controlled_zone", zoneName)
    fun alertMessageEnableWarmDim(): String = get("alert_message_enable_warm_dim")
    fun alertMessageErrAddressingFirmwareUpdateInProgress(): String = get("alert_message_err_addressing_firmware_update_in_progress")
    fun alertMessageErrEnteringAddressing(): String = get("alert_message_err_entering_addressing")
    fun alertMessageErrStartFlashingDevice(): String = get("alert_message_err_start_flashing_device")
    fun alertMessageErrorDownloadingZoneSceneList(): String = get("alert_message_error_downloading_zone_scene_list")
    fun alertMessageErrorSendingEmail(): String = get("alert_message_error_sending_email")
    fun alertMessageErrorSendingText(): String = get("alert_message_error_sending_text")
    fun alertMessageEventAdded(): String = get("alert_message_event_added")
    fun alertMessageEventAddedLightsTip(): String = get("alert_message_event_added_lights_tip")
    fun alertMessageExceptionDateBetweenStartEndDate(): String = get("alert_message_exception_date_between_start_end_date")
    fun alertMessageFailedToDownloadLoadControllers(): String = get("alert_message_failed_to_download_load_controllers")
    fun alertMessageFailedToDownloadPhaseSettings(): String = get("alert_message_failed_to_download_phase_settings")
    fun alertMessageFailedToDownloadTuningSettings(): String = get("alert_message_failed_to_download_tuning_settings")
    fun alertMessageFailedToRemoveIntegrationFromJit(reason: String): String = get("alert_message_failed_to_remove_integration_from_jit", reason)
    fun alertMessageFailedToSaveChanges(): String = get("alert_message_failed_to_save_changes")
    fun alertMessageFailedToStartIdentifyDevice(): String = get("alert_message_failed_to_start_identify_device")
    fun alertMessageFailedToStopIdentifyDevice(): String = get("alert_message_failed_to_stop_identify_device")
    fun alertMessageFailedToTestTrimSettings(): String = get("alert_message_failed_to_test_trim_settings")
    fun alertMessageFanControllerIdentifyWarning(): String = get("alert_message_fan_controller_identify_warning")
    fun alertMessageFatalException(): String = get("alert_message_fatal_exception")
    fun alertMessageFeatureUnavailable(): String = get("alert_message_feature_unavailable")
    fun alertMessageFinishedAssigning(): String = get("alert_message_finished_assigning")
    fun alertMessageFirmwareInstallFailed(): String = get("alert_message_firmware_install_failed")
    fun alertMessageFirmwareUpdatesUnavailable(): String = get("alert_message_firmware_updates_unavailable")
    fun alertMessageGeofencingChangeNestToPhone(): String = get("alert_message_geofencing_change_nest_to_phone")
    fun alertMessageGeofencingChangePhoneToNestToNothing(): String = get("alert_message_geofencing_change_phone_to_nest_to_nothing")
    fun alertMessageGeofencingChangePhoneWithNotificationToNest(): String = get("alert_message_geofencing_change_phone_with_notification_to_nest")
    fun alertMessageHomeownerBridgeSetupPossiblyShared(): String = get("alert_message_homeowner_bridge_setup_possibly_shared")
    fun alertMessageHomeownerBridgeSetupVerifyShared(): String = get("alert_message_homeowner_bridge_setup_verify_shared")
    fun alertMessageHomeownerInviteSuccessful(): String = get("alert_message_homeowner_invite_successful")
    fun alertMessageHoneywellNotSupportedMessage(): String = get("alert_message_honeywell_not_supported_message")
    fun alertMessageInstallConnectApp(): String = get("alert_message_install_connect_app")
    fun alertMessageInternetNotAvailableHelpHeader(): String = get("alert_message_internet_not_available_help_header")
    fun alertMessageInvalidAccessCode(): String = get("alert_message_invalid_access_code")
    fun alertMessageInvalidDeviceHeard(): String = get("alert_message_invalid_device_heard")
    /**
     * maxLength is passed as an Int while attributeName is a String. The resource's placeholders
     * must take them in this order and with compatible conversions.
     */
    fun alertMessageInvalidDoAttributeLength(attributeName: String, maxLength: Int): String = get("alert_message_invalid_do_attribute_length", attributeName, maxLength)
    fun alertMessageInvalidEmail(): String = get("alert_message_invalid_email")
    fun alertMessageInvalidHomeKitObject(): String = get("alert_message_invalid_home_kit_object")
    fun alertMessageInvalidName(): String = get("alert_message_invalid_name")
    fun alertMessageInvalidParameter(): String = get("alert_message_invalid_parameter")
    fun alertMessageKetraWrongType(linkName: String): String = get("alert_message_ketra_wrong_type", linkName)
    fun alertMessageKeypadReprogrammedToControl(deviceName: String): String = get("alert_message_keypad_reprogrammed_to_control", deviceName)
    fun alertMessageLinkLoadingFailed(): String = get("alert_message_link_loading_failed")
    fun alertMessageLocationPermissionRequired(): String = get("alert_message_location_permission_required")
    fun alertMessageLoggedOut(): String = get("alert_message_logged_out")
    fun alertMessageLostProgrammingActivation(): String = get("alert_message_lost_programming_activation")
    fun alertMessageLowBattery(): String = get("alert_message_low_battery")
    fun alertMessageMajorVersionMismatch(): String = get("alert_message_major_version_mismatch")
    fun alertMessageMaxConnections(): String = get("alert_message_max_connections")
}
