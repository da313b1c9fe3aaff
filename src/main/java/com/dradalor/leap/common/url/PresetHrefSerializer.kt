/*
 * Serializer for PresetHref, built by passing its constructor reference to LeapUrlSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object PresetHrefSerializer : LeapUrlSerializer<PresetHref>(::PresetHref)
