/*
 * Href data class serialized as its bare url string by ResponseUrlSerializer.
 */
package com.dradalor.leap.common.url.base

import kotlinx.serialization.Serializable

@Serializable(with = ResponseUrlSerializer::class)
data class ResponseUrl(override val url: String) : LeapHref(url)
