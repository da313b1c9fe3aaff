/*
 * Declares the zone operations a data source offers, with each overload picked at compile time by
 * the type of URL or href passed in. Collection URLs give paged responses, while single hrefs give
 * one-item responses. Every suspending call wraps its outcome in a Result. Zone status can be
 * read, updated, subscribed to and observed as a Flow, and load controllers, expanded statuses and
 * zone commands each have their own call.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.model.LoadController
import com.dradalor.unifiedbackend.leap.common.request.body.LeapZoneCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneStatus
import com.dradalor.unifiedbackend.leap.common.url.IZoneExpandedStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneLoadControllerUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IZoneLeapDataSource {

    /**
     * The paged response pairs a MultipleZoneDefinition body with LeapZone items.
     */
    suspend fun read(url: ZoneUrl):
        Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>>

    /**
     * Reading by href returns a single zone definition rather than a page.
     */
    suspend fun read(url: ZoneHref):
        Result<LeapResponse<OneZoneDefinition, LeapZone>>

    suspend fun read(url: ZoneStatusUrl):
        Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>>

    suspend fun read(url: ZoneStatusExpandedUrl):
        Result<LeapResponse<OneZoneExpandedStatus, LeapZoneStatusExpanded>>

    /**
     * The update replies in the same response shape as the href read above.
     */
    suspend fun update(
        url: ZoneHref,
        body: ZoneUpdateBody
    ): Result<LeapResponse<OneZoneDefinition, LeapZone>>

    suspend fun update(
        url: ZoneStatusHref,
        body: ZoneStatusUpdateBody
    ): Result<LeapResponse<OneZoneStatus, LeapZoneStatus>>

    /**
     * The reply has an empty body and a Unit item, so it carries no status data itself.
     */
    suspend fun subscribe(url: ZoneStatusUrl):
        Result<LeapResponse<LeapNoResponseBody, Unit>>

    /**
     * It is neither suspending nor wrapped in Result, and each emission is a whole list of zone
     * statuses.
     */
    fun subscription(url: ZoneStatusUrl):
        Flow<List<LeapZoneStatus>>

    suspend fun read(url: ZoneLoadControllerUrl):
        Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>

    /**
     * Unlike the ZoneStatusExpandedUrl overload, which returns one expanded status, this one
     * returns a page of them.
     */
    suspend fun read(url: IZoneExpandedStatusUrl):
        Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>>

    /**
     * Posts a command body to the command processor, and the reply carries no body.
     */
    suspend fun create(
        url: ZoneCommandProcessorUrl,
        body: LeapZoneCommandBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>>
}
