/*
 * Turns a backend DeviceType into Android drawable resource IDs for showing a device's icon. Two
 * fixed maps hold the lookups: one gives the base drawable for each type, and the other gives an
 * overlay drawn on top of it, which exists only for Sunnata and Ceana types. The two extension
 * functions look a type up in those maps and pass in a default set by the caller. getGangedIcon
 * and getLayeredIconOrNull use when-expressions instead; on a type they don't list, they log a
 * warning and return a fixed Sunnata dimmer drawable or null. All members sit in the companion
 * object, so callers need no instance and share no mutable state.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.LayeredIcon
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.extension.getValueOrElse
import com.dradalor.mmw.helper.IconHelper
import com.dradalor.unifiedbackend.datamodel.DeviceType

/**
 * Maps device types to their Android icons. Every Int it returns is an Android R.drawable
 * resource ID.
 */
class DeviceTypeToIconMapper {
    /**
     * The maps are built once, when the companion is first used, and mapOf makes them read-only.
     * Several types share one drawable: for example, all four shade types map to roller_small, and
     * SUNNATA_KEYPAD and HOMEOWNER_KEYPAD both use the 2B Sunnata base. If a key were listed twice
     * in mapOf, the later entry would win without any warning.
     */
    companion object {
        // Maps DeviceType to its base icon drawable.
        private val deviceTypeToIconMapping = mapOf(
            DeviceType.SUNNATA_KEYPAD_3BRL to R.drawable.dart_keypad_3brl_base,
            DeviceType.SUNNATA_KEYPAD_4B to R.drawable.dart_keypad_4b_base,
            DeviceType.SUNNATA_KEYPAD_2B to R.drawable.dart_keypad_2b_base,
            DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL to R.drawable.dart_keypad_3brl_base,
            DeviceType.SUNNATA_HYBRID_KEYPAD_4B to R.drawable.dart_keypad_4b_base,
            DeviceType.SUNNATA_HYBRID_KEYPAD_2B to R.drawable.dart_keypad_2b_base,
            DeviceType.SUNNATA_KEYPAD to R.drawable.dart_keypad_2b_base,
            DeviceType.SUNNATA_SWITCH to R.drawable.dart_switch_base,
            DeviceType.SUNNATA_DIMMER to R.drawable.dart_dimmer_base,
            DeviceType.SUNNATA_FAN_CONTROL to R.drawable.sunnata_fan_control_base,
            DeviceType.AUX_REPEATER to R.drawable.auxiliary_repeater,
            DeviceType.WIRELESS_AUX_REPEATER to R.drawable.repeater_black,
            DeviceType.OUTDOOR_PLUG_IN_SWITCH to R.drawable.outdoor_plug_small,
            DeviceType.FOUR_GROUP_REMOTE to R.drawable.stitchbird_group4,
            DeviceType.PICO to R.drawable.pico_3brl_small,
            DeviceType.PICO_PADDLE_2_BUTTON to R.drawable.pico_p2b_small,
            DeviceType.PICO_2_BUTTON to R.drawable.pico_2b_small,
            DeviceType.PICO_3_BUTTON to R.drawable.pico_3b_small,
            DeviceType.PICO_2_BUTTON_RAISE_LOWER to R.drawable.pico_2brl,
            DeviceType.PICO_3_BUTTON_RAISE_LOWER to R.drawable.pico_3brl_small,
            DeviceType.PICO_4_BUTTON_SCENE to R.drawable.pico_4b_small,
            DeviceType.PICO_4_BUTTON to R.drawable.pico_4b_small,
            DeviceType.MAESTRO_DIMMER to R.drawable.maestro_dimmer_base,
            DeviceType.MAESTRO_DUAL_DIMMER to R.drawable.maestro_dual_dimmer,
            DeviceType.MAESTRO_DUAL_DIMMER_SWITCH to R.drawable.maestro_dual_dimmer_switch,
            DeviceType.MA_DUAL_FAN_TIMER to R.drawable.maestro_dual_fan_timer,
            DeviceType.MAESTRO_DUAL_LIGHT_FAN_DIMMER to R.drawable.maestro_dual_light_fan_dimmer,
            DeviceType.MA_DUAL_LIGHT_FAN_REMOTE_DIMMER to R.drawable.maestro_dual_light_fan_remote_dimmer,
            DeviceType.MAESTRO_FAN_SPEED_CONTROLLER to R.drawable.maestro_fan_speed_controller_base,
            DeviceType.MAESTRO_SENSOR_SWITCH to R.drawable.maestro_occupancy_vacancy_sensor_switch,
            DeviceType.MAESTRO_SENSOR_DIMMER to R.drawable.maestro_sensor_dimmer,
            DeviceType.MAESTRO_SWITCH to R.drawable.maestro_switch_base,
            DeviceType.VISOR_CONTROL_TRANSMITTER to R.drawable.ra_car_visor_transmitter,
            DeviceType.PLUG_IN_DIMMER to R.drawable.ra_plugin_dimmer,
            DeviceType.PLUG_IN_SWITCH to R.drawable.ra_plugin_switch,
            DeviceType.RPS_OCCUPANCY_SENSOR to R.drawable.occupancy_sensor_small,
            DeviceType.RPS_WALL_MOUNTED_OCCUPANCY_SENSOR to R.drawable.wall_occ_sensor_small,
            DeviceType.RPS_CEILING_MOUNTED_OCCUPANCY_SENSOR to R.drawable.ceiling_occ_sensor_small,
            DeviceType.VISOR_CONTROL_RECEIVER to R.drawable.visor_control_receiver,
            DeviceType.POW_PAK_SWITCH to R.drawable.rf_relay_module,
            DeviceType.POW_PAK_0_10V to R.drawable.rf_dimming_module,
            DeviceType.POW_PAK_CCO to R.drawable.rf_cco_module,
            DeviceType.GRAFIK_EYE to R.drawable.grafik_eye,
            DeviceType.SEE_TOUCH_TABLETOP_KEYPAD to R.drawable.seetouch_tabletop_keypad,
            DeviceType.SEE_TOUCH_INTERNATIONAL to R.drawable.seetouch_international,
            DeviceType.PALLADIOM_KEYPAD to R.drawable.palladiom_keypad,
            DeviceType.ALISSE_KEYPAD to R.drawable.alisse_keypad,
            DeviceType.RW_WINDOW_MOUNT_LIGHT_SENSOR to R.drawable.rw_window_mount_light_sensor,
            DeviceType.RW_MULLION_MOUNT_LIGHT_SENSOR to R.drawable.rw_mullion_mount_light_sensor,
            DeviceType.GRAFIK_T_DIMMER to R.drawable.grafik_t_dimmer,
            DeviceType.GRAFIK_T_SWITCH to R.drawable.grafik_t_switch,
            DeviceType.GRAFIK_T_HYBRID_KEYPAD to R.drawable.grafik_t_hybrid_keypad,
            DeviceType.IN_LINE_DIMMER to R.drawable.inline_device,
            DeviceType.IN_LINE_SWITCH to R.drawable.inline_device,
            DeviceType.DMX_INTERFACE to R.drawable.dmx_interface,
            DeviceType.QS_WIRELESS_SHADE to R.drawable.roller_small,
            DeviceType.QS_WIRELESS_HORIZONTAL_SHEER_BLIND to R.drawable.horizontal_sheer_blind_small,
            DeviceType.TRIATHLON_HONEYCOMB_SHADE to R.drawable.honeycomb_small,
            DeviceType.TRIATHLON_ROLLER_SHADE to R.drawable.roller_small,
            DeviceType.PALLADIOM_WIRE_FREE_SHADE to R.drawable.roller_small,
            DeviceType.QS_WIRELESS_WOOD_BLIND to R.drawable.wood_blind_small,
            DeviceType.SEE_TOUCH_KEYPAD to R.drawable.seetouch_7b,
            DeviceType.SEE_TOUCH_KEYPAD_7B to R.drawable.seetouch_7b,
            DeviceType.SEE_TOUCH_KEYPAD_6BRL to R.drawable.seetouch_6brl,
            DeviceType.SEE_TOUCH_KEYPAD_5BRL to R.drawable.seetouch_5brl,
            DeviceType.SEE_TOUCH_KEYPAD_5BRL_IR to R.drawable.seetouch_5brl_ir,
            DeviceType.SEE_TOUCH_KEYPAD_3BRL to R.drawable.seetouch_3brl,
            DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP to R.drawable.seetouch_dualgroup,
            DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_2B to R.drawable.seetouch_dualgroup_2,
            DeviceType.SEE_TOUCH_KEYPAD_DUAL_GROUP_3B to R.drawable.seetouch_dualgroup_3,
            DeviceType.SEE_TOUCH_KEYPAD_SPACED_3B to R.drawable.seetouch_hybrid_dualgroup_3,
            DeviceType.SEE_TOUCH_KEYPAD_SCENE_4B to R.drawable.seetouch_scene_4brl,
            DeviceType.SEE_TOUCH_KEYPAD_SCENE_3B to R.drawable.seetouch_scene_3brl,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD to R.drawable.seetouch_hybrid_5brl,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_6BRL to R.drawable.seetouch_hybrid_6brl,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_5BRL to R.drawable.seetouch_hybrid_5brl,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_4BRL to R.drawable.seetouch_hybrid_scene_4brl,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_SCENE_3BRL to R.drawable.seetouch_hybrid_scene_3brl,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP to R.drawable.seetouch_hybrid_dualgroup,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_2B to R.drawable.seetouch_hybrid_dualgroup_2,
            DeviceType.SEE_TOUCH_HYBRID_KEYPAD_DUAL_GROUP_3B to R.drawable.seetouch_hybrid_dualgroup_3,
            DeviceType.HOMEOWNER_KEYPAD to R.drawable.dart_keypad_2b_base,
            DeviceType.SHADE to R.drawable.roller_small,
            DeviceType.KETRA_X96 to R.drawable.ketra_x96,
            DeviceType.RPS_DAYLIGHT_SENSOR to R.drawable.rps_daylight_sensor,
            DeviceType.CEANA_KEYPAD to R.drawable.ceana_keypad_4b_base,
            DeviceType.CEANA_HYBRID_KEYPAD to R.drawable.ceana_keypad_4b_base,
        )

        // Maps DeviceType to an overlay drawable drawn on top of the base icon.
        private val deviceTypeToIconOverlayMapping = mapOf(
            DeviceType.SUNNATA_KEYPAD_3BRL to R.drawable.dart_keypad_3brl_overlay,
            DeviceType.SUNNATA_KEYPAD_4B to R.drawable.dart_keypad_4b_overlay,
            DeviceType.SUNNATA_KEYPAD_2B to R.drawable.dart_keypad_2b_overlay,
            DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL to R.drawable.dart_keypad_3brl_overlay,
            DeviceType.SUNNATA_HYBRID_KEYPAD_4B to R.drawable.dart_keypad_4b_overlay,
            DeviceType.SUNNATA_HYBRID_KEYPAD_2B to R.drawable.dart_keypad_2b_overlay,
            DeviceType.SUNNATA_KEYPAD to R.drawable.dart_keypad_2b_overlay,
            DeviceType.SUNNATA_SWITCH to R.drawable.dart_switch_overlay,
            DeviceType.SUNNATA_DIMMER to R.drawable.dart_dimmer_overlay,
            DeviceType.SUNNATA_FAN_CONTROL to R.drawable.dart_dimmer_overlay,
            DeviceType.CEANA_KEYPAD to R.drawable.ceana_keypad_4b_overlay,
            DeviceType.CEANA_HYBRID_KEYPAD to R.drawable.ceana_keypad_4b_overlay,

            )

        /**
         * This is an extension declared inside the companion, so Kotlin callers reach it through
         * with(DeviceTypeToIconMapper) or by importing
         * DeviceTypeToIconMapper.Companion.toIconDrawable. The default parameter is the Sunnata
         * dimmer base, which pairs with the overlay default in toIconOverlayDrawable.
         */
        fun DeviceType.toIconDrawable(defaultIcon: Int = R.drawable.dart_dimmer_base): Int {
            // The lookup receives the caller's defaultIcon, so a type missing from the base map,
            // such as SUNNATA_HYBRID_KEYPAD, is resolved through that default rather than a mapped
            // entry.
            return deviceTypeToIconMapping.getValueOrElse(this, defaultIcon)
        }

        /**
         * Gives the layer drawn over the base icon. The overlay map holds only Sunnata and Ceana
         * types, so every other type gets defaultIcon. Change this default together with the base
         * default so the two layers still match.
         */
        fun DeviceType.toIconOverlayDrawable(defaultIcon: Int = R.drawable.dart_dimmer_overlay): Int {
            // Only the defaults line up between the two maps. For example, MAESTRO_DIMMER resolves
            // to maestro_dimmer_base here in the base map, but it has no overlay entry, so with
            // the defaults it is paired with dart_dimmer_overlay.
            return deviceTypeToIconOverlayMapping.getValueOrElse(this, defaultIcon)
        }

        /**
         * Returns the drawable used when a device is shown as part of a gang. It covers only the
         * Sunnata switch, dimmer, fan control and the button-counted keypads, and it never returns
         * null.
         */
        fun getGangedIcon(deviceType: DeviceType): Int {
            return when (deviceType) {
                DeviceType.SUNNATA_SWITCH -> R.drawable.sunnata_switch_gang
                DeviceType.SUNNATA_DIMMER -> R.drawable.sunnata_dimmer_gang
                // Hybrid and non-hybrid keypads with the same button layout share one gang
                // drawable. The plain SUNNATA_KEYPAD and SUNNATA_HYBRID_KEYPAD, which have no
                // button count, are not listed, so they reach the else branch.
                DeviceType.SUNNATA_KEYPAD_2B, DeviceType.SUNNATA_HYBRID_KEYPAD_2B -> R.drawable.sunnata_keypad_2b_gang
                DeviceType.SUNNATA_KEYPAD_3BRL, DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL -> R.drawable.sunnata_keypad_3brl_gang
                DeviceType.SUNNATA_KEYPAD_4B, DeviceType.SUNNATA_HYBRID_KEYPAD_4B -> R.drawable.sunnata_keypad_4b_gang
                DeviceType.SUNNATA_FAN_CONTROL -> R.drawable.sunnata_fan_control_gang
                else -> {
                    // An unmatched type, such as MAESTRO_DIMMER, logs this warning and still gets
                    // sunnata_dimmer_gang. The caller cannot tell a fallback from a real match by
                    // the return value alone.
                    LutLog.w(LOGGER_TAG, "getGangedIcon(): Mapping not found for $deviceType. Returning default.")
                    R.drawable.sunnata_dimmer_gang
                }
            }
        }

        /**
         * Gives a prebuilt LayeredIcon from IconHelper for the Sunnata and Ceana types, and null
         * for every other type. Callers must handle null, for example by falling back to
         * toIconDrawable for types such as MAESTRO_SWITCH.
         */
        fun getLayeredIconOrNull(deviceType: DeviceType): LayeredIcon? {
            return when (deviceType) {
                DeviceType.SUNNATA_SWITCH -> IconHelper.MODEL_SUNNATA_SWITCH
                DeviceType.SUNNATA_DIMMER -> IconHelper.MODEL_SUNNATA_DIMMER
                // Keypad types with no button count, SUNNATA_KEYPAD here and SUNNATA_HYBRID_KEYPAD
                // below, get the 4-button model, as do both Ceana keypad types.
                DeviceType.SUNNATA_KEYPAD -> IconHelper.MODEL_SUNNATA_KEYPAD_4B
                DeviceType.SUNNATA_KEYPAD_4B -> IconHelper.MODEL_SUNNATA_KEYPAD_4B
                DeviceType.SUNNATA_KEYPAD_2B -> IconHelper.MODEL_SUNNATA_KEYPAD_2B
                DeviceType.SUNNATA_KEYPAD_3BRL -> IconHelper.MODEL_SUNNATA_KEYPAD_3BRL
                DeviceType.SUNNATA_HYBRID_KEYPAD -> IconHelper.MODEL_SUNNATA_KEYPAD_4B
                DeviceType.SUNNATA_HYBRID_KEYPAD_4B -> IconHelper.MODEL_SUNNATA_KEYPAD_4B
                DeviceType.SUNNATA_HYBRID_KEYPAD_2B -> IconHelper.MODEL_SUNNATA_KEYPAD_2B
                DeviceType.SUNNATA_HYBRID_KEYPAD_3BRL -> IconHelper.MODEL_SUNNATA_KEYPAD_3BRL
                DeviceType.SUNNATA_FAN_CONTROL -> IconHelper.MODEL_SUNNATA_FAN_CONTROL
                DeviceType.CEANA_KEYPAD -> IconHelper.MODEL_CEANA_KEYPAD_4B
                DeviceType.CEANA_HYBRID_KEYPAD -> IconHelper.MODEL_CEANA_KEYPAD_4B
                else -> {
                    // The warning is logged each time an unlisted type is passed in, so calling
                    // this for every device in a mixed list writes one log line per non-Sunnata,
                    // non-Ceana device.
                    LutLog.w(LOGGER_TAG, "getLayeredIconOrNull(): Mapping not found for $deviceType. Returning `null`.")
                    null
                }
            }
        }
    }

}
