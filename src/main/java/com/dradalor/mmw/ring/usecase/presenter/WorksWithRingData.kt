package com.dradalor.mmw.ring.usecase.presenter

import com.dradalor.mmw.ring.data.datamodel.RingDevice

/**
 * Holds data for the "Works with Ring" screen
 */
data class WorksWithRingData(
    val supportedDevices: List<RingDevice>,
    val unsupportedDeviceCount: Int
)
