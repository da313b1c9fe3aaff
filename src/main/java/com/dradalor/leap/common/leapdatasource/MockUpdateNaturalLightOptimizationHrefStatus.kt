/*
 * Declared suspend but never suspends: the body throws NotImplementedError at once, so no status
 * update is applied anywhere.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus

@Suppress("UNUSED_PARAMETER")
internal suspend fun mockUpdateNaturalLightOptimizationHrefStatus(status: NaturalLightOptimizationHrefStatus, body: NaturalLightOptimizationStatusUpdateBody): Unit {
    throw NotImplementedError("not mocked")
}
