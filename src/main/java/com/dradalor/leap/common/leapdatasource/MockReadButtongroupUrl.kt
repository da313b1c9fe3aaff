/*
 * Ignores the given ButtongroupUrl and throws NotImplementedError, so the Nothing return type
 * never yields a result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.ButtongroupUrl

internal suspend fun mockReadButtongroupUrl(@Suppress("UNUSED_PARAMETER") url: ButtongroupUrl): Nothing = throw NotImplementedError("not mocked")
