/*
 * Serializable response body holding the zone list under the "Zones" key, encoded and decoded by
 * SafeZonesSerializer.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Zone
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleZoneDefinition(@SerialName("Zones") @Serializable(with = SafeZonesSerializer::class) override val value : List<Zone>) : ResponseBody<List<Zone>>()
