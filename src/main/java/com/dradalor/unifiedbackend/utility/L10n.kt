/*
 * Turns string resource names into display text at runtime. Every public accessor passes one fixed
 * resource name, plus any format arguments, to the private get, which resolves that name in the
 * package of the Context stored in context and formats the result. Nothing is localized until a
 * caller assigns context; before that, and for any name with no matching string resource, every
 * accessor returns the resource name itself instead of throwing. The object holds no other state
 * and caches nothing, so each call repeats the lookup against whichever Context is current.
 * Arguments reach the template in the order each accessor lists them.
 */
package com.dradalor.unifiedbackend.utility

import android.content.Context

// Looks up localized strings by resource name and formats them with the given arguments.
// Falls back to the resource name itself when no context is set or the resource is missing.
object L10n {
    @JvmField
    var context: Context? = null

    /**
     * Returns localized text for id in three guarded steps, each of which stops early with id
     * itself: no Context, then no string resource of that name, and only then the real formatted
     * lookup. Every accessor in the object goes through here, so a change to this method changes
     * all of them at once. Example: get("label_step_progress", 2, 5) with a Context set and that
     * resource present gives the template with 2 and 5 filled in; with context null it returns
     * "label_step_progress" and the 2 and 5 are dropped.
     */
    private fun get(id: String, vararg formatArgs: Any): String {
        // Copying the field into a local keeps the whole call on one Context even if another
        // thread reassigns context meanwhile. It also gives a non-null value the compiler accepts,
        // since a mutable property read twice cannot be smart-cast. Returning id here is what
        // makes every accessor callable before setup, at the cost of showing raw keys on screen.
        val ctx = context ?: return id
        // Searches resources of type string in the Context's own package by exact name, case
        // included, on every call. The link is a runtime name and not a compiled R constant, so
        // renaming or deleting a resource still compiles. The only sign of the break is that the
        // key text is returned at run time.
        val resId = ctx.resources.getIdentifier(id, "string", ctx.packageName)
        // getIdentifier reports no match as 0, which is never a valid resource id. Stopping here
        // keeps a missing or misspelled key from reaching getString, which would throw
        // Resources.NotFoundException for id 0, and turns the problem into visible key text
        // instead.
        if (resId == 0) return id
        // The spread always selects the vararg overload of Resources.getString. That overload runs
        // the template through String.format with the first locale of the Context's configuration,
        // even when formatArgs is empty, so %% in a resource comes out as a single percent sign.
        // Surplus arguments are ignored. Too few arguments for the template's placeholders, or a
        // String where %d is expected, throws from String.format rather than falling back to id.
        return ctx.resources.getString(resId, *formatArgs)
    }

    /**
     * The plain accessors all share this shape: one literal key and no arguments. The key is a
     * separate string literal, not derived from the method name, so a new accessor must copy the
     * resource name exactly. A mismatch compiles and only shows up as the key text on screen.
     */
    fun ableFailureGeneric(): String = get("able_failure_generic")
    /**
     * The message is a String, so the template must take it with %s or a positional form such as
     * %1$s; a %d there makes String.format throw instead of returning the key. A Java caller
     * passing null fails at Kotlin's parameter null check before get is reached.
     */
    fun ableFailureWithMessage(message: String): String = get("able_failure_with_message", message)
    fun ableOobFailure(): String = get("able_oob_failure")
    fun ableOobFailureTitle(): String = get("able_oob_failure_title")
    fun ableOobSuccess(): String = get("able_oob_success")
    fun ableOobSuccessTitle(): String = get("able_oob_success_title")
    /**
     * Before context is set, this returns the bare key and the identifier never appears. Callers
     * therefore cannot count on the identifier being visible until setup has run.
     */
    fun accountIdentifier(identifier: String): String = get("account_identifier", identifier)
    /**
     * areaName is handed to get untouched, so any quoting or punctuation around the name must come
     * from the template. A percent sign inside areaName is harmless, because String.format
     * interprets only the template, not the text it substitutes for %s.
     */
    fun addAreaInstruction(areaName: String): String = get("add_area_instruction", areaName)
    fun addOccupancyDeviceWarning(): String = get("add_occupancy_device_warning")
    fun addVoiceCommandsLimitReachedAlertMessage(): String = get("add_voice_commands_limit_reached_alert_message")
    fun alertActionYesCancelIdentified(): String = get("alert_action_yes_cancel_identified")
    fun alertBleapImportErrorGeneric(): String = get("alert_bleap_import_error_generic")
    /**
     * name1 fills the first argument slot and name2 the second. A translation may show them in the
     * other order by using %2$s before %1$s, with no change to this call. Swapping the names at a
     * call site, by contrast, compiles without complaint because both parameters are String.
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
    /**
     * As in the neighbouring two-name alerts, the compiler cannot tell the two Strings apart. The
     * order of the call, not the parameter names, decides which placeholder each one fills.
     */
    fun alertCancelIdentifiedMessage(name1: String, name2: String): String = get("alert_cancel_identified_message", name1, name2)
    /**
     * Same two-String shape as the cancel message above, under its own key. The two templates are
     * separate resources, so wording or placeholder order can differ between them per locale
     * without any code change.
     */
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
    /**
     * errorMessage is inserted as a value, so any percent signs or braces it carries are shown
     * verbatim; only the resource template is parsed for format specifiers. With no Context, the
     * error text is dropped and only the key is returned, so the detail is lost in that case.
     */
    fun alertMessageActivationFailureGeneric(errorMessage: String): String = get("alert_message_activation_failure_generic", errorMessage)
    fun alertMessageActivationStatusCheckFailed(): String = get("alert_message_activation_status_check_failed")
    fun alertMessageAddressingTimeOut(): String = get("alert_message_addressing_time_out")
    fun alertMessageAdjustInRingApp(): String = get("alert_message_adjust_in_ring_app")
    /**
     * This key and the _applied key on the next line are separate resources that both take the
     * preset name. Changing one translation does not touch the other, and each template must
     * contain its own placeholder for the name.
     */
    fun alertMessageAdvancedProgramming(presetName: String): String = get("alert_message_advanced_programming", presetName)
    fun alertMessageAdvancedProgrammingApplied(presetName: String): String = get("alert_message_advanced_programming_applied", presetName)
    /**
     * username is substituted with %s and shown exactly as given, with no trimming or case change
     * here. With no Context it is dropped along with every other argument and only the key comes
     * back.
     */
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
     * The bounds travel as boxed Integers in the order minimum, maximum. Example: (2700, 6500)
     * reaches getString as 2700 then 6500, so a template using %1$d and %2$d prints them in that
     * order, with digit characters following the Context's locale. Nothing here checks that minCCT
     * is below maxCCT.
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
    /**
     * deviceType is inserted as finished text. A String argument is never looked up again as a
     * resource, so any translation of the type name has to happen before the call.
     */
    fun alertMessageConnectedType(deviceType: String): String = get("alert_message_connected_type", deviceType)
    fun alertMessageConnectionErrorHelpHeader(): String = get("alert_message_connection_error_help_header")
    fun alertMessageConnectionErrorHelpPart2(): String = get("alert_message_connection_error_help_part2")
    fun alertMessageContactCustomerAssistance(): String = get("alert_message_contact_customer_assistance")
    fun alertMessageContactSupport(): String = get("alert_message_contact_support")
    fun alertMessageContractorInfoUpdateWarning(): String = get("alert_message_contractor_info_update_warning")
    fun alertMessageCountryProhibitedLink(): String = get("alert_message_country_prohibited_link")
    fun alertMessageCountryProhibitedText(): String = get("alert_message_country_prohibited_text")
    /**
     * Three Strings fill the template in the order day, type, schedule. A locale whose grammar
     * wants another order can use positional placeholders such as %3$s first, leaving this call
     * unchanged. All three are the same type, so a mix-up in argument order at the call site is
     * not caught at compile time.
     */
    fun alertMessageDayInAnotherHvacSchedule(day: String, type: String, schedule: String): String = get("alert_message_day_in_another_hvac_schedule", day, type, schedule)
    fun alertMessageDayNightConflict(): String = get("alert_message_day_night_conflict")
    fun alertMessageDeleteAreaSceneSelection(): String = get("alert_message_delete_area_scene_selection")
    fun alertMessageDeleteCustomSelection(): String = get("alert_message_delete_custom_selection")
    /**
     * deviceName is substituted verbatim, so the text shows the name exactly as the caller
     * supplied it, whatever its case or spacing.
     */
    fun alertMessageDeviceAlreadyAdded(deviceName: String): String = get("alert_message_device_already_added", deviceName)
    fun alertMessageDeviceAlreadyAssigned(): String = get("alert_message_device_already_assigned")
    fun alertMessageDeviceDeleted(): String = get("alert_message_device_deleted")
    fun alertMessageDeviceIncompatibleWithVoice(): String = get("alert_message_device_incompatible_with_voice")
    /**
     * typeCount and maxSupported are Strings, not numbers, so the template must use %s for them
     * and their digits are whatever the caller produced; String.format's locale does not reshape a
     * String argument. The three values fill the slots in the order deviceType, typeCount,
     * maxSupported, and no comparison between the two counts happens here.
     */
    fun alertMessageDeviceLimitCrossed(deviceType: String, typeCount: String, maxSupported: String): String = get("alert_message_device_limit_crossed", deviceType, typeCount, maxSupported)
    fun alertMessageDeviceNameInfo(): String = get("alert_message_device_name_info")
    fun alertMessageDeviceNotAdded(): String = get("alert_message_device_not_added")
    fun alertMessageDeviceNotResponding(): String = get("alert_message_device_not_responding")
    /**
     * remaining is passed through unchecked: 0 or a negative value still yields this same template
     * with that number in it, so picking a different message when nothing remains is left to the
     * caller. Example: 3 arrives at String.format as the Integer 3 and fills whichever placeholder
     * the template marks first.
     */
    fun alertMessageDeviceTransferExitConfirmation(remaining: Int): String = get("alert_message_device_transfer_exit_confirmation", remaining)
    fun alertMessageDhcpSettingChange(): String = get("alert_message_dhcp_setting_change")
    /**
     * expected goes first and actual second. Reversing them at a call site would show each device
     * in the other's place, and the compiler cannot catch it because both are String.
     */
    fun alertMessageDifferentDeviceHeard(expected: String, actual: String): String = get("alert_message_different_device_heard", expected, actual)
    fun alertMessageDiscardChanges(): String = get("alert_message_discard_changes")
    /**
     * The device name and the serial are two Strings, in that order. The serial is shown exactly
     * as given, with no grouping, padding or case change applied here.
     */
    fun alertMessageDiscoveredDeviceCannotBeAssigned(deviceName: String, serial: String): String = get("alert_message_discovered_device_cannot_be_assigned", deviceName, serial)
    fun alertMessageDiscoveryAlreadyInProgress(): String = get("alert_message_discovery_already_in_progress")
    /**
     * zoneName is inserted as text. Compare the alert_title_ accessors further down, which split
     * the named and unnamed cases into separate keys; this message has only the named form.
     */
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
    /**
     * reason is free text from the caller and is placed into the template unparsed, so it cannot
     * add format specifiers of its own. Without a Context the reason is dropped entirely and only
     * the key is shown.
     */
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
     * Mixed types: attributeName is a String and maxLength an Int, in that order. Example:
     * ("Name", 32) passes "Name" then the Integer 32; a template reading %1$s and %2$d fits, while
     * one that puts %d in the first slot throws because a String cannot satisfy it.
     */
    fun alertMessageInvalidDoAttributeLength(attributeName: String, maxLength: Int): String = get("alert_message_invalid_do_attribute_length", attributeName, maxLength)
    fun alertMessageInvalidEmail(): String = get("alert_message_invalid_email")
    fun alertMessageInvalidHomeKitObject(): String = get("alert_message_invalid_home_kit_object")
    fun alertMessageInvalidName(): String = get("alert_message_invalid_name")
    fun alertMessageInvalidParameter(): String = get("alert_message_invalid_parameter")
    /**
     * linkName is the single argument and fills the one slot of this message. The rest of the
     * sentence comes wholly from the resource for the current locale.
     */
    fun alertMessageKetraWrongType(linkName: String): String = get("alert_message_ketra_wrong_type", linkName)
    /**
     * deviceName is the only argument; every other word of the alert comes from the resource, so a
     * locale can place the name anywhere in the sentence.
     */
    fun alertMessageKeypadReprogrammedToControl(deviceName: String): String = get("alert_message_keypad_reprogrammed_to_control", deviceName)
    fun alertMessageLinkLoadingFailed(): String = get("alert_message_link_loading_failed")
    fun alertMessageLocationPermissionRequired(): String = get("alert_message_location_permission_required")
    fun alertMessageLoggedOut(): String = get("alert_message_logged_out")
    fun alertMessageLostProgrammingActivation(): String = get("alert_message_lost_programming_activation")
    fun alertMessageLowBattery(): String = get("alert_message_low_battery")
    fun alertMessageMajorVersionMismatch(): String = get("alert_message_major_version_mismatch")
    fun alertMessageMaxConnections(): String = get("alert_message_max_connections")

// This file holds part of the L10n class: its localized alert message and alert title accessors.
// Members used here but declared in other parts of the class:
//   private fun get(id: String, vararg formatArgs: Any): String

    fun alertMessageMaxDeviceAdded(): String = get("alert_message_max_device_added")
    /**
     * count reaches String.format boxed as an Integer. With %d the digit characters follow the
     * Context's locale; with %s they come from Integer.toString. Example: count 6 is the only
     * argument, so a template naming %1$d prints 6, and nothing here knows or checks the maximum.
     */
    fun alertMessageMaxWirelessRepeatersAdded(count: Int): String =
        get("alert_message_max_wireless_repeaters_added", count)

    /**
     * The minor and major mismatch messages are separate keys. Nothing in this object compares
     * versions, so which one is shown is decided entirely by the caller.
     */
    fun alertMessageMinorVersionMismatch(): String =
        get("alert_message_minor_version_mismatch")

    /**
     * The single-update message further down takes no count. Nothing here chooses between the two
     * by value, so a caller holding a count of 1 must call that accessor itself; otherwise this
     * template is shown filled with 1.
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
    /**
     * Several keys carry near-identical wording, such as this one, alert_no_devices and
     * alert_message_no_device_exist. Each reads its own resource, so updating one translation
     * leaves the others unchanged.
     */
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

    fun alertMessageRemoteBridgeRemoveWithoutRemovingSharedAccessErrorPermission(): String =
        get("alert_message_remote_bridge_remove_without_removing_shared_access_error_permission")

    fun alertMessageRemoteBridgeRemoveWithoutRemovingSharedAccessPermission(): String =
        get("alert_message_remote_bridge_remove_without_removing_shared_access_permission")

    fun alertMessageRemoteIntegrations(): String = get("alert_message_remote_integrations")

    fun alertMessageRemoteSharingNotAllowedMessage(): String =
        get("alert_message_remote_sharing_not_allowed_message")

    /**
     * connectionName fills the first slot and homeName the second. Both arrive as finished text
     * and are not localized again here.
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
     * Takes no count, unlike the multiple-updates accessor above. Its resource therefore has to
     * hold no placeholder, because formatting with no arguments against a placeholder throws from
     * String.format.
     */
    fun alertMessageSingleFirmwareUpdateAvailable(): String =
        get("alert_message_single_firmware_update_available")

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
     * The parameter is named template, but it is only the value substituted into the resource's
     * format string with %s; its own contents are never parsed as a format. The exiting variant
     * below takes the same kind of value under its own key.
     */
    fun alertMessageTemplateProblemEnteringAddressingMode(template: String): String =
        get("alert_message_template_problem_entering_addressing_mode", template)

    fun alertMessageTemplateProblemExitingAddressingMode(template: String): String =
        get("alert_message_template_problem_exiting_addressing_mode", template)

    fun alertMessageThermostatDataRateLimitHit(): String =
        get("alert_message_thermostat_data_rate_limit_hit")

    fun alertMessageThermostatLimitLocked(): String =
        get("alert_message_thermostat_limit_locked")

    /**
     * name is the sole argument. Without a Context the key is returned and the name is not shown
     * at all.
     */
    fun alertMessageThisIs(name: String): String = get("alert_message_this_is", name)

    fun alertMessageTimeoutDuringDiscovery(): String =
        get("alert_message_timeout_during_discovery")

    fun alertMessageTitleFailedToRemoveIntegrationFromJit(): String =
        get("alert_message_title_failed_to_remove_integration_from_jit")

    /**
     * count is boxed as an Integer. Example: count 12 reaches getString as the Integer 12, and the
     * template supplies every surrounding word; the limit itself is neither known nor checked
     * here.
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
     * The local and remote organization messages are separate keys with the same single String
     * argument. The caller picks between them by the kind of organization; this object does not.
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
     * Exactly three names are taken, filling three slots in order. A caller holding more or fewer
     * names must fit them into three Strings itself, since the signature offers no list form and
     * the template's placeholder count is fixed.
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
     * name fills the template's one slot. A call made before context is set yields the key alone.
     */
    fun alertMessageYouCannotAssignIt(name: String): String =
        get("alert_message_you_cannot_assign_it", name)

    fun alertMessageZoneNameInfo(): String = get("alert_message_zone_name_info")
    fun alertMessgeAlarmComInfo(): String = get("alert_messge_alarm_com_info")

    fun alertMissingUserChannelPermissions(): String =
        get("alert_missing_user_channel_permissions")

    fun alertMoreThanNine(): String = get("alert_more_than_nine")
    fun alertMsgNoTimeclocks(): String = get("alert_msg_no_timeclocks")
    fun alertNewerBleapVerson(): String = get("alert_newer_bleap_verson")

    fun alertNloEndTimeMustBeAfterStartTime(): String =
        get("alert_nlo_end_time_must_be_after_start_time")

    fun alertNloInvalidTimeValue(): String = get("alert_nlo_invalid_time_value")
    fun alertNloSetupLater(): String = get("alert_nlo_setup_later")
    fun alertNoAreas(): String = get("alert_no_areas")
    fun alertNoDevices(): String = get("alert_no_devices")

    /**
     * name is the only argument and is placed by the template. No count of devices is passed, so
     * the text cannot show how many there are.
     */
    fun alertNoFailedDevicesOfflineProc(name: String): String =
        get("alert_no_failed_devices_offline_proc", name)

    /**
     * name goes into its slot verbatim; the rest of the alert is the resource's.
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
     * Unlike most alert_title_ keys, this title takes two Strings, first then second. Its
     * translations therefore need two placeholders, and positional forms let them reverse the
     * order.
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
     * Named member of a three-way set: this key and the natural-show named key take a name, while
     * the _no_name key takes nothing. Nothing here checks the name, so callers must choose the
     * no-name accessor themselves.
     */
    fun alertTitleEditingControlledZone(name: String): String =
        get("alert_title_editing_controlled_zone", name)

    fun alertTitleEditingControlledZoneNaturalShowName(name: String): String =
        get("alert_title_editing_controlled_zone_natural_show_name", name)

    /**
     * Takes no argument and is the fallback partner of the two named titles just above. A caller
     * with no zone name calls this one rather than passing something in place of a name.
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
     * name fills the title's single slot.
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

// Accessors that return localized strings for alerts, buttons and other UI text.

    fun alertTitleWrongDeviceType(): String = get("alert_title_wrong_device_type")
    fun alertTitleWrongLampType(): String = get("alert_title_wrong_lamp_type")
    fun alertTouchbasedDeactivationMessage(): String = get("alert_touchbased_deactivation_message")
    fun alertTrimSettingsLostMessage(): String = get("alert_trim_settings_lost_message")
    fun alertTrimSettingsLostTitle(): String = get("alert_trim_settings_lost_title")
    fun alertUpdateToUsePico(): String = get("alert_update_to_use_pico")
    fun alertUpdateToUseSchedules(): String = get("alert_update_to_use_schedules")

    /**
     * Read from a string resource by name like every other key. With no Context it therefore
     * returns "app_name", not the label the launcher shows.
     */
    fun appName(): String = get("app_name")
    fun appAppLinkingServerError(): String = get("app_app_linking_server_error")
    fun appAppLinkingInvalidRequest(): String = get("app_app_linking_invalid_request")
    fun appAppLinkingIncompatibleSystem(): String = get("app_app_linking_incompatible_system")
    fun appAppLinkingAlexaControlIssue(): String = get("app_app_linking_alexa_control_issue")

    fun alexaLinkedWithAnotherSystem(): String = get("alexa_linked_with_another_system")
    fun arrivingSceneName(): String = get("arriving_scene_name")
    fun athenaLightingSystemName(): String = get("athena_lighting_system_name")
    fun athenaLightingSystemSupportUrl(): String = get("athena_lighting_system_support_url")
    fun autoProgrammingDevicesText(): String = get("auto_programming_devices_text")

    fun automaticTitle(): String = get("automatic_title")
    /**
     * p0 is an Int and is boxed on the way in. Example: 4 reaches the template as the Integer 4.
     * The shade group list title near the end of the object has the same shape under its own key.
     */
    fun buttonGroupListTitle(p0: Int): String = get("button_group_list_title", p0)
    fun allDevicesResponding(): String = get("all_devices_responding")

    fun bluetoothRangeControllerDescription(): String = get("bluetooth_range_controller_description")

    fun bleAllAreas(): String = get("ble_all_areas")

    fun bedsideButton0Engraving(): String = get("bedside_button_0_engraving")
    fun bedsideButton2Engraving(): String = get("bedside_button_2_engraving")
    fun bridgeReplacementContactCustomerAssistance(): String = get("bridge_replacement_contact_customer_assistance")

    fun bridgeReplacementTroubleshootingHeader(): String = get("bridge_replacement_troubleshooting_header")
    fun bridgeUpdateTroubleshootingHeader(): String = get("bridge_update_troubleshooting_header")
    fun bridgeReplacementTroubleshootingLead(): String = get("bridge_replacement_troubleshooting_lead")
    fun bridgeUpdateTroubleshootingMessage(): String = get("bridge_update_troubleshooting_message")
    fun bridgeReplacementTroubleshootingMessage(): String = get("bridge_replacement_troubleshooting_message")
    fun bridgeReplacementTroubleshootingTitle(): String = get("bridge_replacement_troubleshooting_title")
    fun cannotConnectToLamp(): String = get("cannot_connect_to_lamp")

    fun centreDrawDrape(): String = get("centre_draw_drape")

    /**
     * p0 is a String and fills the banner's single slot.
     */
    fun ccxActivationExitBannerMessage(p0: String): String = get("ccx_activation_exit_banner_message", p0)

    fun carrierSetupTitle(): String = get("carrier_setup_title")
    fun casetaLearnMoreLink(): String = get("caseta_learn_more_link")
    fun casetaSensorPlacementGuidelinesHelpLink(): String = get("caseta_sensor_placement_guidelines_help_link")
    fun casetaSensorSettingInstructions(): String = get("caseta_sensor_setting_instructions")
    fun ra2SensorSettingInstructions(): String = get("ra2_sensor_setting_instructions")
    fun casetaFanOobHelpLink(): String = get("caseta_fan_oob_help_link")
    fun ccaDiscoveryInstructions(): String = get("cca_discovery_instructions")
    fun ccaTouchDiscoveryDelayMessage(): String = get("cca_touch_discovery_delay_message")
    /**
     * The delay is passed as a String, so its units and digits are settled by the caller before
     * this call.
     */
    fun ccaTouchlessDiscoveryDelayMessage(p0: String): String = get("cca_touchless_discovery_delay_message", p0)
    fun ccxDiagnostics(): String = get("ccx_diagnostics")

    fun cameraPermissionsRequiredMessage(): String = get("camera_permissions_required_message")
    /**
     * p0 is substituted exactly as given.
     */
    fun checkRouterConnectionStatus(p0: String): String = get("check_router_connection_status", p0)
    fun checkRouterProcessorConnection(): String = get("check_router_processor_connection")
    fun checkPowerAdapterMessage(): String = get("check_power_adapter_message")

    fun channelChangeSubtitle(): String = get("channel_change_subtitle")

    /**
     * The btn_title_ captions below take no arguments, but they still pass through the formatting
     * overload. A literal percent sign in any of their resources must therefore be written as %%.
     */
    fun btnTitleChannelChange(): String = get("btn_title_channel_change")
    fun btnTitleChange(): String = get("btn_title_change")
    fun btnTitleBack(): String = get("btn_title_back")
    fun btnTitleNext(): String = get("btn_title_next")
    fun btnTitleNo(): String = get("btn_title_no")
    fun btnTitlePrevious(): String = get("btn_title_previous")
    fun btnTitleYes(): String = get("btn_title_yes")
    fun btnTitleOk(): String = get("btn_title_ok")
    fun btnTitleContinue(): String = get("btn_title_continue")
    fun btnTitleSkip(): String = get("btn_title_skip")
    fun btnTitleExit(): String = get("btn_title_exit")
    fun btnTitleExitSetup(): String = get("btn_title_exit_setup")
    fun btnTitleSave(): String = get("btn_title_save")
    fun btnTitleSaved(): String = get("btn_title_saved")
    fun btnTitleFlash(): String = get("btn_title_flash")
    fun btnTitleIdentify(): String = get("btn_title_identify")
    fun btnTitleSetupSystem(): String = get("btn_title_setup_system")
    fun btnTitleHomeowner(): String = get("btn_title_homeowner")
    fun btnTitleProfessional(): String = get("btn_title_professional")
    fun btnTitleGetStarted(): String = get("btn_title_get_started")
    fun btnTitleDeleteScene(): String = get("btn_title_delete_scene")
    fun btnTitleDelete(): String = get("btn_title_delete")
    fun btnTitleRemove(): String = get("btn_title_remove")
    fun btnTitleCancel(): String = get("btn_title_cancel")
    fun btnTitleConfirm(): String = get("btn_title_confirm")
    fun btnTitleSignIn(): String = get("btn_title_sign_in")
    fun btnTitleLogIn(): String = get("btn_title_log_in")
    fun btnTitleSignOut(): String = get("btn_title_sign_out")
    fun btnTitleCreateAccount(): String = get("btn_title_create_account")
    fun btnTitleAlreadyHaveAnAccount1(): String = get("btn_title_already_have_an_account_1")
    fun btnTitleFindDevice(): String = get("btn_title_find_device")
    fun btnTitleTroubleshoot(): String = get("btn_title_troubleshoot")
    fun btnTitleShowDetails(): String = get("btn_title_show_details")
    fun btnTitleHideDetails(): String = get("btn_title_hide_details")
    fun btnTitleDontKnow(): String = get("btn_title_dont_know")
    fun btnTitleSendInvite(): String = get("btn_title_send_invite")
    fun btnTitleDontRetry(): String = get("btn_title_dont_retry")
    fun btnTitleShop(): String = get("btn_title_shop")
    fun btnTitleAddDevice(): String = get("btn_title_add_device")
    fun btnTitleGetRemoteAccess(): String = get("btn_title_get_remote_access")
    fun btnTitleFinishProject(): String = get("btn_title_finish_project")
    fun btnTitleStopAdding(): String = get("btn_title_stop_adding")
    fun btnTitleStartDiscovery(): String = get("btn_title_start_discovery")
    fun btnTitleLowerAll(): String = get("btn_title_lower_all")
    fun btnTitleRaiseAll(): String = get("btn_title_raise_all")
    fun btnTitleAllClose(): String = get("btn_title_all_close")
    fun btnTitleAllOff(): String = get("btn_title_all_off")
    fun btnTitleAllOpen(): String = get("btn_title_all_open")
    fun btnTitleFanMode(): String = get("btn_title_fan_mode")
    fun btnTitleFanModeSchedule(): String = get("btn_title_fan_mode_schedule")
    fun btnTitleFavoriteDevices(): String = get("btn_title_favorite_devices")
    fun btnTitleShadeType(): String = get("btn_title_shade_type")
    fun btnTitleShadeLimits(): String = get("btn_title_shade_limits")
    fun btnTitleViewSchedule(): String = get("btn_title_view_schedule")
    fun btnTitleDeleteSchedule(): String = get("btn_title_delete_schedule")
    fun btnTitleEditSchedule(): String = get("btn_title_edit_schedule")
    fun btnTitleActivate(): String = get("btn_title_activate")
    fun btnTitleDeactivate(): String = get("btn_title_deactivate")
    fun btnTitleDeactivateAndDelete(): String = get("btn_title_deactivate_and_delete")
    fun btnTitleEnable(): String = get("btn_title_enable")
    fun btnTitleDisable(): String = get("btn_title_disable")
    fun btnTitleReorderFavoriteDevices(): String = get("btn_title_reorder_favorite_devices")
    fun btnTitleReorderFavoriteScenes(): String = get("btn_title_reorder_favorite_scenes")
    fun btnTitleReorderScenes(): String = get("btn_title_reorder_scenes")
    fun btnTitleReorderDevices(): String = get("btn_title_reorder_devices")
    fun btnTitleExportFile(): String = get("btn_title_export_file")
    fun btnTitleImportFile(): String = get("btn_title_import_file")
    fun btnTitleEmail(): String = get("btn_title_email")
    fun btnTitleText(): String = get("btn_title_text")
    fun btnTitleEmailInstaller(): String = get("btn_title_email_installer")
    fun btnTitleTextInstaller(): String = get("btn_title_text_installer")
    fun btnTitleNoIMAllSet(): String = get("btn_title_no_i_m_all_set")
    fun btnTitleRetry(): String = get("btn_title_retry")
    fun btnTitleAssignThisLamp(): String = get("btn_title_assign_this_lamp")
    fun btnTitleDownloadApp(): String = get("btn_title_download_app")
    fun btnTitleStartUsingApp(): String = get("btn_title_start_using_app")
    fun btnTitleRedownloadSystemData(): String = get("btn_title_redownload_system_data")
    fun btnTitleKeepIntegration(): String = get("btn_title_keep_integration")
    fun btnTitleRemoveIntegration(): String = get("btn_title_remove_integration")
    fun btnTitleLogoutFromNest(): String = get("btn_title_logout_from_nest")
    /**
     * p0 is an Int, boxed on the way into get. Example: 2 is printed wherever the template puts
     * its placeholder. Zero is passed through like any other number.
     */
    fun btnTitleRetrySavingToDevices(p0: Int): String = get("btn_title_retry_saving_to_devices", p0)
    fun btnTitleDeleteDevice(): String = get("btn_title_delete_device")
    fun btnTitleRemoveAnyway(): String = get("btn_title_remove_anyway")
    fun btnTitleUnassign(): String = get("btn_title_unassign")
    fun btnTitleChangeAssignments(): String = get("btn_title_change_assignments")
    fun btnTitleTestEvent(): String = get("btn_title_test_event")
    fun btnTitleNotNow(): String = get("btn_title_not_now")
    fun btnTitleUseDefaultPhoto(): String = get("btn_title_use_default_photo")
    fun btnTitleTakePhoto(): String = get("btn_title_take_photo")
    fun btnTitleAddPhoto(): String = get("btn_title_add_photo")
    fun btnTitleSkipActivationEnterSystem(): String = get("btn_title_skip_activation_enter_system")
    fun btnTitleDeleteEvent(): String = get("btn_title_delete_event")
    fun btnTitleUpdateNow(): String = get("btn_title_update_now")
    fun btnTitleNoThanks(): String = get("btn_title_no_thanks")
    fun btnTitleCancelSetup(): String = get("btn_title_cancel_setup")
    fun btnTitleChangeHomeLocation(): String = get("btn_title_change_home_location")
    fun btnTitleChooseFavorite(): String = get("btn_title_choose_favorite")
    fun btnTitleChooseRooms(): String = get("btn_title_choose_rooms")
    fun btnTitleContinueWithoutAudio(): String = get("btn_title_continue_without_audio")
    fun btnTitleNewCode(): String = get("btn_title_new_code")
    fun btnTitleProceed(): String = get("btn_title_proceed")
    fun btnTitleRemoveAccount(): String = get("btn_title_remove_account")
    fun btnTitleRevoke(): String = get("btn_title_revoke")
    fun btnTitleSearchAgain(): String = get("btn_title_search_again")
    fun btnTitleSetAwayMode(): String = get("btn_title_set_away_mode")
    fun btnTitleSetHomeMode(): String = get("btn_title_set_home_mode")
    fun btnTitleSpin(): String = get("btn_title_spin")
    fun btnTitleUpdateAudioSelection(): String = get("btn_title_update_audio_selection")

    /**
     * Two Strings, p0 then p1. Positional placeholders let a translation reorder them without
     * changing this call.
     */
    fun btnTitleRemoveConnection(p0: String, p1: String): String = get("btn_title_remove_connection", p0, p1)
    /**
     * Also two Strings, in order p0, p1. The reorder captions above it take no arguments and are
     * separate resources.
     */
    fun btnTitleReorderFavorite(p0: String, p1: String): String = get("btn_title_reorder_favorite", p0, p1)
    fun btnTitleTestLastLimit(): String = get("btn_title_test_last_limit")
    fun btnTitleRevokeAccess(): String = get("btn_title_revoke_access")
    fun btnSelectColor(): String = get("btn_select_color")
    fun btnUnlink(): String = get("btn_unlink")
    fun btnRingSignInAgain(): String = get("btn_ring_sign_in_again")
    fun btnGoToRingApp(): String = get("btn_go_to_ring_app")
    fun btnAddPlace(): String = get("btn_add_place")
    fun btnAddSpace(): String = get("btn_add_space")
    fun btnCannotConnectPhone(): String = get("btn_cannot_connect_phone")
    fun btnContinueWorking(): String = get("btn_continue_working")
    fun btnDetailScheduleChooseDevice(): String = get("btn_detail_schedule_choose_device")
    fun btnEnterHomeLocation(): String = get("btn_enter_home_location")
    fun btnExitProject(): String = get("btn_exit_project")
    fun btnManuallySetDirection(): String = get("btn_manually_set_direction")
    fun btnMultiSelect(): String = get("btn_multi_select")
    fun btnOobSteps(): String = get("btn_oob_steps")
    fun btnOobWarningCancel(): String = get("btn_oob_warning_cancel")
    fun btnOobWarningContinue(): String = get("btn_oob_warning_continue")
    fun btnSaveTo(): String = get("btn_save_to")
    fun btnSignInToSonos(): String = get("btn_sign_in_to_sonos")
    fun btnSkipForNow(): String = get("btn_skip_for_now")
    fun btnSupportSendEmail(): String = get("btn_support_send_email")
    fun btnSupportTroubleshooting(): String = get("btn_support_troubleshooting")
    fun btnSupportTroubleshootingNotTried(): String = get("btn_support_troubleshooting_not_tried")
    fun btnSupportTroubleshootingTriedResolved(): String = get("btn_support_troubleshooting_tried_resolved")
    fun btnSupportTroubleshootingTriedUnresolved(): String = get("btn_support_troubleshooting_tried_unresolved")
    fun btnTechSupportLinkCaseta(): String = get("btn_tech_support_link_caseta")
    fun btnTechSupportLinkGeneric(): String = get("btn_tech_support_link_generic")
    fun btnTechSupportLinkRa3(): String = get("btn_tech_support_link_ra3")
    fun btnTryColor(): String = get("btn_try_color")
    fun btnTurnCompassOn(): String = get("btn_turn_compass_on")
    fun btnTurnOn(): String = get("btn_turn_on")
    fun btnUseMyLocation(): String = get("btn_use_my_location")

    /**
     * The astronomic unit words come back one per call. Any sentence combining a number with one
     * of these, or with the before, after and at words below, is assembled by callers, so word
     * order across languages is not handled here the way a single template with placeholders would
     * handle it.
     */
    fun astronomicTimeUnitHours(): String = get("astronomic_time_unit_hours")
    fun astronomicTimeUnitHoursMedium(): String = get("astronomic_time_unit_hours_medium")
    fun astronomicTimeUnitHour(): String = get("astronomic_time_unit_hour")
    fun astronomicTimeUnitHourShort(): String = get("astronomic_time_unit_hour_short")
    fun astronomicTimeUnitMinute(): String = get("astronomic_time_unit_minute")
    fun astronomicTimeUnitMinuteShort(): String = get("astronomic_time_unit_minute_short")
    fun astronomicTimeUnitMinutes(): String = get("astronomic_time_unit_minutes")
    fun astronomicTimeUnitAfter(): String = get("astronomic_time_unit_after")
    fun astronomicTimeUnitBefore(): String = get("astronomic_time_unit_before")
    fun astronomicTimeUnitAt(): String = get("astronomic_time_unit_at")

    fun astronomicSunrise(): String = get("astronomic_sunrise")
    fun astronomicSunset(): String = get("astronomic_sunset")


    /**
     * From here many accessors use block bodies with an explicit return. They behave exactly like
     * the expression-bodied ones, calling get once with a fixed key.
     */
    fun childAreaDownloadErrorMessage(): String {
        return get("child_area_download_error_message")
    }

    /**
     * value fills the instruction's one slot.
     */
    fun chooseLightTypeInstruction(value: String): String {
        return get("choose_light_type_instruction", value)
    }

    /**
     * first and second fill two slots in call order. Both are Strings, so a mix-up at the call
     * site compiles.
     */
    fun claimingErrorDeviceMismatchedLink(first: String, second: String): String {
        return get("claiming_error_device_mismatched_link", first, second)
    }

    /**
     * value is inserted verbatim into the error text.
     */
    fun claimingErrorDeviceNotDiscovered(value: String): String {
        return get("claiming_error_device_not_discovered", value)
    }

    fun claimingErrorDevicesTitle(): String {
        return get("claiming_error_devices_title")
    }

    fun claimingErrorGenericDeviceMismatchedLink(): String {
        return get("claiming_error_generic_device_mismatched_link")
    }

    fun claimingErrorTitle(): String {
        return get("claiming_error_title")
    }

    /**
     * Two Strings, first then second. The template alone controls where each appears in the
     * sentence.
     */
    fun claimingErrorWhenProcessorIsUnactivated(first: String, second: String): String {
        return get("claiming_error_when_processor_is_unactivated", first, second)
    }

    fun claimingInProgress(): String {
        return get("claiming_in_progress")
    }

    fun commercialKetraBulb(): String {
        return get("commercial_ketra_bulb")
    }

    fun commercialProject(): String {
        return get("commercial_project")
    }

    /**
     * Joins two texts through a resource template instead of string concatenation, so a locale can
     * change the bracket style or put second before first. With no Context the result is the key
     * alone and neither input appears.
     */
    fun concatenateWithParenthesis(first: String, second: String): String {
        return get("concatenate_with_parenthesis", first, second)
    }

    fun connectionErrorTitle(): String {
        return get("connection_error_title")
    }

    fun contractorAthenaInviteEmailBodyTitle(): String {
        return get("contractor_athena_invite_email_body_title")
    }

    fun contractorAthenaInviteEmailSystemName(): String {
        return get("contractor_athena_invite_email_system_name")
    }

    /**
     * value is placed into the error text as given. Which fields it names is decided by the
     * caller, not here.
     */
    fun contractorFormMandatoryFieldsError(value: String): String {
        return get("contractor_form_mandatory_fields_error", value)
    }

    fun contractorInfoSetupError(): String {
        return get("contractor_info_setup_error")
    }

    fun contractorInviteEmailBodyTitle(): String {
        return get("contractor_invite_email_body_title")
    }

    fun contractorInviteEmailSubject(): String {
        return get("contractor_invite_email_subject")
    }

    fun contractorInviteDradalorApp(): String {
        return get("contractor_invite_dradalor_app")
    }

    fun contractorInviteWelcomeAthena(): String {
        return get("contractor_invite_welcome_athena")
    }

    fun contractorInviteWelcomeHome(): String {
        return get("contractor_invite_welcome_home")
    }

    fun countdownTimerInfo(): String {
        return get("countdown_timer_info")
    }

    fun createAccountInstrucation2(): String {
        return get("create_account_instrucation_2")
    }

    fun createAnAccountTitle(): String {
        return get("create_an_account_title")
    }

    /**
     * The added and edited texts take the same single value under different keys, so each can word
     * the sentence differently.
     */
    fun currentDeviceAddedText(value: String): String {
        return get("current_device_added_text", value)
    }

    fun currentDeviceEditedText(value: String): String {
        return get("current_device_edited_text", value)
    }

    /**
     * The location and usage words below are fixed labels, one key each, with no arguments.
     */
    fun customRoomLocationTypeIndoors(): String {
        return get("custom_room_location_type_indoors")
    }

    fun customRoomLocationTypeOutdoors(): String {
        return get("custom_room_location_type_outdoors")
    }

    fun customRoomUsagesTypeBathroom(): String {
        return get("custom_room_usages_type_bathroom")
    }

    fun customRoomUsagesTypeCooking(): String {
        return get("custom_room_usages_type_cooking")
    }

    fun customRoomUsagesTypeDining(): String {
        return get("custom_room_usages_type_dining")
    }

    fun customRoomUsagesTypeEntertaining(): String {
        return get("custom_room_usages_type_entertaining")
    }

    fun customRoomUsagesTypeEntry(): String {
        return get("custom_room_usages_type_entry")
    }

    fun customRoomUsagesTypeExercising(): String {
        return get("custom_room_usages_type_exercising")
    }

    fun customRoomUsagesTypeRecreation(): String {
        return get("custom_room_usages_type_recreation")
    }

    fun customRoomUsagesTypeSleeping(): String {
        return get("custom_room_usages_type_sleeping")
    }

    fun customRoomUsagesTypeStorage(): String {
        return get("custom_room_usages_type_storage")
    }

    fun customRoomUsagesTypeTransition(): String {
        return get("custom_room_usages_type_transition")
    }

    fun customRoomUsagesTypeWorking(): String {
        return get("custom_room_usages_type_working")
    }

    fun delayTitle(): String {
        return get("delay_title")
    }

    /**
     * Returns only the connecting word. Joining a list with it, the spacing around it, and when to
     * use it instead of a comma are all decided by the caller.
     */
    fun delimiterAnd(): String {
        return get("delimiter_and")
    }

    fun descAccountId(): String {
        return get("desc_account_id")
    }

    fun descAddMoreDevice(): String {
        return get("desc_add_more_device")
    }

    fun descAddPidInstructions(): String {
        return get("desc_add_pid_instructions")
    }

    fun descAddSceneName(): String {
        return get("desc_add_scene_name")
    }

    fun descAddWirelessRepeaterInstructions(): String {
        return get("desc_add_wireless_repeater_instructions")
    }

    fun descAlreadyHaveAccount(): String {
        return get("desc_already_have_account")
    }

    fun descCompanyEmail(): String {
        return get("desc_company_email")
    }

    fun descCompanyName(): String {
        return get("desc_company_name")
    }

    fun descConnectSmartBridge(): String {
        return get("desc_connect_smart_bridge")
    }

    fun descContractorSystemSetupButton(): String {
        return get("desc_contractor_system_setup_button")
    }

    fun descDeleteSceneButton(): String {
        return get("desc_delete_scene_button")
    }

    fun descDeviceCloseButton(): String {
        return get("desc_device_close_button")
    }

    fun descDeviceCloseLiftButton(): String {
        return get("desc_device_close_lift_button")
    }

    fun descDeviceHalfOpenLiftButton(): String {
        return get("desc_device_half_open_lift_button")
    }

    fun descDeviceLowerButton(): String {
        return get("desc_device_lower_button")
    }

    fun descDeviceLowerLiftButton(): String {
        return get("desc_device_lower_lift_button")
    }

    fun descDeviceLowerTiltButton(): String {
        return get("desc_device_lower_tilt_button")
    }

    fun descDeviceNameTextBox(): String {
        return get("desc_device_name_text_box")
    }

    fun descDeviceOffButton(): String {
        return get("desc_device_off_button")
    }

    fun descDeviceOnButton(): String {
        return get("desc_device_on_button")
    }

    fun descDeviceOpenButton(): String {
        return get("desc_device_open_button")
    }

    fun descDeviceOpenLiftButton(): String {
        return get("desc_device_open_lift_button")
    }

    fun descDeviceOpenTiltButton(): String {
        return get("desc_device_open_tilt_button")
    }

    fun descDeviceRaiseButton(): String {
        return get("desc_device_raise_button")
    }

    fun descDeviceRaiseLiftButton(): String {
        return get("desc_device_raise_lift_button")
    }

    fun descDeviceRaiseTiltButton(): String {
        return get("desc_device_raise_tilt_button")
    }

    /**
     * Mixed argument types: name is a String and level an Int. Example: ("Lamp", 40) passes "Lamp"
     * then the Integer 40, so %1$s and %2$d fit while %1$d throws. A percent sign after the level
     * must be written %% in the resource.
     */
    fun descDevicesLevelPrefix(name: String, level: Int): String {
        return get("desc_devices_level_prefix", name, level)
    }

    fun descDontHaveAccount(): String {
        return get("desc_dont_have_account")
    }

    fun descEditSceneAll(): String {
        return get("desc_edit_scene_all")
    }

    fun descEditSceneCancel(): String {
        return get("desc_edit_scene_cancel")
    }

    /**
     * Each descEditSceneDevice accessor below passes one value into its own key. They share an
     * argument shape but not a resource, so editing one template changes no other.
     */
    fun descEditSceneDeviceLabel(value: String): String {
        return get("desc_edit_scene_device_label", value)
    }

    fun descEditSceneDeviceLowerButton(value: String): String {
        return get("desc_edit_scene_device_lower_button", value)
    }

    fun descEditSceneDeviceOffButton(value: String): String {
        return get("desc_edit_scene_device_off_button", value)
    }

    fun descEditSceneDeviceOnButton(value: String): String {
        return get("desc_edit_scene_device_on_button", value)
    }

    fun descEditSceneDeviceRaiseButton(value: String): String {
        return get("desc_edit_scene_device_raise_button", value)
    }

    fun descEditSceneDeviceSelect(value: String): String {
        return get("desc_edit_scene_device_select", value)
    }

    fun descEditSceneDeviceVerticalSlider(value: String): String {
        return get("desc_edit_scene_device_vertical_slider", value)
    }

    fun descEditSceneDevices(): String {
        return get("desc_edit_scene_devices")
    }

    fun descEula(): String {
        return get("desc_eula")
    }

    fun descHelpButton(): String {
        return get("desc_help_button")
    }

    fun descHelpSendFeedback(): String {
        return get("desc_help_send_feedback")
    }

    fun descInstallerName(): String {
        return get("desc_installer_name")
    }

    fun descLegalInfoAgreeButton(): String {
        return get("desc_legal_info_agree_button")
    }

    fun descLegalInfoDisagreeButton(): String {
        return get("desc_legal_info_disagree_button")
    }

    fun descLocalDemoButton(): String {
        return get("desc_local_demo_button")
    }

    fun descLocalDemoField(): String {
        return get("desc_local_demo_field")
    }

    fun descPhoneNumber(): String {
        return get("desc_phone_number")
    }

    /**
     * value is the only argument; the prefix wording lives entirely in the resource.
     */
    fun descPrefix(value: String): String {
        return get("desc_prefix", value)
    }

    fun descPrivacy(): String {
        return get("desc_privacy")
    }

    /**
     * Same shape as descPrefix, but a different key, so the two can diverge per locale.
     */
    fun descSceneButtonPrefix(value: String): String {
        return get("desc_scene_button_prefix", value)
    }

    fun descScenesPrefix(value: String): String {
        return get("desc_scenes_prefix", value)
    }

    fun descSettingItemIcon(): String {
        return get("desc_setting_item_icon")
    }

    fun descSetupSystem(): String {
        return get("desc_setup_system")
    }

    fun descTapSmartBridgeButton(): String {
        return get("desc_tap_smart_bridge_button")
    }

    fun descTimeAndLocationInstructions(): String {
        return get("desc_time_and_location_instructions")
    }

    fun detailActivateScheduleGroup(): String {
        return get("detail_activate_schedule_group")
    }

    fun detailLoadShed(): String {
        return get("detail_load_shed")
    }

    /**
     * value fills the label's single slot.
     */
    fun deviceAddedLabel(value: String): String {
        return get("device_added_label", value)
    }

    fun deviceCategoryGreatHornedOwl(): String = get("device_category_great_horned_owl")

    /**
     * Uses a lbl_ key although it sits among the device category accessors. Where an accessor is
     * declared has no effect on which resource it reads.
     */
    fun lblCeanaKeypad(): String = get("lbl_ceana_keypad")

    fun lblCeanaHybridKeypad(): String = get("lbl_ceana_hybrid_keypad")

    fun deviceCategoryAlisseKeypad(): String {
        return get("device_category_alisse_keypad")
    }

    fun deviceCategoryAuxRepeater(): String {
        return get("device_category_aux_repeater")
    }

    fun deviceCategoryAviena(): String {
        return get("device_category_aviena")
    }

    fun deviceCategoryDaylightSensor(): String {
        return get("device_category_daylight_sensor")
    }

    fun deviceCategoryDmxInterface(): String {
        return get("device_category_dmx_interface")
    }

    fun deviceCategoryDrape(): String {
        return get("device_category_drape")
    }

    fun deviceCategoryFanSpeedController(): String {
        return get("device_category_fan_speed_controller")
    }

    fun deviceCategoryGrafikEye(): String {
        return get("device_category_grafik_eye")
    }

    fun deviceCategoryGrafikTDimmer(): String {
        return get("device_category_grafik_t_dimmer")
    }

    fun deviceCategoryGrafikTHybridKeypad(): String {
        return get("device_category_grafik_t_hybrid_keypad")
    }

    fun deviceCategoryGrafikTSwitch(): String {
        return get("device_category_grafik_t_switch")
    }

    fun deviceCategoryHomeownerKeypad(): String {
        return get("device_category_homeowner_keypad")
    }

    fun deviceCategoryHoneycombShade(): String {
        return get("device_category_honeycomb_shade")
    }

    fun deviceCategoryHoneywellLyricThermostat(): String {
        return get("device_category_honeywell_lyric_thermostat")
    }

    fun deviceCategoryHoneywellTccThermostat(): String {
        return get("device_category_honeywell_tcc_thermostat")
    }

    fun deviceCategoryHoneywellThermostat(): String {
        return get("device_category_honeywell_thermostat")
    }

    fun deviceCategoryHorizontalSheerBlind(): String {
        return get("device_category_horizontal_sheer_blind")
    }

    fun deviceCategoryHybridRepeater(): String {
        return get("device_category_hybrid_repeater")
    }

    fun deviceCategoryInWallNavigationTitle(): String {
        return get("device_category_in_wall_navigation_title")
    }

    fun deviceCategoryInlineDevices(): String {
        return get("device_category_inline_devices")
    }

    fun deviceCategoryInlineDimmer(): String {
        return get("device_category_inline_dimmer")
    }

    fun deviceCategoryInlineDimmerSwitch(): String {
        return get("device_category_inline_dimmer_switch")
    }

    fun deviceCategoryInlineSwitch(): String {
        return get("device_category_inline_switch")
    }

    fun deviceCategoryMaestroDimmer(): String {
        return get("device_category_maestro_dimmer")
    }

    fun deviceCategoryMaestroDualDimmer(): String {
        return get("device_category_maestro_dual_dimmer")
    }

    fun deviceCategoryMaestroDualDimmerSwitch(): String {
        return get("device_category_maestro_dual_dimmer_switch")
    }

    fun deviceCategoryMaestroDualLightFanDimmer(): String {
        return get("device_category_maestro_dual_light_fan_dimmer")
    }

    /**
     * This key contains a capital letter. getIdentifier matches names exactly, so the string
     * resource must carry that same capital, or this accessor returns the key text.
     */
    fun deviceCategoryMaestroSensorDimmer(): String {
        return get("device_category_maestro_sensor_Dimmer")
    }

    fun deviceCategoryMaestroSensorSwitch(): String {
        return get("device_category_maestro_sensor_switch")
    }

    fun deviceCategoryMaestroSwitch(): String {
        return get("device_category_maestro_switch")
    }

    fun deviceCategoryOccupancySensor(): String {
        return get("device_category_occupancy_sensor")
    }

    fun deviceCategoryOccupancySensorNavigationTitle(): String {
        return get("device_category_occupancy_sensor_navigation_title")
    }

    fun deviceCategoryOutdoorPlug(): String {
        return get("device_category_outdoor_plug")
    }

    fun deviceCategoryPalladiomKeypad(): String {
        return get("device_category_palladiom_keypad")
    }

    fun deviceCategoryPicoRemote(): String {
        return get("device_category_pico_remote")
    }

    fun deviceCategoryPlugInDimmer(): String {
        return get("device_category_plug_in_dimmer")
    }

    fun deviceCategoryPlugInDimmerSwitch(): String {
        return get("device_category_plug_in_dimmer_switch")
    }

    fun deviceCategoryPlugInNavigationTitle(): String {
        return get("device_category_plug_in_navigation_title")
    }

    fun deviceCategoryPlugInSwitch(): String {
        return get("device_category_plug_in_switch")
    }

    fun deviceCategoryPowpak(): String {
        return get("device_category_powpak")
    }

    fun deviceCategoryPowpakCco(): String {
        return get("device_category_powpak_cco")
    }

    fun deviceCategoryRollerBatteryInHeadrail(): String {
        return get("device_category_roller_battery_in_headrail")
    }

    fun deviceCategoryRollerBatteryInTube(): String {
        return get("device_category_roller_battery_in_tube")
    }

    fun deviceCategoryRollerShade(): String {
        return get("device_category_roller_shade")
    }

    fun deviceCategoryRomanShade(): String {
        return get("device_category_roman_shade")
    }

    fun deviceCategoryRwMullionMountLightSensor(): String {
        return get("device_category_rw_mullion_mount_light_sensor")
    }

    fun deviceCategoryRwWindowMountLightSensor(): String {
        return get("device_category_rw_window_mount_light_sensor")
    }

    fun deviceCategorySeetouchHybridKeypad(): String {
        return get("device_category_seetouch_hybrid_keypad")
    }

    fun deviceCategorySeetouchInternational(): String {
        return get("device_category_seetouch_international")
    }

    fun deviceCategorySeetouchKeypad(): String {
        return get("device_category_seetouch_keypad")
    }

    fun deviceCategorySeetouchTabletopKeypad(): String {
        return get("device_category_seetouch_tabletop_keypad")
    }

    fun deviceCategoryShadeBlind(): String {
        return get("device_category_shade_blind")
    }

    fun deviceCategoryShadeBlindDrapery(): String {
        return get("device_category_shade_blind_drapery")
    }

    fun deviceCategoryStitchbirdRemote(): String {
        return get("device_category_stitchbird_remote")
    }

    fun deviceCategoryVacancySensor(): String {
        return get("device_category_vacancy_sensor")
    }

    fun deviceCategoryVisorControlReceiver(): String {
        return get("device_category_visor_control_receiver")
    }

    fun deviceCategoryVisorControlTransmitter(): String {
        return get("device_category_visor_control_transmitter")
    }

    fun deviceCategoryWallDimmer(): String {
        return get("device_category_wall_dimmer")
    }

    fun deviceCategoryWallDimmerSwitchFan(): String {
        return get("device_category_wall_dimmer_switch_fan")
    }

    fun deviceCategoryWallSwitch(): String {
        return get("device_category_wall_switch")
    }

    fun deviceCategoryWirelessRepeater(): String {
        return get("device_category_wireless_repeater")
    }

    fun deviceCategoryWoodBlind(): String {
        return get("device_category_wood_blind")
    }

    fun deviceCategoryWorksWithRing(): String {
        return get("device_category_works_with_ring")
    }

    /**
     * The plural and singular add-device variants both take the count and pass it on. Nothing here
     * picks one by the count's value, and Resources.getQuantityString is not used, so callers must
     * choose. Example: calling this plural accessor with 1 shows the plural template filled with
     * 1.
     */
    fun deviceCountAddDevicePlural(count: Int): String {
        return get("device_count_add_device_plural", count)
    }

    /**
     * The singular variant still passes its count to the template, so a template with no
     * placeholder here simply ignores the number.
     */
    fun deviceCountAddDeviceSingular(count: Int): String {
        return get("device_count_add_device_singular", count)
    }

    /**
     * Same plural/singular pairing as the add-device counts, under settings keys; the choice by
     * value again rests with the caller.
     */
    fun deviceCountSettingsPlural(count: Int): String {
        return get("device_count_settings_plural", count)
    }

    fun deviceCountSettingsSingular(count: Int): String {
        return get("device_count_settings_singular", count)
    }

    fun deviceFamilyInfoAddDeviceAnyButton(): String {
        return get("device_family_info_add_device_any_button")
    }

    fun deviceFamilyInfoAddDeviceBottomButton(): String {
        return get("device_family_info_add_device_bottom_button")
    }

    fun deviceFamilyInfoAddDeviceMainButton(): String {
        return get("device_family_info_add_device_main_button")
    }

    fun deviceFamilyInfoAddInlineDeviceFromLocal(): String {
        return get("device_family_info_add_inline_device_from_local")
    }

    fun deviceFamilyInfoAddInlineDeviceFromRemote(): String {
        return get("device_family_info_add_inline_device_from_remote")
    }

    /**
     * value fills the learn-more text's slot.
     */
    fun deviceHelpLearnMore(value: String): String {
        return get("device_help_learn_more", value)
    }

    fun deviceNameAboveCabinet(): String {
        return get("device_name_above_cabinet")
    }

    fun deviceNameAccentLights(): String {
        return get("device_name_accent_lights")
    }

// Localized-string accessors: each returns the string stored under its key, filling in any
// arguments it is given.
    fun headerAddDevice(deviceName: String): String = get("header_add_device", deviceName)
    fun headerChooseDeviceForScene(): String = get("header_choose_device_for_scene")
    fun headerDayNight(): String = get("header_day_night")
    fun headerDeviceCategory(): String = get("header_device_category")
    fun headerDeviceName(): String = get("header_device_name")
    fun headerDevices(): String = get("header_devices")
    fun headerEditButton(): String = get("header_edit_button")
    fun headerEditDevice(): String = get("header_edit_device")
    fun headerEditDevices(): String = get("header_edit_devices")
    fun headerEditScene(): String = get("header_edit_scene")
    fun headerEditTimer(): String = get("header_edit_timer")
    fun headerEmailChooser(): String = get("header_email_chooser")
    fun headerEmergency(): String = get("header_emergency")
    fun headerEventDetails(): String = get("header_event_details")

    fun emptyAreaNameErrorMessage(): String = get("empty_area_name_error_message")

    /**
     * oldDeviceName is inserted as given. The new name is not part of this text.
     */
    fun duplicateDeviceHeaderText(oldDeviceName: String): String = get("duplicate_device_header_text", oldDeviceName)

    fun editDeviceBoostFanSpeedInstruction(): String = get("edit_device_boost_fan_speed_instruction")

    /**
     * The professional and homeowner voice-alias texts come as message and info pairs on four
     * separate keys. Callers choose among them by user type.
     */
    fun editDeviceNameProUserVoiceAliasMessage(): String = get("edit_device_name_pro_user_voice_alias_message")

    fun editDeviceNameProUserVoiceAliasInfo(): String = get("edit_device_name_pro_user_voice_alias_info")

    fun editDeviceNameHomeownerVoiceAliasMessage(): String = get("edit_device_name_homeowner_voice_alias_message")

    fun editDeviceNameHomeownerVoiceAliasInfo(): String = get("edit_device_name_homeowner_voice_alias_info")

    fun editDeviceSpeedAdjustmentTitle(): String = get("edit_device_speed_adjustment_title")

    //region device names
    fun deviceNameAudioPico(): String = get("device_name_audio_pico")

    /**
     * The device name suggestions in this region take no arguments. With no Context, a suggestion
     * shown to the user would be the key itself.
     */
    fun deviceNameBackPorchLights(): String = get("device_name_back_porch_lights")

    fun deviceNameBarPendants(): String = get("device_name_bar_pendants")

    fun deviceNameCeilingFan(): String = get("device_name_ceiling_fan")

    fun deviceNameCeilingFanWithLight(): String = get("device_name_ceiling_fan_with_light")

    fun deviceNameChandelier(): String = get("device_name_chandelier")

    fun deviceNameClosetLight(): String = get("device_name_closet_light")

    fun deviceNameCoveLights(): String = get("device_name_cove_lights")

    fun deviceNameDeckLights(): String = get("device_name_deck_lights")

    fun deviceNameDeskLamp(): String = get("device_name_desk_lamp")

    fun deviceNameDrivewayLight(): String = get("device_name_driveway_light")

    fun deviceNameExhaustFan(): String = get("device_name_exhaust_fan")

    fun deviceNameFloorLamp(): String = get("device_name_floor_lamp")

    fun deviceNameFloorLamps(): String = get("device_name_floor_lamps")

    fun deviceNameGamingTable(): String = get("device_name_gaming_table")

    fun deviceNameHolidayLights(): String = get("device_name_holiday_lights")

    fun deviceNameIslandChandelier(): String = get("device_name_island_chandelier")

    fun deviceNameIslandLights(): String = get("device_name_island_lights")

    fun deviceNameIslandPendants(): String = get("device_name_island_pendants")

    fun deviceNameKeypad(): String = get("device_name_keypad")

    fun deviceNameLampPost(): String = get("device_name_lamp_post")

    fun deviceNameLandscapeLights(): String = get("device_name_landscape_lights")

    fun deviceNameMainLights(): String = get("device_name_main_lights")

    fun deviceNameOccSensor(): String = get("device_name_occ_sensor")

    fun deviceNameOverheadLight(): String = get("device_name_overhead_light")

    fun deviceNamePathLights(): String = get("device_name_path_lights")

    fun deviceNamePendants(): String = get("device_name_pendants")

    fun deviceNamePico(): String = get("device_name_pico")

    fun deviceNameSconces(): String = get("device_name_sconces")

    fun deviceNameShowerLights(): String = get("device_name_shower_lights")

    fun deviceNameSinkLight(): String = get("device_name_sink_light")

    fun deviceNameSinkLights(): String = get("device_name_sink_lights")

    fun deviceNameSinkPendants(): String = get("device_name_sink_pendants")

    fun deviceNameSpotLights(): String = get("device_name_spot_lights")

    fun deviceNameStepLights(): String = get("device_name_step_lights")

    fun deviceNameStitchbirdRemote(): String = get("device_name_stitchbird_remote")

    fun deviceNameStringLights(): String = get("device_name_string_lights")

    fun deviceNameTableChandelier(): String = get("device_name_table_chandelier")

    fun deviceNameTableLamp(): String = get("device_name_table_lamp")

    fun deviceNameTableLamps(): String = get("device_name_table_lamps")

    fun deviceNameTableLights(): String = get("device_name_table_lights")

    fun deviceNameTablePendants(): String = get("device_name_table_pendants")

    fun deviceNameTubLights(): String = get("device_name_tub_lights")

    fun deviceNameUnderCabinet(): String = get("device_name_under_cabinet")

    fun deviceNameVanityLights(): String = get("device_name_vanity_lights")

    fun deviceNameWallLights(): String = get("device_name_wall_lights")
    //endregion

    //region device subcategory names
    fun deviceSubcategory2b(): String = get("device_subcategory_2b")

    /**
     * The button-layout subcategories use short lowercase keys exactly as written here, and each
     * must match its resource by name.
     */
    fun deviceSubcategory3b(): String = get("device_subcategory_3b")

    fun deviceSubcategory4b(): String = get("device_subcategory_4b")

    fun deviceSubcategory5b(): String = get("device_subcategory_5b")

    fun deviceSubcategory6b(): String = get("device_subcategory_6b")

    fun deviceSubcategory7b(): String = get("device_subcategory_7b")

    fun deviceSubcategory2brl(): String = get("device_subcategory_2brl")

    fun deviceSubcategory3brl(): String = get("device_subcategory_3brl")

    fun deviceSubcategory4brl(): String = get("device_subcategory_4brl")

    fun deviceSubcategory5brl(): String = get("device_subcategory_5brl")

    /**
     * This key adds a further suffix to the 5brl pattern. It is a separate resource, not a variant
     * produced from the previous key.
     */
    fun deviceSubcategory5brlir(): String = get("device_subcategory_5brlir")

    fun deviceSubcategory6brl(): String = get("device_subcategory_6brl")

    fun deviceSubcategoryWallSwitch(): String = get("device_subcategory_wall_switch")

    fun deviceSubcategoryWallDimmer(): String = get("device_subcategory_wall_dimmer")

    fun deviceSubcategoryWallDimmerWithPreset(): String = get("device_subcategory_wall_dimmer_with_preset")

    fun deviceSubcategoryTabletopDimmer(): String = get("device_subcategory_tabletop_dimmer")

    fun deviceSubcategoryFanSpeedController(): String = get("device_subcategory_fan_speed_controller")

    fun deviceSubcategoryDualGroup(): String = get("device_subcategory_dual_group")

    fun deviceSubcategorySpaced(): String = get("device_subcategory_spaced")

    fun deviceSubcategoryCeilingOccSensor(): String = get("device_subcategory_ceiling_occ_sensor")

    fun deviceSubcategoryWallOccSensor(): String = get("device_subcategory_wall_occ_sensor")

    fun deviceSubcategoryOriginalSmartSwitch(): String = get("device_subcategory_original_smart_switch")

    fun deviceSubcategoryOriginalSmartDimmer(): String = get("device_subcategory_original_smart_dimmer")

    fun deviceSubcategoryDivaSmartDimmer(): String = get("device_subcategory_diva_smart_dimmer")

    fun deviceSubcategoryMaestroDualLightFanRemoteDimmer(): String = get("device_subcategory_maestro_dual_light_fan_remote_dimmer")

    fun deviceSubcategoryDivaSmartElvPlusDimmer(): String = get("device_subcategory_diva_smart_elv_plus_dimmer")

    fun deviceSubcategoryMaestroDualFanTimer(): String = get("device_subcategory_maestro_dual_fan_timer")

    fun deviceSubcategoryOriginalFanSwitch(): String = get("device_subcategory_original_fan_switch")

    fun deviceSubcategoryRelayPowpak(): String = get("device_subcategory_relay_powpak")

    fun deviceSubcategoryP2b(): String = get("device_subcategory_p2b")

    fun deviceSubcategoryClaroSmartSwitch(): String = get("device_subcategory_claro_smart_switch")
    //endregion

    //region device types
    fun deviceTypeDeviceClass(deviceType: String, deviceClass: String): String = get("device_type_device_class", deviceType, deviceClass)
    //endregion

    fun etHintScheduleName(): String = get("et_hint_schedule_name")

    fun etHintSceneName(): String = get("et_hint_scene_name")

    fun etHintEventName(): String = get("et_hint_event_name")

    fun endActivationMessage(): String = get("end_activation_message")

    fun endActivation(): String = get("end_activation")

    fun errorInvalidName(): String = get("error_invalid_name")

    fun errorInvalidNameVerbose(): String = get("error_invalid_name_verbose")

    fun errorNameCannotContainEmojis(): String = get("error_name_cannot_contain_emojis")

    fun errorNameCannotContainBackslash(): String = get("error_name_cannot_contain_backslash")

    fun errorNameCannotContainQuotations(): String = get("error_name_cannot_contain_quotations")

    fun fadeInstructionNote(): String = get("fade_instruction_note")

    fun fadeOnTimeInstruction(): String = get("fade_on_time_instruction")

    fun fadeOffTimeInstruction(): String = get("fade_off_time_instruction")

    fun fadeTitle(): String = get("fade_title")

    fun fadeTimeOn(): String = get("fade_time_on")

    fun fadeTimeOff(): String = get("fade_time_off")

    fun headerEditKeypadButton(): String = get("header_edit_keypad_button")

    /**
     * target and amount are both Strings, in that order. amount arrives as text, so its digits are
     * whatever the caller produced.
     */
    fun headerEditMultipleKeypads(target: String, amount: String): String = get("header_edit_multiple_keypads", target, amount)

    fun ecobeeSetupTitle(): String = get("ecobee_setup_title")

    fun enableWarmDimInfo(): String = get("enable_warm_dim_info")

    fun headerAccountTitle(): String = get("header_account_title")

    fun headerDeviceDetails(): String = get("header_device_details")

    /**
     * Each geofence option has a full key and a short-string key. The short one is a separate
     * resource, not a truncation of the full text.
     */
    fun geofenceOptionNothingShortString(): String = get("geofence_option_nothing_short_string")

    fun geofenceOptionNothing(): String = get("geofence_option_nothing")

    fun geofenceOptionPhoneLocationShortString(): String = get("geofence_option_phone_location_short_string")

    fun geofenceOptionPhoneLocation(): String = get("geofence_option_phone_location")

    fun geofenceOptionNestHomeAwayAssistShortString(): String = get("geofence_option_nest_home_away_assist_short_string")

    fun geofenceOptionNestHomeAwayAssist(): String = get("geofence_option_nest_home_away_assist")

    /**
     * The enter and exit action labels are fixed strings with no arguments.
     */
    fun geofenceActionEnter(): String = get("geofence_action_enter")

    fun geofenceActionExit(): String = get("geofence_action_exit")

    fun drapeConfigurationTitle(): String = get("drape_configuration_title")

    //region Disconnection Feedback
    fun disconnectionFeedbackTitleConnectionFailure(): String = get("disconnection_feedback_title_connection_failure")

    fun disconnectionFeedbackTitleRegistrationFailed(): String = get("disconnection_feedback_title_registration_failed")

    fun disconnectionFeedbackTitleNetworkUnavailable(): String = get("disconnection_feedback_title_network_unavailable")
    //endregion

    //region Error Messages
    fun errInvalidIp(): String = get("err_invalid_ip")

    fun errInvalidPassword(): String = get("err_invalid_password")

    fun errInvalidLoginCredentials(): String = get("err_invalid_login_credentials")

    fun errTryAgain(): String = get("err_try_again")

    fun errDeviceTransferRetryFailed(): String = get("err_device_transfer_retry_failed")

    fun errDevicesTransferRetryFailed(): String = get("err_devices_transfer_retry_failed")

    fun errRequestTimeout(): String = get("err_request_timeout")

    /**
     * Example: (8, 12) reaches String.format as 8 then 12. Nothing here checks that needed exceeds
     * allowed, and a translation that wants them in the other order must use %2$d before %1$d.
     */
    fun errRingTooManyLights(allowed: Int, needed: Int): String = get("err_ring_too_many_lights", allowed, needed)

    fun errNoRingDevices(): String = get("err_no_ring_devices")

    fun errCantReachRing(): String = get("err_cant_reach_ring")

    fun errIncompleteHomeList(): String = get("err_incomplete_home_list")

    fun errTooManyScenesEmergencySceneFailed(): String = get("err_too_many_scenes_emergency_scene_failed")

    fun errNoHomeInAccountTitle(): String = get("err_no_home_in_account_title")

    fun errNoHomeInAccount(): String = get("err_no_home_in_account")

    fun errDuplicateAlias(): String = get("err_duplicate_alias")

    fun errUnsupportedVoiceCommandsKeywords(): String = get("err_unsupported_voice_commands_keywords")

    fun errNestInvalidToken(): String = get("err_nest_invalid_token")

    fun errNestGoToWwn(): String = get("err_nest_go_to_wwn")

    fun errNestInvalidStructure(): String = get("err_nest_invalid_structure")

    fun errFriendlyNameUpdateFailed(): String = get("err_friendly_name_update_failed")

    fun errReadNotPossibleRemotePairing(): String = get("err_read_not_possible_remote_pairing")

    fun errPartialPairingDownloadFailed(): String = get("err_partial_pairing_download_failed")

    /**
     * name fills the error's slot. Uniqueness itself is not checked here; this only words the
     * message.
     */
    fun errNonUniqueNameWithinArea(name: String): String = get("err_non_unique_name_within_area", name)
    //endregion

    // region Email Support Contact
    fun emailIntegrationSubject(): String = get("email_integration_subject")
    fun emailSupportInputCaseNumber(): String = get("email_support_input_case_number")

    fun emailSupportInputTime(): String = get("email_support_input_time")

    fun emailSupportInputIntegration(): String = get("email_support_input_integration")

    fun emailSupportInputDescription(): String = get("email_support_input_description")

    fun emailSupportInputChanges(): String = get("email_support_input_changes")

    fun emailSupportInputRoom(): String = get("email_support_input_room")

    /**
     * The five parts reach the template in the order s1 to s5, all as Strings. The parameter names
     * carry no meaning, so the call site's order is the only link between each value and its
     * placeholder. A template using fewer than five placeholders ignores the rest.
     */
    fun emailLogSubject(
        s1: String, s2: String, s3: String, s4: String,
        s5: String
    ): String = get(
        "email_log_subject", s1, s2, s3, s4, s5
    )

    /**
     * Three Strings in order s1, s2, s3. As with the subject, position alone ties each to a
     * placeholder.
     */
    fun emailLogTechnicalSection(s1: String, s2: String, s3: String): String = get(
        "email_log_technical_section", s1, s2, s3
    )

    /**
     * s1 is the only argument and fills the body template's slot.
     */
    fun emailLogBody(s1: String): String = get("email_log_body", s1)
    // endregion

    fun everyday(): String = get("everyday")

    fun endTimeLabel(): String = get("end_time_label")

    fun endTimeLabelCapitalized(): String = get("end_time_label_capitalized")

    fun endUserLicenceAgreement(): String = get("end_user_licence_agreement")

    //region generic
    fun distanceUnitMeters(): String = get("distance_unit_meters")

    /**
     * Only the unit names come from here. Converting between the two units and formatting the
     * distance are done by callers.
     */
    fun distanceUnitFeet(): String = get("distance_unit_feet")
    //endregion

    fun divaDimmerDeviceOobHelpLink(): String = get("diva_dimmer_device_oob_help_link")

    fun dimmerDeviceOobHelpLink(): String = get("dimmer_device_oob_help_link")

    fun deviceOobHelpLink(): String = get("device_oob_help_link")

    fun deviceOobHelp(): String = get("device_oob_help")

    fun footerCopyrightInfo(): String = get("footer_copyright_info")

    fun footerTitleRangeExtender(): String = get("footer_title_range_extender")

    fun headerAddArea(): String = get("header_add_area")

    fun headerAddThirdPartyDeviceCategory(): String = get("header_add_third_party_device_category")

    fun headerAddBridgeNameHome(): String = get("header_add_bridge_name_home")

    /**
     * count is boxed as an Integer. Example: 5 is passed as 5. The banner accessor below takes its
     * own count under a different key.
     */
    fun failedDevicesDescriptionDetail(count: Int): String = get("failed_devices_description_detail", count)

    fun errorUpdatingSceneFadeDelaySupport(): String = get("error_updating_scene_fade_delay_support")

    fun headerCustomerAssistance(): String = get("header_customer_assistance")

    fun errAssociatedBridgesFailure(): String = get("err_associated_bridges_failure")

    fun etAdvancedIpAddress(): String = get("et_advanced_ip_address")

    fun etInstallerPassword(): String = get("et_installer_password")

    fun findProcessor(): String = get("find_processor")

    fun errorMessageCcaAssociationFailed(): String = get("error_message_cca_association_failed")

    /**
     * Same count shape as the detail text above, on a separate key. Both are filled independently,
     * so callers pass the count to each.
     */
    fun failedDevicesBanner(count: Int): String = get("failed_devices_banner", count)

    fun errorChannelChangeSubscriptionMessage(): String = get("error_channel_change_subscription_message")

    fun errorMessageCouldNotLinkRingToBridge(): String = get("error_message_could_not_link_ring_to_bridge")



    fun headerFavoriteDevices(): String = get("header_favorite_devices")

    fun headerFavorites(): String = get("header_favorites")

    fun headerHomeAwayAssist(): String = get("header_home_away_assist")

    fun headerHomescreen(): String = get("header_homescreen")

    fun headerLinkRingAccount(): String = get("header_link_ring_account")

    fun headerMyHome(): String = get("header_my_home")

    fun headerMySchedules(): String = get("header_my_schedules")

    fun headerNaturalShows(): String = get("header_natural_shows")

    fun headerNestCam(): String = get("header_nest_cam")

    fun headerNestSetup(): String = get("header_nest_setup")

    fun headerNoDayNightModes(): String = get("header_no_day_night_modes")

    fun headerNoNaturalShows(): String = get("header_no_natural_shows")

    fun headerOccupancySettingsInstructions(): String = get("header_occupancy_settings_instructions")

    fun headerRandomization(): String = get("header_randomization")

    fun headerRingIntegration(): String = get("header_ring_integration")

    fun headerRingOnboarding(): String = get("header_ring_onboarding")

    /**
     * This onboarding key and the next two end in a digit with no underscore before it, while keys
     * such as setup_step_1_title split the digit off. Keys have to be copied from the resource
     * file, not inferred from method names.
     */
    fun headerRingOnboardingScreen1(): String = get("header_ring_onboarding_screen1")

    fun headerRingOnboardingScreen2(): String = get("header_ring_onboarding_screen2")

    fun headerRingOnboardingScreen3(): String = get("header_ring_onboarding_screen3")

    fun headerSceneImage(): String = get("header_scene_image")

    fun headerScenes(): String = get("header_scenes")

    fun headerScheduleDetails(): String = get("header_schedule_details")

    fun headerScheduleSceneDates(): String = get("header_schedule_scene_dates")

    fun headerScheduleSceneDays(): String = get("header_schedule_scene_days")

    fun headerSelectDeviceForPico(): String = get("header_select_device_for_pico")

    fun headerSelectPicoType(): String = get("header_select_pico_type")

    fun headerSetHomeLocation(): String = get("header_set_home_location")

    fun headerSettingIntegration(): String = get("header_setting_integration")

    fun headerSettingNetwork(): String = get("header_setting_network")

    fun headerSetupBridgeUpdate(): String = get("header_setup_bridge_update")

    fun headerSetupRepluginBridge(): String = get("header_setup_replugin_bridge")

    fun headerSetupStepSixTimeZoneScreen(): String = get("header_setup_step_six_time_zone_screen")

    fun headerSmartAwayAndNestCam(): String = get("header_smart_away_and_nest_cam")

    fun headerSonosFavoriteToPlay(): String = get("header_sonos_favorite_to_play")

    fun headerSonosRooms(): String = get("header_sonos_rooms")

    fun headerSonosRoomsToPlay(): String = get("header_sonos_rooms_to_play")

    fun headerTechnicalSupport(): String = get("header_technical_support")

    fun headerTitleClientHome(): String = get("header_title_client_home")

    fun headerTitleEnterOtp(): String = get("header_title_enter_otp")

    fun headerTitleFindInlineDevice(): String = get("header_title_find_inline_device")

    fun headerTitleRangeExtender(): String = get("header_title_range_extender")

    fun headerWhenDoorbellRings(): String = get("header_when_doorbell_rings")

    fun headerWhenMotionDetected(): String = get("header_when_motion_detected")

    fun headerWorksWithNest(): String = get("header_works_with_nest")

    fun hintAccountNumber(): String = get("hint_account_number")

    fun hintAddBridgeNameHome(): String = get("hint_add_bridge_name_home")

    fun hintCompanyEmail(): String = get("hint_company_email")

    fun hintCompanyName(): String = get("hint_company_name")

    fun hintDescribeYourProblem(): String = get("hint_describe_your_problem")

    fun hintEnterAddress(): String = get("hint_enter_address")

    fun hintHomeownersEmail(): String = get("hint_homeowners_email")

    fun hintInstallerName(): String = get("hint_installer_name")

    fun hintPhoneNumber(): String = get("hint_phone_number")

    fun homeAwayAssistSetupInfo(): String = get("home_away_assist_setup_info")

    fun homeAwayButton0Engraving(): String = get("home_away_button_0_engraving")

    fun homeAwayButton2Engraving(): String = get("home_away_button_2_engraving")

    fun homeLightStatusIconAllOffText(): String = get("home_light_status_icon_all_off_text")

    /**
     * Each status icon title comes as a format variant plus a plural and singular pair, all taking
     * the count. The singular one still inserts whatever count it gets, so choosing by value is
     * the caller's job.
     */
    fun homeLightStatusIconTitleCasetaFormat(count: Int): String =
        get("home_light_status_icon_title_caseta_format", count)

    fun homeLightStatusIconTitleNighthawkPluralFormat(count: Int): String =
        get("home_light_status_icon_title_nighthawk_plural_format", count)

    fun homeLightStatusIconTitleNighthawkSingular(count: Int): String =
        get("home_light_status_icon_title_nighthawk_singular", count)

    fun homeShadeStatusIconAllClosedText(): String = get("home_shade_status_icon_all_closed_text")

    /**
     * The shade status titles mirror the light titles above with their own keys and the same Int
     * argument.
     */
    fun homeShadeStatusIconTitleCasetaFormat(count: Int): String =
        get("home_shade_status_icon_title_caseta_format", count)

    fun homeShadeStatusIconTitleNighthawkPluralFormat(count: Int): String =
        get("home_shade_status_icon_title_nighthawk_plural_format", count)

    fun homeShadeStatusIconTitleNighthawkSingular(count: Int): String =
        get("home_shade_status_icon_title_nighthawk_singular", count)

    fun homeThermostatStatusIconCurrently(): String = get("home_thermostat_status_icon_currently")

    fun homeworksKetraBulb(): String = get("homeworks_ketra_bulb")

    fun homeworksLearnMoreLink(): String = get("homeworks_learn_more_link")

    fun homeworksProject(): String = get("homeworks_project")

    fun honeycombDeviceOobHelpLink(): String = get("honeycomb_device_oob_help_link")

    fun honeycombShadesBatteryReplacementInstructions(): String =
        get("honeycomb_shades_battery_replacement_instructions")

    fun honeywellCountryRestrictionInfo(): String = get("honeywell_country_restriction_info")

    fun horizontalSheerBlindOobHelpLink(): String = get("horizontal_sheer_blind_oob_help_link")

    fun hrTitle(): String = get("hr_title")

    /**
     * Link addresses are string resources like any other text, so a locale can carry its own. With
     * no Context the key itself comes back, which is not a usable link.
     */
    fun hrefCasetaTechSupport(): String = get("href_caseta_tech_support")

    fun hrefDradalorTechSupport(): String = get("href_dradalor_tech_support")

    fun hrefDradalorTechSupportAsia(): String = get("href_dradalor_tech_support_asia")

    fun hrefDradalorTechSupportEurope(): String = get("href_dradalor_tech_support_europe")

    fun hrefDradalorTechSupportLatam(): String = get("href_dradalor_tech_support_latam")

    fun hrefRa3TechSupport(): String = get("href_ra3_tech_support")

    fun hubDiscoveryMessage(): String = get("hub_discovery_message")

    fun hubPowerHeader(): String = get("hub_power_header")

    fun hubPowerSubHeader(): String = get("hub_power_sub_header")

    fun hubRouterHeader(): String = get("hub_router_header")

    fun hubRouterTitle(): String = get("hub_router_title")

    fun iconOccupied(): String = get("icon_occupied")

    fun iconTimer(): String = get("icon_timer")

    fun iconWarning(): String = get("icon_warning")

    fun identifiedLamp(): String = get("identified_lamp")

    fun infoAddAuxRepeater(): String = get("info_add_aux_repeater")

    fun infoAddBatteryInTubeRollerShade(): String = get("info_add_battery_in_tube_roller_shade")

    fun infoAddDeviceByPressingButton(): String = get("info_add_device_by_pressing_button")

    fun infoAddGrafikEye(): String = get("info_add_grafik_eye")

    fun infoAddHorizontalSheerBlind(): String = get("info_add_horizontal_sheer_blind")

    fun infoAddOccupancySensor(): String = get("info_add_occupancy_sensor")

    fun infoAddPowpak(): String = get("info_add_powpak")

    /**
     * The key ends in a capital V. getIdentifier requires the resource name to match that exactly.
     */
    fun infoAddPowpak010V(): String = get("info_add_powpak_010V")

    fun infoAddPowpakCco(): String = get("info_add_powpak_cco")

    fun infoAddPowpakSwitch(): String = get("info_add_powpak_switch")

    fun infoAddShade(): String = get("info_add_shade")

    fun infoAddStitchbirdDevice(): String = get("info_add_stitchbird_device")

    fun infoAddVisorControlReceiver(): String = get("info_add_visor_control_receiver")

    fun infoAddWirelessRepeater(): String = get("info_add_wireless_repeater")

    fun infoAddWoodBlind(): String = get("info_add_wood_blind")

    fun infoChooseDeviceForEvent(): String = get("info_choose_device_for_event")

    fun infoChooseDeviceForScene(): String = get("info_choose_device_for_scene")

    fun infoConnectionDetail(): String = get("info_connection_detail")

    fun infoFlashDiscoveredDevice(): String = get("info_flash_discovered_device")

    fun infoKeypadBridgeInstallStepThree(): String = get("info_keypad_bridge_install_step_three")

    fun infoMessagePerformTransferForUpdatedAreaName(): String =
        get("info_message_perform_transfer_for_updated_area_name")

    fun infoNameEvent(): String = get("info_name_event")

    fun infoPressIdentifyButton(): String = get("info_press_identify_button")

    fun infoScheduleEvent(): String = get("info_schedule_event")

    fun infoScheduleScene(): String = get("info_schedule_scene")

    fun infoSecureAwayEnabled(): String = get("info_secure_away_enabled")

    fun infoSelectTimeZoneScreen(): String = get("info_select_time_zone_screen")

    fun infoSetShadeCloseLimit(): String = get("info_set_shade_close_limit")

    fun infoSetShadeHorizontalReference(): String = get("info_set_shade_horizontal_reference")

    fun infoSetShadeOpenLimit(): String = get("info_set_shade_open_limit")

    fun infoSetShadeTiltClosed(): String = get("info_set_shade_tilt_closed")

    fun infoSetShadeViewPosition(): String = get("info_set_shade_view_position")

    fun instructionAllThreeSubOne(): String = get("instruction_all_three_sub_one")

    /**
     * Each instruction step is its own key. The order in which steps are shown is set by callers,
     * and the enter and exit sets are unrelated resources.
     */
    fun instructionDaylightSensorCcEnterStepOne(): String =
        get("instruction_daylight_sensor_cc_enter_step_one")

    fun instructionDaylightSensorCcEnterStepThree(): String =
        get("instruction_daylight_sensor_cc_enter_step_three")

    fun instructionDaylightSensorCcEnterStepTwo(): String =
        get("instruction_daylight_sensor_cc_enter_step_two")

    fun instructionDaylightSensorCcExitStepOne(): String =
        get("instruction_daylight_sensor_cc_exit_step_one")

    fun instructionFourGroupCcEnterStepOne(): String = get("instruction_four_group_cc_enter_step_one")

    fun instructionFourGroupCcEnterStepTwo(): String = get("instruction_four_group_cc_enter_step_two")

    fun instructionFourGroupCcExitStepOne(): String = get("instruction_four_group_cc_exit_step_one")

    fun instructionGrayButton(): String = get("instruction_gray_button")

    fun instructionLightButton(): String = get("instruction_light_button")

    fun instructionOccSensorCcEnterStepFive(): String = get("instruction_occ_sensor_cc_enter_step_five")

    fun instructionOccSensorCcEnterStepFour(): String = get("instruction_occ_sensor_cc_enter_step_four")

    fun instructionOccSensorCcEnterStepOne(): String = get("instruction_occ_sensor_cc_enter_step_one")

    fun instructionOccSensorCcEnterStepThree(): String = get("instruction_occ_sensor_cc_enter_step_three")

    fun instructionOccSensorCcEnterStepTwo(): String = get("instruction_occ_sensor_cc_enter_step_two")

    fun instructionOccSensorCcExitStepOne(): String = get("instruction_occ_sensor_cc_exit_step_one")

    fun instructionPicoCcEnterStepOne(): String = get("instruction_pico_cc_enter_step_one")

    fun instructionPicoCcEnterStepThree(): String = get("instruction_pico_cc_enter_step_three")

    fun instructionPicoCcEnterStepTwo(): String = get("instruction_pico_cc_enter_step_two")

    fun instructionPicoCcExitStepOne(): String = get("instruction_pico_cc_exit_step_one")

    fun instructionTestButton(): String = get("instruction_test_button")

    fun instructionTimeZoneScreen(): String = get("instruction_time_zone_screen")

    fun integrationsConnectionState(): String = get("integrations_connection_state")

    fun integrationsConnectionStateActionRequired(): String =
        get("integrations_connection_state_action_required")

    fun integrationsFetchFailed(): String = get("integrations_fetch_failed")

    fun integrationsMenuAlexaDisplayName(): String = get("integrations_menu_alexa_display_name")

    fun integrationsMenuAppleHomekit(): String = get("integrations_menu_apple_homekit")

    fun integrationsMenuConnectionAlarm(): String = get("integrations_menu_connection_alarm")

    fun integrationsMenuConnectionAlexa(): String = get("integrations_menu_connection_alexa")

    fun integrationsMenuConnectionAmx(): String = get("integrations_menu_connection_amx")

    fun integrationsMenuConnectionBangAndOlufsen(): String =
        get("integrations_menu_connection_bang_and_olufsen")

    fun integrationsMenuConnectionCarrier(): String = get("integrations_menu_connection_carrier")

    /**
     * The key puts an underscore before the digit that the method name runs together, which is
     * another reason keys cannot be generated by snake-casing method names.
     */
    fun integrationsMenuConnectionControl4(): String = get("integrations_menu_connection_control_4")

    fun integrationsMenuConnectionCrestron(): String = get("integrations_menu_connection_crestron")

    fun integrationsMenuConnectionEcobee(): String = get("integrations_menu_connection_ecobee")

    fun integrationsMenuConnectionElan(): String = get("integrations_menu_connection_elan")

    fun integrationsMenuConnectionElk(): String = get("integrations_menu_connection_elk")

    fun integrationsMenuConnectionGoogleHome(): String = get("integrations_menu_connection_google_home")

    fun integrationsMenuConnectionHomekit(): String = get("integrations_menu_connection_homekit")

    fun integrationsMenuConnectionHoneywell(): String = get("integrations_menu_connection_honeywell")

    fun integrationsMenuConnectionIfttt(): String = get("integrations_menu_connection_ifttt")

    fun integrationsMenuConnectionIrule(): String = get("integrations_menu_connection_irule")

    fun integrationsMenuConnectionJoshAi(): String = get("integrations_menu_connection_josh_ai")

    fun integrationsMenuConnectionKeyDigital(): String = get("integrations_menu_connection_key_digital")

    fun integrationsMenuConnectionLogitech(): String = get("integrations_menu_connection_logitech")

    fun integrationsMenuConnectionNest(): String = get("integrations_menu_connection_nest")

    fun integrationsMenuConnectionProControl(): String = get("integrations_menu_connection_pro_control")

    fun integrationsMenuConnectionRing(): String = get("integrations_menu_connection_ring")

    fun integrationsMenuConnectionRoomie(): String = get("integrations_menu_connection_roomie")

    fun integrationsMenuConnectionRti(): String = get("integrations_menu_connection_rti")

    fun integrationsMenuConnectionSavant(): String = get("integrations_menu_connection_savant")

    fun integrationsMenuConnectionSmartthings(): String = get("integrations_menu_connection_smartthings")

    fun integrationsMenuConnectionSnapAv(): String = get("integrations_menu_connection_snap_av")

    fun integrationsMenuConnectionSonos(): String = get("integrations_menu_connection_sonos")

    fun integrationsMenuConnectionUrc(): String = get("integrations_menu_connection_urc")

    fun integrationsMenuConnectionWink(): String = get("integrations_menu_connection_wink")

    fun integrationsMenuConnectionXfinity(): String = get("integrations_menu_connection_xfinity")

    fun integrationsMenuConnectionYonomi(): String = get("integrations_menu_connection_yonomi")

    fun integrationsMenuContractorMessage(): String = get("integrations_menu_contractor_message")

    fun integrationsMenuContractorMessageVoiceAliasing(): String =
        get("integrations_menu_contractor_message_voice_aliasing")

    fun integrationsMenuGoogleHomeDisplayName(): String = get("integrations_menu_google_home_display_name")

    fun ketraLink(): String = get("ketra_link")

    fun ketraNaturalLightLearnMoreLink(): String = get("ketra_natural_light_learn_more_link")

    fun keypadCategoryCooking(): String = get("keypad_category_cooking")

    /**
     * Each keypad category has a plain key and a _fmt key that takes a name. The formatted text is
     * its own resource, not the plain word combined with the name.
     */
    fun keypadCategoryCookingFmt(name: String): String = get("keypad_category_cooking_fmt", name)

    fun keypadCategoryEntertain(): String = get("keypad_category_entertain")

    fun keypadCategoryEntertainFmt(name: String): String = get("keypad_category_entertain_fmt", name)

    fun keypadCategoryGoodnight(): String = get("keypad_category_goodnight")

    fun keypadCategoryGoodnightFmt(name: String): String = get("keypad_category_goodnight_fmt", name)

    fun keypadCategoryHomeaway(): String = get("keypad_category_homeaway")

    fun keypadCategoryHomeawayFmt(name: String): String = get("keypad_category_homeaway_fmt", name)

    fun keypadCategoryRelax(): String = get("keypad_category_relax")

// Accessors for localized strings, each returning a formatted or plain string by its id.
    fun keypadCategoryRelaxFmt(category: String): String = get("keypad_category_relax_fmt", category)
    fun kitchenButton2Engraving(): String = get("kitchen_button_2_engraving")
    fun kitchenButton3Engraving(): String = get("kitchen_button_3_engraving")
    fun labelAccountNumber(): String = get("label_account_number")
    fun labelActivateLink(): String = get("label_activate_link")
    /**
     * areaName fills the label's slot.
     */
    fun labelAddArea(areaName: String): String = get("label_add_area", areaName)
    fun labelAppleAppStore(): String = get("label_apple_app_store")
    fun labelBridgePluggedIntoRouter(): String = get("label_bridge_plugged_into_router")
    /**
     * step is an Int. Example: step 3 arrives as the Integer 3, and with %d the digit follows the
     * Context's locale.
     */
    fun labelBridgeSetupStepTitle(step: Int): String = get("label_bridge_setup_step_title", step)
    fun labelChooseRoomShort(): String = get("label_choose_room_short")
    fun labelCompanyName(): String = get("label_company_name")
    fun labelContactInfo(): String = get("label_contact_info")
    fun labelContactInfoEditsNotSavedMessage1(): String = get("label_contact_info_edits_not_saved_message_1")
    /**
     * Message 1 and message 2 are separate keys, and only message 2 takes contactInfo, so a caller
     * showing both makes two calls.
     */
    fun labelContactInfoEditsNotSavedMessage2(contactInfo: String): String = get("label_contact_info_edits_not_saved_message_2", contactInfo)
    fun labelContactInfoNotEditableLocation(): String = get("label_contact_info_not_editable_location")
    fun labelContactInfoNotEditableMessage(location: String): String = get("label_contact_info_not_editable_message", location)
    /**
     * firstField and secondField fill two slots in that order.
     */
    fun labelContactInfoRequiredMessage1(firstField: String, secondField: String): String = get("label_contact_info_required_message_1", firstField, secondField)
    fun labelDiscoveringSystem(): String = get("label_discovering_system")
    fun labelEarnRewardsHeader(): String = get("label_earn_rewards_header")
    fun labelEnterOtpInfo(): String = get("label_enter_otp_info")
    fun labelFindMyProAccountNumber(): String = get("label_find_my_pro_account_number")
    fun labelGooglePlayStore(): String = get("label_google_play_store")
    fun labelHandoffToCustomer(): String = get("label_handoff_to_customer")
    fun labelHaveAccessCode(): String = get("label_have_access_code")
    fun labelHelpDradalorUsageData(): String = get("label_help_dradalor_usage_data")
    fun labelHintEnterCode(): String = get("label_hint_enter_code")
    fun labelHomeLocationTitle(): String = get("label_home_location_title")
    fun labelHomeOwnerInviteInfo(): String = get("label_home_owner_invite_info")
    fun labelHomeWifiConfirmation(): String = get("label_home_wifi_confirmation")
    fun labelHomeWifiPopup(): String = get("label_home_wifi_popup")
    fun labelHomeWifiPopupTitle(): String = get("label_home_wifi_popup_title")
    fun labelHomeWifiTitle(): String = get("label_home_wifi_title")
    fun labelHomeWifiTop(): String = get("label_home_wifi_top")
    fun labelHomeWifiTopSetup(): String = get("label_home_wifi_top_setup")
    fun labelIncludeAccountNumberForRewards(): String = get("label_include_account_number_for_rewards")
    fun labelInstaller(): String = get("label_installer")
    fun labelInstallerInformation(): String = get("label_installer_information")
    fun labelInstallingFirmwareTimeExplanation(): String = get("label_installing_firmware_time_explanation")
    fun labelInstallingFirmwareTitle(): String = get("label_installing_firmware_title")
    fun labelInstallingSystemTitle(): String = get("label_installing_system_title")
    fun labelLocationPermissionsDialogText(): String = get("label_location_permissions_dialog_text")
    fun labelLocationPermissionsWarning(): String = get("label_location_permissions_warning")
    fun labelDradalorCustomerAssistance(): String = get("label_dradalor_customer_assistance")
    fun labelMultipleRoutersConnectToWifiEquipment(): String = get("label_multiple_routers_connect_to_wifi_equipment")
    fun labelMultipleRoutersMeshNetworkInfo(): String = get("label_multiple_routers_mesh_network_info")
    fun labelMultipleRoutersQuestion(): String = get("label_multiple_routers_question")
    fun labelMultipleRoutersUnsureQuestion(): String = get("label_multiple_routers_unsure_question")
    fun labelNoSonosFavoritesFound(): String = get("label_no_sonos_favorites_found")
    fun labelOccupancySensors(): String = get("label_occupancy_sensors")
    fun labelOptional(): String = get("label_optional")
    /**
     * prefix is inserted into the optional label.
     */
    fun labelOptionalPrefix(prefix: String): String = get("label_optional_prefix", prefix)
    fun labelPhoneNumber(): String = get("label_phone_number")
    fun labelPluginPowerInfo(): String = get("label_plugin_power_info")
    fun labelPluginRouterInfo(): String = get("label_plugin_router_info")
    fun labelPopupAdviseBothFrequenciesWork(): String = get("label_popup_advise_both_frequencies_work")
    fun labelPopupAdviseHomewifiNotPublic(): String = get("label_popup_advise_homewifi_not_public")
    fun labelPopupAdviseMeshWifi(): String = get("label_popup_advise_mesh_wifi")
    fun labelPopupAdviseSameNetworkAsSmarthomeDevices(): String = get("label_popup_advise_same_network_as_smarthome_devices")
    fun labelSendHomeOwnerInvite(): String = get("label_send_home_owner_invite")
    fun labelSignUpForDradalorPro(): String = get("label_sign_up_for_dradalor_pro")
    fun labelStartDiscoveringButton(): String = get("label_start_discovering_button")
    fun labelStartingNewSystem(): String = get("label_starting_new_system")
    fun labelStayOnScreen(): String = get("label_stay_on_screen")
    /**
     * Example: labelStepProgress(2, 5) becomes get("label_step_progress", 2, 5), and getString
     * fills the first placeholder with 2 and the second with 5. Nothing checks current against
     * total, so (6, 5) is printed as given.
     */
    fun labelStepProgress(current: Int, total: Int): String = get("label_step_progress", current, total)
    fun labelTimeAndLocationInstructions(): String = get("label_time_and_location_instructions")
    fun labelTimeZoneAndLocationDontMatchWarning(): String = get("label_time_zone_and_location_dont_match_warning")
    /**
     * zoneName then offset, both Strings. The offset's sign and format come from the caller.
     */
    fun labelTimeZoneUtcOffset(zoneName: String, offset: String): String = get("label_time_zone_utc_offset", zoneName, offset)
    fun labelUsageData(): String = get("label_usage_data")
    fun labelWarningUnfilledFields(): String = get("label_warning_unfilled_fields")
    fun labelWarningUnfilledFieldsContinue(): String = get("label_warning_unfilled_fields_continue")
    /**
     * The key starts with a digit right after lbl_, matching the method name's number, and is
     * looked up exactly as written.
     */
    fun lbl1ProcessorNotResponding(): String = get("lbl_1_processor_not_responding")
    fun lbl24Hrs(): String = get("lbl_24_hrs")
    fun lblAccessControlPersonalSpace(): String = get("lbl_access_control_personal_space")
    fun lblAccessControlPlaces(): String = get("lbl_access_control_places")
    fun lblAccessDeniedMessage(): String = get("lbl_access_denied_message")
    fun lblAccessDeniedTitle(): String = get("lbl_access_denied_title")
    fun lblAccessoryShop(): String = get("lbl_accessory_shop")
    fun lblActionNotSupported(): String = get("lbl_action_not_supported")
    fun lblActivateDevices(): String = get("lbl_activate_devices")
    fun lblActivateLoadShed(): String = get("lbl_activate_load_shed")
    fun lblActivateSceneOnlyAfterSunset(): String = get("lbl_activate_scene_only_after_sunset")
    fun lblActivated(): String = get("lbl_activated")
    fun lblActivationMode(): String = get("lbl_activation_mode")
    fun lblActiveHoursInstruction(): String = get("lbl_active_hours_instruction")
    fun lblActiveHoursNote(): String = get("lbl_active_hours_note")
    fun lblAddAEventTitle(): String = get("lbl_add_a_event_title")
    fun lblAddASceneTitle(): String = get("lbl_add_a_scene_title")
    fun lblAddAScheduleTitle(): String = get("lbl_add_a_schedule_title")
    fun lblAddBridgeNameHome(): String = get("lbl_add_bridge_name_home")
    fun lblAddDeviceBigProblemCallTechSupport(): String = get("lbl_add_device_big_problem_call_tech_support")
    fun lblAddDeviceName(): String = get("lbl_add_device_name")
    fun lblAddHome(): String = get("lbl_add_home")
    fun lblAddOrActivateDevices(): String = get("lbl_add_or_activate_devices")
    fun lblAddRemoveDevices(): String = get("lbl_add_remove_devices")
    fun lblAddRemoveScenes(): String = get("lbl_add_remove_scenes")
    fun lblAddRemoveScenesTitle(): String = get("lbl_add_remove_scenes_title")
    fun lblAddSystem(): String = get("lbl_add_system")
    fun lblAdditionalPrivacySettings(): String = get("lbl_additional_privacy_settings")
    fun lblAlertLostLimit(): String = get("lbl_alert_lost_limit")
    fun lblAlertLowBattery(): String = get("lbl_alert_low_battery")
    fun lblAlertShadeStall(): String = get("lbl_alert_shade_stall")
    fun lblAllDay(): String = get("lbl_all_day")
    fun lblAllHomes(): String = get("lbl_all_homes")
    fun lblArea(): String = get("lbl_area")
    /**
     * claimCount is a String, so the count is already text when it arrives and the template must
     * take it with %s.
     */
    fun lblAreaClaimCount(areaName: String, claimCount: String): String = get("lbl_area_claim_count", areaName, claimCount)
    fun lblAreaScene(): String = get("lbl_area_scene")
    fun lblAreaSceneInfo(): String = get("lbl_area_scene_info")
    fun lblAreaSceneWithUnaffectedZonesMessage(): String = get("lbl_area_scene_with_unaffected_zones_message")
    fun lblAreaSceneWithUnaffectedZonesTitle(): String = get("lbl_area_scene_with_unaffected_zones_title")
    fun lblAssign(): String = get("lbl_assign")
    fun lblAssignedAllDevices(): String = get("lbl_assigned_all_devices")
    fun lblAssignedAllLamps(): String = get("lbl_assigned_all_lamps")
    fun lblAtNight(): String = get("lbl_at_night")
    fun lblAthena(): String = get("lbl_athena")
    fun lblAthenaProcessor(): String = get("lbl_athena_processor")
    fun lblAuto(): String = get("lbl_auto")
    fun lblAutoCool(): String = get("lbl_auto_cool")
    fun lblAutoHeat(): String = get("lbl_auto_heat")
    fun lblAutoModeDetail(): String = get("lbl_auto_mode_detail")
    fun lblAutomatedNlo(): String = get("lbl_automated_nlo")
    fun lblAway(): String = get("lbl_away")
    fun lblAwayMode(): String = get("lbl_away_mode")
    fun lblBasicSystemSetup(): String = get("lbl_basic_system_setup")
    fun lblBatteryChangeInAnotherDeviceMessage(): String = get("lbl_battery_change_in_another_device_message")
    /**
     * target fills the single slot.
     */
    fun lblBleSyncOrExport(target: String): String = get("lbl_ble_sync_or_export", target)
    fun lblBleTouchInstruction(): String = get("lbl_ble_touch_instruction")
    fun lblBlinds(): String = get("lbl_blinds")
    fun lblBlindsAndFadeFighterTilt(): String = get("lbl_blinds_and_fade_fighter_tilt")
    fun lblBluetoothRangeController(): String = get("lbl_bluetooth_range_controller")
    fun lblBluetoothRangeControllerDescription(): String = get("lbl_bluetooth_range_controller_description")
    fun lblBridge(): String = get("lbl_bridge")
    fun lblBrightWhite(): String = get("lbl_bright_white")
    fun lblBrightness(): String = get("lbl_brightness")
    /**
     * Example: level 75 is passed as the Integer 75. A percent sign printed after it must be
     * written %% in the resource, since the template is run through String.format.
     */
    fun lblBrightnessWithLevel(level: Int): String = get("lbl_brightness_with_level", level)
    fun lblButton(): String = get("lbl_button")
    fun lblButtonAgree(): String = get("lbl_button_agree")
    fun lblButtonCloseApp(): String = get("lbl_button_close_app")
    /**
     * number is boxed; for example 1 is printed as the digit 1, with no conversion to a word. Word
     * forms come from the separate number_ accessors further down.
     */
    fun lblButtonNumberName(number: Int): String = get("lbl_button_number_name", number)
    /**
     * buttonName fills the slot.
     */
    fun lblButtonViewAndTroubleshoot(buttonName: String): String = get("lbl_button_view_and_troubleshoot", buttonName)
    fun lblButtons(): String = get("lbl_buttons")
    fun lblCamera(): String = get("lbl_camera")
    /**
     * processorName fills the slot. The count-based not-responding text is a different accessor.
     */
    fun lblCannotCommunicateProcessor(processorName: String): String = get("lbl_cannot_communicate_processor", processorName)
    fun lblCannotFindHouseholdsForSonosAccount(): String = get("lbl_cannot_find_households_for_sonos_account")
    fun lblCannotFindSonosFavoriteHousehold(): String = get("lbl_cannot_find_sonos_favorite_household")
    fun lblCannotSetupSonos(): String = get("lbl_cannot_setup_sonos")
    fun lblCannotUpdateProcStatus(): String = get("lbl_cannot_update_proc_status")
    fun lblCantFindInlineDevice(): String = get("lbl_cant_find_inline_device")
    fun lblCantFindUnassignedDevices(): String = get("lbl_cant_find_unassigned_devices")
    fun lblCantFindUnassignedLamps(): String = get("lbl_cant_find_unassigned_lamps")
    fun lblCaseta(): String = get("lbl_caseta")
    fun lblCasetaProducts(): String = get("lbl_caseta_products")
    fun lblCategory(): String = get("lbl_category")
    fun lblCcaCcxSearchInstruction(): String = get("lbl_cca_ccx_search_instruction")
    fun lblCcaTroubleshooting(): String = get("lbl_cca_troubleshooting")
    fun lblCcxTroubleshooting(): String = get("lbl_ccx_troubleshooting")
    fun lblChangeSettings(): String = get("lbl_change_settings")
    fun lblChangeSonosRooms(): String = get("lbl_change_sonos_rooms")
    fun lblChannel(): String = get("lbl_channel")
    fun lblChildren(): String = get("lbl_children")
    fun lblChooseAddDeviceType(): String = get("lbl_choose_add_device_type")
    fun lblChooseIfTheZoneShouldBeAffectedForNonKetraZoneDescription(): String = get("lbl_choose_if_the_zone_should_be_affected_for_non_ketra_zone_description")
    fun lblChoosePropertiesOfZoneAffectedForKetraZoneDescription(): String = get("lbl_choose_properties_of_zone_affected_for_ketra_zone_description")
    fun lblChooseRooms(): String = get("lbl_choose_rooms")
    fun lblChooseTheLoadToUpdate(): String = get("lbl_choose_the_load_to_update")
    fun lblClaimingErrorTroubleshootingDeviceTitle(): String = get("lbl_claiming_error_troubleshooting_device_title")
    fun lblClaimingErrorTroubleshootingTitle(): String = get("lbl_claiming_error_troubleshooting_title")
    fun lblCollapseSonosRooms(): String = get("lbl_collapse_sonos_rooms")
    fun lblColor(): String = get("lbl_color")

    fun lblColorBlue(): String = get("lbl_color_blue")

    fun lblColorGreen(): String = get("lbl_color_green")

    fun lblColorOnly(): String = get("lbl_color_only")

    fun lblColorPink(): String = get("lbl_color_pink")

    fun lblColorPurple(): String = get("lbl_color_purple")

    fun lblColorRainbow(): String = get("lbl_color_rainbow")

    fun lblColorRed(): String = get("lbl_color_red")
    fun lblColorTemperature(): String = get("lbl_color_temperature")
    fun lblCommercialLegalItems(): String = get("lbl_commercial_legal_items")
    fun lblComplete(): String = get("lbl_complete")
    fun lblConnected(): String = get("lbl_connected")
    fun lblConnectingToDevice(): String = get("lbl_connecting_to_device")
    fun lblConnectingToLamp(): String = get("lbl_connecting_to_lamp")
    fun lblConnectionErrorTroubleshootingDevicesTitle(): String = get("lbl_connection_error_troubleshooting_devices_title")
    fun lblConnectionErrorTroubleshootingFinalStep(): String = get("lbl_connection_error_troubleshooting_final_step")
    fun lblConnectionErrorTroubleshootingFirstDevicesSteps(): String = get("lbl_connection_error_troubleshooting_first_devices_steps")
    fun lblConnectionErrorTroubleshootingSecondDevicesSteps(): String = get("lbl_connection_error_troubleshooting_second_devices_steps")
    fun lblConnectionErrorTroubleshootingSteps(): String = get("lbl_connection_error_troubleshooting_steps")
    fun lblConnectionErrorTroubleshootingThirdDevicesSteps(): String = get("lbl_connection_error_troubleshooting_third_devices_steps")
    fun lblConnectionErrorTroubleshootingTitle(): String = get("lbl_connection_error_troubleshooting_title")
    /**
     * The timestamp arrives already as text, so date and time formatting for the locale is the
     * caller's job; %s inserts a String without reformatting it.
     */
    fun lblConnectionSetupTimestamp(timestamp: String): String = get("lbl_connection_setup_timestamp", timestamp)
    fun lblConnections(): String = get("lbl_connections")
    fun lblCool(): String = get("lbl_cool")
    /**
     * The temperature is a String, so units and decimals are fixed before the call. The heat and
     * thermostat set texts below follow the same pattern.
     */
    fun lblCoolSet(temperature: String): String = get("lbl_cool_set", temperature)
    fun lblCoolSetpoint(): String = get("lbl_cool_setpoint")


    fun lblCooling(): String = get("lbl_cooling")

    fun lblCopied(): String = get("lbl_copied")

    fun lblCouldNotGetYourDradalorSessionCredentials(): String =
        get("lbl_could_not_get_your_dradalor_session_credentials")


    /**
     * p0 and p1 are two Strings, in order. The sign-out message on the next accessor has the same
     * shape under its own key.
     */
    fun lblCouldNotResetSonos(p0: String, p1: String): String =
        get("lbl_could_not_reset_sonos", p0, p1)

    fun lblCouldNotSignYouOutOfSonos(p0: String, p1: String): String =
        get("lbl_could_not_sign_you_out_of_sonos", p0, p1)

    fun lblCreateDailySchedule(): String = get("lbl_create_daily_schedule")

    fun lblCreateDailyScheduleDescription(): String = get("lbl_create_daily_schedule_description")

    fun lblCreateSpecialSchedule(): String = get("lbl_create_special_schedule")

    fun lblCreateSpecialScheduleDescription(): String =
        get("lbl_create_special_schedule_description")

    /**
     * p0 is the trim value as an Int. Example: 90 becomes the Integer 90, and the template
     * supplies any percent sign, which must be written %% there.
     */
    fun lblCurrentHighEndTrimValue(p0: Int): String =
        get("lbl_current_high_end_trim_value", p0)

    fun lblCurrentLowEndTrimValue(p0: Int): String =
        get("lbl_current_low_end_trim_value", p0)

    fun lblCustomLightingSceneSelection(): String = get("lbl_custom_lighting_scene_selection")

    fun lblCustomTime(): String = get("lbl_custom_time")

    fun lblCustomerSupportString(): String = get("lbl_customer_support_string")

    fun lblCycle(): String = get("lbl_cycle")

    fun lblDailyEvents(): String = get("lbl_daily_events")

    fun lblDateSelected(): String = get("lbl_date_selected")

    fun lblDatesAdded(): String = get("lbl_dates_added")

    fun lblDayError(): String = get("lbl_day_error")

    fun lblDayLight(): String = get("lbl_day_light")

    fun lblDayMode(): String = get("lbl_day_mode")

    fun lblDayNightModeInfo(): String = get("lbl_day_night_mode_info")

    fun lblDayStart(): String = get("lbl_day_start")

    fun lblDeactivatingTheDevice(): String = get("lbl_deactivating_the_device")

    fun lblDelay(): String = get("lbl_delay")

    /**
     * The delete confirmation is split over a title and three subtext keys with differing
     * arguments: the first subtext takes one String, the second none, the third two. Callers fetch
     * each part separately and join them.
     */
    fun lblDeleteConfirmationSubtextFirst(p0: String): String =
        get("lbl_delete_confirmation_subtext_first", p0)

    fun lblDeleteConfirmationSubtextSecond(): String =
        get("lbl_delete_confirmation_subtext_second")

    fun lblDeleteConfirmationSubtextThird(p0: String, p1: String): String =
        get("lbl_delete_confirmation_subtext_third", p0, p1)

    fun lblDeleteConfirmationTitle(p0: String): String =
        get("lbl_delete_confirmation_title", p0)

    fun lblDeleteNotSupportedFromAppMessage(): String =
        get("lbl_delete_not_supported_from_app_message")

    fun lblDeletingTheDevice(): String = get("lbl_deleting_the_device")

    fun lblDemo(): String = get("lbl_demo")

    fun lblDescriptionSettingEnterLightingDesigner(): String =
        get("lbl_description_setting_enter_lighting_designer")

    fun lblDescriptionSettingExitLightingDesigner(): String =
        get("lbl_description_setting_exit_lighting_designer")

    fun lblDeselectMonth(): String = get("lbl_deselect_month")

    fun lblDevice(): String = get("lbl_device")

    /**
     * p0 fills the slot.
     */
    fun lblDeviceDetectedAddingDevice(p0: String): String =
        get("lbl_device_detected_adding_device", p0)

    fun lblDeviceHasBeenDeleted(p0: String): String =
        get("lbl_device_has_been_deleted", p0)

    fun lblDeviceName(): String = get("lbl_device_name")

    fun lblDeviceNameError(): String = get("lbl_device_name_error")

    fun lblDeviceNameExample(): String = get("lbl_device_name_example")

    fun lblDeviceNotSaved(): String = get("lbl_device_not_saved")

    fun lblDeviceReset(): String = get("lbl_device_reset")

    fun lblDeviceStateClosed(): String = get("lbl_device_state_closed")

    fun lblDeviceStateOff(): String = get("lbl_device_state_off")

    fun lblDeviceStateOn(): String = get("lbl_device_state_on")

    fun lblDeviceStateOpen(): String = get("lbl_device_state_open")

    fun lblDeviceSuccessfullyAdded(): String = get("lbl_device_successfully_added")

    fun lblDeviceTransferFailedDescription(): String =
        get("lbl_device_transfer_failed_description")

    /**
     * p0 is an Int count. 0 is passed like any other value.
     */
    fun lblDeviceTransferFailedHeader(p0: Int): String =
        get("lbl_device_transfer_failed_header", p0)

    fun lblDevices(): String = get("lbl_devices")

    fun lblDevicesCanceled(): String = get("lbl_devices_canceled")

    fun lblDevicesCompleted(): String = get("lbl_devices_completed")

    fun lblDevicesFailed(): String = get("lbl_devices_failed")

    fun lblDevicesInProgress(): String = get("lbl_devices_in_progress")

    fun lblDevicesQueued(): String = get("lbl_devices_queued")

    fun lblDisableAll(): String = get("lbl_disable_all")

    fun lblDisableSonosInstaller(): String = get("lbl_disable_sonos_installer")

    fun lblDisabled(): String = get("lbl_disabled")

    fun lblDiscoveringDradalorProcessor(): String = get("lbl_discovering_dradalor_processor")

    fun lblDoorbell(): String = get("lbl_doorbell")

    fun lblDoorbellAtNight(): String = get("lbl_doorbell_at_night")

    fun lblDry(): String = get("lbl_dry")

    fun lblDualActionProgrammingDialogMessage(): String =
        get("lbl_dual_action_programming_dialog_message")

    fun lblDualActionProgrammingText(): String = get("lbl_dual_action_programming_text")

    fun lblEast(): String = get("lbl_east")

    fun lblEco(): String = get("lbl_eco")

    fun lblEdit(): String = get("lbl_edit")

    fun lblEditAccount(): String = get("lbl_edit_account")

    fun lblEditAccountInstruction(): String =
        get("lbl_edit_account_instruction")

    fun lblEditAudioPico(): String =
        get("lbl_edit_audio_pico")

    fun lblEditDates(): String = get("lbl_edit_dates")

    fun lblEditDeviceImage(): String = get("lbl_edit_device_image")

    fun lblEditSchedule(): String = get("lbl_edit_schedule")

    fun lblEffectiveAtNight(): String = get("lbl_effective_at_night")

    fun lblElectricLowVoltage(): String = get("lbl_electric_low_voltage")

    fun lblElectronicLowVoltageSwitched(): String =
        get("lbl_electronic_low_voltage_switched")

    fun lblEmHeat(): String = get("lbl_em_heat")

    fun lblEnableAll(): String = get("lbl_enable_all")

    fun lblEnableFileTransferInstructions(): String =
        get("lbl_enable_file_transfer_instructions")

    /**
     * This key and the next differ: this one takes no argument, the next one a name. They are
     * separate resources.
     */
    fun lblEnableRaiseLowerVolControl(): String =
        get("lbl_enable_raise_lower_vol_control")

    fun lblEnableRaiseLowerVolumeControl(p0: String): String =
        get("lbl_enable_raise_lower_volume_control", p0)

    fun lblEngraving(): String = get("lbl_engraving")

    fun lblEnterSystem(): String = get("lbl_enter_system")

    fun lblEvents(): String = get("lbl_events")

    fun lblExceptionDatesSelectionMessage(): String =
        get("lbl_exception_dates_selection_message")

    fun lblExceptions(): String = get("lbl_exceptions")

    fun lblExpanded(): String = get("lbl_expanded")

    fun lblFacadeLocationRequest(): String = get("lbl_facade_location_request")

    fun lblFacingDirection(): String = get("lbl_facing_direction")

    fun lblFade(): String = get("lbl_fade")

    fun lblFadeFighterDesc(): String = get("lbl_fade_fighter_desc")

    fun lblFadeProgrammingPreference(): String = get("lbl_fade_programming_preference")

    fun lblFailedAddDevice(): String = get("lbl_failed_add_device")

    fun lblFailedDownload(): String = get("lbl_failed_download")

    fun lblFailedToDeleteDeviceTitle(): String = get("lbl_failed_to_delete_device_title")

    fun lblFailedToSaveAreaSceneProgrammingDescription(): String =
        get("lbl_failed_to_save_area_scene_programming_description")

    fun lblFailedToTransferDatabaseOnProcessor(): String =
        get("lbl_failed_to_transfer_database_on_processor")

    fun lblFailedTransferHeader(): String = get("lbl_failed_transfer_header")

    fun lblFan(): String = get("lbl_fan")

    fun lblFanStateHigh(): String = get("lbl_fan_state_high")

    fun lblFanStateLow(): String = get("lbl_fan_state_low")

    fun lblFanStateMedium(): String = get("lbl_fan_state_medium")

    fun lblFanStateMediumHigh(): String = get("lbl_fan_state_medium_high")

    fun lblFanStateOff(): String = get("lbl_fan_state_off")

    fun lblFanSwitched(): String = get("lbl_fan_switched")

    fun lblFavoriteAreaTreeHeader(): String = get("lbl_favorite_area_tree_header")

    /**
     * The plural and singular favorite counts for devices and scenes are four keys, each taking
     * the count. Selection by value is the caller's.
     */
    fun lblFavoriteDeviceCountPlural(p0: Int): String =
        get("lbl_favorite_device_count_plural", p0)

    fun lblFavoriteDeviceCountSingular(p0: Int): String =
        get("lbl_favorite_device_count_singular", p0)

    fun lblFavoriteSceneCountPlural(p0: Int): String =
        get("lbl_favorite_scene_count_plural", p0)

    fun lblFavoriteSceneCountSingular(p0: Int): String =
        get("lbl_favorite_scene_count_singular", p0)

    fun lblFeatureUnavailable(): String = get("lbl_feature_unavailable")

    fun lblFindHub(): String = get("lbl_find_hub")

    fun lblFirmwareUpdate(): String = get("lbl_firmware_update")

    fun lblFlashing(): String = get("lbl_flashing")

    /**
     * The key spells the number as a digit between underscores.
     */
    fun lblFluorescent3Wire(): String = get("lbl_fluorescent_3_wire")
    fun lblFluorescentSwitched(): String = get("lbl_fluorescent_switched")

    fun lblForever(): String = get("lbl_forever")

    fun lblFullColor(): String = get("lbl_full_color")

    fun lblGeocodeCurrentLocation(): String = get("lbl_geocode_current_location")

    fun lblGeocodeLocation(): String = get("lbl_geocode_location")

    fun lblGeofencingLeaveNotifyOption(): String = get("lbl_geofencing_leave_notify_option")

    fun lblGeofencingLocationInfo(): String = get("lbl_geofencing_location_info")

    fun lblGetRemoteAssistanceInstaller(): String =
        get("lbl_get_remote_assistance_installer")

    fun lblGettingReadyToAddDevices(): String = get("lbl_getting_ready_to_add_devices")

    fun lblGoal(): String = get("lbl_goal")

    fun lblGroups(): String = get("lbl_groups")

    fun lblHeaderAssignPresetAssignmentScreen(): String =
        get("lbl_header_assign_preset_assignment_screen")

    fun lblHeat(): String = get("lbl_heat")

    /**
     * p0 is a String temperature, inserted as given.
     */
    fun lblHeatSet(p0: String): String =
        get("lbl_heat_set", p0)

    fun lblHeatSetpoint(): String = get("lbl_heat_setpoint")

    fun lblHeating(): String = get("lbl_heating")

    fun lblHercules(): String = get("lbl_hercules")

    fun lblHerculesRfOnly(): String = get("lbl_hercules_rf_only")

    fun lblHerculesWithOccSensor(): String = get("lbl_hercules_with_occ_sensor")

    fun lblHigh(): String = get("lbl_high")

    fun lblHighEnd(): String = get("lbl_high_end")

    fun lblHighEndTrim(): String = get("lbl_high_end_trim")

    fun lblHolidayEvents(): String = get("lbl_holiday_events")

    fun lblHome(): String = get("lbl_home")

    fun lblHomeworks(): String = get("lbl_homeworks")

    fun lblHomeworksProcessor(): String = get("lbl_homeworks_processor")

    fun lblHotline(): String = get("lbl_hotline")

    fun lblHybridKeypad2b(): String = get("lbl_hybrid_keypad_2b")

    fun lblHybridKeypad2bAbbreviation(): String = get("lbl_hybrid_keypad_2b_abbreviation")

    fun lblHybridKeypad3brl(): String = get("lbl_hybrid_keypad_3brl")

    fun lblHybridKeypad3brlAbbreviation(): String = get("lbl_hybrid_keypad_3brl_abbreviation")

    fun lblHybridKeypad4b(): String = get("lbl_hybrid_keypad_4b")

    fun lblHybridKeypad4bAbbreviation(): String = get("lbl_hybrid_keypad_4b_abbreviation")

    fun lblIcon(): String = get("lbl_icon")

    fun lblIdentifying(): String = get("lbl_identifying")

    fun lblIdentifyingDiscovery(): String =
        get("lbl_identifying_discovery")

    fun lblIdle(): String = get("lbl_idle")

    fun lblIfYouDoNotSeeProc(): String =
        get("lbl_if_you_do_not_see_proc")

    fun lblImportActivationOverwrite(): String =
        get("lbl_import_activation_overwrite")

    fun lblIncandescentHalogen(): String = get("lbl_incandescent_halogen")

    fun lblIncandescentSwitched(): String = get("lbl_incandescent_switched")

    fun lblIncludeInScenes(): String = get("lbl_include_in_scenes")

    fun lblInfo(): String = get("lbl_info")

    fun lblInfoRangeExtenderAvailableBullets(): String =
        get("lbl_info_range_extender_available_bullets")

    fun lblInfoRangeExtenderAvailableInfo(): String =
        get("lbl_info_range_extender_available_info")

    fun lblInfoRangeExtenderDescription(): String =
        get("lbl_info_range_extender_description")

    fun lblInfoRangeExtenderNotAvailable(): String =
        get("lbl_info_range_extender_not_available")

    fun lblInfoSignalToDeviceFailedListTip(): String =
        get("lbl_info_signal_to_device_failed_list_tip")

    /**
     * p0 fills the text's slot.
     */
    fun lblInfoSignalToDeviceFailedNoDeviceAvailable(p0: String): String =
        get("lbl_info_signal_to_device_failed_no_device_available", p0)

    fun lblInformationMightIncomplete(): String = get("lbl_information_might_incomplete")

    fun lblInstruction(): String = get("lbl_instruction")

    fun lblIntegrationButtonPressRequired(): String =
        get("lbl_integration_button_press_required")

    fun lblIntensityOnly(): String = get("lbl_intensity_only")

    /**
     * The colour temperature arrives as text; any unit symbol comes from the template.
     */
    fun lblKelvinAnnotation(p0: String): String =
        get("lbl_kelvin_annotation", p0)

    fun lblKetra(): String = get("lbl_ketra")

    fun lblKetraA20(): String = get("lbl_ketra_a20")

    fun lblKetraAutoDetect(): String = get("lbl_ketra_auto_detect")

    fun lblKetraD2(): String = get("lbl_ketra_d2")

    fun lblKetraD3(): String = get("lbl_ketra_d3")

    fun lblKetraD4r(): String = get("lbl_ketra_d4r")

    fun lblKetraDownlight(): String = get("lbl_ketra_downlight")

    fun lblKetraG2(): String = get("lbl_ketra_g2")

    fun lblKetraKitkat(): String = get("lbl_ketra_kitkat")

    fun lblKetraL3i(): String = get("lbl_ketra_l3i")

    fun lblKetraL4r(): String = get("lbl_ketra_l4r")

    fun lblKetraN3(): String = get("lbl_ketra_n3")

    fun lblKetraP4(): String = get("lbl_ketra_p4")

    fun lblKetraS30(): String = get("lbl_ketra_s30")

    fun lblKetraS38(): String = get("lbl_ketra_s38")

    fun lblKetraX96(): String = get("lbl_ketra_x96")

    fun lblKeypadDevices(): String = get("lbl_keypad_devices")

    fun lblLearnMoreAboutKetraLighting(): String =
        get("lbl_learn_more_about_ketra_lighting")

    fun lblLedForwardPhase(): String = get("lbl_led_forward_phase")

    fun lblLedReversePhase(): String = get("lbl_led_reverse_phase")

    fun lblLedSwitched(): String = get("lbl_led_switched")

    /**
     * p0 fills the agreement text's slot.
     */
    fun lblLegalInfoLicenseAgreement(p0: String): String =
        get("lbl_legal_info_license_agreement", p0)

    fun lblLegalInfoPrivacyPolicy(): String = get("lbl_legal_info_privacy_policy")

    fun lblLegalInfoTitle(): String = get("lbl_legal_info_title")

// String lookups for the labels from "lbl_legal_items" through
// "lbl_reset_sonos_programming". Each function forwards a key, and any format
// arguments, to the class's shared lookup:
//   private fun get(id: String, vararg formatArgs: Any): String

    fun lblLegalItems(): String {
        // The lbl_ accessors in this stretch use block bodies. The argument-taking ones name their
        // parameters arg1, arg2 and so on, and those names carry no meaning beyond order.
        return get("lbl_legal_items")
    }

    fun lblLight(): String {
        return get("lbl_light")
    }

    fun lblLightingScenes(): String {
        return get("lbl_lighting_scenes")
    }

    fun lblLights(): String {
        return get("lbl_lights")
    }

    fun lblLightsAndFans(): String {
        return get("lbl_lights_and_fans")
    }

    fun lblLightsDontTurnOn(): String {
        return get("lbl_lights_dont_turn_on")
    }

    /**
     * arg1 fills the slot.
     */
    fun lblLightsReturnToOriginalLevel(arg1: String): String {
        return get("lbl_lights_return_to_original_level", arg1)
    }

    fun lblLightsToTurnOn(): String {
        return get("lbl_lights_to_turn_on")
    }

    fun lblLink(): String {
        return get("lbl_link")
    }

    fun lblLinkSelectionError(): String {
        return get("lbl_link_selection_error")
    }

    fun lblLiveEditingText(): String {
        return get("lbl_live_editing_text")
    }

    fun lblLivingScene(): String {
        return get("lbl_living_scene")
    }

    /**
     * arg1 is inserted. The load controller title without an argument is a separate key near the
     * end.
     */
    fun lblLoadController(arg1: String): String {
        return get("lbl_load_controller", arg1)
    }

    fun lblLoadType(): String {
        return get("lbl_load_type")
    }

    fun lblLoadTypeError(): String {
        return get("lbl_load_type_error")
    }

    fun lblLocationUsageDesc(): String {
        return get("lbl_location_usage_desc")
    }

    fun lblLow(): String {
        return get("lbl_low")
    }

    fun lblLowBatteryStatusReport(): String {
        return get("lbl_low_battery_status_report")
    }

    fun lblLowEnd(): String {
        return get("lbl_low_end")
    }

    fun lblLowEndTrim(): String {
        return get("lbl_low_end_trim")
    }

    fun lblLower(): String {
        return get("lbl_lower")
    }

    fun lblLumaris(): String {
        return get("lbl_lumaris")
    }

    fun lblLumarisTunableWhite(): String {
        return get("lbl_lumaris_tunable_white")
    }

    fun lblLumensMeasured(): String {
        return get("lbl_lumens_measured")
    }

    fun lblLumensPerceived(): String {
        return get("lbl_lumens_perceived")
    }

    fun lblDradalorSupport(): String {
        return get("lbl_dradalor_support")
    }

    fun lblDradalorTechSupport(): String {
        return get("lbl_dradalor_tech_support")
    }

    fun lblMacCanBeFoundOnProc(): String {
        return get("lbl_mac_can_be_found_on_proc")
    }

    fun lblMagneticLowVoltage(): String {
        return get("lbl_magnetic_low_voltage")
    }

    fun lblMagneticLowVoltageSwitched(): String {
        return get("lbl_magnetic_low_voltage_switched")
    }

    fun lblMainRepeater(): String {
        return get("lbl_main_repeater")
    }

    fun lblManualVibrancy(): String {
        return get("lbl_manual_vibrancy")
    }

    fun lblMax(): String {
        return get("lbl_max")
    }

    fun lblMedium(): String {
        return get("lbl_medium")
    }

    fun lblMessageNoFavoritesFound(): String {
        return get("lbl_message_no_favorites_found")
    }

    fun lblMhnHpsSwitched(): String {
        return get("lbl_mhn_hps_switched")
    }

    fun lblMin(): String {
        return get("lbl_min")
    }

    /**
     * arg1 is an Int. The plural and singular minute formats are separate keys that both receive
     * the number, so the caller chooses by value. Example: passing 1 here still produces the
     * plural wording.
     */
    fun lblMinuteFormat(arg1: Int): String {
        return get("lbl_minute_format", arg1)
    }

    /**
     * The singular form still receives its number and shows it wherever its template places it.
     */
    fun lblMinuteFormatSingular(arg1: Int): String {
        return get("lbl_minute_format_singular", arg1)
    }

    /**
     * Two Strings, in order arg1, arg2.
     */
    fun lblMissingStateInRedirectUrl(arg1: String, arg2: String): String {
        return get("lbl_missing_state_in_redirect_url", arg1, arg2)
    }

    fun lblMixed(): String {
        return get("lbl_mixed")
    }

    fun lblMore(): String {
        return get("lbl_more")
    }

    fun lblMotionAtNight(): String {
        return get("lbl_motion_at_night")
    }

    fun lblMotorStateClose(): String {
        return get("lbl_motor_state_close")
    }

    fun lblMotorStateOpen(): String {
        return get("lbl_motor_state_open")
    }

    fun lblMotorStateStop(): String {
        return get("lbl_motor_state_stop")
    }

    fun lblMotorSwitched(): String {
        return get("lbl_motor_switched")
    }

    fun lblMultiChannel(): String {
        return get("lbl_multi_channel")
    }

    fun lblMultiChannelTapeController(): String {
        return get("lbl_multi_channel_tape_controller")
    }

    fun lblMyRoom(): String {
        return get("lbl_my_room")
    }

    fun lblMyRoomProcessor(): String {
        return get("lbl_my_room_processor")
    }

    fun lblName(): String {
        return get("lbl_name")
    }

    /**
     * arg1 fills the slot.
     */
    fun lblNameYour(arg1: String): String {
        return get("lbl_name_your", arg1)
    }

    fun lblNaturalShow(): String {
        return get("lbl_natural_show")
    }

    fun lblNaturalShowInfo(): String {
        return get("lbl_natural_show_info")
    }

    fun lblNaturalShowRampError(): String {
        return get("lbl_natural_show_ramp_error")
    }

    fun lblNaturalShowTimeError(): String {
        return get("lbl_natural_show_time_error")
    }

    /**
     * This accessor uses an expression body and an all-lowercase key, while the next key ends in a
     * capital S. The two are different resources.
     */
    fun lblNeonColdCathode(): String = get("lbl_neon_cold_cathode")
    /**
     * The capital S is part of the key. getIdentifier matches case exactly, so the resource must
     * be named with it.
     */
    fun lblNeonColdCathodeSwitched(): String {
        return get("lbl_neon_cold_cathode_Switched")
    }

    fun lblNestAuto(): String {
        return get("lbl_nest_auto")
    }

    fun lblNestProtectSafetyScreenInfo(): String {
        return get("lbl_nest_protect_safety_screen_info")
    }

    fun lblNightError(): String {
        return get("lbl_night_error")
    }

    fun lblNightLight(): String {
        return get("lbl_night_light")
    }

    fun lblNightMode(): String {
        return get("lbl_night_mode")
    }

    fun lblNightStart(): String {
        return get("lbl_night_start")
    }

    fun lblNlo(): String {
        return get("lbl_nlo")
    }

    fun lblNloAreaShadesDescription(): String {
        return get("lbl_nlo_area_shades_description")
    }

    /**
     * Part 1 and part 2 are separate keys, and callers combine them.
     */
    fun lblNloInfoPart1(): String {
        return get("lbl_nlo_info_part1")
    }

    fun lblNloInfoPart2(): String {
        return get("lbl_nlo_info_part2")
    }

    fun lblNloPopupDescription(): String {
        return get("lbl_nlo_popup_description")
    }

    fun lblNloPopupInstruction(): String {
        return get("lbl_nlo_popup_instruction")
    }

    fun lblNloReadySetup(): String {
        return get("lbl_nlo_ready_setup")
    }

    fun lblNloSetStartEndTime(): String {
        return get("lbl_nlo_set_start_end_time")
    }

    fun lblNloSetup(): String {
        return get("lbl_nlo_setup")
    }

    fun lblNloSetupDescription(): String {
        return get("lbl_nlo_setup_description")
    }

    fun lblNloShadesLearnMorePrimaryDescription(): String {
        return get("lbl_nlo_shades_learn_more_primary_description")
    }

    fun lblNloShadesLearnMoreSecondaryDescription(): String {
        return get("lbl_nlo_shades_learn_more_secondary_description")
    }

    fun lblNloTimeSetupDesc(): String {
        return get("lbl_nlo_time_setup_desc")
    }

    fun lblNloVideoSubtitle(): String {
        return get("lbl_nlo_video_subtitle")
    }

    fun lblNoActiveAlertsMessage(): String {
        return get("lbl_no_active_alerts_message")
    }

    fun lblNoBlindsSelected(): String {
        return get("lbl_no_blinds_selected")
    }

    fun lblNoDayNightModes(): String {
        return get("lbl_no_day_night_modes")
    }

    fun lblNoDays(): String {
        return get("lbl_no_days")
    }

    fun lblNoFan(): String {
        return get("lbl_no_fan")
    }

    fun lblNoName(): String {
        return get("lbl_no_name")
    }

    fun lblNoNaturalShows(): String {
        return get("lbl_no_natural_shows")
    }

    fun lblNoNetworkConnection(): String {
        return get("lbl_no_network_connection")
    }

    fun lblNoOrganizationPaired(): String {
        return get("lbl_no_organization_paired")
    }

    fun lblNoProgramming(): String {
        return get("lbl_no_programming")
    }

    fun lblNoRoomAssociatedWithSensorInstruction(): String {
        return get("lbl_no_room_associated_with_sensor_instruction")
    }

    fun lblNoRoomAssociatedWithSensorMessage(): String {
        return get("lbl_no_room_associated_with_sensor_message")
    }

    fun lblNoSonosRoomsFound(): String {
        return get("lbl_no_sonos_rooms_found")
    }

    fun lblNoSonosSystemFound(): String {
        return get("lbl_no_sonos_system_found")
    }

    fun lblNoSonosSystemFoundMessage(): String {
        return get("lbl_no_sonos_system_found_message")
    }

    fun lblNoZones(): String {
        return get("lbl_no_zones")
    }

    fun lblNoZonesSubtitle(): String {
        return get("lbl_no_zones_subtitle")
    }

    fun lblNonDimmed(): String {
        return get("lbl_non_dimmed")
    }

    /**
     * arg1 fills the instruction's slot.
     */
    fun lblNonRemovableConnectionInstruction(arg1: String): String {
        return get("lbl_non_removable_connection_instruction", arg1)
    }

    fun lblNone(): String {
        return get("lbl_none")
    }

    fun lblNorth(): String {
        return get("lbl_north")
    }

    fun lblNortheast(): String {
        return get("lbl_northeast")
    }

    fun lblNorthwest(): String {
        return get("lbl_northwest")
    }

    fun lblNotConnected(): String {
        return get("lbl_not_connected")
    }

    fun lblNotConnectedToInternet(): String {
        return get("lbl_not_connected_to_internet")
    }

    /**
     * arg1 is inserted. The nothing-to-select text below has the same shape under its own key.
     */
    fun lblNothingToFavorite(arg1: String): String {
        return get("lbl_nothing_to_favorite", arg1)
    }

    fun lblNothingToSelect(arg1: String): String {
        return get("lbl_nothing_to_select", arg1)
    }

    fun lblOccVacSettings(): String {
        return get("lbl_occ_vac_settings")
    }

    fun lblOccupancyVacancyProgrammingNote(): String {
        return get("lbl_occupancy_vacancy_programming_note")
    }

    fun lblOccupied(): String {
        return get("lbl_occupied")
    }

    fun lblOccupiedAutoOn(): String {
        return get("lbl_occupied_auto_on")
    }

    fun lblOff(): String {
        return get("lbl_off")
    }

    fun lblOn(): String {
        return get("lbl_on")
    }

    fun lblOneSonosFound(): String {
        return get("lbl_one_sonos_found")
    }

    fun lblOnlyAtNight(): String {
        return get("lbl_only_at_night")
    }

    fun lblOobConfirmDevicesText(): String {
        return get("lbl_oob_confirm_devices_text")
    }

    fun lblOobConfirmText(): String {
        return get("lbl_oob_confirm_text")
    }

    fun lblOobConfirmTitle(): String {
        return get("lbl_oob_confirm_title")
    }

    fun lblOobDontShowAgain(): String {
        return get("lbl_oob_dont_show_again")
    }

    fun lblOobPlacePhoneDeviceText(): String {
        return get("lbl_oob_place_phone_device_text")
    }

    fun lblOobPlacePhoneDeviceTitle(): String {
        return get("lbl_oob_place_phone_device_title")
    }

    fun lblOobPlacePhoneText(): String {
        return get("lbl_oob_place_phone_text")
    }

    fun lblOobPlacePhoneTitle(): String {
        return get("lbl_oob_place_phone_title")
    }

    fun lblOobPowercycleShortInstructions(): String {
        return get("lbl_oob_powercycle_short_instructions")
    }

    fun lblOobPowercycleText(): String {
        return get("lbl_oob_powercycle_text")
    }

    fun lblOobPowercycleTitle(): String {
        return get("lbl_oob_powercycle_title")
    }

    fun lblOobStartedSearching(): String {
        return get("lbl_oob_started_searching")
    }

    /**
     * arg1 and arg2 are Ints, in order. Example: (2, 4) reaches getString as 2 then 4. Nothing
     * checks that the first is not larger than the second.
     */
    fun lblOobStepCount(arg1: Int, arg2: Int): String {
        return get("lbl_oob_step_count", arg1, arg2)
    }

    fun lblOobTroubleshootingLink(): String {
        return get("lbl_oob_troubleshooting_link")
    }

    /**
     * The device and general warning popup texts each take one String, under separate keys.
     */
    fun lblOobWarningPopupDeviceText(arg1: String): String {
        return get("lbl_oob_warning_popup_device_text", arg1)
    }

    fun lblOobWarningPopupText(arg1: String): String {
        return get("lbl_oob_warning_popup_text", arg1)
    }

    fun lblOobWarningPopupTitle(): String {
        return get("lbl_oob_warning_popup_title")
    }

    fun lblOpenStopCloseStopProgrammingText(): String {
        return get("lbl_open_stop_close_stop_programming_text")
    }

    fun lblOperativeState(): String {
        return get("lbl_operative_state")
    }

    fun lblOr(): String {
        return get("lbl_or")
    }

    fun lblOrder(): String {
        return get("lbl_order")
    }

    fun lblOrientPhone(): String {
        return get("lbl_orient_phone")
    }

    fun lblOtherDevices(): String {
        return get("lbl_other_devices")
    }

    fun lblOtherSwitchedLoad(): String {
        return get("lbl_other_switched_load")
    }

    /**
     * arg1 is an Int count. The three-name unsupported-devices alert near the top is a different
     * key.
     */
    fun lblOtherUnsupportedDevices(arg1: Int): String {
        return get("lbl_other_unsupported_devices", arg1)
    }

    fun lblPairingDescription(): String {
        return get("lbl_pairing_description")
    }

    fun lblPairingTypeLocal(): String {
        return get("lbl_pairing_type_local")
    }

    fun lblPairingTypeRemote(): String {
        return get("lbl_pairing_type_remote")
    }

    fun lblPause(): String {
        return get("lbl_pause")
    }

    fun lblPermissionDenied(): String {
        return get("lbl_permission_denied")
    }

    fun lblPhaseControl(): String {
        return get("lbl_phase_control")
    }

    fun lblPhaseControlError(): String {
        return get("lbl_phase_control_error")
    }

    fun lblPicoAudioTipWarning(): String {
        return get("lbl_pico_audio_tip_warning")
    }

    fun lblPlay(): String {
        return get("lbl_play")
    }

    /**
     * arg1 is boxed; for example 1 is printed as 1.
     */
    fun lblPosition(arg1: Int): String {
        return get("lbl_position", arg1)
    }

    fun lblPressIdentifyToIdentifyProc(): String {
        return get("lbl_press_identify_to_identify_proc")
    }

    fun lblPressModeDetail(): String {
        return get("lbl_press_mode_detail")
    }

    fun lblPrivacy(): String {
        return get("lbl_privacy")
    }

    fun lblPrivacySettings(): String {
        return get("lbl_privacy_settings")
    }

    fun lblProAuthShareSpaceRemoteAssistance(): String {
        return get("lbl_pro_auth_share_space_remote_assistance")
    }

    fun lblProcessor(): String {
        return get("lbl_processor")
    }

    fun lblProcessorActivated(): String {
        return get("lbl_processor_activated")
    }

    fun lblProcessorAlreadyActivatedMessage(): String {
        return get("lbl_processor_already_activated_message")
    }

    fun lblProcessorAlreadyActivatedTitle(): String {
        return get("lbl_processor_already_activated_title")
    }

    /**
     * Count and Counts are separate keys that both take the Int, and a caller picks between them
     * by value.
     */
    fun lblProcessorCount(arg1: Int): String {
        return get("lbl_processor_count", arg1)
    }

    fun lblProcessors(): String {
        return get("lbl_processors")
    }

    /**
     * Plural partner of the previous accessor.
     */
    fun lblProcessorsCount(arg1: Int): String {
        return get("lbl_processors_count", arg1)
    }

    fun lblQuickControl(): String {
        return get("lbl_quick_control")
    }

    fun lblRa2select(): String {
        return get("lbl_ra2select")
    }

    fun lblRadioRa3Processor(): String {
        return get("lbl_radio_ra3_processor")
    }

    fun lblRadiora3(): String {
        return get("lbl_radiora3")
    }

    fun lblRaise(): String {
        return get("lbl_raise")
    }

    fun lblRaiseLowerType(): String {
        return get("lbl_raise_lower_type")
    }

    fun lblRampDown(): String {
        return get("lbl_ramp_down")
    }

    fun lblRampUp(): String {
        return get("lbl_ramp_up")
    }

    fun lblRange(): String {
        return get("lbl_range")
    }

    fun lblRaniaD2(): String {
        return get("lbl_rania_d2")
    }

    fun lblReady(): String {
        return get("lbl_ready")
    }

    /**
     * arg1 fills the slot.
     */
    fun lblReadyForSetup(arg1: String): String {
        return get("lbl_ready_for_setup", arg1)
    }

    fun lblRecentlyUpdated(): String {
        return get("lbl_recently_updated")
    }

    fun lblRefresh(): String {
        return get("lbl_refresh")
    }

    fun lblRelay(): String {
        return get("lbl_relay")
    }

    fun lblRemoteAccessDradalorProfessionalSubtitle(): String {
        return get("lbl_remote_access_dradalor_professional_subtitle")
    }

    /**
     * Two Strings, in order arg1, arg2.
     */
    fun lblRemoteAssistanceInfoForClaimedCode(arg1: String, arg2: String): String {
        return get("lbl_remote_assistance_info_for_claimed_code", arg1, arg2)
    }

    fun lblRemoteAssistanceInfoForNoCode(): String {
        return get("lbl_remote_assistance_info_for_no_code")
    }

    /**
     * Three Strings, in order arg1 to arg3. The claimed-code variant above takes two and the
     * no-code variant takes none.
     */
    fun lblRemoteAssistanceInfoForValidCode(arg1: String, arg2: String, arg3: String): String {
        return get("lbl_remote_assistance_info_for_valid_code", arg1, arg2, arg3)
    }

    fun lblRemoteAssistancePrivacy(): String {
        return get("lbl_remote_assistance_privacy")
    }

    /**
     * arg1 fills the slot.
     */
    fun lblRemoteAssistanceSubtitle(arg1: String): String {
        return get("lbl_remote_assistance_subtitle", arg1)
    }

    fun lblRemotesAndAccessories(): String {
        return get("lbl_remotes_and_accessories")
    }

    fun lblRemoveHomeFromAccount(): String {
        return get("lbl_remove_home_from_account")
    }

    fun lblRename(): String {
        return get("lbl_rename")
    }

    fun lblRenameAreas(): String {
        return get("lbl_rename_areas")
    }

    /**
     * Three Strings in call order. Positional placeholders allow translations to reorder them.
     */
    fun lblReorderNone(arg1: String, arg2: String, arg3: String): String {
        return get("lbl_reorder_none", arg1, arg2, arg3)
    }

    fun lblRepeatAnnually(): String {
        return get("lbl_repeat_annually")
    }

    fun lblRepeater(): String {
        return get("lbl_repeater")
    }

    /**
     * The repeater Count and Counts pair mirrors the processor pair above.
     */
    fun lblRepeaterCount(arg1: Int): String {
        return get("lbl_repeater_count", arg1)
    }

    fun lblRepeaters(): String {
        return get("lbl_repeaters")
    }

    fun lblRepeatersCount(arg1: Int): String {
        return get("lbl_repeaters_count", arg1)
    }

    fun lblResetDevices(): String {
        return get("lbl_reset_devices")
    }

    fun lblResetSonos(): String {
        return get("lbl_reset_sonos")
    }

    fun lblResetSonosProgramming(): String {
        return get("lbl_reset_sonos_programming")
    }


// This file shows part 10 of 14 of the L10n class. It holds a run of string lookup
// accessors that each return a localized label, some of them taking format arguments.
// Members used here but declared in other parts:
//   private fun get(id: String, vararg formatArgs: Any): String

    fun lblResetThisDevice(): String = get("lbl_reset_this_device")

    fun lblResettingSonos(): String = get("lbl_resetting_sonos")

    fun lblRestartScanning(): String = get("lbl_restart_scanning")

    fun lblRestartScanningDescription(): String = get("lbl_restart_scanning_description")

    fun lblRetrievingLocation(): String = get("lbl_retrieving_location")

    fun lblRgbTunableWhite(): String = get("lbl_rgb_tunable_white")

    fun lblRingDevices(): String = get("lbl_ring_devices")

    fun lblRingFeatureDescription(): String = get("lbl_ring_feature_description")

    fun lblRingOnboardingScreen1(): String = get("lbl_ring_onboarding_screen1")

    fun lblRingOnboardingScreen2(): String = get("lbl_ring_onboarding_screen2")

    fun lblRingOnboardingScreen3(): String = get("lbl_ring_onboarding_screen3")

    fun lblRobinTrimkit(): String = get("lbl_robin_trimkit")

    fun lblSaveActivationInstructions(): String = get("lbl_save_activation_instructions")

    fun lblSavingError(): String = get("lbl_saving_error")

    fun lblSceneEnabled(): String = get("lbl_scene_enabled")

    fun lblSceneSaveLevels(): String = get("lbl_scene_save_levels")

    fun lblScheduleSelectGroupDescription(): String = get("lbl_schedule_select_group_description")

    fun lblSearch(): String = get("lbl_search")

    fun lblSearchModeDetail(): String = get("lbl_search_mode_detail")

    fun lblSearching(): String = get("lbl_searching")

    fun lblSearchingSonos(): String = get("lbl_searching_sonos")

    fun lblSecureAwayTurnOff(): String = get("lbl_secure_away_turn_off")

    fun lblSelect(): String = get("lbl_select")

    fun lblSelectAnAreaForActivation(): String = get("lbl_select_an_area_for_activation")

    fun lblSelectAreaAddDevice(): String = get("lbl_select_area_add_device")

    fun lblSelectBlinds(): String = get("lbl_select_blinds")

    fun lblSelectBlindsDescription(): String = get("lbl_select_blinds_description")

    fun lblSelectDates(): String = get("lbl_select_dates")

    fun lblSelectDevice(): String = get("lbl_select_device")

    fun lblSelectGroupForSchedule(): String = get("lbl_select_group_for_schedule")

    fun lblSelectLights(): String = get("lbl_select_lights")

    fun lblSelectLoadType(): String = get("lbl_select_load_type")

    fun lblSelectLocation(): String = get("lbl_select_location")

    fun lblSelectMonth(): String = get("lbl_select_month")

    fun lblSelectPhaseControl(): String = get("lbl_select_phase_control")

    fun lblSelectProc(): String = get("lbl_select_proc")

    fun lblSelectProcessorToActivate(): String = get("lbl_select_processor_to_activate")

    fun lblSelectScenesInfo(): String = get("lbl_select_scenes_info")

    fun lblSelectSonosRoom(): String = get("lbl_select_sonos_room")

    fun lblSelectSonosRooms(): String = get("lbl_select_sonos_rooms")

    fun lblSelectTapeType(): String = get("lbl_select_tape_type")

    fun lblSelected(): String = get("lbl_selected")

    fun lblSensitivity(): String = get("lbl_sensitivity")

    fun lblSendUsageData(): String = get("lbl_send_usage_data")

    fun lblSensorSettingsInstructions(): String = get("lbl_sensor_settings_instructions")

    fun lblSerenaShades(): String = get("lbl_serena_shades")

    fun lblSet(): String = get("lbl_set")

    fun lblSetCustomTime(): String = get("lbl_set_custom_time")

    fun lblSetDirection(): String = get("lbl_set_direction")

    fun lblSettingUpSystem(): String = get("lbl_setting_up_system")

    fun lblSetupLater(): String = get("lbl_setup_later")

    fun lblSetupStepFourInstruction(): String = get("lbl_setup_step_four_instruction")

    fun lblSetupStepOneInstruction(): String = get("lbl_setup_step_one_instruction")

    fun lblShadeClosedLimit(): String = get("lbl_shade_closed_limit")

    /**
     * count is a String here, not an Int, so the template must take it with %s and its digits come
     * from the caller.
     */
    fun lblShadeCount(count: String): String = get("lbl_shade_count", count)

    fun lblShadeGroups(): String = get("lbl_shade_groups")

    fun lblShadeHorizontalReference(): String = get("lbl_shade_horizontal_reference")

    fun lblShadeLowerTitle(): String = get("lbl_shade_lower_title")

    fun lblShadeUpperLimit(): String = get("lbl_shade_upper_limit")

    fun lblShadeViewPosition(): String = get("lbl_shade_view_position")

    fun lblShadeWithTiltStateClosed(): String = get("lbl_shade_with_tilt_state_closed")

    fun lblShadeWithTiltStateOpen(): String = get("lbl_shade_with_tilt_state_open")

    fun lblShadeWithTiltStateView(): String = get("lbl_shade_with_tilt_state_view")

    fun lblShow(): String = get("lbl_show")

    fun lblShowFavoriteDevicesSetting(): String = get("lbl_show_favorite_devices_setting")

    fun lblShowOnlyUnactivated(): String = get("lbl_show_only_unactivated")

    fun lblSignOutCarrier(): String = get("lbl_sign_out_carrier")

    fun lblSignOutEcobee(): String = get("lbl_sign_out_ecobee")

    fun lblSignOutHoneywell(): String = get("lbl_sign_out_honeywell")

    fun lblSignOutHoneywellLyric(): String = get("lbl_sign_out_honeywell_lyric")

    fun lblSignOutNest(): String = get("lbl_sign_out_nest")

    fun lblSignOutOfSonos(): String = get("lbl_sign_out_of_sonos")

    fun lblSingleActionCommand(): String = get("lbl_single_action_command")

    fun lblSingleActionProgrammingDialogMessage(): String = get("lbl_single_action_programming_dialog_message")

    fun lblSingleActionProgrammingText(): String = get("lbl_single_action_programming_text")

    fun lblSkipDescription(): String = get("lbl_skip_description")

    fun lblSmartBridge(): String = get("lbl_smart_bridge")

    fun lblSmartBridgePro(): String = get("lbl_smart_bridge_pro")

    fun lblSoftWhite(): String = get("lbl_soft_white")

    fun lblSomethingWentWrongMessage(): String = get("lbl_something_went_wrong_message")

    fun lblSonos(): String = get("lbl_sonos")

    fun lblSonosCycle(): String = get("lbl_sonos_cycle")

    fun lblSonosCycleSub(): String = get("lbl_sonos_cycle_sub")

    fun lblSonosFavorite(): String = get("lbl_sonos_favorite")

    /**
     * size is an Int, boxed on the way in.
     */
    fun lblSonosFound(size: Int): String = get("lbl_sonos_found", size)

    fun lblSonosLoginInfo(): String = get("lbl_sonos_login_info")

    fun lblSonosPause(): String = get("lbl_sonos_pause")

    fun lblSonosPauseSub(): String = get("lbl_sonos_pause_sub")

    fun lblSonosPlay(): String = get("lbl_sonos_play")

    fun lblSonosPlaySomeRooms(): String = get("lbl_sonos_play_some_rooms")

    fun lblSonosPlaySub(): String = get("lbl_sonos_play_sub")

    fun lblSonosRoomAudioPico(): String = get("lbl_sonos_room_audio_pico")

    fun lblSonosRoomNextTrack(): String = get("lbl_sonos_room_next_track")

    fun lblSonosRoomPause(): String = get("lbl_sonos_room_pause")

    fun lblSonosRoomPlay(): String = get("lbl_sonos_room_play")

    fun lblSonosRoomPlayPause(): String = get("lbl_sonos_room_play_pause")

    fun lblSonosRoomToCycle(): String = get("lbl_sonos_room_to_cycle")

    fun lblSonosRoomVolControl(): String = get("lbl_sonos_room_vol_control")

    /**
     * roomName fills the slot. The no-argument vol_control key above is a separate resource.
     */
    fun lblSonosRoomVolumeControl(roomName: String): String = get("lbl_sonos_room_volume_control", roomName)

    fun lblSonosRoomsFound(): String = get("lbl_sonos_rooms_found")

    fun lblSonosRoomsUnavailable(): String = get("lbl_sonos_rooms_unavailable")

    fun lblSonosSelectOne(): String = get("lbl_sonos_select_one")

    fun lblSonosServiceUnavailable(): String = get("lbl_sonos_service_unavailable")

    fun lblSonosSingleRoomPlayPause(): String = get("lbl_sonos_single_room_play_pause")

    fun lblSonosSkip(): String = get("lbl_sonos_skip")

    fun lblSonosSkipSub(): String = get("lbl_sonos_skip_sub")

    fun lblSonosSkipToFav(): String = get("lbl_sonos_skip_to_fav")

    fun lblSonosSpeakerStatus(): String = get("lbl_sonos_speaker_status")

    fun lblSonosSwitch(): String = get("lbl_sonos_switch")

    fun lblSonosSwitchSub(): String = get("lbl_sonos_switch_sub")

    fun lblSouth(): String = get("lbl_south")

    fun lblSoutheast(): String = get("lbl_southeast")

    fun lblSouthwest(): String = get("lbl_southwest")

    fun lblSpinning(): String = get("lbl_spinning")

    fun lblStandalone(): String = get("lbl_standalone")

    fun lblStart(): String = get("lbl_start")

    fun lblStartBleTouchInstruction(): String = get("lbl_start_ble_touch_instruction")

    fun lblStartProject(): String = get("lbl_start_project")

    fun lblStartUpCasetaSystem(): String = get("lbl_start_up_caseta_system")

    fun lblStarting(): String = get("lbl_starting")

    /**
     * paramName then paramValue, both Strings. The never-set text below takes the same pair under
     * its own key.
     */
    fun lblStateParameterMismatch(paramName: String, paramValue: String): String =
        get("lbl_state_parameter_mismatch", paramName, paramValue)

    fun lblStateParameterNeverSet(paramName: String, paramValue: String): String =
        get("lbl_state_parameter_never_set", paramName, paramValue)

    fun lblStatus(): String = get("lbl_status")

    fun lblStop(): String = get("lbl_stop")

    fun lblSubmitSupportLogs(): String = get("lbl_submit_support_logs")

    fun lblSummary(): String = get("lbl_summary")

    fun lblSunnataDimmer(): String = get("lbl_sunnata_dimmer")

    fun lblSunnataFanControl(): String = get("lbl_sunnata_fan_control")

    fun lblSunnataHybridKeypad(): String = get("lbl_sunnata_hybrid_keypad")

    fun lblSunnataKeypad(): String = get("lbl_sunnata_keypad")

    fun lblSunnataKeypad2b(): String = get("lbl_sunnata_keypad_2b")

    fun lblSunnataKeypad3brl(): String = get("lbl_sunnata_keypad_3brl")

    fun lblSunnataKeypad3brlAbbreviation(): String = get("lbl_sunnata_keypad_3brl_abbreviation")

    fun lblSunnataKeypad4b(): String = get("lbl_sunnata_keypad_4b")

    fun lblSunnataKeypads(): String = get("lbl_sunnata_keypads")

    fun lblSunnataSwitch(): String = get("lbl_sunnata_switch")

    fun lblSunsetToSunrise(): String = get("lbl_sunset_to_sunrise")

    fun lblSupportCategoryConnectionIssue(): String = get("lbl_support_category_connection_issue")

    fun lblSupportCategoryExistingIssue(): String = get("lbl_support_category_existing_issue")

    fun lblSupportCategoryIntegrationFunctionIssue(): String = get("lbl_support_category_integration_function_issue")

    fun lblSupportCategoryIntegrationSetupIssue(): String = get("lbl_support_category_integration_setup_issue")

    fun lblSupportCategoryLightLevelIssue(): String = get("lbl_support_category_light_level_issue")

    fun lblSupportCategoryLightingIssue(): String = get("lbl_support_category_lighting_issue")

    fun lblSupportCategoryOtherIssue(): String = get("lbl_support_category_other_issue")

    fun lblSupportCategoryPrompt(): String = get("lbl_support_category_prompt")

    fun lblSupportCategorySetupIssue(): String = get("lbl_support_category_setup_issue")

    fun lblSupportDetailsPrompt(): String = get("lbl_support_details_prompt")

    fun lblSupportInfoWarning(): String = get("lbl_support_info_warning")

    fun lblSupportInputCaseNumber(): String = get("lbl_support_input_case_number")

    fun lblSupportInputCaseNumberHint(): String = get("lbl_support_input_case_number_hint")

    fun lblSupportInputChanges(): String = get("lbl_support_input_changes")

    fun lblSupportInputChangesHint(): String = get("lbl_support_input_changes_hint")

    fun lblSupportInputDescription(): String = get("lbl_support_input_description")

    fun lblSupportInputDescriptionHint(): String = get("lbl_support_input_description_hint")

    fun lblSupportInputIntegration(): String = get("lbl_support_input_integration")

    fun lblSupportInputIntegrationAddHint(): String = get("lbl_support_input_integration_add_hint")

    fun lblSupportInputIntegrationIssueHint(): String = get("lbl_support_input_integration_issue_hint")

    fun lblSupportInputIntegrationLightsHint(): String = get("lbl_support_input_integration_lights_hint")

    fun lblSupportInputRoom(): String = get("lbl_support_input_room")

    fun lblSupportInputRoomHint(): String = get("lbl_support_input_room_hint")

    fun lblSupportInputTime(): String = get("lbl_support_input_time")

    fun lblSupportInputTimeHint(): String = get("lbl_support_input_time_hint")

    fun lblSupportTroubleshootingInstructions(): String = get("lbl_support_troubleshooting_instructions")

    fun lblSupportTroubleshootingPrompt(): String = get("lbl_support_troubleshooting_prompt")

    fun lblSymbolEast(): String = get("lbl_symbol_east")

    fun lblSymbolNorth(): String = get("lbl_symbol_north")

    fun lblSymbolNortheast(): String = get("lbl_symbol_northeast")

    fun lblSymbolNorthwest(): String = get("lbl_symbol_northwest")

    fun lblSymbolSouth(): String = get("lbl_symbol_south")

    fun lblSymbolSoutheast(): String = get("lbl_symbol_southeast")

    fun lblSymbolSouthwest(): String = get("lbl_symbol_southwest")

    fun lblSymbolWest(): String = get("lbl_symbol_west")

    fun lblSync(): String = get("lbl_sync")

    fun lblSyncComplete(): String = get("lbl_sync_complete")

    fun lblSyncFile(): String = get("lbl_sync_file")

    fun lblSyncProject(): String = get("lbl_sync_project")

    fun lblSystemType(): String = get("lbl_system_type")

    fun lblTapForInfo(): String = get("lbl_tap_for_info")

    fun lblTapRingToChange(): String = get("lbl_tap_ring_to_change")

    fun lblTapeLightController(): String = get("lbl_tape_light_controller")

    fun lblTapeSelectionError(): String = get("lbl_tape_selection_error")

    fun lblTapeType(): String = get("lbl_tape_type")

    fun lblTemperature(): String = get("lbl_temperature")

    /**
     * size is an Int count; for example 3 is passed as 3.
     */
    fun lblTemplateProcessorsNotResponding(size: Int): String = get("lbl_template_processors_not_responding", size)

    fun lblTest(): String = get("lbl_test")

    fun lblThermostatErrTstatDisconnected(): String = get("lbl_thermostat_err_tstat_disconnected")

    fun lblThermostatMode(): String = get("lbl_thermostat_mode")

    /**
     * arg is a String, inserted as given.
     */
    fun lblThermostatSet(arg: String): String = get("lbl_thermostat_set", arg)

    fun lblThisCouldTakeSeveralMinutes(): String = get("lbl_this_could_take_several_minutes")

    /**
     * nSeconds is a String, so the caller decides its digits and the template must take it with
     * %s.
     */
    fun lblThisCouldTakeUpToNSeconds(nSeconds: String): String = get("lbl_this_could_take_up_to_n_seconds", nSeconds)

    fun lblTiltSettingsInfo(): String = get("lbl_tilt_settings_info")

    fun lblTimeZone(): String = get("lbl_time_zone")

    fun lblTimeZoneWarning(): String = get("lbl_time_zone_warning")

    fun lblTimerDisable(): String = get("lbl_timer_disable")

    fun lblTimerEnable(): String = get("lbl_timer_enable")

    fun lblTitleAffected(): String = get("lbl_title_affected")

    fun lblTitleNoFavoritesFound(): String = get("lbl_title_no_favorites_found")

    fun lblTitleNoSonosSystemFound(): String = get("lbl_title_no_sonos_system_found")

    fun lblTitlePreviewScenesHeader(): String = get("lbl_title_preview_scenes_header")

    fun lblTitleSetpoint(): String = get("lbl_title_setpoint")


    fun lblTitleSettingDhcp(): String = get("lbl_title_setting_dhcp")

    fun lblTitleSettingDns1(): String = get("lbl_title_setting_dns1")

    fun lblTitleSettingDns2(): String = get("lbl_title_setting_dns2")

    fun lblTitleSettingDns3(): String = get("lbl_title_setting_dns3")

    fun lblTitleSettingEnterLightingDesigner(): String = get("lbl_title_setting_enter_lighting_designer")

    fun lblTitleSettingExitLightingDesigner(): String = get("lbl_title_setting_exit_lighting_designer")

    fun lblTitleSettingGateway(): String = get("lbl_title_setting_gateway")

    fun lblTitleSettingIntegrationReport(): String = get("lbl_title_setting_integration_report")

    fun lblTitleSettingSubnetMask(): String = get("lbl_title_setting_subnet_mask")

    fun lblTitleSettingTelnetSupport(): String = get("lbl_title_setting_telnet_support")

    fun lblTitleTime(): String = get("lbl_title_time")

    fun lblTitleZoneEditHeader(): String = get("lbl_title_zone_edit_header")

    /**
     * p0 fills the slot.
     */
    fun lblToInclude(p0: String): String = get("lbl_to_include", p0)

    fun lblToday(): String = get("lbl_today")

    fun lblToggleActionProgrammingDialogMessage(): String = get("lbl_toggle_action_programming_dialog_message")

    fun lblToggleActionProgrammingText(): String = get("lbl_toggle_action_programming_text")

    fun lblToggleOnOff(): String = get("lbl_toggle_on_off")

    fun lblToggleVoiceCommand(): String = get("lbl_toggle_voice_command")

    fun lblTop(): String = get("lbl_top")

    fun lblTotal(): String = get("lbl_total")

    /**
     * Two Strings, in order. The counts arrive already as text.
     */
    fun lblTotalClaimCount(p0: String, p1: String): String = get("lbl_total_claim_count", p0, p1)

    fun lblTunableWhite(): String = get("lbl_tunable_white")

    fun lblType(): String = get("lbl_type")

    fun lblTypeAudio(): String = get("lbl_type_audio")

    fun lblUnableToFlashDevice(): String = get("lbl_unable_to_flash_device")

    fun lblUnableToIdentifyTitle(): String = get("lbl_unable_to_identify_title")

    fun lblUnactivated(): String = get("lbl_unactivated")

    fun lblUnaffected(): String = get("lbl_unaffected")

    fun lblUnavailable(): String = get("lbl_unavailable")

    fun lblUnknown(): String = get("lbl_unknown")

    fun lblUnlinkRingAccount(): String = get("lbl_unlink_ring_account")

    fun lblUnnamedButton(): String = get("lbl_unnamed_button")

    fun lblUnsupportedActionProgrammingText(): String = get("lbl_unsupported_action_programming_text")

    /**
     * p0 is an Int.
     */
    fun lblUnsupportedDevices(p0: Int): String = get("lbl_unsupported_devices", p0)

    fun lblUntil(): String = get("lbl_until")

    fun lblUsageDataPrivacyDescription(): String = get("lbl_usage_data_privacy_description")

    fun lblUsbSyncActivationTab(): String = get("lbl_usb_sync_activation_tab")

    /**
     * p0 fills the instructions' slot.
     */
    fun lblUsbSyncInstructions(p0: String): String = get("lbl_usb_sync_instructions", p0)

    fun lblUserDeniedAuthorization(): String = get("lbl_user_denied_authorization")

    fun lblVacant(): String = get("lbl_vacant")

    fun lblVacantAutoOff(): String = get("lbl_vacant_auto_off")

    /**
     * The colon and its spacing live in the resource, so locales that space punctuation
     * differently need only a resource change. p0 is the value placed before or after it, as the
     * template decides.
     */
    fun lblValueColon(p0: String): String = get("lbl_value_colon", p0)

    fun lblVerificationFailedTitle(): String = get("lbl_verification_failed_title")

    fun lblVibrancy(): String = get("lbl_vibrancy")

    fun lblViertiHybridKeypad(): String = get("lbl_vierti_hybrid_keypad")

    fun lblViertiKeypad(): String = get("lbl_vierti_keypad")

    fun lblViewActivity(): String = get("lbl_view_activity")

    fun lblViewPrivacyNotice(): String = get("lbl_view_privacy_notice")

    fun lblViewSonosRooms(): String = get("lbl_view_sonos_rooms")

    fun lblVive(): String = get("lbl_vive")

    fun lblVoiceCommand(): String = get("lbl_voice_command")

    fun lblVoiceCommandNamingInstructions(): String = get("lbl_voice_command_naming_instructions")

    fun lblWalkCloser(): String = get("lbl_walk_closer")

    fun lblWalkCloserDevice(): String = get("lbl_walk_closer_device")

    fun lblWarmCool(): String = get("lbl_warm_cool")

    fun lblWarmDim(): String = get("lbl_warm_dim")

    fun lblWarmDimEnabled(): String = get("lbl_warm_dim_enabled")

    fun lblWarmDimming(): String = get("lbl_warm_dimming")

    fun lblWest(): String = get("lbl_west")

    fun lblWindowDirection(): String = get("lbl_window_direction")

    fun lblWindowDirectionNeeded(): String = get("lbl_window_direction_needed")

    fun lblWindowIsFacing(): String = get("lbl_window_is_facing")

    fun lblWorkWithNestInstruction(): String = get("lbl_work_with_nest_instruction")

    fun lblZone(): String = get("lbl_zone")

    /**
     * Same shape as the total and area claim counts: two Strings, in order.
     */
    fun lblZoneClaimCount(p0: String, p1: String): String = get("lbl_zone_claim_count", p0, p1)

    /**
     * The named and unnamed variants are separate keys. Nothing here checks p0, so callers choose
     * the no-name accessor when there is no name.
     */
    fun lblZoneCurrentlyInNaturalShow(p0: String): String = get("lbl_zone_currently_in_natural_show", p0)

    fun lblZoneCurrentlyInNaturalShowNoName(): String = get("lbl_zone_currently_in_natural_show_no_name")

    fun lblZoneNameError(): String = get("lbl_zone_name_error")

    fun lblZoneNameExample(): String = get("lbl_zone_name_example")

    /**
     * The key ends in a capital T, which getIdentifier matches exactly.
     */
    fun lblZoneNameTitle(): String = get("lbl_zone_name_Title")

    fun lblZoneSetUnaffected(): String = get("lbl_zone_set_unaffected")

    fun lblZones(): String = get("lbl_zones")

    fun leavingSceneName(): String = get("leaving_scene_name")

    fun leftDrawDrape(): String = get("left_draw_drape")

    fun lightGeneric(): String = get("light_generic")

    fun lightSubtypeAbove(): String = get("light_subtype_above")

    fun lightSubtypeAccent(): String = get("light_subtype_accent")

    fun lightSubtypeBar(): String = get("light_subtype_bar")

    /**
     * The one-lamp and two-lamp variants are separate keys, and selection by number is the
     * caller's.
     */
    fun lightSubtypeFloorLampOne(): String = get("light_subtype_floor_lamp_one")

    fun lightSubtypeFloorLampsTwo(): String = get("light_subtype_floor_lamps_two")

    fun lightSubtypeGamingTable(): String = get("light_subtype_gaming_table")

    fun lightSubtypeIsland(): String = get("light_subtype_island")

    fun lightSubtypeMain(): String = get("light_subtype_main")

    fun lightSubtypeOtherAccent(): String = get("light_subtype_other_accent")

    fun lightSubtypeOtherAmbient(): String = get("light_subtype_other_ambient")

    fun lightSubtypeOtherAppliance(): String = get("light_subtype_other_appliance")

    fun lightSubtypeOtherDecorative(): String = get("light_subtype_other_decorative")

    fun lightSubtypeOtherTask(): String = get("light_subtype_other_task")

    fun lightSubtypeShower(): String = get("light_subtype_shower")

    fun lightSubtypeSink(): String = get("light_subtype_sink")

    fun lightSubtypeTable(): String = get("light_subtype_table")

    fun lightSubtypeTableLampOne(): String = get("light_subtype_table_lamp_one")

    fun lightSubtypeTableLampsTwo(): String = get("light_subtype_table_lamps_two")

    fun lightSubtypeTub(): String = get("light_subtype_tub")

    fun lightSubtypeUnder(): String = get("light_subtype_under")

    fun lightTypeBackPorchLights(): String = get("light_type_back_porch_lights")

    fun lightTypeCabinet(): String = get("light_type_cabinet")

    fun lightTypeCeiling(): String = get("light_type_ceiling")

    fun lightTypeCeilingFan(): String = get("light_type_ceiling_fan")

    fun lightTypeCeilingFanWithLight(): String = get("light_type_ceiling_fan_with_light")

    fun lightTypeChandelier(): String = get("light_type_chandelier")

    fun lightTypeCloset(): String = get("light_type_closet")

    fun lightTypeCove(): String = get("light_type_cove")

    fun lightTypeDeckLights(): String = get("light_type_deck_lights")

    fun lightTypeDeskLamp(): String = get("light_type_desk_lamp")

    fun lightTypeDriveway(): String = get("light_type_driveway")

    fun lightTypeExhaustFan(): String = get("light_type_exhaust_fan")

    fun lightTypeFloorLamp(): String = get("light_type_floor_lamp")

    fun lightTypeHoliday(): String = get("light_type_holiday")

    fun lightTypeLampPost(): String = get("light_type_lamp_post")

    fun lightTypeLandscape(): String = get("light_type_landscape")

    fun lightTypeOther(): String = get("light_type_other")

    fun lightTypeOverhead(): String = get("light_type_overhead")

    fun lightTypePath(): String = get("light_type_path")

    fun lightTypePendants(): String = get("light_type_pendants")

    fun lightTypeSconces(): String = get("light_type_sconces")

    fun lightTypeSpot(): String = get("light_type_spot")

    fun lightTypeStep(): String = get("light_type_step")

    fun lightTypeStringLights(): String = get("light_type_string_lights")

    fun lightTypeTableLamp(): String = get("light_type_table_lamp")

    fun lightTypeVanity(): String = get("light_type_vanity")

    fun lightTypeWall(): String = get("light_type_wall")

    fun lightZoneAdvancedSettings(): String = get("light_zone_advanced_settings")

    fun lightZoneLedSetting(): String = get("light_zone_led_setting")

    fun lightZoneLedsSetting(): String = get("light_zone_leds_setting")

    fun lightZonePhaseAdjustSetting(): String = get("light_zone_phase_adjust_setting")

    fun lightZoneTrimSetting(): String = get("light_zone_trim_setting")

    fun linkCommercialSupportRequest(): String = get("link_commercial_support_request")

    fun linkLegalCommercial(): String = get("link_legal_commercial")

    /**
     * These are region-specific legal link keys, and callers decide which one applies. With no
     * Context each returns its key, not an address.
     */
    fun linkLegalResiAsia(): String = get("link_legal_resi_asia")

    fun linkLegalResiChina(): String = get("link_legal_resi_china")

    fun linkLegalResiNorthAmerica(): String = get("link_legal_resi_north_america")

    fun linkLegalResiWorld(): String = get("link_legal_resi_world")

    fun linkNestSetup(): String = get("link_nest_setup")

    fun linkResiPrivacyEurope(): String = get("link_resi_privacy_europe")

    fun linkResiPrivacyUs(): String = get("link_resi_privacy_us")

    fun linkThermostatDisconnectedHelp(): String = get("link_thermostat_disconnected_help")

    fun liveEditPreviewTitle(): String = get("live_edit_preview_title")

    fun livingRoomButton1Engraving(): String = get("living_room_button_1_engraving")

    fun livingRoomButton2Engraving(): String = get("living_room_button_2_engraving")

    fun livingRoomButton3Engraving(): String = get("living_room_button_3_engraving")

    fun livingRoomButton4Engraving(): String = get("living_room_button_4_engraving")

    fun logoutConfirmationMessage(): String = get("logout_confirmation_message")

    fun logoutConfirmationTitle(): String = get("logout_confirmation_title")

    fun lstItemAdvanced(): String = get("lst_item_advanced")

    fun lstItemAudioRemote(): String = get("lst_item_audio_remote")

    fun lstItemCarrierThermostat(): String = get("lst_item_carrier_thermostat")

    fun lstItemEcobeeThermostat(): String = get("lst_item_ecobee_thermostat")

    fun lstItemEditHome(): String = get("lst_item_edit_home")

    fun lstItemEditHomeOrArea(): String = get("lst_item_edit_home_or_area")

    fun lstItemEditSystem(): String = get("lst_item_edit_system")

    fun lstItemEditSystemOrArea(): String = get("lst_item_edit_system_or_area")

    fun lstItemExitDemo(): String = get("lst_item_exit_demo")

    fun lstItemHelp(): String = get("lst_item_help")

    fun lstItemLogout(): String = get("lst_item_logout")

    fun lstItemSonosHomeSoundSystem(): String = get("lst_item_sonos_home_sound_system")

    fun lstItemSonosRoom(): String = get("lst_item_sonos_room")

    fun lstTitleCustomizeApp(): String = get("lst_title_customize_app")

    fun lstTitleDayNightMode(): String = get("lst_title_day_night_mode")

    fun lstTitleEditDayNightMode(): String = get("lst_title_edit_day_night_mode")

    fun lstTitleEditNaturalShow(): String = get("lst_title_edit_natural_show")

    fun lstTitleExploreAccessories(): String = get("lst_title_explore_accessories")

    fun lstTitleHomescreenLayout(): String = get("lst_title_homescreen_layout")

    fun lstTitleIconColor(): String = get("lst_title_icon_color")

    fun lstTitleNaturalShow(): String = get("lst_title_natural_show")

    fun lstTitlePanelColor(): String = get("lst_title_panel_color")

    fun lstTitleShowHideDevices(): String = get("lst_title_show_hide_devices")

    fun lstTitleShowRooms(): String = get("lst_title_show_rooms")

    fun lstTitleThemes(): String = get("lst_title_themes")

    fun lstTitleWhatsNew(): String = get("lst_title_whats_new")

    fun lstTitleWhatsNewForPros(): String = get("lst_title_whats_new_for_pros")

    fun macAddress(): String = get("mac_address")

    fun manualTitle(): String = get("manual_title")

    fun maxNameLengthErrorMessage(): String = get("max_name_length_error_message")

    fun menuTitleAdd(): String = get("menu_title_add")

    fun menuTitleDone(): String = get("menu_title_done")

    fun menuTitleSaveAndDone(): String = get("menu_title_save_and_done")

    fun messageAddDeviceBadRequest(): String = get("message_add_device_bad_request")

    fun messageAddDeviceFailedLoad(): String = get("message_add_device_failed_load")

    fun messageAddOnSingleProcOnly(): String = get("message_add_on_single_proc_only")

    fun messageAddSupportedDevicesAndTransfer(): String = get("message_add_supported_devices_and_transfer")

    fun messageAppOnLatestVersion(): String = get("message_app_on_latest_version")

    fun messageAppSupportsTypeXAndTypeADevicesOnly(): String = get("message_app_supports_type_x_and_type_a_devices_only")

    fun messageAppSupportsTypeXDevicesOnly(): String = get("message_app_supports_type_x_devices_only")

    fun messageArdCommunicationError(): String = get("message_ard_communication_error")

    fun messageArdGenericError(): String = get("message_ard_generic_error")

    fun messageArdLoadUpdateFailedCommunicationError(): String = get("message_ard_load_update_failed_communication_error")

    fun messageArdPartialTweakError(): String = get("message_ard_partial_tweak_error")

    fun messageArdServiceUnavailableError(): String = get("message_ard_service_unavailable_error")

    fun messageCatalogueParsingError(): String = get("message_catalogue_parsing_error")

    fun messageDeactivateBeforeDelete(): String = get("message_deactivate_before_delete")

    /**
     * p0 fills the slot.
     */
    fun messageDeviceAddedCorrupted(p0: String): String = get("message_device_added_corrupted", p0)

    fun messageDommtFirmwareMismatch(p0: String): String = get("message_dommt_firmware_mismatch", p0)

    fun messageErrorLinkIndex(): String = get("message_error_link_index")

    fun messageExpiredCredentials(): String = get("message_expired_credentials")

    fun messageFailedReadDevice(): String = get("message_failed_read_device")

    fun messageFailedSaveSettings(): String = get("message_failed_save_settings")

    fun messageFailedToDeactivateDevice(): String = get("message_failed_to_deactivate_device")

    fun messageFindAnotherSonos(): String = get("message_find_another_sonos")

    /**
     * p0 fills the slot.
     */
    fun messageLoadUpdateFailedFirmwareMismatch(p0: String): String = get("message_load_update_failed_firmware_mismatch", p0)

    fun messageNoInternet(): String = get("message_no_internet")

    fun messageNoPrevConfigSonosFound(): String = get("message_no_prev_config_sonos_found")


// This file is an excerpt of the class L10n. It holds one group of its localized-string accessors,
// each returning a string for a message key, with arguments where the message takes them.
// Members used here but declared elsewhere in the class:
//   private fun get(id: String, vararg formatArgs: Any): String

    fun messageNoSonosRoomsAvailable(): String = get("message_no_sonos_rooms_available")

    fun messageOneSonosRoomNotAvailable(): String = get("message_one_sonos_room_not_available")

    fun messageProcOutOfDate(): String = get("message_proc_out_of_date")

    /**
     * p0 is the Int count of rooms. The single-room message above is a separate key.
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
     * p0 is an Int count.
     */
    fun multipleDeviceAddedCountLabel(p0: Int): String =
        get("multiple_device_added_count_label", p0)

    fun multipleDeviceConfigurationSubtitle(p0: Int): String =
        get("multiple_device_configuration_subtitle", p0)

    fun multipleDeviceNameKeypad(): String = get("multiple_device_name_keypad")

    /**
     * p0 fills the alert's slot.
     */
    fun multipleDevicesSameNameAlert(p0: String): String =
        get("multiple_devices_same_name_alert", p0)

    fun multipleFansConfigurationSubtitle(p0: Int): String =
        get("multiple_fans_configuration_subtitle", p0)

    /**
     * p0 then p1, two Strings.
     */
    fun multipleItemsToAgreeTo(p0: String, p1: String): String =
        get("multiple_items_to_agree_to", p0, p1)

    fun multipleLightsConfigurationSubtitle(p0: Int): String =
        get("multiple_lights_configuration_subtitle", p0)

    fun multipleOthersConfigurationSubtitle(p0: Int): String =
        get("multiple_others_configuration_subtitle", p0)

    /**
     * This subtitle and the with-count one below both take p0, under different keys.
     */
    fun multipleSceneConfigurationSubtitle(p0: Int): String =
        get("multiple_scene_configuration_subtitle", p0)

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
     * These six long keys are ordinary lookups, and get treats them like any other.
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
     * p0 fills the slot.
     */
    fun nextDayString(p0: String): String = get("next_day_string", p0)

    fun nloNoBlinds(p0: String): String = get("nlo_no_blinds", p0)

    /**
     * p0 then p1. The caller formats both times before passing them.
     */
    fun nloScheduleTime(p0: String, p1: String): String = get("nlo_schedule_time", p0, p1)

    fun noDevicesConfigurationSubtitle(): String = get("no_devices_configuration_subtitle")

    fun noScenesConfigurationSubtitle(): String = get("no_scenes_configuration_subtitle")

    fun nonPrintableCharactersErrorMessage(): String = get("non_printable_characters_error_message")

    fun nonUniqueAreaNameErrorMessage(): String = get("non_unique_area_name_error_message")

    fun noteNestSetting(): String = get("note_nest_setting")

    fun notificationActionLabelTurnOff(): String = get("notification_action_label_turn_off")

    /**
     * p0 fills the notification text.
     */
    fun notificationMessageGeofencingConnectionError(p0: String): String =
        get("notification_message_geofencing_connection_error", p0)

    fun notificationTextBridgeUpgrade(): String = get("notification_text_bridge_upgrade")

    fun notificationTextBridgeUpgradeTitle(): String = get("notification_text_bridge_upgrade_title")

    fun notificationTitleGeofencingError(): String = get("notification_title_geofencing_error")

    fun notificationTitleLightsOn(): String = get("notification_title_lights_on")

    /**
     * The multiple-light title takes an Int count and the single-light title a String name. Which
     * one fits is the caller's choice.
     */
    fun notificationTitleMultipleLight(p0: Int): String =
        get("notification_title_multiple_light", p0)

    fun notificationTitleSingleLightOn(p0: String): String =
        get("notification_title_single_light_on", p0)

    /**
     * The number words from zero to ten, plus an indefinite one, are separate keys. Nothing here
     * maps an Int to the right word, so callers pick the accessor.
     */
    fun numberEight(): String = get("number_eight")

    fun numberFive(): String = get("number_five")

    fun numberFour(): String = get("number_four")

    fun numberIndefinite(): String = get("number_indefinite")

    fun numberNine(): String = get("number_nine")

    /**
     * p0 is an Int count.
     */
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

    /**
     * The one-item subtitles below take no count. They pair with the multiple_ subtitles above,
     * which do.
     */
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
     * Mixed types: p0 is a String, p1 and p2 are Ints. Example: ("Scene", 3, 10) passes those
     * three in order. The first slot needs %s, and a %d there throws.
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
     * Two Strings. The formatter variant below takes one.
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
     * p0 is an Int; for example 2 yields the default name with 2 in it.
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

    fun progressMessageButtonPushSetup1(): String = get("progress_message_button_push_setup_1")

    fun progressMessageCheckingActivationStatus(): String = get("progress_message_checking_activation_status")

    fun progressMessageConnectingBridge(): String = get("progress_message_connecting_bridge")

    /**
     * p0 fills the progress text.
     */
    fun progressMessageCreatingArea(p0: String): String =
        get("progress_message_creating_area", p0)

    fun progressMessageDeletingDevice(): String = get("progress_message_deleting_device")

    fun progressMessageDeletingEvent(): String = get("progress_message_deleting_event")

    fun progressMessageDeletingOtp(): String = get("progress_message_deleting_otp")

    fun progressMessageDeletingScene(): String = get("progress_message_deleting_scene")

// This file shows one part of the class L10n, a set of accessors that each return a localized string
// by key. The members used here, declared in other parts of the class:
//   private fun get(id: String, vararg formatArgs: Any): String
    fun progressMessageDeletingSchedule() = get("progress_message_deleting_schedule")

    /**
     * From here the accessors omit the return type. Kotlin infers String from get, so their
     * callers still see String, and a change to get's return type would change every one of these
     * public signatures at once.
     */
    fun progressMessageUnlinking() = get("progress_message_unlinking")

    fun progressMessageDiscoveringBridge() = get("progress_message_discovering_bridge")

    fun progressMessageFetchingOtp() = get("progress_message_fetching_otp")

    fun progressMessageFetchingPairingInfo() = get("progress_message_fetching_pairing_info")

    fun progressMessageUpdatingPhaseSettings() = get("progress_message_updating_phase_settings")

    fun progressMessageFetchingPhaseSettings() = get("progress_message_fetching_phase_settings")

    fun progressMessageFetchingTrimSettings() = get("progress_message_fetching_trim_settings")

    fun progressMessageUpdatingTrimSettings() = get("progress_message_updating_trim_settings")

    fun progressMessageEnteringShadeLimitMode() = get("progress_message_entering_shade_limit_mode")

    fun progressMessageExitingShadeLimitMode() = get("progress_message_exiting_shade_limit_mode")

    /**
     * mode fills the slot. The exiting variant below takes the same kind of value under its own
     * key.
     */
    fun progressMessageEnteringActivationMode(mode: String) =
        get("progress_message_entering_activation_mode", mode)

    fun progressMessageExitingActivationMode(mode: String) =
        get("progress_message_exiting_activation_mode", mode)

    fun progressMessageExitingActivation() = get("progress_message_exiting_activation")

    fun progressMessageUpdatingDevice() = get("progress_message_updating_device")

    fun progressMessageTextRemovingConnection() = get("progress_message_text_removing_connection")

    fun progressMessageIntegrationReport() = get("progress_message_integration_report")

    fun progressMessageSettingTimezoneLocation() = get("progress_message_setting_timezone_location")

    fun progressMessageFinishingSetup() = get("progress_message_finishing_setup")

    fun progressMessageLoadingSystem() = get("progress_message_loading_system")

    fun progressMessageLoading() = get("progress_message_loading")

    fun progressMessageExtractingSupportLogs() = get("progress_message_extracting_support_logs")

    /**
     * The plural and singular inline-device texts both take the count, and the caller picks
     * between them by value.
     */
    fun progressMessagePluralInlineDeviceFound(deviceCount: Int) =
        get("progress_message_plural_inline_device_found", deviceCount)

    fun progressMessageSingularInlineDeviceFound(deviceCount: Int) =
        get("progress_message_singular_inline_device_found", deviceCount)

    fun progressMessageNestProtectCreateScene() =
        get("progress_message_nest_protect_create_scene")

    fun progressMessageNestCamSettingUpMessage() =
        get("progress_message_nest_cam_setting_up_message")

    fun progressMessageFindingInlineDevice() = get("progress_message_finding_inline_device")


    /**
     * The key splits the digit off with an underscore, and the project key below does the same.
     */
    fun radiora3Device() = get("radiora_3_device")
    fun radiora3Project() = get("radiora_3_project")

    fun relaxButton3Engraving() = get("relax_button_3_engraving")


    fun resetButton() = get("reset_button")

    fun roomLocationInfoText() = get("room_location_info_text")

    fun roomNameInfoText() = get("room_name_info_text")

    fun roomUsagesInfoText() = get("room_usages_info_text")

    fun sublabelNestCam() = get("sublabel_nest_cam")

    fun sublabelRandomization() = get("sublabel_randomization")

    /**
     * The multiple and one integration subtitles both take the count. The one variant still
     * inserts it.
     */
    fun subtitleMultipleIntegrationsConnected(integrationCount: Int) =
        get("subtitle_multiple_integrations_connected", integrationCount)

    fun subtitleOneIntegrationConnected(integrationCount: Int) =
        get("subtitle_one_integration_connected", integrationCount)

    fun subtitleNoIntegrationsConnected() = get("subtitle_no_integrations_connected")

    fun subtitleNoIntegrationsAdded() = get("subtitle_no_integrations_added")

    fun ra2DeviceOobHelpLink() = get("ra2_device_oob_help_link")

    fun rollerDeviceOobHelpLink() = get("roller_device_oob_help_link")

    fun ra2PowpakSwitchOobHelpLink() = get("ra2_powpak_switch_oob_help_link")

    fun ra2PowpakDimmerOobHelpLink() = get("ra2_powpak_dimmer_oob_help_link")

    fun secureAwayHelpPopup() = get("secure_away_help_popup")

    fun secureAwayLightsToIncludeLabel() =
        get("secure_away_lights_to_include_label")

    fun secureAwaySelectAutoModeForbidden() =
        get("secure_away_select_auto_mode_forbidden")

    fun removeAccountInstruction() = get("remove_account_instruction")

    fun removeHomeFromAccountInstruction() = get("remove_home_from_account_instruction")

    fun smartAwayRandomizationDescription() = get("smart_away_randomization_description")

    fun smartAwayAutomaticDisabledDescription() = get("smart_away_automatic_disabled_description")

    fun spacesListTitle() = get("spaces_list_title")

    fun settingsAlerts() = get("settings_alerts")

    fun settingsWirelessRepeaters() = get("settings_wireless_repeaters")

    fun settingsVoiceIntegration() = get("settings_voice_integration")

    fun settingsSpacesRowTitle() = get("settings_spaces_row_title")

    fun settingsPlacesRowTitle() = get("settings_places_row_title")

    fun secureAwayDescription() = get("secure_away_description")

    fun secureAwayTitle() = get("secure_away_title")

    fun spacesViewAndContolDescription() = get("spaces_view_and_contol_description")

    fun spacesSearchPlaceholder() = get("spaces_search_placeholder")

    fun spaceOptionShare() = get("space_option_share")

    fun roomTypeDiningRoom() = get("room_type_dining_room")

    fun roomTypeKitchen() = get("room_type_kitchen")

    fun roomTypePantry() = get("room_type_pantry")

    fun roomTypeStudy() = get("room_type_study")

    fun roomTypeLibrary() = get("room_type_library")

    fun roomTypeOffice() = get("room_type_office")

    fun roomTypeFamilyRoom() = get("room_type_family_room")

    fun roomTypeLivingRoom() = get("room_type_living_room")

    fun roomTypeGreatRoom() = get("room_type_great_room")

    fun roomTypeDownstairsHallway() = get("room_type_downstairs_hallway")

    fun roomTypeUpstairsHallway() = get("room_type_upstairs_hallway")

    fun roomTypeStairs() = get("room_type_stairs")

    fun roomTypeBathroom() = get("room_type_bathroom")

    fun roomTypeNook() = get("room_type_nook")

    fun roomTypeMudroom() = get("room_type_mudroom")

    fun roomTypeLaundryRoom() = get("room_type_laundry_room")

    fun roomTypeUtilityRoom() = get("room_type_utility_room")

    fun roomTypeOther() = get("room_type_other")

    fun roomTypeBathroomToilet() = get("room_type_bathroom_toilet")

    fun roomTypeGarageEntry() = get("room_type_garage_entry")

    fun roomTypeFoyerEntry() = get("room_type_foyer_entry")

    fun roomTypeBackEntry() = get("room_type_back_entry")

    fun roomTypeGarage() = get("room_type_garage")

    fun roomTypeGym() = get("room_type_gym")

    fun roomTypeFrontFoyer() = get("room_type_front_foyer")

    fun roomTypeFrontPorch() = get("room_type_front_porch")

    fun roomTypeDen() = get("room_type_den")

    fun roomTypeBasement() = get("room_type_basement")

    fun roomTypeSunroom() = get("room_type_sunroom")

    fun roomTypeHallway() = get("room_type_hallway")

    fun roomTypeHallwayStairs() = get("room_type_hallway_stairs")

    fun roomTypeBasementBathroom() = get("room_type_basement_bathroom")

    fun roomTypeBasementGame() = get("room_type_basement_game")

    fun roomTypeBasementSitting() = get("room_type_basement_sitting")

    fun roomTypeBasementWork() = get("room_type_basement_work")

    fun roomTypeBasementExercise() = get("room_type_basement_exercise")

    fun roomTypeBasementStairs() = get("room_type_basement_stairs")

    fun roomTypeBasementStorage() = get("room_type_basement_storage")

    fun roomTypeCloset() = get("room_type_closet")

    fun roomTypeToilet() = get("room_type_toilet")

    fun roomTypePlayroom() = get("room_type_playroom")

    fun roomTypeMediaRoom() = get("room_type_media_room")

    fun roomTypeRecRoom() = get("room_type_rec_room")

    fun roomTypeTheater() = get("room_type_theater")

    fun roomTypeBar() = get("room_type_bar")

    fun roomTypeExterior() = get("room_type_exterior")

    fun subtitleLightSubtypeOtherAmbient() =
        get("subtitle_light_subtype_other_ambient")

    fun subtitleLightSubtypeOtherDecorative() =
        get("subtitle_light_subtype_other_decorative")

    fun subtitleLightSubtypeOtherTask() =
        get("subtitle_light_subtype_other_task")

    fun subtitleLightSubtypeOtherAccent() =
        get("subtitle_light_subtype_other_accent")

    fun statusOffline() = get("status_offline")

    /**
     * Singular LED and plural LEDs keys for the on and off states make four separate resources.
     */
    fun statusLedWhenLightsOn() = get("status_led_when_lights_on")
    fun statusLedWhenLightsOff() = get("status_led_when_lights_off")
    fun statusLedsWhenLightsOn() = get("status_leds_when_lights_on")
    fun statusLedsWhenLightsOff() = get("status_leds_when_lights_off")

    fun shadeGeneric() = get("shade_generic")

    fun shadeLimitsHorizontalReference() = get("shade_limits_horizontal_reference")

    fun shadeLiftLabelAbbr() = get("shade_lift_label_abbr")

    fun shadeTiltLabelAbbr() = get("shade_tilt_label_abbr")

    fun shadeLiftLabel() = get("shade_lift_label")

    fun shadeTiltLabel() = get("shade_tilt_label")

    fun shadeStallingInstructions() = get("shade_stalling_instructions")

    fun setLimitsHelpMessage() = get("set_limits_help_message")

    fun shadeClosedLimitViewPosition() = get("shade_closed_limit_view_position")

    fun rollerShadesBatteryReplacementInstructions() = get("roller_shades_battery_replacement_instructions")
    fun smartMotionSensorBatteryReplacementInstructions() = get("smart_motion_sensor_battery_replacement_instructions")

    /**
     * A String then an Int. Example: ("A", 2) passes "A" and 2 in that order, and the template
     * decides how they are joined.
     */
    fun remoteNameFormat(picoRemoteAlphabet: String, picoRemoteNumber: Int) = get("remote_name_format", picoRemoteAlphabet, picoRemoteNumber)

    fun ra2SelectLearnMoreLink() = get("ra2_select_learn_more_link")

    fun selectPicoTypeInstruction() = get("select_pico_type_instruction")

    fun ra2BatteryOptimizationInformation() = get("ra2_battery_optimization_information")

    fun sonosResetInfo() = get("sonos_reset_info")
    fun sonosResetWarning() = get("sonos_reset_warning")
    fun sonosDisconnect() = get("sonos_disconnect")

    fun secTitle() = get("sec_title")

    fun serialNumber() = get("serial_number")


    fun sensorPlacementInfoTitle() = get("sensor_placement_info_title")


    fun selectBottomButtonsTypeInstruction() = get("select_bottom_buttons_type_instruction")
    fun selectTopButtonsTypeInstruction() = get("select_top_buttons_type_instruction")
    fun rightDrawDrape() = get("right_draw_drape")

    fun setupStep1Title() = get("setup_step_1_title")

    fun remoteAssistanceSubject() = get("remote_assistance_subject")
    /**
     * Named parameters keep call sites readable, but get receives plain positional values in the
     * order written here: technician, company, phone, email, project. Reordering this argument
     * list without changing the resource would put, for example, the phone number where the
     * template expects the company.
     */
    fun remoteAssistanceMessage(
        technicianName: String,
        companyName: String,
        phoneNumber: String,
        emailAddress: String,
        projectName: String
    ) = get(
        "remote_assistance_message",
        technicianName,
        companyName,
        phoneNumber,
        emailAddress,
        projectName
    )
    /**
     * The variant without cloud sharing takes no arguments at all.
     */
    fun remoteAssistanceMessageWithoutCloudSharing() = get(
        "remote_assistance_message_without_cloud_sharing"
    )
    fun sectionTitleRemoteAssistance() = get("section_title_remote_assistance")

    fun secureAwayActivateAutomaticallyOption() = get("secure_away_activate_automatically_option")
    fun secureAwayActivateAutomaticallyDescriptionNest() = get("secure_away_activate_automatically_description_nest")
    fun secureAwayActivateAutomaticallyDescriptionPhone() = get("secure_away_activate_automatically_description_phone")

    /**
     * Takes no argument, so its resource must hold no placeholder. The count-taking scene
     * subtitles are separate keys.
     */
    fun sceneConfigurationSubtitleWithCount() = get("scene_configuration_subtitle_with_count")

    fun searchForLamps() = get("search_for_lamps")

    fun searchForDevices() = get("search_for_devices")

    fun selectDeviceToShadeRemoteInfo1() = get("select_device_to_shade_remote_info_1")

    fun selectDeviceToShadeRemoteInfo2() = get("select_device_to_shade_remote_info_2")

    fun selectDevicePicoInfoPart1() = get("select_device_pico_info_part1")

    fun selectDevicePicoInfoPart2() = get("select_device_pico_info_part2")

    fun ra3LearnMoreLink() = get("ra3_learn_more_link")

    fun progressSavingChanges() = get("progress_saving_changes")
    fun progressSavingChangesNote() = get("progress_saving_changes_note")

    /**
     * Support phone numbers are per-region keys, and callers decide which region applies.
     */
    fun supportNumberGeneric() = get("support_number_generic")

    fun supportNumberGermany() = get("support_number_germany")

    fun supportNumberIndia() = get("support_number_india")

    fun supportNumberFrance() = get("support_number_france")

    fun supportNumberIndonesia() = get("support_number_indonesia")

    fun supportNumberHongKong() = get("support_number_hong_kong")

    fun supportNumberAsiaAustraliaGeneral() = get("support_number_asia_australia_general")

    fun supportNumberEuropeAfricaGeneral() = get("support_number_europe_africa_general")

    /**
     * Support email addresses are resources too, so a locale can supply its own. With no Context
     * the key comes back instead.
     */
    fun supportEmailGeneric() = get("support_email_generic")

    fun supportEmailLatinAmerica() = get("support_email_latin_america")

    fun supportEmailChina() = get("support_email_china")

    fun supportEmailAsiaAustralia() = get("support_email_asia_australia")

    fun supportEmailAfricaEurope() = get("support_email_africa_europe")

    fun supportEmailCaseta() = get("support_email_caseta")

    /**
     * Three Strings, in order deviceCategory, suppliedCategory, details.
     */
    fun supportEmailSubjectRequest(deviceCategory: String, suppliedCategory: String, details: String) =
        get("support_email_subject_request", deviceCategory, suppliedCategory, details)

    fun supportEmailBodyCategory() = get("support_email_body_category")

    fun supportEmailBodySystem() = get("support_email_body_system")

    fun supportEmailBodyDetails() = get("support_email_body_details")

    /**
     * The short day names start at Sunday in declaration order. Callers decide the first day of
     * the week.
     */
    fun shortWeekItemSunday() = get("short_week_item_sunday")
    fun shortWeekItemMonday() = get("short_week_item_monday")
    fun shortWeekItemTuesday() = get("short_week_item_tuesday")
    fun shortWeekItemWednesday() = get("short_week_item_wednesday")
    fun shortWeekItemThursday() = get("short_week_item_thursday")
    fun shortWeekItemFriday() = get("short_week_item_friday")
    fun shortWeekItemSaturday() = get("short_week_item_saturday")

    fun shortWeekCharacterSunday() = get("short_week_character_sunday")
    fun shortWeekCharacterMonday() = get("short_week_character_monday")
    fun shortWeekCharacterTuesday() = get("short_week_character_tuesday")
    fun shortWeekCharacterWednesday() = get("short_week_character_wednesday")
    fun shortWeekCharacterThursday() = get("short_week_character_thursday")
    fun shortWeekCharacterFriday() = get("short_week_character_friday")
    fun shortWeekCharacterSaturday() = get("short_week_character_saturday")

    /**
     * Example: (3, 8) passes 3 then 8. Nothing checks slice against total.
     */
    fun sliceOfTotalFormatter(slice: Int, total: Int) =
        get("slice_of_total_formatter", slice, total)

    /**
     * length is an Int. It is the value shown, not a limit.
     */
    fun shadeGroupListTitle(length: Int) = get("shade_group_list_title", length)

    fun startTimeLabel() = get("start_time_label")

    fun startTimeLabelCapitalized() = get("start_time_label_capitalized")


/**
 * This file is an excerpt of the L10n class. It holds the final group of localized string
 * accessors, covering support numbers and URLs through to Wi-Fi, wireless repeater and wood
 * blind text. Each accessor looks up a string by its key and fills in any format arguments.
 *
 * Members used here, declared in other parts:
 *   private fun get(id: String, vararg formatArgs: Any): String
 */
    fun supportNumberItaly(): String = get("support_number_italy")

    fun supportNumberLatinAmerica(): String = get("support_number_latin_america")

    fun supportNumberMacau(): String = get("support_number_macau")

    fun supportNumberMainlandChina(): String = get("support_number_mainland_china")

    fun supportNumberMexico(): String = get("support_number_mexico")

    fun supportNumberRussia(): String = get("support_number_russia")

    fun supportNumberSingapore(): String = get("support_number_singapore")

    fun supportNumberSpain(): String = get("support_number_spain")

    fun supportNumberTaiwan(): String = get("support_number_taiwan")

    fun supportNumberThailand(): String = get("support_number_thailand")

    fun supportNumberUae(): String = get("support_number_uae")

    fun supportNumberUk(): String = get("support_number_uk")

    fun supportUrlConnectionIssueCaseta(): String = get("support_url_connection_issue_caseta")

    fun supportUrlIntegrationSetup(): String = get("support_url_integration_setup")

    fun supportUrlIntegrationStoppedWorking(): String = get("support_url_integration_stopped_working")

    fun supportUrlLightLevelIssueCaseta(): String = get("support_url_light_level_issue_caseta")

    fun supportUrlLightLevelIssueResidential(): String = get("support_url_light_level_issue_residential")

    fun supportUrlSetupIssueCaseta(): String = get("support_url_setup_issue_caseta")

    fun syncProjectErrorTitle(): String = get("sync_project_error_title")

    fun systemDiscoveredTitle(): String = get("system_discovered_title")

    fun tabTitleAll(): String = get("tab_title_all")

    fun tabTitleAstronomicalTime(): String = get("tab_title_astronomical_time")

    fun tabTitleAstronomicalTimeWithSpace(): String = get("tab_title_astronomical_time_with_space")

    fun tabTitleFixedTime(): String = get("tab_title_fixed_time")

    fun tabTitleLights(): String = get("tab_title_lights")

    fun tabTitleShades(): String = get("tab_title_shades")

    fun tableSectionHeaderSelectGeofencingOption(): String = get("table_section_header_select_geofencing_option")

    fun tableSectionHeaderSetSceneWhenAway(): String = get("table_section_header_set_scene_when_away")

    fun tableSectionHeaderSetSceneWhenHome(): String = get("table_section_header_set_scene_when_home")

    /**
     * linkName then deviceName. The trailing comma in the parameter list has no effect.
     */
    fun templateLinkNameFormat(
        linkName: String,
        deviceName: String,
    ): String = get("template_link_name_format", linkName, deviceName)

    fun testOccupiedButton(): String = get("test_occupied_button")

    fun testUnoccupiedButton(): String = get("test_unoccupied_button")

    /**
     * Both thermostat accessors take Strings rather than counts, so the number or names arrive
     * already as text.
     */
    fun thermostatPlural(thermostats: String): String = get("thermostat_plural", thermostats)

    fun thermostatSingular(thermostat: String): String = get("thermostat_singular", thermostat)

    fun thermostatsTitle(): String = get("thermostats_title")

    fun thirdIntegrationInstructionHeaderGoogleMessage(): String = get("third_integration_instruction_header_google_message")

    /**
     * appName fills the slot. The other integration texts below take the same kind of value.
     */
    fun thirdIntegrationInstructionHeaderMessage(appName: String): String = get("third_integration_instruction_header_message", appName)

    fun thirdPartyIntegrationAccountLinked(appName: String): String = get("third_party_integration_account_linked", appName)

    fun thirdPartyIntegrationAlarmFooter(): String = get("third_party_integration_alarm_footer")

    fun thirdPartyIntegrationAlarmLinkInstructions(): String = get("third_party_integration_alarm_link_instructions")

    fun thirdPartyIntegrationAlarmLinkInstructionsButtonTitle(): String =
        get("third_party_integration_alarm_link_instructions_button_title")

    fun thirdPartyIntegrationAlexaFooter(): String = get("third_party_integration_alexa_footer")

    fun thirdPartyIntegrationAlexaLinkInstructions(): String = get("third_party_integration_alexa_link_instructions")

    fun thirdPartyIntegrationAlexaLinkInstructionsButtonTitle(): String =
        get("third_party_integration_alexa_link_instructions_button_title")

    fun thirdPartyIntegrationControlMessageApp(appName: String): String =
        get("third_party_integration_control_message_app", appName)

    fun thirdPartyIntegrationGoogleFooter(): String = get("third_party_integration_google_footer")

    fun thirdPartyIntegrationGoogleLinkInstructions(): String = get("third_party_integration_google_link_instructions")

    fun thirdPartyIntegrationGoogleLinkInstructionsButtonTitle(): String =
        get("third_party_integration_google_link_instructions_button_title")

    fun thirdPartyIntegrationNotFoundMessage(appName: String): String =
        get("third_party_integration_not_found_message", appName)

    fun thirdPartyIntegrationOnboardingActionTitle(): String = get("third_party_integration_onboarding_action_title")

    fun thirdPartyIntegrationOnboardingAlarmHeader(): String = get("third_party_integration_onboarding_alarm_header")

    fun thirdPartyIntegrationOnboardingVoiceHeader(): String = get("third_party_integration_onboarding_voice_header")

    fun thirdPartyIntegrationStep2Instructions(): String = get("third_party_integration_step2_instructions")

    /**
     * count is an Int.
     */
    fun thirdPartyIntegrationStepsText(count: Int): String = get("third_party_integration_steps_text", count)

    fun thirdPartyIntegrationTroubleshootingAlexa(): String = get("third_party_integration_troubleshooting_alexa")

    fun thirdPartyIntegrationUnlinkAccount(): String = get("third_party_integration_unlink_account")

    fun thirdPartyIntegrationsMenuAddNewSectionHeader(): String = get("third_party_integrations_menu_add_new_section_header")

    fun thirdPartyIntegrationsMenuHeaderSubtitle(): String = get("third_party_integrations_menu_header_subtitle")

    fun thirdPartyIntegrationsMenuViewTitle(): String = get("third_party_integrations_menu_view_title")

    /**
     * These are AM and PM markers only. Whether a 12-hour clock is used is decided by callers.
     */
    fun timeIndicatorAm(): String = get("time_indicator_am")

    fun timeIndicatorPm(): String = get("time_indicator_pm")

    fun timeoutAddingDevice(): String = get("timeout_adding_device")

    fun timeoutDefaultMessage(): String = get("timeout_default_message")

    fun timeoutDeletingDevice(): String = get("timeout_deleting_device")

    fun timeoutEnteringShadeLimitMode(): String = get("timeout_entering_shade_limit_mode")

    fun timeoutUpdatingDevice(): String = get("timeout_updating_device")

    fun timerNotSet(): String = get("timer_not_set")

    fun timerTitle(): String = get("timer_title")

    fun titleActiveHours(): String = get("title_active_hours")

    fun titleAdditionalHelp(): String = get("title_additional_help")

    fun titleArrivingLeavingHome(): String = get("title_arriving_leaving_home")

    /**
     * channel is a String.
     */
    fun titleBannerDeviceChangedChannelSuccessfully(channel: String): String =
        get("title_banner_device_changed_channel_successfully", channel)

    fun titleBannerNoDeviceChanged(): String = get("title_banner_no_device_changed")

    fun titleBatteryReplacement(): String = get("title_battery_replacement")

    fun titleBridgeUpdate(): String = get("title_bridge_update")

    fun titleBridgeUpdateInProgress(): String = get("title_bridge_update_in_progress")

    /**
     * The key contains a capital P, and the resource must match it exactly.
     */
    fun titleCatalogueParsingError(): String = get("title_catalogue_Parsing_error")

    fun titleChangeDeviceChannel(): String = get("title_change_device_channel")

    /**
     * The channel-change instruction keys are declared alphabetically (four, one, three, two). The
     * order shown to users comes from callers.
     */
    fun titleChannelChangeInstructionFour(): String = get("title_channel_change_instruction_four")

    fun titleChannelChangeInstructionOne(): String = get("title_channel_change_instruction_one")

    fun titleChannelChangeInstructionThree(): String = get("title_channel_change_instruction_three")

    fun titleChannelChangeInstructionTwo(): String = get("title_channel_change_instruction_two")

    fun titleEditMultipleKeypads(): String = get("title_edit_multiple_keypads")

    fun titleExpiredCredentials(): String = get("title_expired_credentials")

    fun titleFailedSaveSettings(): String = get("title_failed_save_settings")

    fun titleFailedToReceiveData(): String = get("title_failed_to_receive_data")

    fun titleInlineDevicesFound(): String = get("title_inline_devices_found")

    fun titleInstallCompleted(): String = get("title_install_completed")

    fun titleInstallFailed(): String = get("title_install_failed")

    fun titleInstallingFirmware(): String = get("title_installing_firmware")

    fun titleLoadController(): String = get("title_load_controller")

    fun titleLoadShed(): String = get("title_load_shed")

    fun titleMultiSelectAndControl(): String = get("title_multi_select_and_control")

    fun titleNoActiveAlerts(): String = get("title_no_active_alerts")

    fun titleNoDevicesToActivate(): String = get("title_no_devices_to_activate")

    fun titleNoInternet(): String = get("title_no_internet")

    fun titleNoUpdateFound(): String = get("title_no_update_found")

    fun titleOverallStatus(): String = get("title_overall_status")

    fun titleReplaceBattery(): String = get("title_replace_battery")

    fun titleScheduleGroupDisabled(): String = get("title_schedule_group_disabled")

    fun titleSelectCcaLink(): String = get("title_select_cca_link")

    fun titleTroubleshooting(): String = get("title_troubleshooting")

    fun titleUnableToConnect(): String = get("title_unable_to_connect")

    fun titleUnableToProcessRequest(): String = get("title_unable_to_process_request")

    fun titleUploadCanceled(): String = get("title_upload_canceled")

    fun titleUploadCompleted(): String = get("title_upload_completed")

    fun titleUploadFailed(): String = get("title_upload_failed")

    fun titleUploadQueued(): String = get("title_upload_queued")

    fun titleUploadingFirmware(): String = get("title_uploading_firmware")

    fun titleWifi(): String = get("title_wifi")

    /**
     * Example: (4, 9) passes 4 then 9. Nothing checks current against total.
     */
    fun transferingDeviceProgrammingProgressMessage(
        current: Int,
        total: Int,
    ): String = get("transfering_device_programming_progress_message", current, total)

    fun trimAboutHighEndUseCaseDescription(): String = get("trim_about_high_end_use_case_description")

    fun trimAboutHighEndUseCaseTitle(): String = get("trim_about_high_end_use_case_title")

    fun trimAboutLowEndUseCaseDescription(): String = get("trim_about_low_end_use_case_description")

    fun trimAboutLowEndUseCaseTitle(): String = get("trim_about_low_end_use_case_title")

    fun trimAboutTitle(): String = get("trim_about_title")

    fun trimAboutUseCaseTitle(): String = get("trim_about_use_case_title")

    /**
     * level is an Int; for example 80 is passed as 80, and any percent sign after it must be
     * written %% in the resource. The low-end variant below has the same shape.
     */
    fun trimAdjustHighEndLevel(level: Int): String = get("trim_adjust_high_end_level", level)

    fun trimAdjustInstruction(): String = get("trim_adjust_instruction")

    fun trimAdjustInstructionDetail(): String = get("trim_adjust_instruction_detail")

    fun trimAdjustLowEndLevel(level: Int): String = get("trim_adjust_low_end_level", level)

    fun trimEditEnvironmentAlertMessage(): String = get("trim_edit_environment_alert_message")

    fun trimEditEnvironmentLoaderMessage(): String = get("trim_edit_environment_loader_message")

    fun trimTestAndSave(): String = get("trim_test_and_save")

    fun troubleshootBlindNotPoweredReason(): String = get("troubleshoot_blind_not_powered_reason")

    fun troubleshootBlindWirelessReceiverUnpluggedReason(): String =
        get("troubleshoot_blind_wireless_receiver_unplugged_reason")

    fun troubleshootCircuitBreakerTripped(): String = get("troubleshoot_circuit_breaker_tripped")

    fun troubleshootDeviceOutRangeReason(): String = get("troubleshoot_device_out_range_reason")

    fun troubleshootDevicePoorlyAddedReason(): String = get("troubleshoot_device_poorly_added_reason")

    fun troubleshootFindingDeviceOption1(): String = get("troubleshoot_finding_device_option_1")

    fun troubleshootFindingDeviceOption2(): String = get("troubleshoot_finding_device_option_2")

    fun troubleshootFindingDeviceOption3(): String = get("troubleshoot_finding_device_option_3")

    fun troubleshootFindingDeviceOption4(): String = get("troubleshoot_finding_device_option_4")

    fun troubleshootLightDeviceBulbOut(): String = get("troubleshoot_light_device_bulb_out")

    fun troubleshootPidSwitchTurnedOff(): String = get("troubleshoot_pid_switch_turned_off")

    fun troubleshootPidUnplugged(): String = get("troubleshoot_pid_unplugged")

    fun troubleshootShadeReplaceBatteryReason(): String = get("troubleshoot_shade_replace_battery_reason")

    fun troubleshootWallDeviceFassTabOpened(): String = get("troubleshoot_wall_device_fass_tab_opened")

    fun troubleshootWirelessRepeaterUnplugged(): String = get("troubleshoot_wireless_repeater_unplugged")

    fun tryingToConnect(): String = get("trying_to_connect")

    fun tutorialMessageFullColor(): String = get("tutorial_message_full_color")

    fun tutorialMessageLink(): String = get("tutorial_message_link")

    fun tutorialMessageVibrancy(): String = get("tutorial_message_vibrancy")

    fun tutorialMessageWarmCool(): String = get("tutorial_message_warm_cool")

    fun tutorialMessageWarmDim(): String = get("tutorial_message_warm_dim")

    fun tvSuccessBridgeReady(): String = get("tv_success_bridge_ready")

    /**
     * version is a String, shown as given.
     */
    fun tvVersionInfo(version: String): String = get("tv_version_info", version)

    fun unclaimingErrorDevicesTitle(): String = get("unclaiming_error_devices_title")

    fun unclaimingErrorTitle(): String = get("unclaiming_error_title")

    /**
     * The unit accessors take the value as text, so rounding and decimal separators are the
     * caller's. A percent sign in the percentage template must be %%.
     */
    fun unitDegree(unit: String): String = get("unit_degree", unit)

    fun unitDegreeCelsius(celsius: String): String = get("unit_degree_celsius", celsius)

    fun unitDegreeFahrenheit(fahrenheit: String): String = get("unit_degree_fahrenheit", fahrenheit)

    fun unitPercentage(percentage: String): String = get("unit_percentage", percentage)

    fun unknownKetraBulb(): String = get("unknown_ketra_bulb")

    fun unknownValue(): String = get("unknown_value")

    fun updateDesignerAlertMessage(): String = get("update_designer_alert_message")

    fun urlLicenseAgreementChina(): String = get("url_license_agreement_china")

    fun urlPrivacyStatementChina(): String = get("url_privacy_statement_china")

    fun versionErrorTitle(): String = get("version_error_title")

    fun voiceIntegrationAaInstructionText(): String = get("voice_integration_aa_instruction_text")

    fun voiceIntegrationGhInstructionText(): String = get("voice_integration_gh_instruction_text")

    fun voiceIntegrationUsageInstruction(): String = get("voice_integration_usage_instruction")

    fun warmDimInfoLinkText(): String = get("warm_dim_info_link_text")

    fun warmDimInfoLinkUrl(): String = get("warm_dim_info_link_url")

    fun warningBleCannotExit(): String = get("warning_ble_cannot_exit")

    fun warningBleExitAssignmentsLost(): String = get("warning_ble_exit_assignments_lost")

    fun warningBleExitConfirm(): String = get("warning_ble_exit_confirm")

    /**
     * Full day names, declared alphabetically. Callers put them in week order.
     */
    fun weekItemFriday(): String = get("week_item_friday")

    fun weekItemMonday(): String = get("week_item_monday")

    fun weekItemSaturday(): String = get("week_item_saturday")

    fun weekItemSunday(): String = get("week_item_sunday")

    fun weekItemThursday(): String = get("week_item_thursday")

    fun weekItemTuesday(): String = get("week_item_tuesday")

    fun weekItemWednesday(): String = get("week_item_wednesday")

    /**
     * weekdays and weekends are single labels, not lists of days.
     */
    fun weekdays(): String = get("weekdays")

    fun weekends(): String = get("weekends")

    fun widgetTableViewControllerHeader(): String = get("widget_table_view_controller_header")

    fun wifiConfirmationHeader(): String = get("wifi_confirmation_header")

    fun wifiConfirmationHeaderHub(): String = get("wifi_confirmation_header_hub")

    fun wifiConfirmationSubHeader(): String = get("wifi_confirmation_sub_header")

    fun wifiConfirmationTitle(): String = get("wifi_confirmation_title")

    fun windowAccessibility(): String = get("window_accessibility")

    fun wirelessRepeaterAboutTitle(): String = get("wireless_repeater_about_title")

    fun wirelessRepeaterContent(): String = get("wireless_repeater_content")

    fun wirelessRepeaterPlacementInfoTitle(): String = get("wireless_repeater_placement_info_title")

    fun woodBlindOobHelpLink(): String = get("wood_blind_oob_help_link")

    /**
     * The last accessor. Like every other one, it returns the key when context is null.
     */
    fun woodBlindsBatteryReplacementInstructions(): String = get("wood_blinds_battery_replacement_instructions")
}
