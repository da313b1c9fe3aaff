/*
 * Presenter contract for the director: it shows the LAG, navigates back and hosts overlays.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.unifiedbackend.activation.cca.lag.ChannelChangeLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IChannelChangeUseCasePresenter : IOverlayPresenter {
    fun showChannelChange(channelChangeLAG: ChannelChangeLAG)
    fun navigateBack()
}
