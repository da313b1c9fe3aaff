package com.dradalor.unifiedbackend.utility

/**
 * Each member forwards one fixed key to get and returns its String. The member name is the key in
 * camelCase, so the name tells which key is read. Keys are passed exactly as written here, and
 * only get decides how a key is resolved.
 */
object L10n {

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
     * The single String argument is forwarded unchanged, with no trimming or empty-string check.
     * An empty p0 reaches get as empty.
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
     * Two arguments reach get in declared order, p0 first and then p1. Swapping them at a call
     * site swaps them in what get receives, since nothing here reorders or names them.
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
     * This is the only entry here whose argument is an Int. It goes to get unconverted, not turned
     * into a String first, so whatever get does with it happens on the number itself.
     */
    fun lblUnsupportedDevices(p0: Int): String = get("lbl_unsupported_devices", p0)

    fun lblUntil(): String = get("lbl_until")

    fun lblUsageDataPrivacyDescription(): String = get("lbl_usage_data_privacy_description")

    fun lblUsbSyncActivationTab(): String = get("lbl_usb_sync_activation_tab")

    fun lblUsbSyncInstructions(p0: String): String = get("lbl_usb_sync_instructions", p0)

    fun lblUserDeniedAuthorization(): String = get("lbl_user_denied_authorization")

    fun lblVacant(): String = get("lbl_vacant")

    fun lblVacantAutoOff(): String = get("lbl_vacant_auto_off")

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
     * Same two-argument shape as lblTotalClaimCount, with p0 then p1 forwarded by position.
     * Callers must keep the same order.
     */
    fun lblZoneClaimCount(p0: String, p1: String): String = get("lbl_zone_claim_count", p0, p1)

    fun lblZoneCurrentlyInNaturalShow(p0: String): String = get("lbl_zone_currently_in_natural_show", p0)

    /**
     * This is the no-argument counterpart of lblZoneCurrentlyInNaturalShow. It uses a separate
     * key, so callers choose between the two themselves.
     */
    fun lblZoneCurrentlyInNaturalShowNoName(): String = get("lbl_zone_currently_in_natural_show_no_name")

    fun lblZoneNameError(): String = get("lbl_zone_name_error")

    fun lblZoneNameExample(): String = get("lbl_zone_name_example")

    /**
     * This key keeps a capital "T" ("lbl_zone_name_Title"), unlike the all-lowercase keys around
     * it. The camelCase name hides that difference. Renaming the key to match the pattern would
     * pass a different string to get.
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
     * The "one" and "two" suffixes are part of the key names (floor_lamp_one, floor_lamps_two),
     * and the plural "lamps" in the second must stay as written.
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

    /**
     * Both lightZoneLedSetting and lightZoneLedsSetting exist as distinct keys, "led" and "leds".
     * They are not aliases, and each reads its own entry.
     */
    fun lightZoneLedsSetting(): String = get("light_zone_leds_setting")

    fun lightZonePhaseAdjustSetting(): String = get("light_zone_phase_adjust_setting")

    fun lightZoneTrimSetting(): String = get("light_zone_trim_setting")

    /**
     * The link* members read keys like every other entry. The value returned is whatever get
     * yields for the key, and nothing here checks its form.
     */
    fun linkCommercialSupportRequest(): String = get("link_commercial_support_request")

    fun linkLegalCommercial(): String = get("link_legal_commercial")

    fun linkLegalResiAsia(): String = get("link_legal_resi_asia")

    fun linkLegalResiChina(): String = get("link_legal_resi_china")

    fun linkLegalResiNorthAmerica(): String = get("link_legal_resi_north_america")

    fun linkLegalResiWorld(): String = get("link_legal_resi_world")

    fun linkNestSetup(): String = get("link_nest_setup")

    fun linkResiPrivacyEurope(): String = get("link_resi_privacy_europe")

    fun linkResiPrivacyUs(): String = get("link_resi_privacy_us")

    fun linkThermostatDisconnectedHelp(): String = get("link_thermostat_disconnected_help")

    fun liveEditPreviewTitle(): String = get("live_edit_preview_title")

    /**
     * Engravings 1 to 4 are separate keys with no indexed lookup. A fifth button needs its own
     * member and its own key.
     */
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

    /**
     * The name repeats the full key, so a change to either the key or the member name breaks the
     * one-to-one naming used across this object.
     */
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
     * The p0 value goes straight to get, so any text a caller builds, such as a device name, is
     * passed through as given.
     */
    fun messageDeviceAddedCorrupted(p0: String): String = get("message_device_added_corrupted", p0)

    fun messageDommtFirmwareMismatch(p0: String): String = get("message_dommt_firmware_mismatch", p0)

    fun messageErrorLinkIndex(): String = get("message_error_link_index")

    fun messageExpiredCredentials(): String = get("message_expired_credentials")

    fun messageFailedReadDevice(): String = get("message_failed_read_device")

    fun messageFailedSaveSettings(): String = get("message_failed_save_settings")

    fun messageFailedToDeactivateDevice(): String = get("message_failed_to_deactivate_device")

    fun messageFindAnotherSonos(): String = get("message_find_another_sonos")

    fun messageLoadUpdateFailedFirmwareMismatch(p0: String): String = get("message_load_update_failed_firmware_mismatch", p0)

    fun messageNoInternet(): String = get("message_no_internet")

    fun messageNoPrevConfigSonosFound(): String = get("message_no_prev_config_sonos_found")

}
