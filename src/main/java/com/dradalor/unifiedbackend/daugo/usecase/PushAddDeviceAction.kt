/*
 * Callback that takes an AddDeviceLAG and hands that same instance on to the director's
 * pushAddDevice, once per invocation, storing nothing itself.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG

/**
 * Forwards to [DaugoUseCaseDirector.MainDirector.pushAddDevice].
 */
internal class PushAddDeviceAction(private val director: DaugoUseCaseDirector.MainDirector) : (AddDeviceLAG) -> Unit {
    override operator fun invoke(addDevice: AddDeviceLAG) {
        director.pushAddDevice(addDevice)
    }
}
