package com.dradalor.unifiedbackend.utility

/**
 * Each accessor passes one literal key, plus any arguments, straight to get. The key string is the
 * function name in snake_case, so renaming a function does not change which key it reads. A key
 * typo is not caught by anything in this object.
 */
object L10n {

    fun lblCooling(): String = get("lbl_cooling")

    fun lblCopied(): String = get("lbl_copied")

    fun lblCouldNotGetYourDradalorSessionCredentials(): String =
        get("lbl_could_not_get_your_dradalor_session_credentials")


    /**
     * Both strings go to get in the order p0, p1. Swapping them at a call site swaps where they
     * land in the resulting text.
     */
    fun lblCouldNotResetSonos(p0: String, p1: String): String =
        get("lbl_could_not_reset_sonos", p0, p1)

    /**
     * The signature matches lblCouldNotResetSonos, but the key differs, so the two messages are
     * not interchangeable.
     */
    fun lblCouldNotSignYouOutOfSonos(p0: String, p1: String): String =
        get("lbl_could_not_sign_you_out_of_sonos", p0, p1)

    fun lblCreateDailySchedule(): String = get("lbl_create_daily_schedule")

    fun lblCreateDailyScheduleDescription(): String = get("lbl_create_daily_schedule_description")

    fun lblCreateSpecialSchedule(): String = get("lbl_create_special_schedule")

    fun lblCreateSpecialScheduleDescription(): String =
        get("lbl_create_special_schedule_description")

    /**
     * The trim value goes to get as an Int, not a String. Any number formatting is left to get.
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
     * The delete confirmation text is spread over three keys fetched separately. Only the first
     * and third parts take arguments.
     */
    fun lblDeleteConfirmationSubtextFirst(p0: String): String =
        get("lbl_delete_confirmation_subtext_first", p0)

    fun lblDeleteConfirmationSubtextSecond(): String =
        get("lbl_delete_confirmation_subtext_second")

    /**
     * This part takes two strings in p0, p1 order, unlike the first part, which takes one.
     */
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
     * The header takes an Int count. The description key at the previous accessor takes none, so
     * the count can only appear in the header.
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
     * This key and lbl_enable_raise_lower_volume_control differ in name and arity. This one takes
     * no argument and the other needs one, so calls cannot be swapped between them.
     */
    fun lblEnableRaiseLowerVolControl(): String =
        get("lbl_enable_raise_lower_vol_control")

    /**
     * This needs one string; see lblEnableRaiseLowerVolControl for the argument-free variant.
     */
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
     * Plural and singular counts are separate keys. Nothing here chooses between them by the value
     * of p0, so the caller must pick the matching accessor. For example, a count of 1 should go to
     * lblFavoriteDeviceCountSingular.
     */
    fun lblFavoriteDeviceCountPlural(p0: Int): String =
        get("lbl_favorite_device_count_plural", p0)

    fun lblFavoriteDeviceCountSingular(p0: Int): String =
        get("lbl_favorite_device_count_singular", p0)

    /**
     * Like the device counts, the scene count has separate singular and plural keys, and the
     * caller chooses which to call.
     */
    fun lblFavoriteSceneCountPlural(p0: Int): String =
        get("lbl_favorite_scene_count_plural", p0)

    fun lblFavoriteSceneCountSingular(p0: Int): String =
        get("lbl_favorite_scene_count_singular", p0)

    fun lblFeatureUnavailable(): String = get("lbl_feature_unavailable")

    fun lblFindHub(): String = get("lbl_find_hub")

    fun lblFirmwareUpdate(): String = get("lbl_firmware_update")

    fun lblFlashing(): String = get("lbl_flashing")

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
     * The setpoint arrives as a String, so unit and number formatting must already be applied
     * before this call.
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

    /**
     * Each hybrid keypad label has a matching abbreviation key. The full and short forms are
     * fetched independently, so adding a model means adding both.
     */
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
     * The single string argument is the only variable part of this message. The related tip at
     * lblInfoSignalToDeviceFailedListTip takes none.
     */
    fun lblInfoSignalToDeviceFailedNoDeviceAvailable(p0: String): String =
        get("lbl_info_signal_to_device_failed_no_device_available", p0)

    fun lblInformationMightIncomplete(): String = get("lbl_information_might_incomplete")

    fun lblInstruction(): String = get("lbl_instruction")

    fun lblIntegrationButtonPressRequired(): String =
        get("lbl_integration_button_press_required")

    fun lblIntensityOnly(): String = get("lbl_intensity_only")

    /**
     * The Kelvin value is passed as a String, not an Int. The caller is responsible for how the
     * number is written.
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
     * Only the license agreement takes an argument. The privacy policy and title keys take none.
     */
    fun lblLegalInfoLicenseAgreement(p0: String): String =
        get("lbl_legal_info_license_agreement", p0)

    fun lblLegalInfoPrivacyPolicy(): String = get("lbl_legal_info_privacy_policy")

    fun lblLegalInfoTitle(): String = get("lbl_legal_info_title")
}
