package com.dradalor.unifiedbackend.utility

// Accessors that return localized strings for alerts, buttons and other UI text.
class L10n {

    /**
     * Each accessor passes one fixed key to get. The key string, not the method name, decides
     * which text comes back, so a method can be renamed freely but its key must stay exactly as
     * written.
     */
    fun alertTitleWrongDeviceType(): String = get("alert_title_wrong_device_type")
    fun alertTitleWrongLampType(): String = get("alert_title_wrong_lamp_type")
    fun alertTouchbasedDeactivationMessage(): String = get("alert_touchbased_deactivation_message")
    fun alertTrimSettingsLostMessage(): String = get("alert_trim_settings_lost_message")
    fun alertTrimSettingsLostTitle(): String = get("alert_trim_settings_lost_title")
    fun alertUpdateToUsePico(): String = get("alert_update_to_use_pico")
    fun alertUpdateToUseSchedules(): String = get("alert_update_to_use_schedules")

    fun appName(): String = get("app_name")
    fun appAppLinkingServerError(): String = get("app_app_linking_server_error")
    fun appAppLinkingInvalidRequest(): String = get("app_app_linking_invalid_request")
    fun appAppLinkingIncompatibleSystem(): String = get("app_app_linking_incompatible_system")
    fun appAppLinkingAlexaControlIssue(): String = get("app_app_linking_alexa_control_issue")

    fun alexaLinkedWithAnotherSystem(): String = get("alexa_linked_with_another_system")
    fun arrivingSceneName(): String = get("arriving_scene_name")
    fun athenaLightingSystemName(): String = get("athena_lighting_system_name")
    /**
     * This URL comes from the same get lookup as the display text, not from a constant in this
     * class.
     */
    fun athenaLightingSystemSupportUrl(): String = get("athena_lighting_system_support_url")
    fun autoProgrammingDevicesText(): String = get("auto_programming_devices_text")

    fun automaticTitle(): String = get("automatic_title")
    /**
     * p0 reaches get as an Int, so get gets the number itself rather than text the caller has
     * already formatted.
     */
    fun buttonGroupListTitle(p0: Int): String = get("button_group_list_title", p0)
    fun allDevicesResponding(): String = get("all_devices_responding")

    fun bluetoothRangeControllerDescription(): String = get("bluetooth_range_controller_description")

    fun bleAllAreas(): String = get("ble_all_areas")

    /**
     * The digit is part of the key itself, not an index worked out at run time. Any other button
     * number needs its own method and key.
     */
    fun bedsideButton0Engraving(): String = get("bedside_button_0_engraving")
    fun bedsideButton2Engraving(): String = get("bedside_button_2_engraving")
    fun bridgeReplacementContactCustomerAssistance(): String = get("bridge_replacement_contact_customer_assistance")

    fun bridgeReplacementTroubleshootingHeader(): String = get("bridge_replacement_troubleshooting_header")
    fun bridgeUpdateTroubleshootingHeader(): String = get("bridge_update_troubleshooting_header")
    fun bridgeReplacementTroubleshootingLead(): String = get("bridge_replacement_troubleshooting_lead")
    fun bridgeUpdateTroubleshootingMessage(): String = get("bridge_update_troubleshooting_message")
    fun bridgeReplacementTroubleshootingMessage(): String = get("bridge_replacement_troubleshooting_message")
    fun bridgeReplacementTroubleshootingTitle(): String = get("bridge_replacement_troubleshooting_title")
    fun cannotConnectToLamp(): String = get("cannot_connect_to_lamp")

    /**
     * The key spells "centre" this way. Changing the spelling here would look up a different key.
     */
    fun centreDrawDrape(): String = get("centre_draw_drape")

    /**
     * The argument is passed to get unchanged, after the key. Any formatting of it happens inside
     * get, not here.
     */
    fun ccxActivationExitBannerMessage(p0: String): String = get("ccx_activation_exit_banner_message", p0)

    fun carrierSetupTitle(): String = get("carrier_setup_title")
    fun casetaLearnMoreLink(): String = get("caseta_learn_more_link")
    fun casetaSensorPlacementGuidelinesHelpLink(): String = get("caseta_sensor_placement_guidelines_help_link")
    fun casetaSensorSettingInstructions(): String = get("caseta_sensor_setting_instructions")
    fun casetaFanOobHelpLink(): String = get("caseta_fan_oob_help_link")
    fun ccaDiscoveryInstructions(): String = get("cca_discovery_instructions")
    fun ccaTouchDiscoveryDelayMessage(): String = get("cca_touch_discovery_delay_message")
    fun ccaTouchlessDiscoveryDelayMessage(p0: String): String = get("cca_touchless_discovery_delay_message", p0)
    fun ccxDiagnostics(): String = get("ccx_diagnostics")

    fun cameraPermissionsRequiredMessage(): String = get("camera_permissions_required_message")
    fun checkRouterConnectionStatus(p0: String): String = get("check_router_connection_status", p0)
    fun checkRouterProcessorConnection(): String = get("check_router_processor_connection")
    fun checkPowerAdapterMessage(): String = get("check_power_adapter_message")

    fun channelChangeSubtitle(): String = get("channel_change_subtitle")

    fun btnTitleChannelChange(): String = get("btn_title_channel_change")
    fun btnTitleChange(): String = get("btn_title_change")
    fun btnTitleBack(): String = get("btn_title_back")
    fun btnTitleNext(): String = get("btn_title_next")
    fun btnTitleNo(): String = get("btn_title_no")
    fun btnTitlePrevious(): String = get("btn_title_previous")
    fun btnTitleYes(): String = get("btn_title_yes")
    fun btnTitleOk(): String = get("btn_title_ok")
    fun btnTitleContinue(): String = get("btn_title_continue")
    fun btnTitleSkip(): String = get("btn_title_skip")
    fun btnTitleExit(): String = get("btn_title_exit")
    fun btnTitleExitSetup(): String = get("btn_title_exit_setup")
    fun btnTitleSave(): String = get("btn_title_save")
    fun btnTitleSaved(): String = get("btn_title_saved")
    fun btnTitleFlash(): String = get("btn_title_flash")
    fun btnTitleIdentify(): String = get("btn_title_identify")
    fun btnTitleSetupSystem(): String = get("btn_title_setup_system")
    fun btnTitleHomeowner(): String = get("btn_title_homeowner")
    fun btnTitleProfessional(): String = get("btn_title_professional")
    fun btnTitleGetStarted(): String = get("btn_title_get_started")
    fun btnTitleDeleteScene(): String = get("btn_title_delete_scene")
    fun btnTitleDelete(): String = get("btn_title_delete")
    fun btnTitleRemove(): String = get("btn_title_remove")
    fun btnTitleCancel(): String = get("btn_title_cancel")
    fun btnTitleConfirm(): String = get("btn_title_confirm")
    fun btnTitleSignIn(): String = get("btn_title_sign_in")
    fun btnTitleLogIn(): String = get("btn_title_log_in")
    fun btnTitleSignOut(): String = get("btn_title_sign_out")
    fun btnTitleCreateAccount(): String = get("btn_title_create_account")
    /**
     * The trailing 1 is part of the key. Dropping it from either the method or the key string
     * would break the match.
     */
    fun btnTitleAlreadyHaveAnAccount1(): String = get("btn_title_already_have_an_account_1")
    fun btnTitleFindDevice(): String = get("btn_title_find_device")
    fun btnTitleTroubleshoot(): String = get("btn_title_troubleshoot")
    fun btnTitleShowDetails(): String = get("btn_title_show_details")
    fun btnTitleHideDetails(): String = get("btn_title_hide_details")
    fun btnTitleDontKnow(): String = get("btn_title_dont_know")
    fun btnTitleSendInvite(): String = get("btn_title_send_invite")
    fun btnTitleDontRetry(): String = get("btn_title_dont_retry")
    fun btnTitleShop(): String = get("btn_title_shop")
    fun btnTitleAddDevice(): String = get("btn_title_add_device")
    fun btnTitleGetRemoteAccess(): String = get("btn_title_get_remote_access")
    fun btnTitleFinishProject(): String = get("btn_title_finish_project")
    fun btnTitleStopAdding(): String = get("btn_title_stop_adding")
    fun btnTitleStartDiscovery(): String = get("btn_title_start_discovery")
    fun btnTitleLowerAll(): String = get("btn_title_lower_all")
    fun btnTitleRaiseAll(): String = get("btn_title_raise_all")
    fun btnTitleAllClose(): String = get("btn_title_all_close")
    fun btnTitleAllOff(): String = get("btn_title_all_off")
    fun btnTitleAllOpen(): String = get("btn_title_all_open")
    fun btnTitleFanMode(): String = get("btn_title_fan_mode")
    fun btnTitleFanModeSchedule(): String = get("btn_title_fan_mode_schedule")
    fun btnTitleFavoriteDevices(): String = get("btn_title_favorite_devices")
    fun btnTitleShadeType(): String = get("btn_title_shade_type")
    fun btnTitleShadeLimits(): String = get("btn_title_shade_limits")
    fun btnTitleViewSchedule(): String = get("btn_title_view_schedule")
    fun btnTitleDeleteSchedule(): String = get("btn_title_delete_schedule")
    fun btnTitleEditSchedule(): String = get("btn_title_edit_schedule")
    fun btnTitleActivate(): String = get("btn_title_activate")
    fun btnTitleDeactivate(): String = get("btn_title_deactivate")
    fun btnTitleDeactivateAndDelete(): String = get("btn_title_deactivate_and_delete")
    fun btnTitleEnable(): String = get("btn_title_enable")
    fun btnTitleDisable(): String = get("btn_title_disable")
    fun btnTitleReorderFavoriteDevices(): String = get("btn_title_reorder_favorite_devices")
    fun btnTitleReorderFavoriteScenes(): String = get("btn_title_reorder_favorite_scenes")
    fun btnTitleReorderScenes(): String = get("btn_title_reorder_scenes")
    fun btnTitleReorderDevices(): String = get("btn_title_reorder_devices")
    fun btnTitleExportFile(): String = get("btn_title_export_file")
    fun btnTitleImportFile(): String = get("btn_title_import_file")
    fun btnTitleEmail(): String = get("btn_title_email")
    fun btnTitleText(): String = get("btn_title_text")
    fun btnTitleEmailInstaller(): String = get("btn_title_email_installer")
    fun btnTitleTextInstaller(): String = get("btn_title_text_installer")
    fun btnTitleNoIMAllSet(): String = get("btn_title_no_i_m_all_set")
    fun btnTitleRetry(): String = get("btn_title_retry")
    fun btnTitleAssignThisLamp(): String = get("btn_title_assign_this_lamp")
    fun btnTitleDownloadApp(): String = get("btn_title_download_app")
    fun btnTitleStartUsingApp(): String = get("btn_title_start_using_app")
    fun btnTitleRedownloadSystemData(): String = get("btn_title_redownload_system_data")
    fun btnTitleKeepIntegration(): String = get("btn_title_keep_integration")
    fun btnTitleRemoveIntegration(): String = get("btn_title_remove_integration")
    fun btnTitleLogoutFromNest(): String = get("btn_title_logout_from_nest")
    /**
     * Like buttonGroupListTitle, this forwards an Int rather than a String.
     */
    fun btnTitleRetrySavingToDevices(p0: Int): String = get("btn_title_retry_saving_to_devices", p0)
    fun btnTitleDeleteDevice(): String = get("btn_title_delete_device")
    fun btnTitleRemoveAnyway(): String = get("btn_title_remove_anyway")
    fun btnTitleUnassign(): String = get("btn_title_unassign")
    fun btnTitleChangeAssignments(): String = get("btn_title_change_assignments")
    fun btnTitleTestEvent(): String = get("btn_title_test_event")
    fun btnTitleNotNow(): String = get("btn_title_not_now")
    fun btnTitleUseDefaultPhoto(): String = get("btn_title_use_default_photo")
    fun btnTitleTakePhoto(): String = get("btn_title_take_photo")
    fun btnTitleAddPhoto(): String = get("btn_title_add_photo")
    fun btnTitleSkipActivationEnterSystem(): String = get("btn_title_skip_activation_enter_system")
    fun btnTitleDeleteEvent(): String = get("btn_title_delete_event")
    fun btnTitleUpdateNow(): String = get("btn_title_update_now")
    fun btnTitleNoThanks(): String = get("btn_title_no_thanks")
    fun btnTitleCancelSetup(): String = get("btn_title_cancel_setup")
    fun btnTitleChangeHomeLocation(): String = get("btn_title_change_home_location")
    fun btnTitleChooseFavorite(): String = get("btn_title_choose_favorite")
    fun btnTitleChooseRooms(): String = get("btn_title_choose_rooms")
    fun btnTitleContinueWithoutAudio(): String = get("btn_title_continue_without_audio")
    fun btnTitleNewCode(): String = get("btn_title_new_code")
    fun btnTitleProceed(): String = get("btn_title_proceed")
    fun btnTitleRemoveAccount(): String = get("btn_title_remove_account")
    fun btnTitleRevoke(): String = get("btn_title_revoke")
    fun btnTitleSearchAgain(): String = get("btn_title_search_again")
    fun btnTitleSetAwayMode(): String = get("btn_title_set_away_mode")
    fun btnTitleSetHomeMode(): String = get("btn_title_set_home_mode")
    fun btnTitleSpin(): String = get("btn_title_spin")
    fun btnTitleUpdateAudioSelection(): String = get("btn_title_update_audio_selection")

    /**
     * get receives p0 before p1. Callers must pass the two strings in that order; swapping them at
     * a call site swaps which value get sees first.
     */
    fun btnTitleRemoveConnection(p0: String, p1: String): String = get("btn_title_remove_connection", p0, p1)
    /**
     * The same two-argument ordering as btnTitleRemoveConnection applies here: p0 first, then p1.
     */
    fun btnTitleReorderFavorite(p0: String, p1: String): String = get("btn_title_reorder_favorite", p0, p1)
    fun btnTitleTestLastLimit(): String = get("btn_title_test_last_limit")
    fun btnTitleRevokeAccess(): String = get("btn_title_revoke_access")
    fun btnSelectColor(): String = get("btn_select_color")
    fun btnUnlink(): String = get("btn_unlink")
    fun btnRingSignInAgain(): String = get("btn_ring_sign_in_again")
    fun btnGoToRingApp(): String = get("btn_go_to_ring_app")
    fun btnAddPlace(): String = get("btn_add_place")
    fun btnAddSpace(): String = get("btn_add_space")
    fun btnCannotConnectPhone(): String = get("btn_cannot_connect_phone")
    fun btnContinueWorking(): String = get("btn_continue_working")
    fun btnDetailScheduleChooseDevice(): String = get("btn_detail_schedule_choose_device")
    fun btnEnterHomeLocation(): String = get("btn_enter_home_location")
    fun btnExitProject(): String = get("btn_exit_project")
    fun btnManuallySetDirection(): String = get("btn_manually_set_direction")
    fun btnMultiSelect(): String = get("btn_multi_select")
    fun btnOobSteps(): String = get("btn_oob_steps")
    fun btnOobWarningCancel(): String = get("btn_oob_warning_cancel")
    fun btnOobWarningContinue(): String = get("btn_oob_warning_continue")
    fun btnSaveTo(): String = get("btn_save_to")
    fun btnSignInToSonos(): String = get("btn_sign_in_to_sonos")
    fun btnSkipForNow(): String = get("btn_skip_for_now")
    fun btnSupportSendEmail(): String = get("btn_support_send_email")
    fun btnSupportTroubleshooting(): String = get("btn_support_troubleshooting")
    fun btnSupportTroubleshootingNotTried(): String = get("btn_support_troubleshooting_not_tried")
    fun btnSupportTroubleshootingTriedResolved(): String = get("btn_support_troubleshooting_tried_resolved")
    fun btnSupportTroubleshootingTriedUnresolved(): String = get("btn_support_troubleshooting_tried_unresolved")
    fun btnTechSupportLinkCaseta(): String = get("btn_tech_support_link_caseta")
    fun btnTechSupportLinkGeneric(): String = get("btn_tech_support_link_generic")
    fun btnTechSupportLinkRa3(): String = get("btn_tech_support_link_ra3")
    fun btnTryColor(): String = get("btn_try_color")
    fun btnTurnCompassOn(): String = get("btn_turn_compass_on")
    fun btnTurnOn(): String = get("btn_turn_on")
    fun btnUseMyLocation(): String = get("btn_use_my_location")

    /**
     * Singular, plural, short and medium unit forms are separate keys, and none of these accessors
     * takes a count. The caller has to pick the right form, for example minute versus minutes.
     */
    fun astronomicTimeUnitHours(): String = get("astronomic_time_unit_hours")
    fun astronomicTimeUnitHoursMedium(): String = get("astronomic_time_unit_hours_medium")
    fun astronomicTimeUnitHour(): String = get("astronomic_time_unit_hour")
    fun astronomicTimeUnitHourShort(): String = get("astronomic_time_unit_hour_short")
    fun astronomicTimeUnitMinute(): String = get("astronomic_time_unit_minute")
    fun astronomicTimeUnitMinuteShort(): String = get("astronomic_time_unit_minute_short")
    fun astronomicTimeUnitMinutes(): String = get("astronomic_time_unit_minutes")
    fun astronomicTimeUnitAfter(): String = get("astronomic_time_unit_after")
    fun astronomicTimeUnitBefore(): String = get("astronomic_time_unit_before")
    fun astronomicTimeUnitAt(): String = get("astronomic_time_unit_at")

    fun astronomicSunrise(): String = get("astronomic_sunrise")
    fun astronomicSunset(): String = get("astronomic_sunset")
}
