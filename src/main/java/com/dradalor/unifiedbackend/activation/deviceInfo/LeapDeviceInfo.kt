/*
 * Device record implementing IDeviceInfo; timestamp and state are mutable, and all other fields
 * are fixed at construction.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.unifiedbackend.activation.enums.DeviceFormFactor
import com.dradalor.unifiedbackend.activation.enums.DeviceState
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.concept.Concept

import io.ktor.util.date.getTimeMillis

data class LeapDeviceInfo(
    override val serialNumber: Long,
    val linkHref: String,
    override val deviceClassHex: String,
    val sessionHref: String,
    override var timestamp: Long = getTimeMillis(),
    override var state: DeviceState,
    val discoveryMode: DiscoveryMode
) : IDeviceInfo {
    /**
     * Always reports assignment data as already fetched.
     */
    override fun isAssignmentDataFetched() = true
    /**
     * Form factor and display info are UNKNOWN for every instance.
     */
    override val deviceFormFactor: DeviceFormFactor
        get() = DeviceFormFactor.UNKNOWN
    override val displayInfo: Concept
        get() = Concept.UNKNOWN
}
