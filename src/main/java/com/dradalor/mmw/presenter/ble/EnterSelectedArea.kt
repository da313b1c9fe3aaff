package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.datastore.dao.generated.Area

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** Enters the selected area through the active activation strategy. */
private suspend fun enterSelectedArea(
    model: BleSharedScreenViewModel,
    selectedArea: Area,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {
    // What entering does depends on which strategy the model currently holds.
    model.mActivationStrategy.enterArea(selectedArea, scope, dispatcher)
}
