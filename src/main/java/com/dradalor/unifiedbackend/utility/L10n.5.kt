package com.dradalor.unifiedbackend.utility

// Localized-string accessors: each returns the string stored under its key, filling in any
// arguments it is given.
object L10n {
    /**
     * Each accessor's key is the snake_case form of its own name. Renaming a function leaves its
     * key as is, and a key with no stored string will not be caught when this file compiles.
     */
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

    /**
     * This returns only the message text. It runs no empty-name check itself.
     */
    fun emptyAreaNameErrorMessage(): String = get("empty_area_name_error_message")

    /**
     * The previous name is the only argument. The new name is not passed, so this text can show
     * only the device being copied.
     */
    fun duplicateDeviceHeaderText(oldDeviceName: String): String = get("duplicate_device_header_text", oldDeviceName)

    fun editDeviceBoostFanSpeedInstruction(): String = get("edit_device_boost_fan_speed_instruction")

    fun editDeviceNameProUserVoiceAliasMessage(): String = get("edit_device_name_pro_user_voice_alias_message")

    fun editDeviceNameProUserVoiceAliasInfo(): String = get("edit_device_name_pro_user_voice_alias_info")

    fun editDeviceNameHomeownerVoiceAliasMessage(): String = get("edit_device_name_homeowner_voice_alias_message")

    fun editDeviceNameHomeownerVoiceAliasInfo(): String = get("edit_device_name_homeowner_voice_alias_info")

    fun editDeviceSpeedAdjustmentTitle(): String = get("edit_device_speed_adjustment_title")

    //region device names
    fun deviceNameAudioPico(): String = get("device_name_audio_pico")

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

    /**
     * Singular and plural names are separate keys and nothing here picks between them. The caller
     * chooses FloorLamp or FloorLamps, and the same holds for the other singular/plural pairs in
     * this region.
     */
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
     * Subcategory keys carry the suffix exactly as in the function name, such as 3b, 3brl or
     * 5brlir. These suffixes are not built or parsed here, so each variant needs its own accessor
     * and stored string.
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

    /**
     * The short and verbose invalid-name messages are separate keys. The caller decides which one
     * to show.
     */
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
     * Target goes to the stored string before amount. Both are already text, so the caller does
     * any number formatting for amount before this call.
     */
    fun headerEditMultipleKeypads(target: String, amount: String): String = get("header_edit_multiple_keypads", target, amount)

    fun ecobeeSetupTitle(): String = get("ecobee_setup_title")

    fun enableWarmDimInfo(): String = get("enable_warm_dim_info")

    fun headerAccountTitle(): String = get("header_account_title")

    fun headerDeviceDetails(): String = get("header_device_details")

    /**
     * Each geofence option has a short and a full string under separate keys. Changing one does
     * not change the other, so a wording change must update both stored strings.
     */
    fun geofenceOptionNothingShortString(): String = get("geofence_option_nothing_short_string")

    fun geofenceOptionNothing(): String = get("geofence_option_nothing")

    fun geofenceOptionPhoneLocationShortString(): String = get("geofence_option_phone_location_short_string")

    fun geofenceOptionPhoneLocation(): String = get("geofence_option_phone_location")

    fun geofenceOptionNestHomeAwayAssistShortString(): String = get("geofence_option_nest_home_away_assist_short_string")

    fun geofenceOptionNestHomeAwayAssist(): String = get("geofence_option_nest_home_away_assist")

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

    /**
     * The one-device and many-devices messages are separate keys. Choosing between them by count
     * is left to the caller.
     */
    fun errDevicesTransferRetryFailed(): String = get("err_devices_transfer_retry_failed")

    fun errRequestTimeout(): String = get("err_request_timeout")

    /**
     * Arguments reach get in parameter order, so allowed fills the first slot of the stored string
     * and needed fills the second. Swapping them here, or reordering them in the stored string,
     * reports the two counts the wrong way round without any compile error.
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
     * The clashing name is the only value inserted. The area is not passed, so the message cannot
     * name it.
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

    fun emailLogSubject(
        s1: String, s2: String, s3: String, s4: String,
        s5: String
    ): String = get(
        "email_log_subject", s1, s2, s3, s4, s5
    )

    /**
     * The parameters are unnamed and go to get in the order given. The stored string's slots alone
     * decide what s1, s2 and s3 mean, and the five-parameter log subject above works the same way.
     * A caller that passes them out of order gets mixed-up text, not an error.
     */
    fun emailLogTechnicalSection(s1: String, s2: String, s3: String): String = get(
        "email_log_technical_section", s1, s2, s3
    )

    /**
     * The single argument goes through unchanged. If the stored body has no slot for it, whether
     * it appears in the result depends on get, not on this accessor.
     */
    fun emailLogBody(s1: String): String = get("email_log_body", s1)
    // endregion

    fun everyday(): String = get("everyday")

    fun endTimeLabel(): String = get("end_time_label")

    /**
     * The capitalized form is its own stored string, not endTimeLabel transformed. Editing one
     * leaves the other as it was.
     */
    fun endTimeLabelCapitalized(): String = get("end_time_label_capitalized")

    fun endUserLicenceAgreement(): String = get("end_user_licence_agreement")

    //region generic
    fun distanceUnitMeters(): String = get("distance_unit_meters")

    fun distanceUnitFeet(): String = get("distance_unit_feet")
    //endregion

    fun divaDimmerDeviceOobHelpLink(): String = get("diva_dimmer_device_oob_help_link")

    /**
     * The help-link accessors return only the stored text. They do not check it, open it or build
     * it from parts, so a bad stored link reaches the caller unchanged.
     */
    fun dimmerDeviceOobHelpLink(): String = get("dimmer_device_oob_help_link")

    fun deviceOobHelpLink(): String = get("device_oob_help_link")

    fun deviceOobHelp(): String = get("device_oob_help")

    fun footerCopyrightInfo(): String = get("footer_copyright_info")

    /**
     * This is a footer string and takes no arguments, so anything device-specific must be part of
     * the stored text itself.
     */
    fun footerTitleRangeExtender(): String = get("footer_title_range_extender")

    fun headerAddArea(): String = get("header_add_area")

    fun headerAddThirdPartyDeviceCategory(): String = get("header_add_third_party_device_category")

    fun headerAddBridgeNameHome(): String = get("header_add_bridge_name_home")

    /**
     * Count is passed as an Int, not as text. Any digit formatting or wording that depends on the
     * count happens after this call.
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
     * Same count-as-Int handling as the detail text above. The banner and the detail are separate
     * keys, so the caller must pass the same count to both to keep them in agreement.
     */
    fun failedDevicesBanner(count: Int): String = get("failed_devices_banner", count)

    fun errorChannelChangeSubscriptionMessage(): String = get("error_channel_change_subscription_message")

    fun errorMessageCouldNotLinkRingToBridge(): String = get("error_message_could_not_link_ring_to_bridge")

}
