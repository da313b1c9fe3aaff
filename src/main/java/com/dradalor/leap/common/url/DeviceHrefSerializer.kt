/*
 * Serializer for DeviceHref, rebuilding it directly from the href string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

@Suppress("detekt:ClassName")
object DeviceHrefSerializer : LeapUrlSerializer<DeviceHref>(
	{ DeviceHref(it) },
)
