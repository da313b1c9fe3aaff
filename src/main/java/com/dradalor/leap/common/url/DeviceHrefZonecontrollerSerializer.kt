/*
 * Serializer for DeviceHrefZonecontroller, rebuilt through its suffix-stripping string
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

@Suppress("detekt:ClassName")
object DeviceHrefZonecontrollerSerializer : LeapUrlSerializer<DeviceHrefZonecontroller>(
	{ DeviceHrefZonecontroller(it) },
)
