/*
 * Throws NotImplementedError whatever URL is passed, and its Nothing result lets a call stand
 * where any type is expected.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.IDeviceStatusUrl

internal suspend fun MockLeapDataSourceSubscribeIDeviceStatusUrl(url: IDeviceStatusUrl): Nothing = throw NotImplementedError("not mocked")
