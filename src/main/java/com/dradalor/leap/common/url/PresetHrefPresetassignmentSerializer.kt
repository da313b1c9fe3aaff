/*
 * Gives PresetHrefPresetassignment a serializer that creates values through its constructor
 * reference.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefPresetassignmentSerializer : LeapUrlSerializer<PresetHrefPresetassignment>(::PresetHrefPresetassignment)
