package com.dradalor.mmw.adddevice.view

import androidx.compose.ui.graphics.painter.Painter
import com.dradalor.mmw.view.compose.data.LabeledAction

/**
 * Data class capturing a device model's appearance and the actions to perform after it has been selected.
 *
 * @param deviceAppearance Labeled action representing this model's appearance.
 * @param deviceSelected Function to perform when the model has been selected.
 * @param subDeviceAppearances The list of subdevices which compose this model.
 */
data class DeviceModel(
    val deviceAppearance: LabeledAction<Painter>,
    val deviceSelected: (() -> Unit)? = null,
    val subDeviceAppearances: List<LabeledAction<Painter>>? = null
)
