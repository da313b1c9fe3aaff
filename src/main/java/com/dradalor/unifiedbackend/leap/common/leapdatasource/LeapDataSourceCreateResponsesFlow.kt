/*
 * Adapts an untyped source flow into a flow of discovery-session models. Each collect call
 * collects the source again through a new LeapDataSourceCreateResponsesCollector, so the
 * response-type and client-tag filtering runs separately for every collector.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LeapDataSourceCreateResponsesFlow(
  private val source: Flow<Any>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager,
) : Flow<LeapDeviceDiscoverySessionModel> {
  override suspend fun collect(collector: FlowCollector<LeapDeviceDiscoverySessionModel>) {
    source.collect(LeapDataSourceCreateResponsesCollector(collector, responseType, clientTag, manager))
  }
}
