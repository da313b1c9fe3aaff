/*
 * Receives the matched-device AbleLAG once the director's start job finishes.
 */
package com.dradalor.unifiedbackend.able.usecase

import com.dradalor.unifiedbackend.able.lag.AbleLAG

interface IAbleUseCasePresenter {
    fun showDeviceListScreen(ableLAG: AbleLAG)
}
