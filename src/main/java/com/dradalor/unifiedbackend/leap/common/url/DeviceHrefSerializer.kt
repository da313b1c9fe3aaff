/*
 * Gives LeapUrlSerializer a lambda that builds a DeviceHref from each string.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object DeviceHrefSerializer : LeapUrlSerializer<DeviceHref>({ DeviceHref(it) })
