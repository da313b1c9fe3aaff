/*
 * Holds a suspend function over a DeviceCommandprocessorUrl and IdentifyCommandBody that ignores
 * both arguments and always throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl

internal val createDeviceCommandprocessorUrl: suspend (DeviceCommandprocessorUrl, IdentifyCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
