/*
 * Fixed path object formed by appending /contactinfo to ProjectUrl's url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

@Suppress("ClassName")
object ProjectContactinfoUrl : LeapPathUrl("${ProjectUrl.url}/contactinfo")
