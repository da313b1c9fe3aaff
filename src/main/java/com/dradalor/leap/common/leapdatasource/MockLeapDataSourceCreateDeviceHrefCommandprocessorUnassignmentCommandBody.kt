/*
 * Holds a suspend function over a DeviceHrefCommandprocessor and UnassignmentCommandBody that
 * ignores both arguments and always throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor

internal val createDeviceHrefCommandprocessorUnassignmentCommandBody: suspend (DeviceHrefCommandprocessor, UnassignmentCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
