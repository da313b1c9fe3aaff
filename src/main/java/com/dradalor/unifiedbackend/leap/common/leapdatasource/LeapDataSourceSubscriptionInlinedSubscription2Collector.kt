/*
 * Filters and decodes each upstream pair and forwards only the decoded operation-status lists. A
 * pair whose response fails the response-type and client-tag match yields null and is skipped
 * without logging. A matching payload is first decoded as an exception response, and only if that
 * fails is it decoded as a multiple response.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleOperationStatusResponse
import com.dradalor.unifiedbackend.logger.Logger
import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

public class LeapDataSourceSubscriptionInlinedSubscription2Collector(
  private val collector: FlowCollector<List<LeapOperationStatusModel>>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager
) : FlowCollector<Pair<LeapCommunicationManager.PartialResponse, JsonElement>> {
  override suspend fun emit(value: Pair<LeapCommunicationManager.PartialResponse, JsonElement>) {
    val it = value
    val matches = it.first.matches(responseType, clientTag)
    val result = runCatching {
      if (matches) {
        // A payload that parses as an exception response is thrown and logged below
        try {
          // This decode succeeds only for an exception-shaped payload, which is then thrown so
          // that runCatching records it as a failure.
          throw manager.json.decodeFromJsonElement<LeapExceptionResponse>(it.second)
        } catch (e: SerializationException) {
          // An error from this decode leaves the catch block and is then caught by runCatching.
          manager.json.decodeFromJsonElement<
              LeapCommunicationManager.LeapMultipleResponse<MultipleOperationStatusResponse,
                  List<LeapOperationStatusModel>>>(it.second)
              .body?.value
        }
      } else null
    }
    // A null list, from a non-match or a missing body, emits nothing. Exceptions from the
    // downstream emit happen outside runCatching and propagate.
    result.onSuccess { list ->
      if (list != null) collector.emit(list)
    }
    result.onFailure { e ->
      Logger.error("Failed to parse multiple-response, dropping it: $e")
    }
  }
}
