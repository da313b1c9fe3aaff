/*
 * Fixed path object formed by appending "/status" to V2OperationUrl.url.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapPathUrl

object V2OperationStatusUrl : LeapPathUrl(V2OperationUrl.url + "/status") {

}
