/*
 * A URL value taken as given and serialized as a plain string.
 */
package com.dradalor.unifiedbackend.leap.common.url.base

import kotlinx.serialization.Serializable

@Serializable(LeapResponseUrlSerializer::class)
data class LeapResponseUrl(override val url: String): LeapUrl
