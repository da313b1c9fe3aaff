/*
 * Typed link to a device rule; a LeapHref subtype whose JSON form goes through
 * DeviceRuleSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(with = DeviceRuleSerializer::class)
data class DeviceRuleHref(private val href: String) : LeapHref(href)
