/*
 * Passes the active device it receives to the director's showDeactivationPopup, doing nothing
 * else.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice

internal class ShowDeactivationPopupCallback(
    private val director: DaugoUseCaseDirector.MainDirector
) : (DaugoDevice) -> Unit {

    override fun invoke(activeDevice: DaugoDevice) {
        director.showDeactivationPopup(activeDevice)
    }
}
