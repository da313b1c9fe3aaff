/*
 * Callbacks the director uses to show the peripheral selection screen and then, once next runs,
 * the multi-zone control screen.
 */
package com.dradalor.unifiedbackend.multizonecontrol.usecase

import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneControlLAG
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG

interface IMultiZoneControlUseCasePresenter {
    fun showSelectionScreen(treeLAG: PeripheralTreeLAG, selectionLAG: MultiZoneSelectionLAG)
    fun showControlScreen(multiZoneControlLAG: MultiZoneControlLAG)
}
