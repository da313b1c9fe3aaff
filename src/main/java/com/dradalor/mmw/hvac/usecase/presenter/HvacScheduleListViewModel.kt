/*
 * Narrows HvacPresenter's shared data and navigation streams to what the schedule list needs: the
 * named schedule list and requests to open a schedule's detail, skipping every other callback
 * type.
 */
package com.dradalor.mmw.hvac.usecase.presenter

import androidx.lifecycle.ViewModel
import com.dradalor.mmw.hvac.HvacPresenter
import com.dradalor.unifiedbackend.hvac.lag.HvacScheduleLAG
import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class HvacScheduleListViewModel : ViewModel() {
    val hvacSchedules: Flow<Pair<String, List<HvacScheduleLAG>>> = HvacPresenter
        .hvacDataCallback
        .mapNotNull { callback ->
            (callback as? HvacPresenter.DataCallback.Schedules)?.let {
                // A null schedule list becomes empty, so the HVAC name still reaches the UI.
                it.hvacName to (it.schedules ?: emptyList())
            }
        }

    val navigateToScheduleDetail: Flow<Any> = HvacPresenter
        .hvacNavigationCallback
        .mapNotNull { it as? HvacPresenter.NavigationCallback.ShowScheduleDetail }
}
