/*
 * Declares the area data source, which adds suspending reads, creates and an update to the
 * connection-state contract. The URL argument's static type selects among overloads that share a
 * name. Every call is typed to return a Kotlin Result wrapping either a LeapResponse or a
 * LeapPagedResponse. Each response is parameterized by both a wire body type and a model type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.AreaHrefCommandprocessor
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.IAreaSummaryUrl

interface IAreaLeapDataSource : IConnectionDataSource {
    /**
     * The scene read under a child area is typed with NoResponseBody and Unit, so callers learn
     * only whether the call succeeded and get no parsed content.
     */
    suspend fun read(url: AreaHrefChildareaAreascene): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: AreaHrefChildareaSummary): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>
    suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, Area>>
    /**
     * Accepts any IAreaSummaryUrl and returns the same paged summary response type as the
     * child-area summary overload.
     */
    suspend fun read(url: IAreaSummaryUrl,): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>
    /**
     * Creating a device under an area returns the created device's single definition and model,
     * the same signature the device data source exposes.
     */
    suspend fun create(url: AreaHrefDevice, body: ZoneDeviceCreateBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>>
    suspend fun update(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, Area>>
    /**
     * Area commands are typed with no response body, so success or failure of the Result is the
     * only outcome a caller can inspect.
     */
    suspend fun create(url: AreaHrefCommandprocessor, body: AreaCommandBody): Result<LeapResponse<NoResponseBody, Unit>>
}
