/*
 * Exposes the current firmware operations as one read-only list attribute.
 */
package com.dradalor.unifiedbackend.firmwareupdate.lag

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

import kotlinx.coroutines.CoroutineScope

/**
 * LAG representation of operations.
 */
class FirmwareOperationListLAG(private val coroutineScope: CoroutineScope) {
    /**
     * Starts empty, with a null first argument to ListAttributeData.
     */
    val operations = ListAttribute(coroutineScope, ListAttributeData<FirmwareOperationLAG>(null, listOf(), AccessMode.R))
}
