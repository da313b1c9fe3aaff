/*
 * Always throws NotImplementedError("not mocked") regardless of the FacadeUrl given.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.FacadeUrl

internal suspend fun mockReadFacadeUrl(@Suppress("UNUSED_PARAMETER") url: FacadeUrl): Nothing = throw NotImplementedError("not mocked")
