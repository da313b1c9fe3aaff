/*
 * Limits device-area selection to areas with at least one zone that passes canAlias, and supplies
 * the message shown when an area has none.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.extension.canAlias
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

class ZoneAliasAreasSelectionStrategy(
    appContext: Context,
    areaRepo: AreaRepo,
    dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : DeviceAreasSelectionStrategy(
    appContext,
    areaRepo,
    dispatcher
) {
    override fun getErrorMessage(area: NestedAreaViewModel): String {
        // Unlike the scene variant, the devices label goes into the template without lowercasing.
        // The area argument is not used.
        return String.format(
            appContext.getString(R.string.lbl_nothing_to_select),
            appContext.getString(R.string.lbl_devices)
        )
    }

    override fun hasSelectableItems(area: NestedAreaViewModel): Boolean {
        // A null or empty zone list means nothing is selectable, so the canAlias check runs only
        // on a non-empty list.
        return !area.area.zones.isNullOrEmpty() && area.area.zones.any { it.canAlias() }
    }
}
