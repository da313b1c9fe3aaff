package com.dradalor.unifiedbackend.utility

// String lookups for the labels from "lbl_legal_items" through
// "lbl_reset_sonos_programming". Each function forwards a key, and any format
// arguments, to the class's shared lookup:
//   private fun get(id: String, vararg formatArgs: Any): String
class L10n {

    /**
     * Every method here only forwards a key and its arguments to get. None of them checks or
     * changes an argument. An empty string or any number reaches the lookup exactly as given.
     */
    fun lblLegalItems(): String {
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
     * The single argument is passed as the only format argument after the key. No fixed value is
     * supplied in its place.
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
     * The count is not used to choose between this key and "lbl_minute_format_singular". The
     * caller picks the function. This one always asks for the plural key, even for a count of 1.
     */
    fun lblMinuteFormat(arg1: Int): String {
        return get("lbl_minute_format", arg1)
    }

    /**
     * This takes the same Int as lblMinuteFormat but asks for the singular key for any value,
     * including 0 or 5. Choosing by count is the caller's job.
     */
    fun lblMinuteFormatSingular(arg1: Int): String {
        return get("lbl_minute_format_singular", arg1)
    }

    /**
     * Both strings are forwarded in the order given, so arg1 fills the first format slot and arg2
     * the second. Swapping them at a call site swaps them in the result.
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
     * This key keeps its capital S, unlike the lower-case keys around it. The lookup receives the
     * key exactly as written, so changing its case would request a different key.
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
     * Part 1 and part 2 are two separate lookups. Each call returns only its own key's text, and
     * nothing here joins them.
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
     * The two Ints keep their order. For example, calling lblOobStepCount(2, 5) passes 2 as the
     * first format argument and 5 as the second.
     */
    fun lblOobStepCount(arg1: Int, arg2: Int): String {
        return get("lbl_oob_step_count", arg1, arg2)
    }

    fun lblOobTroubleshootingLink(): String {
        return get("lbl_oob_troubleshooting_link")
    }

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
     * The Int is forwarded as the single format argument. Nothing here restricts its range or
     * treats 0 differently.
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
     * The position number is passed through unchanged, so a 0 or a negative value is not adjusted
     * here.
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
     * This asks for "lbl_processor_count" for any count. Whether to use this or lblProcessorsCount
     * is decided by the caller, not by the value passed.
     */
    fun lblProcessorCount(arg1: Int): String {
        return get("lbl_processor_count", arg1)
    }

    fun lblProcessors(): String {
        return get("lbl_processors")
    }

    /**
     * This is the plural counterpart of lblProcessorCount. It sends the count without checking it,
     * so a count of 1 still uses the plural key.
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
     * Two strings are forwarded in order into "lbl_remote_assistance_info_for_claimed_code". Their
     * positions decide which format slot each one fills.
     */
    fun lblRemoteAssistanceInfoForClaimedCode(arg1: String, arg2: String): String {
        return get("lbl_remote_assistance_info_for_claimed_code", arg1, arg2)
    }

    fun lblRemoteAssistanceInfoForNoCode(): String {
        return get("lbl_remote_assistance_info_for_no_code")
    }

    /**
     * Three strings are forwarded in the order given. arg1, arg2 and arg3 map to the first, second
     * and third format arguments.
     */
    fun lblRemoteAssistanceInfoForValidCode(arg1: String, arg2: String, arg3: String): String {
        return get("lbl_remote_assistance_info_for_valid_code", arg1, arg2, arg3)
    }

    fun lblRemoteAssistancePrivacy(): String {
        return get("lbl_remote_assistance_privacy")
    }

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
     * The three arguments are forwarded positionally. Reordering them at a call site reorders them
     * in the result.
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
     * This uses the singular key for any count. The choice between this and lblRepeatersCount is
     * made by the caller.
     */
    fun lblRepeaterCount(arg1: Int): String {
        return get("lbl_repeater_count", arg1)
    }

    fun lblRepeaters(): String {
        return get("lbl_repeaters")
    }

    /**
     * This is the plural counterpart of lblRepeaterCount. The count is passed without checking, so
     * a count of 1 still uses the plural key.
     */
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

}
