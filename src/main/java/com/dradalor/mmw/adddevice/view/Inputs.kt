package com.dradalor.mmw.adddevice.view

import com.dradalor.mmw.view.kmm.data.DropDownStringInput

/**
 * Collection capturing the current view's step and current data as a whole.
 */
internal data class Inputs(
    val step: Int = 0,
    val deviceName: AddDeviceTextInput?,
    val zoneName: AddDeviceTextInput?,
    val loadTypes: DropDownStringInput?,
    val phaseTypes: DropDownStringInput?,
    val tapeTypes: DropDownStringInput?,
    val links: DropDownStringInput?,
)
