/*
 * Serializer for DeviceDiscoverySessionHref: LeapUrlSerializer gets a factory that calls its
 * constructor.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

@Suppress("detekt:ClassName")
object DeviceDiscoverySessionHrefSerializer : LeapUrlSerializer<DeviceDiscoverySessionHref>(
	{ DeviceDiscoverySessionHref(it) },
)
