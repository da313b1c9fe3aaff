/*
 * Declares operations on natural shows and day/night modes: paged and single reads of each, plus a
 * command for each sent through its command-processor URL. Command calls return a response
 * carrying NoResponseBody and Unit, so they report only success or failure. For each command type,
 * a separate non-suspending function returns a Flow of such results for the same URL type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalshowUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface INaturalShowLeapDataSource:IConnectionDataSource {

    /**
     * The four read overloads are resolved by URL type: the Url types give paged lists, and the
     * Href types give a single item.
     */
    suspend fun read(
        url: NaturalshowUrl,
    ): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>>

    suspend fun read(
        url: NaturalShowHref,
    ): Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>>

    suspend fun read(
        url: DaynightmodeUrl,
    ): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>>

    suspend fun read(
        url: DayNightModeHref,
    ): Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>>

    /**
     * The create overloads are also told apart by URL type, and each URL type pairs with its own
     * command body.
     */
    suspend fun create(
        url: DayNightModeHrefCommandprocessor,
        body: DayNightModeCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    suspend fun create(
        url: NaturalShowHrefCommandprocessor,
        body: NaturalShowCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>>

    /**
     * These take only the command-processor URL and return a Flow rather than a single Result.
     */
    fun createResponsesNaturalShowCommandBody(
        url: NaturalShowHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>>

    fun createResponsesDayNightModeCommandBody(
        url: DayNightModeHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>>
}
