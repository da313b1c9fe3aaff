/*
 * Holds a suspend function that discards both its ControlstationUrl and ControlStationCreateBody
 * arguments and always throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.url.ControlstationUrl

internal val createControlstationUrl: suspend (ControlstationUrl, ControlStationCreateBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
