package com.dradalor.unifiedbackend.utility

/**
 * Each accessor hands one fixed key string to get and returns the String it produces. The key is a
 * literal, not built from the method name, so renaming a method leaves the lookup unchanged, while
 * editing a key string changes what get receives. Members are listed alphabetically by key, not in
 * any order of use.
 */
class L10n {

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
     * The three onboarding screens differ only in the trailing digit of the key, written with no
     * separator ("screen1" to "screen3"). Any new screen has to follow that spelling for its key
     * to line up with this series.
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

    /**
     * The step number is spelled out in the key ("step_six") rather than written as a digit. Keys
     * elsewhere in the class mix both styles, so match each key by its exact text, not by a
     * pattern.
     */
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

    /**
     * The digit in these two keys is part of the key text. Only button indices 0 and 2 have
     * accessors here, so callers pick the accessor by index themselves.
     */
    fun homeAwayButton0Engraving(): String = get("home_away_button_0_engraving")

    fun homeAwayButton2Engraving(): String = get("home_away_button_2_engraving")

    fun homeLightStatusIconAllOffText(): String = get("home_light_status_icon_all_off_text")

    /**
     * The count goes to get as a second argument alongside the key, unlike the no-argument
     * accessors above. How the number appears in the result is decided by get and the keyed
     * string, not here.
     */
    fun homeLightStatusIconTitleCasetaFormat(count: Int): String =
        get("home_light_status_icon_title_caseta_format", count)

    /**
     * The plural and singular accessors both take a count. This class never chooses between them;
     * the caller picks the accessor that fits the count.
     */
    fun homeLightStatusIconTitleNighthawkPluralFormat(count: Int): String =
        get("home_light_status_icon_title_nighthawk_plural_format", count)

    /**
     * The count is forwarded even though the key is named singular. Dropping the parameter would
     * change which get overload is called for this key.
     */
    fun homeLightStatusIconTitleNighthawkSingular(count: Int): String =
        get("home_light_status_icon_title_nighthawk_singular", count)

    fun homeShadeStatusIconAllClosedText(): String = get("home_shade_status_icon_all_closed_text")

    /**
     * Same count-forwarding shape as the light-status accessors above, applied to the shade keys.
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
     * Each tech-support link is its own key, with separate Asia, Europe and Latam variants. The
     * class applies no region logic, so the caller decides which one to use.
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
     * The key keeps an uppercase "V" and the digits "010". It is passed to get exactly as written,
     * so changing its case or digits changes the key looked up.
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

    /**
     * The step accessors are in alphabetical order, so "Five" comes before "Four". Their position
     * in the file says nothing about the order of the steps; use the number in each key.
     */
    fun instructionOccSensorCcEnterStepFive(): String = get("instruction_occ_sensor_cc_enter_step_five")

    fun instructionOccSensorCcEnterStepFour(): String = get("instruction_occ_sensor_cc_enter_step_four")

    fun instructionOccSensorCcEnterStepOne(): String = get("instruction_occ_sensor_cc_enter_step_one")

    fun instructionOccSensorCcEnterStepThree(): String = get("instruction_occ_sensor_cc_enter_step_three")

    fun instructionOccSensorCcEnterStepTwo(): String = get("instruction_occ_sensor_cc_enter_step_two")

    fun instructionOccSensorCcExitStepOne(): String = get("instruction_occ_sensor_cc_exit_step_one")

    /**
     * Like the daylight-sensor and occupancy-sensor series, the enter steps are numbered within
     * their own series, and exit has its own step one. Enter and exit steps never share a number
     * sequence.
     */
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

    /**
     * The display-name keys are separate from the matching "integrations_menu_connection_" keys.
     * The two are looked up independently, and neither accessor falls back on the other.
     */
    fun integrationsMenuAlexaDisplayName(): String = get("integrations_menu_alexa_display_name")

    fun integrationsMenuAppleHomekit(): String = get("integrations_menu_apple_homekit")

    fun integrationsMenuConnectionAlarm(): String = get("integrations_menu_connection_alarm")

    fun integrationsMenuConnectionAlexa(): String = get("integrations_menu_connection_alexa")

    fun integrationsMenuConnectionAmx(): String = get("integrations_menu_connection_amx")

    fun integrationsMenuConnectionBangAndOlufsen(): String =
        get("integrations_menu_connection_bang_and_olufsen")

    fun integrationsMenuConnectionCarrier(): String = get("integrations_menu_connection_carrier")

    /**
     * The key has an underscore before the digit ("control_4") while the method name has none.
     * This is one of the cases where the key cannot be derived from the method name.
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

    /**
     * Like the other display-name accessor, this reads its own key and does not reuse the
     * connection-menu key for the same integration.
     */
    fun integrationsMenuGoogleHomeDisplayName(): String = get("integrations_menu_google_home_display_name")

    fun ketraLink(): String = get("ketra_link")

    fun ketraNaturalLightLearnMoreLink(): String = get("ketra_natural_light_learn_more_link")

    fun keypadCategoryCooking(): String = get("keypad_category_cooking")

    /**
     * The "_fmt" variant passes the name to get as an argument, while the plain variant of the
     * same category passes none. They are two distinct keys, so changing one does not affect the
     * other.
     */
    fun keypadCategoryCookingFmt(name: String): String = get("keypad_category_cooking_fmt", name)

    fun keypadCategoryEntertain(): String = get("keypad_category_entertain")

    /**
     * Follows the same plain/"_fmt" pairing as the cooking category: the name is forwarded
     * unchanged to get with the "_fmt" key.
     */
    fun keypadCategoryEntertainFmt(name: String): String = get("keypad_category_entertain_fmt", name)

    fun keypadCategoryGoodnight(): String = get("keypad_category_goodnight")

    fun keypadCategoryGoodnightFmt(name: String): String = get("keypad_category_goodnight_fmt", name)

    fun keypadCategoryHomeaway(): String = get("keypad_category_homeaway")

    /**
     * The category is spelled "homeaway" as one word in both keys, unlike "home_away" in other
     * keys of this class. Each must be matched as written.
     */
    fun keypadCategoryHomeawayFmt(name: String): String = get("keypad_category_homeaway_fmt", name)

    fun keypadCategoryRelax(): String = get("keypad_category_relax")
}
