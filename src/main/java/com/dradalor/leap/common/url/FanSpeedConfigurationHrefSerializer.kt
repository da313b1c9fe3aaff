/*
 * Gives LeapUrlSerializer a factory that turns a string back into a FanSpeedConfigurationHref.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapUrlSerializer

object FanSpeedConfigurationHrefSerializer :
    LeapUrlSerializer<FanSpeedConfigurationHref>(factory = { FanSpeedConfigurationHref(it) })
