/*
 * Gives LeapUrlSerializer a factory that turns a string back into an LedSettingHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object LedSettingHrefSerializer :
    LeapUrlSerializer<LedSettingHref>(factory = { LedSettingHref(it) })
