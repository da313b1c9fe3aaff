/*
 * Declares the area operations: two list reads that return paged responses, a command post and an
 * update of a single area. Every call is suspending and reports failure through Kotlin's Result
 * instead of throwing it to the caller.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import com.dradalor.unifiedbackend.leap.common.request.body.AreaUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAreaCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneAreaDefinition
import com.dradalor.unifiedbackend.leap.common.url.AreaCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaUrl
import com.dradalor.unifiedbackend.leap.common.url.ChildAreaSummaryUrl

interface IAreaLeapDataSource {
    /**
     * Kotlin picks between the two read overloads at compile time from the static type of url:
     * AreaUrl yields full LeapArea items, and ChildAreaSummaryUrl yields LeapAreaSummary items.
     */
    suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>>
    suspend fun read(url: ChildAreaSummaryUrl): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>>
    /**
     * The model type is Unit, so a successful command Result carries no area.
     */
    suspend fun create(url: AreaCommandProcessorUrl, body: LeapAreaCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>>
    suspend fun update(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, LeapArea>>
}
