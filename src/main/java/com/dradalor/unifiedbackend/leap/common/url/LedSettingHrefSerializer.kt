/*
 * Plugs a string-to-LedSettingHref factory into the shared URL serializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object LedSettingHrefSerializer : LeapUrlSerializer<LedSettingHref>({ LedSettingHref(it) })
