package com.dradalor.unifiedbackend.utility

// This file shows part 10 of 14 of the L10n class. It holds a run of string lookup
// accessors that each return a localized label, some of them taking format arguments.
// Members used here but declared in other parts:
//   private fun get(id: String, vararg formatArgs: Any): String
class L10n {

    /**
     * Each accessor in this run passes one fixed key to get with no format arguments. The function
     * name and the key string are independent, so renaming a function keeps the same entry, while
     * editing the key string changes which entry is read.
     */
    fun lblResetThisDevice(): String = get("lbl_reset_this_device")

    fun lblResettingSonos(): String = get("lbl_resetting_sonos")

    fun lblRestartScanning(): String = get("lbl_restart_scanning")

    fun lblRestartScanningDescription(): String = get("lbl_restart_scanning_description")

    fun lblRetrievingLocation(): String = get("lbl_retrieving_location")

    fun lblRgbTunableWhite(): String = get("lbl_rgb_tunable_white")

    fun lblRingDevices(): String = get("lbl_ring_devices")

    fun lblRingFeatureDescription(): String = get("lbl_ring_feature_description")

    fun lblRingOnboardingScreen1(): String = get("lbl_ring_onboarding_screen1")

    /**
     * The three onboarding screen keys differ only in their trailing digit. Adding a screen means
     * adding both a key and an accessor, because nothing here selects the key by number.
     */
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
     * The count arrives already as a String, unlike lblSonosFound, so any number formatting is up
     * to the caller before this call. Passing an Int here does not compile.
     */
    fun lblShadeCount(count: String): String = get("lbl_shade_count", count)

    fun lblShadeGroups(): String = get("lbl_shade_groups")

    fun lblShadeHorizontalReference(): String = get("lbl_shade_horizontal_reference")

    fun lblShadeLowerTitle(): String = get("lbl_shade_lower_title")

    fun lblShadeUpperLimit(): String = get("lbl_shade_upper_limit")

    fun lblShadeViewPosition(): String = get("lbl_shade_view_position")

    /**
     * Closed, open and view tilt states each read their own key, so a new state needs its own
     * accessor rather than a parameter.
     */
    fun lblShadeWithTiltStateClosed(): String = get("lbl_shade_with_tilt_state_closed")

    fun lblShadeWithTiltStateOpen(): String = get("lbl_shade_with_tilt_state_open")

    fun lblShadeWithTiltStateView(): String = get("lbl_shade_with_tilt_state_view")

    fun lblShow(): String = get("lbl_show")

    fun lblShowFavoriteDevicesSetting(): String = get("lbl_show_favorite_devices_setting")

    fun lblShowOnlyUnactivated(): String = get("lbl_show_only_unactivated")

    /**
     * Each sign-out label has its own key per service rather than one formatted entry taking the
     * service name.
     */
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
     * size is forwarded as an Int rather than text, so the "lbl_sonos_found" entry receives a
     * number, not a preformatted string. A size of zero is passed through as is, with no special
     * case here.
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

    /**
     * No-argument counterpart to lblSonosRoomVolumeControl; it reads a different key, so changing
     * one entry leaves the other as it was.
     */
    fun lblSonosRoomVolControl(): String = get("lbl_sonos_room_vol_control")

    /**
     * roomName is the only format argument and is not checked here for empty or blank values. The
     * key differs from lblSonosRoomVolControl above ("volume" vs "vol"), and only this one takes
     * an argument, so the two are separate entries and not interchangeable.
     */
    fun lblSonosRoomVolumeControl(roomName: String): String = get("lbl_sonos_room_volume_control", roomName)

    fun lblSonosRoomsFound(): String = get("lbl_sonos_rooms_found")

    fun lblSonosRoomsUnavailable(): String = get("lbl_sonos_rooms_unavailable")

    fun lblSonosSelectOne(): String = get("lbl_sonos_select_one")

    fun lblSonosServiceUnavailable(): String = get("lbl_sonos_service_unavailable")

    /**
     * Separate key from lblSonosRoomPlayPause, so the single-room and multi-room labels can differ
     * in each locale.
     */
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
     * Both values go to get in this order, paramName then paramValue, so swapping the parameters
     * here or at a call site changes which value fills which slot of the
     * "lbl_state_parameter_mismatch" entry.
     */
    fun lblStateParameterMismatch(paramName: String, paramValue: String): String =
        get("lbl_state_parameter_mismatch", paramName, paramValue)

    /**
     * Takes the same two arguments in the same order as lblStateParameterMismatch, so a caller can
     * switch between the two messages without reordering what it passes.
     */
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

    /**
     * Reads its own key rather than deriving anything from lblSunnataKeypad3brl, so the
     * abbreviation and the full name are set independently in each locale.
     */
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

    /**
     * The lblSymbol* keys are separate from lblSouth, lblSoutheast and lblSouthwest, so a
     * direction's symbol and its full label are looked up independently.
     */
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
     * Forwards size as an Int, the same way lblSonosFound does. An empty list still yields a call
     * with 0 rather than a different key.
     */
    fun lblTemplateProcessorsNotResponding(size: Int): String = get("lbl_template_processors_not_responding", size)

    fun lblTest(): String = get("lbl_test")

    fun lblThermostatErrTstatDisconnected(): String = get("lbl_thermostat_err_tstat_disconnected")

    fun lblThermostatMode(): String = get("lbl_thermostat_mode")

    /**
     * arg is passed to get unchanged as the single format argument; nothing here shapes its
     * content.
     */
    fun lblThermostatSet(arg: String): String = get("lbl_thermostat_set", arg)

    fun lblThisCouldTakeSeveralMinutes(): String = get("lbl_this_could_take_several_minutes")

    /**
     * nSeconds is text, not a number, so a caller holding a numeric duration converts it first,
     * for example 30 becomes "30".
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
}
