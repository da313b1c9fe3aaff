package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
The properties object holds the BLEAP IPv6 address, the credentials and the update record.
 */
@Serializable
data class BleapPegasusProperties(
    val BLEAPIPv6Address: String? = null,
    val Credentials: BleapCredentials? = null,
    val UpdateRecord: BleapUpdateRecord
)
