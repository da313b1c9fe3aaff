/*
 * Turns a stream of partial responses, each paired with its JSON payload, into a stream of
 * zone-status lists. Collecting it collects the upstream flow once and passes every element to the
 * companion collector.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

public class LeapDataSourceSubscriptionInlinedSubscription3(
  private val upstream: Flow<Pair<LeapCommunicationManager.PartialResponse,
      JsonElement>>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager
) : Flow<List<LeapZoneStatus>> {
  public override suspend fun collect(collector: FlowCollector<List<LeapZoneStatus>>) {
    // Each collect call builds a new collector, so no state carries over from one collection to
    // the next.
    upstream.collect(LeapDataSourceSubscriptionInlinedSubscription3Collector(collector,
        responseType, clientTag, manager))
  }
}
