/*
 * Root "/v2" path object that exposes its operation child through a getter.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object V2Url : LeapPathUrl("/v2") {
    val operation get() = V2OperationUrl;
}
