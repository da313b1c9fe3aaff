/*
 * Builds the device list screen's data in a coroutine on the given scope: it fetches the system
 * and Bluetooth device lists from the repo, keeps system devices whose serial numbers also appear
 * over Bluetooth, wraps them in an AbleLAG and passes it to the presenter. The returned Job lets
 * callers cancel or await this work.
 */
package com.dradalor.unifiedbackend.able.usecase

import com.dradalor.unifiedbackend.able.DeviceDataModel
import com.dradalor.unifiedbackend.able.lag.AbleLAG
import com.dradalor.unifiedbackend.able.repo.AbleRepo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AbleUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IAbleUseCasePresenter,
    private val repo: AbleRepo
) {
    private val _presenter = WeakReference(presenter)

    private fun findCommonDevices(
        devicesSystem: List<DeviceDataModel>,
        devicesBluetooth: List<DeviceDataModel>
    ): List<DeviceDataModel> {
        val bluetoothSerialNumbers = devicesBluetooth.map { it.serialNumber }.toSet()
        // Keeps the system list's order and duplicates: system [A, B, A] with Bluetooth [A] gives
        // [A, A].
        return devicesSystem.filter { deviceDataModel ->
            bluetoothSerialNumbers.contains(deviceDataModel.serialNumber)
        }
    }

    private val presenter: IAbleUseCasePresenter?
        get() = _presenter.get()

    private fun toLAG(devices: List<DeviceDataModel>) = AbleLAG(coroutineScope, devices)

    fun start(): Job = coroutineScope.launch {
        val deviceListSystem =
            repo.getDeviceListSystem()
        val deviceListBluetooth =
            repo.getDeviceListBluetooth()
        val commonDevices = findCommonDevices(deviceListSystem, deviceListBluetooth)
        val dradalorAppGroup = toLAG(commonDevices) // convert device list to LAG
        // The presenter is held weakly, so once it has been collected the result is dropped
        // silently.
        presenter?.showDeviceListScreen(dradalorAppGroup)
    }
}
