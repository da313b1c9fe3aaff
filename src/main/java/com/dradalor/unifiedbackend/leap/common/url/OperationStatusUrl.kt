/*
 * Fixed operation status url, returned through a getter instead of a LeapPathUrl base.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

object OperationStatusUrl : LeapUrl {
    override val url: String
        get() = "/operation/status"
}
