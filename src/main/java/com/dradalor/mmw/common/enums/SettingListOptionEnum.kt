/*
 * Pairs each settings list entry with a string resource for its title and a drawable resource for
 * its icon, both plain Int IDs from R. Entries are told apart by constant, not by their IDs,
 * because several entries share an icon. Declaration order fixes each ordinal and the values()
 * order, so inserting or moving an entry changes both.
 */
package com.dradalor.mmw.common.enums

import com.dradalor.mmw.R

/**
 * Enum class describing all the setting list elements */
enum class SettingListOptionEnum(
    val titleValue: Int,
    val drawableValue: Int,
) {
    /**
     * It is declared first, so it has ordinal 0 and comes first in values().
     */
    PRO_DASHBOARD(
        titleValue = R.string.prodashboard_title,
        drawableValue = R.drawable.ic_pro,
    ),
    EXIT_CUSTOMER_SYSTEM(
        titleValue = R.string.prodashboard_settings_exit_customer_system,
        drawableValue = R.drawable.ic_sign_out,
    ),
    /**
     * It shares its icon with ADD_DEVICE; only the title differs.
     */
    ACTIVATE_DEVICES(
        titleValue = R.string.lbl_activate_devices,
        drawableValue = R.drawable.ic_add_device
    ),
    ADD_DEVICE(
        titleValue = R.string.header_device_category,
        drawableValue = R.drawable.ic_add_device
    ),
    CUSTOMIZE_APP(
        titleValue = R.string.lst_title_customize_app,
        drawableValue = R.drawable.ic_customize_app
    ),
    /**
     * EDIT_HOME and the three entries after it all use the same edit-home icon and differ only in
     * title.
     */
    EDIT_HOME(
        titleValue = R.string.lst_item_edit_home,
        drawableValue = R.drawable.ic_edit_home
    ),
    EDIT_SYSTEM(
        titleValue = R.string.lst_item_edit_system,
        drawableValue = R.drawable.ic_edit_home
    ),
    EDIT_HOME_OR_AREA(
        titleValue = R.string.lst_item_edit_home_or_area,
        drawableValue = R.drawable.ic_edit_home
    ),
    EDIT_SYSTEM_OR_AREA(
        titleValue = R.string.lst_item_edit_system_or_area,
        drawableValue = R.drawable.ic_edit_home
    ),
    GEOFENCING(
        titleValue = R.string.title_arriving_leaving_home,
        drawableValue = R.drawable.ic_arriving_leaving_home
    ),
    /**
     * It shares its icon with DAY_NIGHT_MODE.
     */
    NATURAL_SHOW(
        titleValue = R.string.lst_title_edit_natural_show,
        drawableValue = R.drawable.ic_natural_show
    ),
    DAY_NIGHT_MODE(
        titleValue = R.string.lst_title_edit_day_night_mode,
        drawableValue = R.drawable.ic_natural_show
    ),
    /**
     * It shares its icon with NOTIFICATION.
     */
    WIDGET(
        titleValue = R.string.lst_item_widget,
        drawableValue = R.drawable.ic_widget
    ),
    NOTIFICATION(
        titleValue = R.string.lst_item_notification,
        drawableValue = R.drawable.ic_widget
    ),
    UPDATE_AVAILABLE(
        titleValue = R.string.alert_title_bridge_update_available,
        drawableValue = R.drawable.ic_bridge_update
    ),
    ADVANCED(
        titleValue = R.string.lst_item_advanced,
        drawableValue = R.drawable.ic_gear
    ),
    /**
     * Its drawable is -1, which is never a generated resource ID, so it cannot be loaded as an
     * icon the way the other entries' values can.
     */
    LIGHTING_DESIGNER_TOGGLE(
        titleValue = R.string.lbl_title_setting_enter_lighting_designer,
        drawableValue = -1 // dummy value
    ),
    FIRMWARE_UPDATE(
        titleValue = R.string.lbl_firmware_update,
        drawableValue = R.drawable.ic_settings_firmware_update_item
    ),
    HELP(
        titleValue = R.string.lst_item_help,
        drawableValue = R.drawable.ic_help
    ),
    ACCOUNT(
        titleValue = R.string.header_account_title,
        drawableValue = R.drawable.ic_edit_account
    ),
    WORKS_WITH_RING(
        titleValue = R.string.header_ring_integration,
        drawableValue = R.drawable.ic_ring_integration
    ),
    WORKS_WITH_NEST(
        titleValue = R.string.header_works_with_nest,
        drawableValue = R.drawable.ic_error
    ),
    VOICE_CONTROL(
        titleValue = R.string.settings_voice_integration,
        drawableValue = R.drawable.ic_voice,
    ),
    ALERTS(
        titleValue = R.string.settings_alerts,
        drawableValue = R.drawable.ic_settings_alerts_item,
    ),
    SHARE_PLACE(
        titleValue = R.string.space_option_share,
        drawableValue = R.drawable.ic_share_place,
    ),
    WHATS_NEW(
        titleValue = R.string.lst_title_whats_new,
        drawableValue = R.drawable.ic_whats_new
    ),
    /**
     * Like LIGHTING_DESIGNER_TOGGLE, it carries -1 as its drawable, so it likewise cannot be
     * loaded as an icon.
     */
    LOADSHED(
        titleValue = R.string.title_load_shed,
        drawableValue = -1 // dummy value
    ),
    COMBINED_INTEGRATIONS(
        titleValue = R.string.header_add_third_party_device_category,
        drawableValue = R.drawable.ic_combined_integrations
    ),
    /**
     * It reuses the ALERTS icon with a diagnostics title.
     */
    ABLEOOB(
        titleValue = R.string.ccx_diagnostics,
        drawableValue = R.drawable.ic_settings_alerts_item
    )
}
