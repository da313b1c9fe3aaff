package com.dradalor.unifiedbackend.utility

// This file shows one part of the class L10n, a set of accessors that each return a localized string
// by key. The members used here, declared in other parts of the class:
//   private fun get(id: String, vararg formatArgs: Any): String
class L10n {
    /**
     * Each accessor is a thin wrapper around get, and the key literal is the only thing that picks
     * the entry. The method name can change freely, but editing the string changes which entry is
     * fetched. Any arguments are passed to get in the order written.
     */
    fun progressMessageDeletingSchedule() = get("progress_message_deleting_schedule")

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
     * The mode text is the sole format argument and is forwarded unchanged; this class does not
     * translate it. The exiting counterpart below follows the same rule.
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
     * This method and the singular one below use fixed, separate keys, and get sees only the
     * count. Which of the two runs for a given count is decided by whoever calls them, not by this
     * class.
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
     * This, the "one" variant and the "no integrations" variant are separate keys with no
     * branching on the count here. The zero case takes no argument at all.
     */
    fun subtitleMultipleIntegrationsConnected(integrationCount: Int) =
        get("subtitle_multiple_integrations_connected", integrationCount)

    fun subtitleOneIntegrationConnected(integrationCount: Int) =
        get("subtitle_one_integration_connected", integrationCount)

    fun subtitleNoIntegrationsConnected() = get("subtitle_no_integrations_connected")

    fun subtitleNoIntegrationsAdded() = get("subtitle_no_integrations_added")

    /**
     * Link values come through the same lookup as ordinary text, so each can vary with the active
     * strings.
     */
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
     * The singular LED and plural LEDs wording are separate keys. No count is passed, so choosing
     * between them is left to the caller.
     */
    fun statusLedWhenLightsOn() = get("status_led_when_lights_on")
    fun statusLedWhenLightsOff() = get("status_led_when_lights_off")
    fun statusLedsWhenLightsOn() = get("status_leds_when_lights_on")
    fun statusLedsWhenLightsOff() = get("status_leds_when_lights_off")

    fun shadeGeneric() = get("shade_generic")

    fun shadeLimitsHorizontalReference() = get("shade_limits_horizontal_reference")

    /**
     * The abbreviated lift and tilt labels are separate keys from the full labels below, not
     * shortened copies of them.
     */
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
     * The letter fills the first format argument and the number the second. For example, ("A", 2)
     * is passed as "A" then 2, so the stored format must expect a string followed by an integer.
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
     * The five Strings are forwarded in exactly this order. Swapping two of them still compiles,
     * because all share one type, but each value then fills the wrong placeholder.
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
     * This variant takes no arguments, so none of the technician or project details are inserted,
     * unlike remoteAssistanceMessage above.
     */
    fun remoteAssistanceMessageWithoutCloudSharing() = get(
        "remote_assistance_message_without_cloud_sharing"
    )
    fun sectionTitleRemoteAssistance() = get("section_title_remote_assistance")

    fun secureAwayActivateAutomaticallyOption() = get("secure_away_activate_automatically_option")
    fun secureAwayActivateAutomaticallyDescriptionNest() = get("secure_away_activate_automatically_description_nest")
    fun secureAwayActivateAutomaticallyDescriptionPhone() = get("secure_away_activate_automatically_description_phone")

    /**
     * No argument is forwarded, so the stored text receives nothing to substitute.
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
     * Each region's number is its own key. This class does no region selection; picking the
     * matching accessor happens outside it.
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
     * Support e-mail addresses follow the same one-key-per-region pattern as the numbers above,
     * with no fallback logic here.
     */
    fun supportEmailGeneric() = get("support_email_generic")

    fun supportEmailLatinAmerica() = get("support_email_latin_america")

    fun supportEmailChina() = get("support_email_china")

    fun supportEmailAsiaAustralia() = get("support_email_asia_australia")

    fun supportEmailAfricaEurope() = get("support_email_africa_europe")

    fun supportEmailCaseta() = get("support_email_caseta")

    /**
     * The three Strings go to get as first, second and third format arguments. Reordering the
     * parameters or the call changes the subject text without any compile error.
     */
    fun supportEmailSubjectRequest(deviceCategory: String, suppliedCategory: String, details: String) =
        get("support_email_subject_request", deviceCategory, suppliedCategory, details)

    fun supportEmailBodyCategory() = get("support_email_body_category")

    fun supportEmailBodySystem() = get("support_email_body_system")

    fun supportEmailBodyDetails() = get("support_email_body_details")

    /**
     * Every day is an independent key. Nothing here orders, indexes or localizes the start of the
     * week; any list ordering belongs to the caller.
     */
    fun shortWeekItemSunday() = get("short_week_item_sunday")
    fun shortWeekItemMonday() = get("short_week_item_monday")
    fun shortWeekItemTuesday() = get("short_week_item_tuesday")
    fun shortWeekItemWednesday() = get("short_week_item_wednesday")
    fun shortWeekItemThursday() = get("short_week_item_thursday")
    fun shortWeekItemFriday() = get("short_week_item_friday")
    fun shortWeekItemSaturday() = get("short_week_item_saturday")

    /**
     * The single-character forms are distinct keys from the short item forms above, so each can be
     * set separately.
     */
    fun shortWeekCharacterSunday() = get("short_week_character_sunday")
    fun shortWeekCharacterMonday() = get("short_week_character_monday")
    fun shortWeekCharacterTuesday() = get("short_week_character_tuesday")
    fun shortWeekCharacterWednesday() = get("short_week_character_wednesday")
    fun shortWeekCharacterThursday() = get("short_week_character_thursday")
    fun shortWeekCharacterFriday() = get("short_week_character_friday")
    fun shortWeekCharacterSaturday() = get("short_week_character_saturday")

    /**
     * For example, (2, 5) forwards 2 and then 5. Nothing here checks that slice is at most total
     * or that total is non-zero; those values reach get unchanged.
     */
    fun sliceOfTotalFormatter(slice: Int, total: Int) =
        get("slice_of_total_formatter", slice, total)

    /**
     * The length is forwarded as the only format argument; a value of 0 is passed through as is.
     */
    fun shadeGroupListTitle(length: Int) = get("shade_group_list_title", length)

    fun startTimeLabel() = get("start_time_label")

    /**
     * The capitalized form is its own key; no case conversion is done in code.
     */
    fun startTimeLabelCapitalized() = get("start_time_label_capitalized")

}
