/*
 * Serializer that gives LeapUrlSerializer a factory parsing the tilt command-processor URL from
 * its string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefTiltassignmentCommandprocessorSerializer : LeapUrlSerializer<PresetHrefTiltassignmentCommandprocessor>(
    { PresetHrefTiltassignmentCommandprocessor(it) })
