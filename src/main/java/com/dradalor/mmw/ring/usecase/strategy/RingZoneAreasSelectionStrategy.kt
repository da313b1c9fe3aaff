/*
 * Adapts the shared device-area selection for ring zones: an area is selectable only when the
 * repository lists at least one light for it, and otherwise a generic nothing-to-select message is
 * built.
 */
package com.dradalor.mmw.ring.usecase.strategy

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.strategy.nestedareaselection.DeviceAreasSelectionStrategy
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

class RingZoneAreasSelectionStrategy(
    appContext: Context,
    areaRepo: AreaRepo,
    dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : DeviceAreasSelectionStrategy(appContext, areaRepo, dispatcher) {

    override fun hasSelectableItems(area: NestedAreaViewModel) : Boolean {
        return areaRepo.getAllLights(area.area).isNotEmpty()
    }

    override fun getErrorMessage(area: NestedAreaViewModel) : String {
        // The area argument is unused, so every area gets the same text, with the localized lights
        // label formatted into the template.
        return String.format(
            appContext.getString(R.string.lbl_nothing_to_select),
            appContext.getString(R.string.lbl_lights)
        )
    }
}
