/*
 * Serializer for switched-level-assignment URLs that passes a string-to-object factory to
 * LeapUrlSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefSwitchedlevelassignmentSerializer : LeapUrlSerializer<PresetHrefSwitchedlevelassignment>(
    { PresetHrefSwitchedlevelassignment(it) })
