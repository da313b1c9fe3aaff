/*
 * Serializer for white-tuning-level-assignment URLs, built on LeapUrlSerializer with a string
 * factory.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefWhitetuninglevelassignmentSerializer : LeapUrlSerializer<PresetHrefWhitetuninglevelassignment>(
    { PresetHrefWhitetuninglevelassignment(it) })
