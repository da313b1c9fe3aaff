/*
 * Wraps a callback that takes BasicData<Boolean, *>. Each time it fires, it calls configure16 with
 * the incoming data and the same three state holders captured at construction.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.runtime.MutableState
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData

/**
 * Forwards event status data to [configure16] together with the state
 * holders it updates.
 */
internal class RowComponentEventStatusConfigureReference(
    private val accessMode: MutableState<AccessMode>,
    private val eventStatusState: MutableState<Boolean>,
    private val eventStatusStateText: MutableState<String>,
) : (BasicData<Boolean, *>) -> Unit {
    override fun invoke(data: BasicData<Boolean, *>) {
        configure16(accessMode, eventStatusState, eventStatusStateText, data)
    }
}
