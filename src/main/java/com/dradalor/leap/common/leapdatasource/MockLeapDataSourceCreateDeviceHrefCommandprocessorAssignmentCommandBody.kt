/*
 * Holds a suspend function over a DeviceHrefCommandprocessor and AssignmentCommandBody that
 * ignores both arguments and always throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor

internal val createDeviceHrefCommandprocessorAssignmentCommandBody: suspend (DeviceHrefCommandprocessor, AssignmentCommandBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
