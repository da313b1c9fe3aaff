/*
 * Serializable occupancy group: a custom-serialized href plus an optional list of associated
 * sensors, which is null when the field is absent.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.OccupancyGroupHrefSerializer
import com.dradalor.leap.common.url.OccupancySensorHref
import com.dradalor.leap.common.url.OccupancySensorHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OccupancyGroup(
    @Serializable(with = OccupancyGroupHrefSerializer::class)
    val href: OccupancyGroupHref,
    val AssociatedSensors: List<AssociatedSensor>? = null
) {

    /**
     * The annotation on the type argument makes the sensor href inside LeapResource go through its
     * own custom serializer.
     */
    @Serializable
    class AssociatedSensor(
        val OccupancySensor: LeapResource<@Serializable(with = OccupancySensorHrefSerializer::class) OccupancySensorHref>
    )
}
