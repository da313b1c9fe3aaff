package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

/**
 * The base URL for services
 */
object ServiceUrl: LeapPathUrl("/service")
