/*
 * Always throws NotImplementedError for any ButtonUrl, so callers never receive a value.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.ButtonUrl

internal suspend fun mockReadButtonUrl(@Suppress("UNUSED_PARAMETER") url: ButtonUrl): Nothing = throw NotImplementedError("not mocked")
