/*
 * Declares system-wide natural light optimization operations: paged reads of definitions and of
 * statuses, a status update on one item's status URL, and a subscription to status changes.
 * subscribe and subscription share SystemNaturallightoptimizationStatusUrl, the same URL type as
 * the paged status read, while update targets NaturalLightOptimizationHrefStatus. Update's
 * response is typed by a single status, unlike subscribe, whose response carries NoResponseBody
 * and Unit.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneNaturalLightOptimizationStatus
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface INaturalLightOptimizationLeapDataSource : IConnectionDataSource {

    /**
     * The two reads differ only in URL type, and the compiler selects the overload, so passing the
     * status URL yields statuses rather than definitions.
     */
    suspend fun read(
        url: SystemNaturallightoptimizationUrl,
    ): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>

    suspend fun read(
        url: SystemNaturallightoptimizationStatusUrl,
    ): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>

    suspend fun update(
        url: NaturalLightOptimizationHrefStatus,
        body: NaturalLightOptimizationStatusUpdateBody,
    ): Result<LeapResponse<OneNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>

    suspend fun subscribe(
        url: SystemNaturallightoptimizationStatusUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    fun subscription(
        url: SystemNaturallightoptimizationStatusUrl,
    ): Flow<List<NaturalLightOptimizationStatus>>
}
