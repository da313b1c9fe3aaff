/*
 * Turns a stream of partial responses, each paired with its JSON payload, into a stream of
 * operation-status lists. Collecting it collects the upstream flow once and passes every element
 * to the companion collector, which does the filtering and decoding.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class LeapDataSourceSubscriptionInlinedSubscription2(
  private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse,
      JsonElement>>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager
) : Flow<List<LeapOperationStatusModel>> {
  public override suspend fun collect(collector: FlowCollector<List<LeapOperationStatusModel>>) {
    // Each collect call builds a new collector, so no state carries over from one collection to
    // the next.
    upstream.collect(LeapDataSourceSubscriptionInlinedSubscription2Collector(collector,
        responseType, clientTag, manager))
  }
}
