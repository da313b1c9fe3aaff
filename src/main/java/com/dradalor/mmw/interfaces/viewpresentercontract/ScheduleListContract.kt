/*
 * Declares the contract between a schedule list screen and its presenter. The presenter loads and
 * refreshes Event view models and sync state, and drives the view through the add button, the
 * progress bar, single-row refreshes and error alerts.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface ScheduleListContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) :
        CoroutineContract.Presenter<View>(mainDispatcher) {

        abstract fun testSchedule(event: Event)
        abstract fun updateViewForSyncState()
        abstract fun loadEventViewModels()
        abstract fun refreshEventStatus()
    }

    interface View: CoroutineContract.View {
        fun setAddButtonEnabled(enabled: Boolean)
        fun setProgressBarVisibility(visibility: Int)
        fun refreshListItemAt(position: Int)
        fun showErrorAlert(msg: String)
    }
}
