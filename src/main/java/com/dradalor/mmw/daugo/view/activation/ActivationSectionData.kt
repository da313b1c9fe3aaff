package com.dradalor.mmw.daugo.view.activation

import com.dradalor.mmw.view.compose.data.LabeledAction

// Section models
data class ActivationSectionData(
    var name: String,
    var activatedDevices: Int,
    var totalDevices: Int,
    var isExpanded: LabeledAction<Boolean>,
    var autoAssign: (() -> Unit)?,
    var childDevices: List<LogicalDeviceData>
)
