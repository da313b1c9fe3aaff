/*
 * Serializable response body holding expanded zone statuses under the "ZoneExpandedStatuses" key.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ZoneStatusExpanded
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SafeZoneExpandedStatusesSerializer, not the default list serializer, handles the list that fills
 * ResponseBody's value.
 */
@Serializable
class MultipleZoneExpandedStatus(@SerialName("ZoneExpandedStatuses") @Serializable(with = SafeZoneExpandedStatusesSerializer::class) override val value : List<ZoneStatusExpanded>) : ResponseBody<List<ZoneStatusExpanded>>()
