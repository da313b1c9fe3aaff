package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

/**
 * Holds a /system/action URL
 */
object SystemActionUrl: LeapPathUrl(SystemUrl.url + "/action")
