/*
 * Object implementing a one-argument function type by delegating to a lambda, so every invocation
 * throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.LoadcontrollerStatusUrl

internal object MockLeapDataSourceSubscriptionLoadcontrollerStatusUrl :
    (LoadcontrollerStatusUrl) -> Nothing by {
    throw NotImplementedError("not mocked")
}
