package com.dradalor.unifiedbackend.processorinformation.data.model

import com.dradalor.unifiedbackend.processorinformation.data.enum_.ProcessorType

/**
 * Data Layer for Processor details
 *
 * Repo returns data type : ProcessorDetailModel?
 */

data class ProcessorDetailModel(
    val serialNumber: String,
    val macAddress: String,
    val dhcp: String,
    val ipAddress: String,
    val subnetMask: String,
    val gateway: String,
    val type: ProcessorType
)
