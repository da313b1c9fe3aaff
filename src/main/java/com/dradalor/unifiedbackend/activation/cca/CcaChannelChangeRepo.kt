/*
 * Provides the lookups for channel-change activation, reading link details from the local link
 * store and device-heard events from the device LEAP data source. Both device-heard methods use
 * the same device-heard URL: subscribeToDeviceHeard sends the subscribe request, and
 * observeHeardDevice filters the subscription stream.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.devicestatus.enum_.DiscoveryMechanism
import com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase.ILinkLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class CcaChannelChangeRepo(
    private val deviceLeapDataSource: IDeviceLeapDataSource,
    private val linkLocalDataSource: ILinkLocalDataSource,
) {

    fun getLinkInfo(linkHref: String): Link.CCA? =
        linkLocalDataSource.getCcaLinkInfo(linkHref)

    // Serial numbers of devices heard through a user-initiated channel change.
    fun observeHeardDevice(): Flow<UInt> =
        deviceLeapDataSource
            .subscription(DeviceStatusDeviceheardUrl)
            .mapNotNull {
                // Events found by any other discovery mechanism become null, and mapNotNull drops
                // them, so collectors never see them.
                it.DeviceHeard.SerialNumber
                    .takeIf { _ ->
                        it.DeviceHeard.DiscoveryMechanism == DiscoveryMechanism.UserInitiatedChannelChange
                    }
            }

    /**
     * Returns true only when the subscribe result is a success, and any failure details are
     * discarded.
     */
    suspend fun subscribeToDeviceHeard() : Boolean {
        return deviceLeapDataSource
            .subscribe(DeviceStatusDeviceheardUrl)
            .isSuccess
    }
}
