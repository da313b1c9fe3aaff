/*
 * Chooses an Android drawable resource id for a device appearance, first by form factor and then,
 * for keypads and Lumaris tape, by a finer detail of the appearance.
 */
package com.dradalor.mmw.helper.kmm

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.adddevice.data.enums.ButtonConfiguration
import com.dradalor.unifiedbackend.adddevice.data.enums.FormFactor
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance

class DeviceAppearanceToIconMapper {
    companion object {
        fun toIconDrawable(appearance: DeviceAppearance): Int = with(appearance) {
            when (formFactor) {
                FormFactor.SunnataDimmer -> R.drawable.dart_dimmer_base
                FormFactor.SunnataSwitch -> R.drawable.dart_switch_base
                FormFactor.SunnataHybridKeypad, FormFactor.SunnataKeypad -> {
                    // A null variant, customization or configuration, or any other button layout,
                    // falls back to the two-button keypad image.
                    when (variant?.ButtonCustomization?.ButtonConfiguration) {
                        ButtonConfiguration.ThreeButtonRaiseLower -> R.drawable.dart_keypad_3brl_base
                        ButtonConfiguration.FourButton -> R.drawable.dart_keypad_4b_base
                        else -> R.drawable.dart_keypad_2b_base
                    }
                }

                FormFactor.Lumaris -> {
                    // Two fixed product reference strings select the multi-channel or two-channel
                    // tape image; any other value gets the spool image.
                    when (productReference) {
                        "AAgAEiEKB0xVTUFSSVMSFk44bFRoOExOVVdTVV9Bam1xek1NOXc=" -> R.drawable.tape_multi_channel
                        "AAgAEiMKB0xVTUFSSVMSGGN3Z01CUEZoWElXLytXRy9ua2p1R0E9PQ==" -> R.drawable.tape_two_channel
                        else ->
                            R.drawable.lumaris_tape_spool
                    }
                }
            }
        }
    }
}
