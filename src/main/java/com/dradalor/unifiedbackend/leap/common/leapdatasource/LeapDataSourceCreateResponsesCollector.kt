/*
 * Filters raw partial responses from a source flow and turns the matching ones into
 * discovery-session models for one downstream collector. A value that matches the response type
 * and client tag is decoded from JSON. It is first decoded as an exception response, and otherwise
 * as a multiple response, whose body value is passed on. Parse failures are logged and the value
 * is dropped, so one bad message does not stop collection.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

internal class LeapDataSourceCreateResponsesCollector(
  private val collector: FlowCollector<LeapDeviceDiscoverySessionModel>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager,
) : FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    // Only the Pair shape is checked at runtime. A value of any other type throws here, outside
    // the try, and ends collection of the source.
    val part = value as Pair<LeapCommunicationManager.PartialResponse, JsonElement?>
    var notification: LeapDeviceDiscoverySessionModel? = null
    if (part.first.matches(responseType, clientTag)) {
      try {
        (part.second as JsonElement).let {
          try {
            // A successful exception decode is thrown and then caught by the outer handler. Error
            // communiqués are therefore logged and dropped, never emitted.
            throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(it)
          } catch (e: SerializationException) {
            val mr = manager.json.decodeFromJsonElement<LeapCommunicationManager.LeapMultipleResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>>(it)
            notification = mr.body?.value
          }
        }
      } catch (t: Throwable) {
        Logger.error("Failed to parse multiple-response, dropping it: $t")
      }
    }
    // Emitting after the try means a failure in the downstream collector is not logged as a parse
    // error.
    notification?.let {
      collector.emit(it)
    }
  }
}
