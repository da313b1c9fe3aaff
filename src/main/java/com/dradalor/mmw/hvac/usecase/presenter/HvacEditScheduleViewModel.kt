/*
 * Exposes whether the edit-schedule progress dialog should be shown, as LiveData collected on the
 * given coroutine context (IO by default) from HvacPresenter's shared dialog stream.
 */
package com.dradalor.mmw.hvac.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.dradalor.mmw.hvac.HvacPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.mapNotNull

class HvacEditScheduleViewModel(
    coroutineContext: CoroutineContext = Dispatchers.IO,
) : ViewModel() {
    // Only progress dialog callbacks are forwarded, as their show flag
    val showProgressDialog: LiveData<Boolean> = HvacPresenter
        .hvacDialogCallback
        .mapNotNull { (it as? HvacPresenter.DialogCallback.Progress)?.show }
        .asLiveData(coroutineContext)
}
