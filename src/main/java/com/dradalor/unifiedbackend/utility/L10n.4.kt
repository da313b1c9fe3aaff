package com.dradalor.unifiedbackend.utility

/**
 * Each method forwards one fixed key literal to get, plus any arguments in the order they are
 * declared. Only the literal decides which entry is looked up. A method can be renamed freely, but
 * editing a literal, including its spelling or letter case, changes which text is returned.
 */
class L10n {

    fun childAreaDownloadErrorMessage(): String {
        return get("child_area_download_error_message")
    }

    /**
     * The value is passed through without validation. Null cannot reach here because the parameter
     * type is non-null String, but an empty string is forwarded as is.
     */
    fun chooseLightTypeInstruction(value: String): String {
        return get("choose_light_type_instruction", value)
    }

    /**
     * first and second are passed to get in this order. Swapping them at a call site swaps where
     * they land in the text, and the compiler cannot catch it because both are String.
     */
    fun claimingErrorDeviceMismatchedLink(first: String, second: String): String {
        return get("claiming_error_device_mismatched_link", first, second)
    }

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
     * As with the other two-argument methods, argument order is kept as declared. A caller passing
     * the two values reversed still compiles and silently produces reordered text.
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
     * Both values are handed over unchanged. Nothing here adds the parentheses or checks for empty
     * input, so an empty second still goes through as an argument.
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
     * This forwards a single String, as does currentDeviceEditedText below. The added and edited
     * texts are kept under separate keys, so they can be reworded independently.
     */
    fun currentDeviceAddedText(value: String): String {
        return get("current_device_added_text", value)
    }

    fun currentDeviceEditedText(value: String): String {
        return get("current_device_edited_text", value)
    }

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
     * This takes no arguments and returns only the connecting word. Joining list items around it
     * is left to the caller.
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
     * This is the only method here that mixes a String and an Int argument, and both go to get in
     * that order. Passing the level first would not compile, because the parameter types differ.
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
     * Every descEditSceneDevice method takes one String and forwards it under its own key. The
     * same device name can therefore appear in differently worded text depending on which control
     * is described.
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
     * The value is forwarded as is. Any prefixing comes from the looked-up text, not from code in
     * this method.
     */
    fun descPrefix(value: String): String {
        return get("desc_prefix", value)
    }

    fun descPrivacy(): String {
        return get("desc_privacy")
    }

    /**
     * The same single-argument forwarding as descPrefix, under a separate key, so the two can be
     * worded independently.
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

    fun deviceAddedLabel(value: String): String {
        return get("device_added_label", value)
    }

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

    /**
     * Navigation titles use their own keys, apart from the category names nearby. A category label
     * and the screen title for the same kind of device can therefore differ.
     */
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
     * No choice between singular and plural is made here from count. deviceCountAddDevicePlural(1)
     * still looks up the plural key, so the caller must pick this method or the Singular one based
     * on the number.
     */
    fun deviceCountAddDevicePlural(count: Int): String {
        return get("device_count_add_device_plural", count)
    }

    /**
     * The count is still forwarded even though the key is the singular one. A call such as
     * deviceCountAddDeviceSingular(3) returns singular wording with 3 passed in.
     */
    fun deviceCountAddDeviceSingular(count: Int): String {
        return get("device_count_add_device_singular", count)
    }

    /**
     * This works like the add-device pair but under separate keys, so settings wording can differ
     * from add-device wording for the same count. Choosing between plural and singular is again
     * left to the caller.
     */
    fun deviceCountSettingsPlural(count: Int): String {
        return get("device_count_settings_plural", count)
    }

    /**
     * As with the other singular variant, count is passed through unchecked. Zero or a negative
     * number reaches get unchanged.
     */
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

    /**
     * Local and remote are separate keys. A caller that uses the wrong one of this pair gets the
     * other flow's text with no error raised here.
     */
    fun deviceFamilyInfoAddInlineDeviceFromLocal(): String {
        return get("device_family_info_add_inline_device_from_local")
    }

    fun deviceFamilyInfoAddInlineDeviceFromRemote(): String {
        return get("device_family_info_add_inline_device_from_remote")
    }

    fun deviceHelpLearnMore(value: String): String {
        return get("device_help_learn_more", value)
    }

    fun deviceNameAboveCabinet(): String {
        return get("device_name_above_cabinet")
    }

    fun deviceNameAccentLights(): String {
        return get("device_name_accent_lights")
    }
}
