/*
 * Declares the zone operations of a LEAP data source. They read zone definitions, statuses,
 * expanded statuses and associated load controllers, subscribe to status changes, send single- and
 * multi-zone commands, and update a zone or its status. The declared URL type picks the call at
 * compile time, and for create so does the body type. URLs for one zone or one status return a
 * LeapResponse with a One… body; the rest return a LeapPagedResponse.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor
import com.dradalor.leap.common.url.ZoneHrefStatus
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IZoneLeapDataSource : IConnectionDataSource {
  suspend fun read(url: ZoneHref): Result<LeapResponse<OneZoneDefinition, Zone>>

  suspend fun read(
    url: ZoneHrefStatusExpanded
  ): Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>>

  suspend fun read(
    url: ZoneStatusUrl
  ): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>>

  /**
   * The parameter is the IZoneStatusExpandedUrl interface, so any implementing URL type is
   * accepted; read takes one ZoneHrefStatusExpanded and returns one status.
   */
  suspend fun read(
    url: IZoneStatusExpandedUrl
  ): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>

  /**
   * IZoneUrl is an interface, so the argument's declared type picks the overload. A value typed as
   * IZoneUrl always reaches this paged read, even when the object also has a more specific URL
   * type.
   */
  suspend fun read(url: IZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>

  suspend fun read(
    url: AreaHrefAssociatedzone
  ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>

  suspend fun read(
    url: AreaHrefAssociatedzoneStatusExpanded
  ): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>

  /**
   * This returns the zone's associated load controllers as a paged list of LoadController, not
   * zone data.
   */
  suspend fun read(
    url: ZoneHrefAssociatedloadcontroller
  ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>

  /**
   * This uses the same ZoneStatusUrl type as read and subscription.
   */
  suspend fun subscribe(url: ZoneStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>

  /**
   * Emissions are lists of ZoneStatus, the same model as the paged ZoneStatusUrl read, so an
   * initial read and later updates can feed the same handling.
   */
  fun subscription(url: ZoneStatusUrl): Flow<List<ZoneStatus>>

  /**
   * Any IZoneCommandprocessorUrl implementation accepts a multi-zone command here. The next
   * overload requires the concrete ZoneHrefCommandprocessor with a single ZoneCommandBody.
   */
  suspend fun create(
    url: IZoneCommandprocessorUrl,
    body: MultiZoneCommandBody,
  ): Result<LeapResponse<NoResponseBody, Unit>>

  suspend fun create(
    url: ZoneHrefCommandprocessor,
    body: ZoneCommandBody,
  ): Result<LeapResponse<NoResponseBody, Unit>>

  suspend fun update(
    url: ZoneHref,
    body: ZoneUpdateBody,
  ): Result<LeapResponse<OneZoneDefinition, Zone>>

  /**
   * This writes the status resource and returns OneZoneStatus, whereas update updates
   * the zone definition.
   */
  suspend fun update(
    url: ZoneHrefStatus,
    body: ZoneStatusUpdateBody,
  ): Result<LeapResponse<OneZoneStatus, ZoneStatus>>
}
