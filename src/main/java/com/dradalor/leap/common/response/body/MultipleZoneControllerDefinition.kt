/*
 * Serializable response body holding the zone controller list under the "ZoneControllers" key,
 * which the body's value exposes.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ZoneControllerModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SafeZoneControllersSerializer, not the default list serializer, encodes and decodes that list.
 */
@Serializable
class MultipleZoneControllerDefinition(@SerialName("ZoneControllers") @Serializable(with = SafeZoneControllersSerializer::class) override val value : List<ZoneControllerModel>) : ResponseBody<List<ZoneControllerModel>>()
