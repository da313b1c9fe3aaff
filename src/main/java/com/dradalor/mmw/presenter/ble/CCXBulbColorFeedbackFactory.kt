/*
 * Picks the three color resources for bulb feedback from a device's activation image.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage

object CCXBulbColorFeedbackFactory {

    /**
     * Holds R.color resource ids, not resolved colors, for the assigned, selected and reset
     * states.
     */
    data class Params(
        val assignedColor: Int,
        val selectedColor: Int,
        val resetColor: Int,
    )

    /**
     * A null image, like any image outside the four listed below, falls to else and gets the ketra
     * set; Rania, for example, gets the cct set.
     */
    fun params(deviceActivationImage: DeviceActivationImage?): Params = when (deviceActivationImage) {
        DeviceActivationImage.Rania,
        DeviceActivationImage.RobinTrimkit,
        DeviceActivationImage.LumarisTunableWhite,
        DeviceActivationImage.MultiChannelTapeController,
        -> {
            Params(
                assignedColor = R.color.assigned_cct_bulb,
                selectedColor = R.color.selected_cct_bulb,
                resetColor = R.color.unselected_cct_bulb,
            )
        }

        else -> {
            Params(
                assignedColor = R.color.assigned_ketra_bulb,
                selectedColor = R.color.selected_ketra_bulb,
                resetColor = R.color.unselected_ketra_bulb,
            )
        }
    }
}
