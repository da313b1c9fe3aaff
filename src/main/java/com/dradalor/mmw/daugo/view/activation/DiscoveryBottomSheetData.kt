/*
 * Holds the optional contents of a discovery bottom sheet: selectable discovery modes, a refresh
 * action, and an RSSI slider action.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.ui.graphics.painter.Painter

import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType

import kotlin.Pair

/**
 * Every field is nullable, so any part may be absent.
 */
data class DiscoveryBottomSheetData(
    val modes: LabeledListInput<DiscoveryModeType>?,
    val refresh: LabeledAction<Pair<String, Painter>>?,
    val rssiSlider: LabeledAction<Pair<String, Painter>>?,
)
