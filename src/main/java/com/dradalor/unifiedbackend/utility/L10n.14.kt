package com.dradalor.unifiedbackend.utility

/**
 * This file is an excerpt of the L10n class. It holds the final group of localized string
 * accessors, covering support numbers and URLs through to Wi-Fi, wireless repeater and wood
 * blind text. Each accessor looks up a string by its key and fills in any format arguments.
 *
 * Members used here, declared in other parts:
 *   private fun get(id: String, vararg formatArgs: Any): String
 */
class L10n {
    /**
     * Accessors are listed in alphabetical order of their keys, with "_" sorting before letters,
     * which places tab_title_ entries before table_section_ ones. A new accessor goes where its
     * key sorts. Each accessor returns whatever get produces for its key, and none of them store a
     * result.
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

    /**
     * Support links are looked up like any other text, so each locale can return its own address.
     * Callers should not assume the value is the same everywhere.
     */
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

    /**
     * This is a separate key from tabTitleAstronomicalTime, so the spacing difference lives in the
     * translations. Changing one does not affect the other.
     */
    fun tabTitleAstronomicalTimeWithSpace(): String = get("tab_title_astronomical_time_with_space")

    fun tabTitleFixedTime(): String = get("tab_title_fixed_time")

    fun tabTitleLights(): String = get("tab_title_lights")

    fun tabTitleShades(): String = get("tab_title_shades")

    fun tableSectionHeaderSelectGeofencingOption(): String = get("table_section_header_select_geofencing_option")

    fun tableSectionHeaderSetSceneWhenAway(): String = get("table_section_header_set_scene_when_away")

    fun tableSectionHeaderSetSceneWhenHome(): String = get("table_section_header_set_scene_when_home")

    /**
     * The format arguments are positional. linkName fills the first placeholder and deviceName the
     * second, so the call order has to match the order the translated string expects.
     */
    fun templateLinkNameFormat(
        linkName: String,
        deviceName: String,
    ): String = get("template_link_name_format", linkName, deviceName)

    fun testOccupiedButton(): String = get("test_occupied_button")

    fun testUnoccupiedButton(): String = get("test_unoccupied_button")

    /**
     * The argument is already a String, and choosing between this and thermostatSingular is left
     * to the caller. Nothing here inspects a count.
     */
    fun thermostatPlural(thermostats: String): String = get("thermostat_plural", thermostats)

    fun thermostatSingular(thermostat: String): String = get("thermostat_singular", thermostat)

    fun thermostatsTitle(): String = get("thermostats_title")

    /**
     * This key takes no format arguments, so any placeholder in its translation would be left
     * unfilled.
     */
    fun thirdIntegrationInstructionHeaderGoogleMessage(): String = get("third_integration_instruction_header_google_message")

    /**
     * Unlike the Google variant above it, this header takes the app name as a format argument. A
     * translation for this key needs exactly one placeholder.
     */
    fun thirdIntegrationInstructionHeaderMessage(appName: String): String = get("third_integration_instruction_header_message", appName)

    fun thirdPartyIntegrationAccountLinked(appName: String): String = get("third_party_integration_account_linked", appName)

    fun thirdPartyIntegrationAlarmFooter(): String = get("third_party_integration_alarm_footer")

    fun thirdPartyIntegrationAlarmLinkInstructions(): String = get("third_party_integration_alarm_link_instructions")

    /**
     * Wrapped only for line length. It is the same single lookup with no format arguments.
     */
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

    /**
     * appName is the only format argument, so a translation for this key may use one placeholder.
     */
    fun thirdPartyIntegrationNotFoundMessage(appName: String): String =
        get("third_party_integration_not_found_message", appName)

    fun thirdPartyIntegrationOnboardingActionTitle(): String = get("third_party_integration_onboarding_action_title")

    fun thirdPartyIntegrationOnboardingAlarmHeader(): String = get("third_party_integration_onboarding_alarm_header")

    fun thirdPartyIntegrationOnboardingVoiceHeader(): String = get("third_party_integration_onboarding_voice_header")

    fun thirdPartyIntegrationStep2Instructions(): String = get("third_party_integration_step2_instructions")

    /**
     * count goes to get as an Int, not a String, so the placeholder in every translation must
     * accept an integer. This accessor does not pick a plural form itself.
     */
    fun thirdPartyIntegrationStepsText(count: Int): String = get("third_party_integration_steps_text", count)

    fun thirdPartyIntegrationTroubleshootingAlexa(): String = get("third_party_integration_troubleshooting_alexa")

    fun thirdPartyIntegrationUnlinkAccount(): String = get("third_party_integration_unlink_account")

    fun thirdPartyIntegrationsMenuAddNewSectionHeader(): String = get("third_party_integrations_menu_add_new_section_header")

    fun thirdPartyIntegrationsMenuHeaderSubtitle(): String = get("third_party_integrations_menu_header_subtitle")

    fun thirdPartyIntegrationsMenuViewTitle(): String = get("third_party_integrations_menu_view_title")

    /**
     * AM/PM markers come from the translations rather than the platform's locale data. Time text
     * built with these follows the app's strings.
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
     * channel is passed as a String, so the caller decides how the channel number is written
     * before it reaches the translation.
     */
    fun titleBannerDeviceChangedChannelSuccessfully(channel: String): String =
        get("title_banner_device_changed_channel_successfully", channel)

    fun titleBannerNoDeviceChanged(): String = get("title_banner_no_device_changed")

    fun titleBatteryReplacement(): String = get("title_battery_replacement")

    fun titleBridgeUpdate(): String = get("title_bridge_update")

    fun titleBridgeUpdateInProgress(): String = get("title_bridge_update_in_progress")

    /**
     * The key is passed exactly as written, with an uppercase P unlike the other keys here, so it
     * has to match the resource entry character for character.
     */
    fun titleCatalogueParsingError(): String = get("title_catalogue_Parsing_error")

    fun titleChangeDeviceChannel(): String = get("title_change_device_channel")

    /**
     * The four channel-change instructions are separate keys named one to four. They are listed
     * alphabetically, so display order comes from the caller, not from this file.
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
     * The key spelling "transfering" is part of the lookup and must stay as is. The arguments are
     * positional, current before total. For example, (3, 10) fills the first placeholder with 3
     * and the second with 10, so swapping them would read as "10 of 3".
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
     * level is passed as an Int and formatted by get. Any range check or percent sign comes from
     * the caller or the translation, not from here.
     */
    fun trimAdjustHighEndLevel(level: Int): String = get("trim_adjust_high_end_level", level)

    fun trimAdjustInstruction(): String = get("trim_adjust_instruction")

    fun trimAdjustInstructionDetail(): String = get("trim_adjust_instruction_detail")

    /**
     * Same as the high-end accessor: the Int level is handed to get unchanged.
     */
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

    /**
     * The finding-device options are numbered in the key itself. Callers that show a subset depend
     * on these exact suffixes.
     */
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
     * version is inserted as given, so the caller supplies the full display form.
     */
    fun tvVersionInfo(version: String): String = get("tv_version_info", version)

    fun unclaimingErrorDevicesTitle(): String = get("unclaiming_error_devices_title")

    fun unclaimingErrorTitle(): String = get("unclaiming_error_title")

    /**
     * These unit accessors take the value as a preformatted String. Rounding and decimal
     * separators are the caller's job, and the translation only places the value next to the unit.
     */
    fun unitDegree(unit: String): String = get("unit_degree", unit)

    fun unitDegreeCelsius(celsius: String): String = get("unit_degree_celsius", celsius)

    fun unitDegreeFahrenheit(fahrenheit: String): String = get("unit_degree_fahrenheit", fahrenheit)

    fun unitPercentage(percentage: String): String = get("unit_percentage", percentage)

    fun unknownKetraBulb(): String = get("unknown_ketra_bulb")

    fun unknownValue(): String = get("unknown_value")

    fun updateDesignerAlertMessage(): String = get("update_designer_alert_message")

    /**
     * China-specific legal links go through the same lookup. The region is chosen by which
     * accessor is called, not by the current locale.
     */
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
     * The weekday accessors follow key order rather than calendar order. Code that needs
     * Monday-to-Sunday order has to arrange them itself.
     */
    fun weekItemFriday(): String = get("week_item_friday")

    fun weekItemMonday(): String = get("week_item_monday")

    fun weekItemSaturday(): String = get("week_item_saturday")

    fun weekItemSunday(): String = get("week_item_sunday")

    fun weekItemThursday(): String = get("week_item_thursday")

    fun weekItemTuesday(): String = get("week_item_tuesday")

    fun weekItemWednesday(): String = get("week_item_wednesday")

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

    fun woodBlindsBatteryReplacementInstructions(): String = get("wood_blinds_battery_replacement_instructions")
}
