package com.dradalor.unifiedbackend.peripheralstatus.repository

import com.dradalor.unifiedbackend.peripheral.Peripheral

/**
 * Sets the expanded state of the area with the specified `areaId` to [isExpanded].
 */
internal class SetExpandedAction(
    private val isExpanded: Boolean,
    private val areaId: String
) : (Peripheral) -> Unit {
    /**
     * A single query runs here, so no transaction wraps it.
     */
    override fun invoke(db: Peripheral) {
        db.areaQueries.setIsExpanded(isExpanded, areaId)
    }
}
