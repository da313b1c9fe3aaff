/*
 * Holds a suspend function that ignores its AreaHrefDevice and ZoneDeviceCreateBody and always
 * throws NotImplementedError.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.url.AreaHrefDevice

internal val createAreaHrefDevice: suspend (AreaHrefDevice, ZoneDeviceCreateBody) -> Nothing =
    { _, _ -> throw NotImplementedError("not mocked") }
