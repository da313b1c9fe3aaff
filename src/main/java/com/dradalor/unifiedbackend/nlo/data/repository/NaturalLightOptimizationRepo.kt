/*
 * Repository that turns data source results for the status and base URLs into model types. Reads
 * and the status update return Result values, converting items through the model companions;
 * subscribeAllStatuses reduces its outcome to an optional error, and collectStatuses wraps the
 * status subscription in CollectStatusesFlow.
 */
package com.dradalor.unifiedbackend.nlo.data.repository

import com.dradalor.leap.common.leapdatasource.INaturalLightOptimizationLeapDataSource
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusUpdateModel

import kotlinx.coroutines.flow.Flow

class NaturalLightOptimizationRepo(
    private val dataSource: INaturalLightOptimizationLeapDataSource,
) : INaturalLightOptimizationRepo {
    /**
     * Collecting the returned flow collects the data source's status subscription and converts
     * each emitted list to models.
     */
    override fun collectStatuses(): Flow<List<NaturalLightOptimizationStatusModel>> {
        return CollectStatusesFlow(
            dataSource
                .subscription(SystemNaturallightoptimizationStatusUrl),
        )
    }

    /**
     * A failed read stays a failure; on success every item becomes a model, and an empty list
     * stays empty.
     */
    override suspend fun getAll(): Result<List<NaturalLightOptimizationModel>> {
        return dataSource
            .read(SystemNaturallightoptimizationUrl)
            .flatten()
            .map { items ->
                items.map(NaturalLightOptimizationModel.Companion::invoke)
            }
    }

    override suspend fun getAllStatuses(): Result<List<NaturalLightOptimizationStatusModel>> {
        return dataSource
            .read(SystemNaturallightoptimizationStatusUrl)
            .flatten()
            .map { items ->
                items.map(NaturalLightOptimizationStatusModel.Companion::invoke)
            }
    }

    /**
     * Null means the subscribe call succeeded; otherwise its exception is returned and any success
     * value is discarded.
     */
    override suspend fun subscribeAllStatuses(): Throwable? =
        dataSource.subscribe(SystemNaturallightoptimizationStatusUrl).exceptionOrNull()

    override suspend fun updateStatus(
        href: NaturalLightOptimizationHrefStatus,
        updateModel: NaturalLightOptimizationStatusUpdateModel,
    ): Result<NaturalLightOptimizationStatusModel> {
        val body =
            NaturalLightOptimizationStatusUpdateBody(NaturalLightOptimizationStatusUpdateModel(updateModel))

        return dataSource
            .update(href, body)
            .mapCatching {
                runCatching {
                    it.body
                        ?.value
                        ?.let { NaturalLightOptimizationStatusModel(it) }
                        ?: throw LeapUnrecoverableError(Exception("missing body in update NLO status response"))
                }.getOrThrow()
            }
    }
}
