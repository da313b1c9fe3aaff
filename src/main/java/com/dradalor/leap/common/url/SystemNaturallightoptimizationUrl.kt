/*
 * Path object under SystemUrl that exposes its status child through a getter.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object SystemNaturallightoptimizationUrl : LeapPathUrl(SystemUrl.url + "/naturallightoptimization") {
    val status get() = SystemNaturallightoptimizationStatusUrl;
}
