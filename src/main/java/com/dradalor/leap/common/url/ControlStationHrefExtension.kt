/*
 * Builds a query on a control station href from three flags, each written as "true" or "false";
 * deleteQuery(true, false, true) sets delete_exclusively_controlled_zones=false.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.QueryParameters

fun ControlStationHref.deleteQuery(
    associatedGangedDevices: Boolean,
    exclusivelyControlledZones: Boolean,
    associatedLoads: Boolean
) = query(
    QueryParameters(
        "delete_associated_ganged_devices" to associatedGangedDevices.toString(),
        "delete_exclusively_controlled_zones" to exclusivelyControlledZones.toString(),
        "delete_associated_loads" to associatedLoads.toString()
    )
)
