package com.dradalor.mmw.hvac.view.customview

import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute

/**
 * Passes a changed event status on to the event status attribute.
 */
internal class RowComponentEventStatusInput(
    private val eventStatusAttr: BasicAttribute<Boolean, *>,
) : (Boolean) -> Unit {
    override fun invoke(status: Boolean) {
        // Forwards every value, including one equal to the current status.
        eventStatusAttr.input(status)
    }
}
