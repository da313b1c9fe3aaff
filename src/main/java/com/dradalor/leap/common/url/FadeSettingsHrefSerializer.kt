/*
 * Gives LeapUrlSerializer a factory that turns a string back into a FadeSettingsHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object FadeSettingsHrefSerializer :
    LeapUrlSerializer<FadeSettingsHref>(factory = { FadeSettingsHref(it) })
