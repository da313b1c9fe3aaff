/*
 * Tells the director a device was added whenever it is invoked.
 */
package com.dradalor.unifiedbackend.daugo.usecase

internal class DeviceAddedCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : () -> Unit {

    override fun invoke() {
        director.deviceAdded()
    }
}
