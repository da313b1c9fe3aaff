/*
 * Path object one level below the natural light optimization path, formed by appending "/status"
 * to its url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object SystemNaturallightoptimizationStatusUrl : LeapPathUrl(SystemNaturallightoptimizationUrl.url + "/status") {

}
