/*
 * Fixed path object for the away resource, formed by appending "/away" to SystemUrl.url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object SystemAwayUrl : LeapPathUrl(SystemUrl.url + "/away") {

}
