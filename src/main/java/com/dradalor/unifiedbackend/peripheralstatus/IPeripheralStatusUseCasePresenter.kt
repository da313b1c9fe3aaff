/*
 * Lists the screens that the peripheral-status use case asks its presenter to show. The home
 * screen takes both status and tree data, light and shade lists take control data, and the
 * remaining screens take none or a single peripheral.
 */
package com.dradalor.unifiedbackend.peripheralstatus

import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralStatusLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralsControlLAG

interface IPeripheralStatusUseCasePresenter {

    fun showHomeScreen(
        statusLAG: PeripheralStatusLAG,
        treeLAG: PeripheralTreeLAG
    )

    fun showActiveLights(lag: PeripheralsControlLAG)
    fun showActiveShades(lag: PeripheralsControlLAG)
    fun showActiveThermostats()
    fun showModifyFavorites()
    fun showIndividualControl(peripheral: Peripheral)

}
