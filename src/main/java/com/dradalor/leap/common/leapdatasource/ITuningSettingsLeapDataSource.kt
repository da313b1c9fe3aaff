/*
 * Declares the tuning-settings operations of a LEAP data source. Settings can be read or updated
 * through a direct TuningSettingsHref or through a load controller's tuning-settings URL. Commands
 * go to command processors, and operation status can be watched. Every call wraps its outcome in
 * kotlin.Result around a LeapResponse that pairs a wire body type with a model type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface ITuningSettingsLeapDataSource : IConnectionDataSource {
  suspend fun read(
    url: TuningSettingsHref
  ): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>

  suspend fun read(
    url: LoadControllerHrefTuningsettings
  ): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>

  /**
   * subscribe and subscription share V2OperationStatusUrl. subscribe returns only a body-less
   * acknowledgement, while subscription emits whole lists of OperationStatusModel.
   */
  suspend fun subscribe(
    url: V2OperationStatusUrl
  ): Result<LeapResponse<NoResponseBody, Unit>>

  fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>>

  /**
   * The same CommandTuningSettingsBody can be sent to a load controller here, or to a zone command
   * processor through create.
   */
  suspend fun create(
    url: LoadControllerHrefCommandprocessor,
    body: CommandTuningSettingsBody,
  ): Result<LeapResponse<NoResponseBody, Unit>>

  /**
   * This shares its URL type with the CommandTuningSettingsBody overload, so the declared type of
   * the body alone selects which create is compiled in.
   */
  suspend fun create(
    url: LoadControllerHrefCommandprocessor,
    body: IdentifyCommandBody,
  ): Result<LeapResponse<NoResponseBody, Unit>>

  suspend fun create(
    url: ZoneHrefCommandprocessor,
    body: CommandTuningSettingsBody,
  ): Result<LeapResponse<NoResponseBody, Unit>>

  /**
   * Both update overloads return the updated definition and TuningSettings in the same shape as
   * read, so callers can handle read and update results alike.
   */
  suspend fun update(
    url: LoadControllerHrefTuningsettings,
    body: TuningSettingsRequestUpdateBody,
  ): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>

  suspend fun update(
    url: TuningSettingsHref,
    body: TuningSettingsRequestUpdateBody,
  ): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>
}
