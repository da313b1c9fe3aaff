/*
 * Serializable credential block whose CredentialType tag the secondary constructor works out from
 * whether joiner parameters are present.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapCredentials(
    @SerialName("JoinerParameters") val joinerParameters: BleapJoinerParameters? = null,
    @SerialName("CredentialType") val credentialType: BleapCredentialType
) {
    /**
     * Null parameters give None and any non-null value gives Joiner, so the tag always matches the
     * payload.
     */
    constructor(parameters: BleapJoinerParameters? = null)
            : this(
        parameters,
        if (parameters == null) BleapCredentialType.None
        else BleapCredentialType.Joiner
    )
}
