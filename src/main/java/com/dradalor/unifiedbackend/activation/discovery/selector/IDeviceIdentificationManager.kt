/*
 * Declares the contract for identifying a physical device and stopping that identification, with
 * each completion reported through a callback. It also covers a start/clear lifecycle and an
 * observable CCA operation state.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.enums.OperationState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant

interface IDeviceIdentificationManager {
    /**
     * Holds an optional instant paired with a CCA device, where null means no pair is set.
     */
    var nextSelect: MutableStateFlow<Pair<Instant, CcaDeviceInfo>?>
    fun start()
    fun clear()
    val ccaOperationState: StateFlow<OperationState>
    suspend fun identify(
        device: IPhysicalDeviceInfo,
        onIdentifyComplete: (device: IPhysicalDeviceInfo) -> Unit
    )
    /**
     * The disconnect flag defaults to true unless the caller passes false.
     */
    suspend fun stopIdentify(
        device: IPhysicalDeviceInfo,
        onStopIdentifyComplete: (device: IPhysicalDeviceInfo) -> Unit,
        disconnect: Boolean = true
    )
}
