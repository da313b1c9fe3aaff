/*
 * Version two operation status url, a fixed string exposed through the LeapUrl getter.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

object OperationStatusUrlV2 : LeapUrl {
    override val url: String get() = "/v2/operation/status"
}
