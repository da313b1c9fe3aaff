/*
 * Serializer that gives LeapUrlSerializer a factory rebuilding the white-tuning command-processor
 * URL from its string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefWhitetuninglevelassignmentCommandprocessorSerializer : LeapUrlSerializer<PresetHrefWhitetuninglevelassignmentCommandprocessor>(
    { PresetHrefWhitetuninglevelassignmentCommandprocessor(it) })
