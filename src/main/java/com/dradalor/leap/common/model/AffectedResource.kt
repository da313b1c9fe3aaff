/*
 * Serializable wrapper of one LeapResource under the JSON key Resource, with its ZoneHref argument
 * encoded through ZoneHrefSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer

import kotlinx.serialization.Serializable

@Serializable
data class AffectedResource(
    val Resource: LeapResource<@Serializable(ZoneHrefSerializer::class) ZoneHref>
)
