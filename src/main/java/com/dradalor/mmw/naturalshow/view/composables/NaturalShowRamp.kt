/*
 * Holds the ramp on/off flag, the start and stop times with their state, and the callbacks a view
 * calls on edits; every field is nullable.
 */
package com.dradalor.mmw.naturalshow.view.composables

import com.dradalor.leap.time.Time
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG

data class NaturalShowRamp(
    val rampToggle:Boolean?,
    val rampStartTime:  NaturalShowLAG.DataWithState<Time>?,
    val rampStopTime:  NaturalShowLAG.DataWithState<Time>?,
    val rampToggleClicked: ((Boolean) -> Unit)?,
    val onRampStartChange: ((NaturalShowLAG.DataWithState<Time>) -> Unit)?,
    val onRampStopChange: ((NaturalShowLAG.DataWithState<Time>) -> Unit)?
)
