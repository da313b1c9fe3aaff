package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * CCA Link properties.
 */
@Serializable
data class CcaLinkProperties(
    /** --- CCA related properties **/
    val Channel: UInt? = null
)
