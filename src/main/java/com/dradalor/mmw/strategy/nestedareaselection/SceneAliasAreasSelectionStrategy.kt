/*
 * Narrows the keypad-station selection inherited from SceneAreasSelectionStrategy so that an area
 * counts as selectable only when at least one of its keypad control stations passes canAlias. It
 * also supplies the message shown when an area has nothing to pick.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.extension.canAlias
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ButtonsRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

import java.util.Locale

class SceneAliasAreasSelectionStrategy(
    appContext: Context,
    buttonRepo: ButtonsRepo,
    areaRepo: AreaRepo,
    dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : SceneAreasSelectionStrategy(
    appContext,
    buttonRepo,
    areaRepo,
    dispatcher
) {

    override fun getErrorMessage(area: NestedAreaViewModel): String {
        // Fills the nothing-to-select template with the scenes header, lowercased using the
        // device's default locale. The area argument is not used.
        return String.format(
            appContext.getString(R.string.lbl_nothing_to_select),
            appContext.getString(R.string.header_scenes).lowercase(Locale.getDefault())
        )
    }

    override fun hasSelectableItems(area: NestedAreaViewModel): Boolean {
        val keypadControlStations = area.area.keypadControlStations
        // A null or empty station list means nothing is selectable. Otherwise at least one station
        // must pass canAlias.
        return !keypadControlStations.isNullOrEmpty() &&
                keypadControlStations.any { it.canAlias() }
    }
}
