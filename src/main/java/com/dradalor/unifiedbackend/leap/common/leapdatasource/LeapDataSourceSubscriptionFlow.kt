/*
 * Exposes an untyped source flow as a flow of device-status heard models. Every collect call wraps
 * the given collector in a new LeapDataSourceSubscriptionCollector and collects the source again,
 * so each collector is filtered and decoded on its own.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LeapDataSourceSubscriptionFlow(
  private val source: Flow<Any>,
  private val responseType: LeapResponseCommuniqueType,
  private val clientTag: String,
  private val manager: LeapCommunicationManager,
) : Flow<LeapDeviceStatusDeviceHeardModel> {
  override suspend fun collect(collector: FlowCollector<LeapDeviceStatusDeviceHeardModel>) {
    source.collect(LeapDataSourceSubscriptionCollector(collector, responseType, clientTag, manager))
  }
}
