/*
 * Gives access to natural light optimization data. One-shot suspend reads and a status update
 * return Result, so failures come back as values rather than exceptions; statuses can also be
 * collected as a Flow.
 */
package com.dradalor.unifiedbackend.nlo.data.repository

import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusUpdateModel

import kotlinx.coroutines.flow.Flow

interface INaturalLightOptimizationRepo {
    fun collectStatuses(): Flow<List<NaturalLightOptimizationStatusModel>>
    suspend fun getAll(): Result<List<NaturalLightOptimizationModel>>
    suspend fun getAllStatuses(): Result<List<NaturalLightOptimizationStatusModel>>
    suspend fun updateStatus(
        href: NaturalLightOptimizationHrefStatus,
        updateModel: NaturalLightOptimizationStatusUpdateModel
    ): Result<NaturalLightOptimizationStatusModel>

    /**
     * Unlike the other suspend calls, this returns its failure as a nullable Throwable instead of
     * wrapping it in Result.
     */
    suspend fun subscribeAllStatuses(): Throwable?
}
