/*
 * Pairs each device category with two resource ids: a label string read through getValue and an
 * icon drawable read through getDrawableResource. The pairs are not unique, so neither id alone
 * identifies a constant, and any lookup from a resource id back to a category would be ambiguous.
 */
package com.dradalor.mmw.common.enums.device;

import com.dradalor.mmw.R;

public enum DeviceCategoryEnum {
    /**
     * MAESTRO_IN_WALL and CASETA_IN_WALL share a label and differ only in icon. RA_PLUG_IN and
     * PLUG_IN_DIMMER do the same, as do WIRELESS_REPEATER and WIRELESS_REPEATER_WHITE.
     */
    MAESTRO_IN_WALL(R.string.device_category_wall_dimmer_switch_fan, R.drawable.maestro_wall_dimmer_small),
    CASETA_IN_WALL(R.string.device_category_wall_dimmer_switch_fan, R.drawable.diva_smart_dimmer_small),
    RA_INLINE(R.string.device_category_inline_devices, R.drawable.inline_device),
    PICO_REMOTE(R.string.device_category_pico_remote, R.drawable.pico_3brl_small),
    AUDIO_PICO_REMOTE(R.string.lst_item_audio_remote, R.drawable.audio_pico_small),
    RA_PLUG_IN(R.string.device_category_plug_in_dimmer, R.drawable.ra_plug_in_dimmer_small),
    PLUG_IN_DIMMER(R.string.device_category_plug_in_dimmer, R.drawable.pid_small),
    OUTDOOR_PLUG(R.string.device_category_outdoor_plug, R.drawable.outdoor_plug_small),
    POWPAK(R.string.device_category_powpak, R.drawable.pow_pak_switch_small),
    SHADE_BLIND(R.string.device_category_shade_blind, R.drawable.roller_small),
    /**
     * SHADE_BLIND_DRAPE and SHADE_BLIND_DRAPE_HSB hold identical label and icon ids, so only the
     * constant itself tells them apart.
     */
    SHADE_BLIND_DRAPE(R.string.device_category_shade_blind_drapery, R.drawable.roller_small),
    SHADE_BLIND_DRAPE_HSB(R.string.device_category_shade_blind_drapery, R.drawable.roller_small),
    OCCUPANCY_SENSOR(R.string.device_category_occupancy_sensor, R.drawable.occupancy_sensor_small),
    OCCUPANCY_SENSOR_WALL(R.string.device_name_occ_sensor, R.drawable.wall_occ_sensor_small),
    RING(R.string.device_category_works_with_ring, R.drawable.ic_works_with_ring),
    HONEYWELL_THERMOSTAT(R.string.device_category_honeywell_thermostat, R.drawable.honeywell_thermostat_small),
    NEST_THERMOSTAT(R.string.header_works_with_nest, R.drawable.nest_icon_wwn_small),
    CARRIER_THERMOSTAT(R.string.lst_item_carrier_thermostat, R.drawable.carrier_thermostat_small),
    ECOBEE_THERMOSTAT(R.string.lst_item_ecobee_thermostat, R.drawable.ecobee_thermostat_small),
    SONOS_AUDIO(R.string.lst_item_sonos_home_sound_system, R.drawable.sonos_logo),
    WIRELESS_REPEATER(R.string.device_category_wireless_repeater, R.drawable.repeater_black),
    WIRELESS_REPEATER_WHITE(R.string.device_category_wireless_repeater, R.drawable.repeater_white),
    STITCHBIRD_REMOTE(R.string.device_category_stitchbird_remote, R.drawable.stitchbird_small);

    final int deviceName;
    final int drawableResId;

    /**
     * The label comes first and the icon second; both are plain ints, so swapping them in a new
     * constant still compiles but mixes up the ids.
     */
    DeviceCategoryEnum(int name, int iconResid){
        deviceName = name;
        drawableResId = iconResid;
    }

    public int getDrawableResource(){
        return drawableResId;
    }

    /**
     * Returns the label string id, not the icon.
     */
    public int getValue(){
        return deviceName;
    }
}
