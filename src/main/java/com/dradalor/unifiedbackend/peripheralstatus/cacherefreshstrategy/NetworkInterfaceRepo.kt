/*
 * Reads the server's network interfaces one by one and records in analytics whether an interface's
 * DNS1 equals WORKAROUND_DNS.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.leapdatasource.IStatusSyncLeapDataSource
import com.dradalor.leap.common.response.flatten
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter

class NetworkInterfaceRepo(private val leapDataSource: IStatusSyncLeapDataSource, private val analyticsReporter: IAnalyticsReporter) : INetworkInterfaceRepo {
  override suspend fun readNetworkInterface() {
    // Only the first server entry's interfaces are read, and a failed or empty server read sets no
    // attribute.
    leapDataSource.read(ServerUrl).flatten().getOrNull()?.firstOrNull()?.NetworkInterfaces?.forEach { resource ->
      // Stop reading the remaining interfaces as soon as one read fails
      leapDataSource.read(resource.href).onFailure { return }.onSuccess { networkInterfaceDefinition ->
          if (networkInterfaceDefinition?.body?.value?.IPv4Properties?.DNS1 == WORKAROUND_DNS) {
            // Every interface writes the same attribute, so with several interfaces the last one
            // read decides the value.
            analyticsReporter.setProfileAttribute("has_workaround_dns", "True")
          } else {
            analyticsReporter.setProfileAttribute("has_workaround_dns", "False")
          }
      }
    }
  }

  companion object {
    const val WORKAROUND_DNS = "203.0.113.10"
  }
}
