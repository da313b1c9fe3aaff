/*
 * Filters raw partial responses from a source flow into device-status heard models for one
 * downstream collector. A value is decoded only when it matches the response type and client tag.
 * The JSON is first tried as an exception response and then as a multiple response carrying
 * OneDeviceStatus. Failures are logged and the value is skipped, so collection continues.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceStatus
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class LeapDataSourceSubscriptionCollector(
  private val collector: FlowCollector<LeapDeviceStatusDeviceHeardModel>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager,
) : FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    // The generic arguments are erased, so only Pair is checked. A value that is not a Pair throws
    // before the try and ends collection.
    val part = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement?>
    var ddhm: LeapDeviceStatusDeviceHeardModel? = null
    if (part.first.matches(responseType, clientTag)) {
      try {
        (part.second as JsonElement).let {
          try {
            // A decoded exception response is thrown deliberately so the outer catch logs and
            // drops it. A null JSON element also fails at the cast just above and is dropped the
            // same way.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(it)
          } catch (e: SerializationException) {
            val mr = manager.json.decodeFromJsonElement<LeapCommunicationManager.LeapMultipleResponse<OneDeviceStatus, LeapDeviceStatusDeviceHeardModel>>(it)
            ddhm = mr.body?.value
          }
        }
      } catch (t: Throwable) {
        Logger.error("Failed to parse multiple-response, dropping it: $t")
      }
    }
    // This runs outside the try, so exceptions from the downstream collector propagate instead of
    // being swallowed.
    ddhm?.let {
      collector.emit(it)
    }
  }
}
