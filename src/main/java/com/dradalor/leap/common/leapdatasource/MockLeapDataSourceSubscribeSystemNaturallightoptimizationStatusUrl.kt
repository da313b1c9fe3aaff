/*
 * Throws NotImplementedError as soon as it is called; since it never returns, its Nothing type
 * fits any call site.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl

internal suspend fun MockLeapDataSourceSubscribeSystemNaturallightoptimizationStatusUrl(
    url: SystemNaturallightoptimizationStatusUrl,
): Nothing = throw NotImplementedError("not mocked")
