/*
 * Acts as a no-argument factory that builds a new AddDeviceLAG from the stored scope, device
 * appearance and director.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceLAG
import kotlinx.coroutines.CoroutineScope

internal class AddDeviceLagFactory(
    private val scope: CoroutineScope,
    private val device: DeviceAppearance,
    private val director: DaugoUseCaseDirector.MainDirector
) : () -> AddDeviceLAG {

    /**
     * Reads alertPresenter from the director on each call, not once at construction.
     */
    override fun invoke(): AddDeviceLAG =
        AddDeviceLAG(
            coroutineScope = scope,
            deviceAppearance = device,
            alertPresenter = director.alertPresenter
        )
}
