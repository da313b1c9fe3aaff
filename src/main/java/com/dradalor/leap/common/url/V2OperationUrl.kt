/*
 * Path object for "/operation" under V2Url that exposes its status child.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object V2OperationUrl : LeapPathUrl(V2Url.url + "/operation") {
    val status get() = V2OperationStatusUrl;
}
