/*
 * Defines the numbered out-of-box instruction steps. Each object bundles a step number with title
 * and subtitle string resources and an illustration drawable.
 */
package com.dradalor.mmw.common.enums.device

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dradalor.mmw.R

/**
 * Every subclass passes only OOB_TROUBLESHOOT as its menu option, unlike DeviceSelectorScreen,
 * which also offers OOB_STEPS.
 */
sealed class OobInstructionsScreen(
    val stepNumber: Int, @StringRes val title: Int, @StringRes val subtitle: Int, @DrawableRes val image: Int
) : OobScreenFlow(listOf(OobMenu.OOB_TROUBLESHOOT)) {
    /**
     * Step 1 uses the place-phone title and text with its step illustration.
     */
    object PlacePhoneStep : OobInstructionsScreen(
        stepNumber = 1,
        title = R.string.lbl_oob_place_phone_device_title,
        subtitle = R.string.lbl_oob_place_phone_device_text,
        image = R.drawable.oob_step_1
    )

    /**
     * Step 2 pairs the power-cycle texts with the circuit-breaker image.
     */
    object PowerCycleStep : OobInstructionsScreen(
        stepNumber = 2,
        title = R.string.lbl_oob_powercycle_title,
        subtitle = R.string.lbl_oob_powercycle_text,
        image = R.drawable.oob_power_cycle_circuit_breaker
    )
}
