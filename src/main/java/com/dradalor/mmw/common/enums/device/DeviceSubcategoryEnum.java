/*
 * Gives each device subcategory the string resource id of its label, read through getValue; unlike
 * DeviceCategoryEnum, it carries no icon. There is no lenient lookup here, so the generated
 * valueOf(String) throws IllegalArgumentException for an unmatched name instead of falling back as
 * AreaCategoryEnum.safeValueOf does.
 */
package com.dradalor.mmw.common.enums.device;

import com.dradalor.mmw.R;

public enum DeviceSubcategoryEnum {
    /**
     * MAESTRO_DIMMER, RA_PLUG_IN_DIMMER and POWPAK_DIMMER share the wall dimmer label, and
     * MAESTRO_SWITCH and RA_PLUG_IN_SWITCH share the wall switch label, so a label id does not
     * identify a subcategory.
     */
    MAESTRO_DIMMER(R.string.device_subcategory_wall_dimmer),
    MAESTRO_SWITCH(R.string.device_subcategory_wall_switch),
    MAESTRO_FAN_SPEED_CONTROLLER(R.string.device_subcategory_fan_speed_controller),
    RA_PLUG_IN_DIMMER(R.string.device_subcategory_wall_dimmer),
    RA_PLUG_IN_SWITCH(R.string.device_subcategory_wall_switch),
    RA_PLUG_IN_TABLE_TOP_DIMMER(R.string.device_subcategory_tabletop_dimmer),
    /**
     * Several constants, here and among the shade, thermostat, audio, repeater and remote entries,
     * reuse category label ids that DeviceCategoryEnum also uses; the two enums have no other link
     * in code.
     */
    RA_INLINE(R.string.device_category_inline_devices),
    OUTDOOR_PLUG(R.string.device_category_outdoor_plug),
    POWPAK_DIMMER(R.string.device_subcategory_wall_dimmer),
    /**
     * Unlike the other switch subcategories, POWPAK_SWITCH uses the relay label.
     */
    POWPAK_SWITCH(R.string.device_subcategory_relay_powpak),
    PICO_P2B(R.string.device_subcategory_p2b),
    PICO_3BRL(R.string.device_subcategory_3brl),
    PICO_4B(R.string.device_subcategory_4b),
    PICO_2B(R.string.device_subcategory_2b),
    AUDIO_PICO_REMOTE(R.string.lst_item_audio_remote),
    ORIGINAL_SMART_DIMMER(R.string.device_subcategory_original_smart_dimmer),
    ORIGINAL_SMART_SWITCH(R.string.device_subcategory_original_smart_switch),
    ORIGINAL_FAN_SWITCH(R.string.device_subcategory_original_fan_switch),
    DIVA_SMART_ELV_PLUS_DIMMER(R.string.device_subcategory_diva_smart_elv_plus_dimmer),
    DIVA_SMART_DIMMER(R.string.device_subcategory_diva_smart_dimmer),
    CLARO_SMART_SWITCH(R.string.device_subcategory_claro_smart_switch),
    WALL_DIMMER_WITH_PRESET(R.string.device_subcategory_wall_dimmer_with_preset),
    PLUG_IN_DIMMER(R.string.device_category_plug_in_dimmer),
    ROLLER_SHADE(R.string.device_category_roller_shade),
    ROLLER_BATTERY_IN_HEADRAIL(R.string.device_category_roller_battery_in_headrail),
    ROLLER_BATTERY_IN_TUBE(R.string.device_category_roller_battery_in_tube),
    ROMAN_SHADE(R.string.device_category_roman_shade),
    HONEYCOMB_SHADE(R.string.device_category_honeycomb_shade),
    DRAPE(R.string.device_category_drape),
    WOOD_BLIND(R.string.device_category_wood_blind),
    HORIZONTAL_SHEER_BLIND(R.string.device_category_horizontal_sheer_blind),
    OCCUPANCY_CEILING(R.string.device_subcategory_ceiling_occ_sensor),
    OCCUPANCY_WALL(R.string.device_subcategory_wall_occ_sensor),
    HONEYWELL_THERMOSTAT(R.string.device_category_honeywell_thermostat),
    NEST_THERMOSTAT((R.string.header_works_with_nest)),
    CARRIER_THERMOSTAT(R.string.lst_item_carrier_thermostat),
    ECOBEE_THERMOSTAT(R.string.lst_item_ecobee_thermostat),
    SONOS_AUDIO(R.string.lst_item_sonos_home_sound_system),
    WIRELESS_REPEATER(R.string.device_category_wireless_repeater),
    STITCHBIRD_REMOTE(R.string.device_category_stitchbird_remote);

    /**
     * Final and set only by the constructor, so each constant's label id is fixed.
     */
    private final int mDeviceName;
    DeviceSubcategoryEnum(int deviceName){
        mDeviceName = deviceName;
    }

    public int getValue(){
        return mDeviceName;
    }
}
