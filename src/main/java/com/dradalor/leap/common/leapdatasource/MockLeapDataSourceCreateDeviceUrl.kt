/*
 * Holds a suspend function that ignores its DeviceUrl and DeviceBody and always throws
 * NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.url.DeviceUrl

internal val createDeviceUrl: suspend (DeviceUrl, DeviceBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
