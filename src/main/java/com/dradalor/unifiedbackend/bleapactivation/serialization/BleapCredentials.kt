package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

@Serializable
data class BleapCredentials(
    val JoinerParameters: BleapJoinerParameters? = null,
    val CredentialType: BleapCredentialType
) {
    /**
     * Derives the type from the parameters: null gives None, otherwise Joiner.
     */
    constructor(parameters: BleapJoinerParameters? = null)
            : this(
        parameters,
        if (parameters == null) BleapCredentialType.None
        else BleapCredentialType.Joiner
    )
}
