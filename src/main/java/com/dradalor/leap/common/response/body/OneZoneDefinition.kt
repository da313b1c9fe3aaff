/*
 * Wraps a single Zone as a serializable ResponseBody under the field name "Zone".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The annotation on the property makes ZoneSerializer encode and decode the value.
 */
@Serializable class OneZoneDefinition(
    @SerialName("Zone") @Serializable(with = ZoneSerializer::class) override val value: Zone
) : ResponseBody<Zone>()
