/*
 * Serializer for tilt-assignment URLs, built on LeapUrlSerializer with a string factory.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefTiltassignmentSerializer : LeapUrlSerializer<PresetHrefTiltassignment>(
    { PresetHrefTiltassignment(it) })
