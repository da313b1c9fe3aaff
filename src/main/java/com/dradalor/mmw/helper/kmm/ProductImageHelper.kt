/*
 * Maps each DeviceActivationImage value to the Android drawable resource IDs that are stacked to
 * draw that device, in two variants. toProductImageLayersWithGlow returns a bare list of nullable
 * IDs. toProductImageLayersWithoutGlow wraps a shorter list in LayeredDeviceActivationImage, which
 * can also carry a scale or a vertical offset. Both are pure lookups with no shared state, so they
 * can be called in any order. Each uses a when expression with no else branch, so the compiler
 * requires every DeviceActivationImage value to be handled, and adding a value means adding a
 * branch to both functions.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

class ProductImageHelper {
    /**
     * The class holds no instance state, and callers reach these functions through the class name
     * without creating an instance.
     */
    companion object {
        /**
         * List length differs by branch: four for the bulb group, KetraX96 and the wall controls,
         * three for the tape lights, and zero for the Pico, remote and sensor group. Callers must
         * not assume a fixed size, and null entries mark unused slots.
         */
        fun toProductImageLayersWithGlow(image: DeviceActivationImage): List<Int?> {
            return when (image) {
                // Unknown shares the A20 bulb artwork, so it gets a full four-layer image rather
                // than an empty list.
                DeviceActivationImage.Unknown,
                DeviceActivationImage.KetraA20,
                DeviceActivationImage.KetraS30,
                DeviceActivationImage.KetraS38,
                DeviceActivationImage.KetraD4R,
                DeviceActivationImage.Rania,
                DeviceActivationImage.KetraD3,
                DeviceActivationImage.KetraG2,
                DeviceActivationImage.KetraL3I,
                DeviceActivationImage.KetraP4,
                DeviceActivationImage.KetraN3,
                DeviceActivationImage.KetraL4R,
                DeviceActivationImage.RobinBulbTemp,
                DeviceActivationImage.RobinTrimkit-> listOf(
                    R.drawable.a20_base,
                    R.drawable.a20_bulb_top,
                    R.drawable.a20_bulb_outer_glow,
                    R.drawable.a20_inner_glow
                )
                DeviceActivationImage.KetraX96 -> listOf(
                    R.drawable.kit_kat_base,
                    R.drawable.kit_kat_light_source,
                    R.drawable.kit_kat_outer_glow,
                    R.drawable.kit_kat_inner_glow
                )
                // These have three entries and no null padding, unlike the wall-control branches
                // below. The without-glow function uses the same three drawables unchanged.
                DeviceActivationImage.LumarisTunableWhite,
                DeviceActivationImage.MultiChannelTapeController -> listOf(
                    R.drawable.tape_light_base,
                    R.drawable.tape_light_led,
                    R.drawable.tape_light_glow
                )
                // Wall controls fill only the first two slots and pad with two nulls, which keeps
                // the list at four entries like the bulb branch.
                DeviceActivationImage.SunnataSwitch -> listOf(
                    R.drawable.dart_switch_base,
                    R.drawable.dart_switch_overlay,
                    null,
                    null
                )
                DeviceActivationImage.SunnataDimmer -> listOf(
                    R.drawable.dart_dimmer_base,
                    R.drawable.dart_dimmer_overlay,
                    null,
                    null
                )
                // Each keypad pairs a standard value and a hybrid value that share artwork. The
                // without-glow function repeats the same pairing, so the two must be kept in step.
                DeviceActivationImage.SunnataKeypad2B,
                DeviceActivationImage.SunnataHybridKeypad2B -> listOf(
                    R.drawable.dart_keypad_2b_base,
                    R.drawable.dart_keypad_2b_overlay,
                    null,
                    null
                )
                DeviceActivationImage.SunnataKeypad3BRL,
                DeviceActivationImage.SunnataHybridKeypad3BRL -> listOf(
                    R.drawable.dart_keypad_3brl_base,
                    R.drawable.dart_keypad_3brl_overlay,
                    null,
                    null
                )
                DeviceActivationImage.SunnataKeypad4B,
                DeviceActivationImage.SunnataHybridKeypad4B -> listOf(
                    R.drawable.dart_keypad_4b_base,
                    R.drawable.dart_keypad_4b_overlay,
                    null,
                    null
                )

                // Both wireless node values put hercules_glow_img at index 0 and differ only at
                // index 1, rf versus occ.
                DeviceActivationImage.AthenaWirelessNode -> listOf(
                    R.drawable.hercules_glow_img,
                    R.drawable.hercules_rf,
                    null,
                    null
                )
                DeviceActivationImage.AthenaWirelessNodeWithSensor -> listOf(
                    R.drawable.hercules_glow_img,
                    R.drawable.hercules_occ,
                    null,
                    null
                )

                DeviceActivationImage.CeanaKeypad2B,
                DeviceActivationImage.CeanaHybridKeypad2B -> listOf(
                    R.drawable.ceana_keypad_2b_base,
                    R.drawable.ceana_keypad_2b_overlay,
                    null,
                    null
                )
                DeviceActivationImage.CeanaKeypad3BRL,
                DeviceActivationImage.CeanaHybridKeypad3BRL -> listOf(
                    R.drawable.ceana_keypad_3brl_base,
                    R.drawable.ceana_keypad_3brl_overlay,
                    null,
                    null
                )
                DeviceActivationImage.CeanaKeypad4B,
                DeviceActivationImage.CeanaHybridKeypad4B -> listOf(
                    R.drawable.ceana_keypad_4b_base,
                    R.drawable.ceana_keypad_4b_overlay,
                    null,
                    null
                )

                // The fan control reuses the dimmer overlay on top of its own base. Its
                // without-glow branch keeps only the base.
                DeviceActivationImage.SunnataFanControl -> listOf(
                    R.drawable.sunnata_fan_control_base,
                    R.drawable.dart_dimmer_overlay,
                    null,
                    null
                )
                // These four values get an empty list, so no layers are drawn for them.
                DeviceActivationImage.Pico3BRL,
                DeviceActivationImage.RPSOccupancySensor,
                DeviceActivationImage.FourGroupRemote,
                DeviceActivationImage.RPSDaylightSensor -> listOf()
            }
        }

        /**
         * Returns the reduced layer set, and no list here contains nulls. Compared with the glow
         * variant, the bulb group and KetraX96 drop the outer glow (third of four) but keep the
         * inner glow. Keypads and the fan control keep only their base, and the wireless nodes
         * keep only their second layer.
         */
        fun toProductImageLayersWithoutGlow(image: DeviceActivationImage): LayeredDeviceActivationImage {
            return when (image) {
                // Only this bulb group (a vertical offset) and KetraX96 (a scale) set more than
                // the layers. All other branches take the constructor defaults.
                DeviceActivationImage.Unknown,
                DeviceActivationImage.KetraA20,
                DeviceActivationImage.KetraS30,
                DeviceActivationImage.KetraS38,
                DeviceActivationImage.KetraD4R,
                DeviceActivationImage.Rania,
                DeviceActivationImage.KetraD3,
                DeviceActivationImage.KetraG2,
                DeviceActivationImage.KetraL3I,
                DeviceActivationImage.KetraP4,
                DeviceActivationImage.KetraN3,
                DeviceActivationImage.KetraL4R,
                DeviceActivationImage.RobinBulbTemp,
                DeviceActivationImage.RobinTrimkit-> LayeredDeviceActivationImage(
                    listOf(
                        R.drawable.a20_base,
                        R.drawable.a20_bulb_top,
                        R.drawable.a20_inner_glow
                    ),
                    verticalOffset = -12
                )
                // 1.5f is passed by position as the second constructor argument, while the bulb
                // branch names verticalOffset. Reordering the constructor parameters would
                // therefore change this branch without a compile error.
                DeviceActivationImage.KetraX96 -> LayeredDeviceActivationImage(
                    listOf(
                        R.drawable.kit_kat_base,
                        R.drawable.kit_kat_light_source,
                        R.drawable.kit_kat_inner_glow
                    ),
                    1.5f
                )
                DeviceActivationImage.LumarisTunableWhite,
                DeviceActivationImage.MultiChannelTapeController -> LayeredDeviceActivationImage(
                    listOf(
                        R.drawable.tape_light_base,
                        R.drawable.tape_light_led,
                        R.drawable.tape_light_glow
                    )
                )
                // The switch and dimmer keep both base and overlay, unlike the keypads, which drop
                // their overlay.
                DeviceActivationImage.SunnataSwitch -> LayeredDeviceActivationImage(
                    listOf(
                        R.drawable.dart_switch_base,
                        R.drawable.dart_switch_overlay
                    )
                )
                DeviceActivationImage.SunnataDimmer -> LayeredDeviceActivationImage(
                    listOf(
                        R.drawable.dart_dimmer_base,
                        R.drawable.dart_dimmer_overlay
                    )
                )
                DeviceActivationImage.SunnataKeypad2B,
                DeviceActivationImage.SunnataHybridKeypad2B -> LayeredDeviceActivationImage(
                    listOf(R.drawable.dart_keypad_2b_base)
                )
                DeviceActivationImage.SunnataKeypad3BRL,
                DeviceActivationImage.SunnataHybridKeypad3BRL -> LayeredDeviceActivationImage(
                    listOf(R.drawable.dart_keypad_3brl_base)
                )
                DeviceActivationImage.SunnataKeypad4B,
                DeviceActivationImage.SunnataHybridKeypad4B -> LayeredDeviceActivationImage(
                    listOf(R.drawable.dart_keypad_4b_base)
                )

                // Only hercules_rf is kept. hercules_glow_img, index 0 in the glow variant, is
                // dropped, so the surviving layer is the second entry of that list.
                DeviceActivationImage.AthenaWirelessNode -> LayeredDeviceActivationImage(
                    listOf(R.drawable.hercules_rf),
                )
                DeviceActivationImage.AthenaWirelessNodeWithSensor -> LayeredDeviceActivationImage(
                    listOf(R.drawable.hercules_occ)
                )

                DeviceActivationImage.CeanaKeypad2B,
                DeviceActivationImage.CeanaHybridKeypad2B -> LayeredDeviceActivationImage(
                    listOf(R.drawable.ceana_keypad_2b_base)
                )
                DeviceActivationImage.CeanaKeypad3BRL,
                DeviceActivationImage.CeanaHybridKeypad3BRL -> LayeredDeviceActivationImage(
                    listOf(R.drawable.ceana_keypad_3brl_base)
                )
                DeviceActivationImage.CeanaKeypad4B,
                DeviceActivationImage.CeanaHybridKeypad4B -> LayeredDeviceActivationImage(
                    listOf(R.drawable.ceana_keypad_4b_base)
                )

                // The dart_dimmer_overlay layer from the glow variant is left out here.
                DeviceActivationImage.SunnataFanControl -> LayeredDeviceActivationImage(
                    listOf(R.drawable.sunnata_fan_control_base)
                )

                // This is an empty layer list, matching the empty glow result, with every other
                // constructor value at its default.
                DeviceActivationImage.Pico3BRL,
                DeviceActivationImage.RPSOccupancySensor,
                DeviceActivationImage.FourGroupRemote,
                DeviceActivationImage.RPSDaylightSensor -> LayeredDeviceActivationImage(
                    listOf()
                )
            }
        }
    }
}
