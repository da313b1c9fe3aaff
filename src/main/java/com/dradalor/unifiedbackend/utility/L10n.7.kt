package com.dradalor.unifiedbackend.utility

// Accessors for localized strings, each returning a formatted or plain string by its id.
object L10n {
    /**
     * Each accessor passes its literal key to get, so renaming a function leaves the lookup
     * unchanged. Editing a key string changes which entry is fetched, and the new id must exist
     * wherever get resolves it. Arguments are forwarded to get in the order the parameters are
     * declared. This one passes category as the only argument, and the key's own suffix marks it
     * as a format entry.
     */
    fun keypadCategoryRelaxFmt(category: String): String = get("keypad_category_relax_fmt", category)
    fun kitchenButton2Engraving(): String = get("kitchen_button_2_engraving")
    fun kitchenButton3Engraving(): String = get("kitchen_button_3_engraving")
    fun labelAccountNumber(): String = get("label_account_number")
    fun labelActivateLink(): String = get("label_activate_link")
    fun labelAddArea(areaName: String): String = get("label_add_area", areaName)
    fun labelAppleAppStore(): String = get("label_apple_app_store")
    fun labelBridgePluggedIntoRouter(): String = get("label_bridge_plugged_into_router")
    /**
     * step is passed as an Int, not a String, so how the number is rendered is left to get and the
     * stored entry.
     */
    fun labelBridgeSetupStepTitle(step: Int): String = get("label_bridge_setup_step_title", step)
    fun labelChooseRoomShort(): String = get("label_choose_room_short")
    fun labelCompanyName(): String = get("label_company_name")
    fun labelContactInfo(): String = get("label_contact_info")
    fun labelContactInfoEditsNotSavedMessage1(): String = get("label_contact_info_edits_not_saved_message_1")
    /**
     * Message 1 and message 2 are separate keys. Only message 2 takes an argument, so the two
     * cannot be merged into one call without changing one of the entries.
     */
    fun labelContactInfoEditsNotSavedMessage2(contactInfo: String): String = get("label_contact_info_edits_not_saved_message_2", contactInfo)
    fun labelContactInfoNotEditableLocation(): String = get("label_contact_info_not_editable_location")
    fun labelContactInfoNotEditableMessage(location: String): String = get("label_contact_info_not_editable_message", location)
    /**
     * firstField goes before secondField. Swapping the arguments at a call site swaps where the
     * two names appear in the text.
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
     * This takes a prefix and uses a different key from labelOptional above, so the two are not
     * interchangeable even though both read as "optional".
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
     * current is forwarded first and total second. For step 2 of 5 the call is
     * labelStepProgress(2, 5), and reversing the arguments gives labelStepProgress(5, 2) with no
     * error raised.
     */
    fun labelStepProgress(current: Int, total: Int): String = get("label_step_progress", current, total)
    fun labelTimeAndLocationInstructions(): String = get("label_time_and_location_instructions")
    fun labelTimeZoneAndLocationDontMatchWarning(): String = get("label_time_zone_and_location_dont_match_warning")
    /**
     * offset arrives as a String, so any sign or hour formatting of the UTC offset must already be
     * done by the caller. zoneName is forwarded before offset.
     */
    fun labelTimeZoneUtcOffset(zoneName: String, offset: String): String = get("label_time_zone_utc_offset", zoneName, offset)
    fun labelUsageData(): String = get("label_usage_data")
    fun labelWarningUnfilledFields(): String = get("label_warning_unfilled_fields")
    fun labelWarningUnfilledFieldsContinue(): String = get("label_warning_unfilled_fields_continue")
    /**
     * The function name drops the underscores around the digit, but the key keeps them ("lbl_1_").
     * Lookups depend only on the literal, so the two may differ freely.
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
     * claimCount is typed as String rather than Int, so the caller chooses how the count is
     * written. areaName is forwarded first.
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
     * target is the only argument and is passed through unchanged; what it names is decided by the
     * caller.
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
     * level is an Int forwarded as is. Any range limit or percent sign is not applied here.
     */
    fun lblBrightnessWithLevel(level: Int): String = get("lbl_brightness_with_level", level)
    fun lblButton(): String = get("lbl_button")
    fun lblButtonAgree(): String = get("lbl_button_agree")
    fun lblButtonCloseApp(): String = get("lbl_button_close_app")
    /**
     * number is an Int forwarded as is. This accessor does not check it against the buttons that
     * actually exist.
     */
    fun lblButtonNumberName(number: Int): String = get("lbl_button_number_name", number)
    /**
     * buttonName is inserted as given, with no trimming or empty check here.
     */
    fun lblButtonViewAndTroubleshoot(buttonName: String): String = get("lbl_button_view_and_troubleshoot", buttonName)
    fun lblButtons(): String = get("lbl_buttons")
    fun lblCamera(): String = get("lbl_camera")
    /**
     * processorName is forwarded unchanged; an empty name still produces a call to get.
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
    /**
     * This key and the next one share most of their wording but are distinct ids, one for
     * non-Ketra zones and one for Ketra zones. Picking the wrong accessor still returns text, just
     * the other variant's.
     */
    fun lblChooseIfTheZoneShouldBeAffectedForNonKetraZoneDescription(): String = get("lbl_choose_if_the_zone_should_be_affected_for_non_ketra_zone_description")
    fun lblChoosePropertiesOfZoneAffectedForKetraZoneDescription(): String = get("lbl_choose_properties_of_zone_affected_for_ketra_zone_description")
    fun lblChooseRooms(): String = get("lbl_choose_rooms")
    fun lblChooseTheLoadToUpdate(): String = get("lbl_choose_the_load_to_update")
    fun lblClaimingErrorTroubleshootingDeviceTitle(): String = get("lbl_claiming_error_troubleshooting_device_title")
    fun lblClaimingErrorTroubleshootingTitle(): String = get("lbl_claiming_error_troubleshooting_title")
    fun lblCollapseSonosRooms(): String = get("lbl_collapse_sonos_rooms")
    fun lblColorOnly(): String = get("lbl_color_only")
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
     * timestamp is already a String, so date and time formatting happens before this call.
     */
    fun lblConnectionSetupTimestamp(timestamp: String): String = get("lbl_connection_setup_timestamp", timestamp)
    fun lblConnections(): String = get("lbl_connections")
    fun lblCool(): String = get("lbl_cool")
    /**
     * temperature is a preformatted String, which means units and rounding come from the caller.
     * The setpoint label on the next line takes no argument.
     */
    fun lblCoolSet(temperature: String): String = get("lbl_cool_set", temperature)
    fun lblCoolSetpoint(): String = get("lbl_cool_setpoint")
}
