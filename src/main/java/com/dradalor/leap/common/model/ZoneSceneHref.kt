/*
 * Wraps an href string in a LeapHref subtype that is encoded through ZoneSceneHrefSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(with = ZoneSceneHrefSerializer::class)
data class ZoneSceneHref(val href: String) : LeapHref(href)
