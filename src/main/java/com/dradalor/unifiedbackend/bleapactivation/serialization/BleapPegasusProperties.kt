package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
The properties object holds the BLEAP IPv6 address, the credentials and the update record.
 */
@Serializable
data class BleapPegasusProperties(
    @SerialName("BLEAPIPv6Address") val ipv6Address: String? = null,
    @SerialName("Credentials") val credentials: BleapCredentials? = null,
    @SerialName("UpdateRecord") val updateRecord: BleapUpdateRecord
)
