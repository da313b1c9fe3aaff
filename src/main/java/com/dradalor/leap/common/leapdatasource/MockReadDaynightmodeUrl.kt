/*
 * Throws NotImplementedError on every call and ignores the DaynightmodeUrl, so its Nothing result
 * is never produced.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.DaynightmodeUrl

internal suspend fun mockReadDaynightmodeUrl(@Suppress("UNUSED_PARAMETER") url: DaynightmodeUrl): Nothing = throw NotImplementedError("not mocked")
