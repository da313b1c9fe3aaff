/*
 * Response body holding a list of ZoneStatus values, serialized under the "ZoneStatuses" key
 * through SafeZoneStatusesSerializer instead of the default list serializer.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ZoneStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleZoneStatus(
    @SerialName("ZoneStatuses")
    @Serializable(with = SafeZoneStatusesSerializer::class)
    override val value: List<ZoneStatus>,
) : ResponseBody<List<ZoneStatus>>()
