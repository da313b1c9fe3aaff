package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.datastore.dao.generated.Area

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Shows loading and defers to the active activation strategy to produce section view-models
 * for [selectedArea], replacing the model's current sections.
 */
private suspend fun loadSectionsForArea(
    alertProducer: AreaSelectedAlertProducer,
    model: BleSharedScreenViewModel,
    selectedArea: Area,
    dispatcher: CoroutineDispatcher
) {
    // Loading is shown here but not hidden in this function.
    alertProducer.emitLoading(LoadingEvent.ShowLoading(R.string.progress_message_loading))
    // Replaces the previous sections; toMutableList gives the model a new list.
    model._sections = model.mActivationStrategy
        .getViewModelsForAreaSelected(selectedArea, model.bleActivationRepo, dispatcher).toMutableList()
}
