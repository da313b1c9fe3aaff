/*
 * Builds a device query whose two delete flags are sent as the literal strings "true" or "false",
 * so deleteQuery(true, false) yields delete_exclusively_controlled_zones=true and
 * delete_associated_loads=false.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.QueryParameters

fun DeviceHref.deleteQuery(
	exclusivelyControlledZones: Boolean,
	associatedLoads: Boolean,
): DeviceHrefQuery =
	query(
		QueryParameters(
			"delete_exclusively_controlled_zones" to exclusivelyControlledZones.toString(),
			"delete_associated_loads" to associatedLoads.toString(),
		),
	)
