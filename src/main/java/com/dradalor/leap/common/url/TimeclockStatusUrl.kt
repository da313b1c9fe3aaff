/*
 * Fixed path object formed by appending "/status" to TimeclockUrl.url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object TimeclockStatusUrl : LeapPathUrl(TimeclockUrl.url + "/status") {

}
