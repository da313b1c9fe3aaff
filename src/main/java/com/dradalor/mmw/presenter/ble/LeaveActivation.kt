/*
 * Suspending exit from the current area that posts the resulting workflow and hides loading once
 * the strategy has finished.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.sharedutils.helper.ConsumableEvent

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Leaves the current area, then forwards the current workflow and hides loading.
 */
internal suspend fun leaveActivation(
    model: BleSharedScreenViewModel,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher
) {
    model.mActivationStrategy.leaveArea(scope, dispatcher)
    // The workflow is read only after leaveArea returns, so the posted value reflects the state
    // after leaving.
    model.workflowSource.postValue(ConsumableEvent(model.activationCoordinator.currentWorkflow))
    model._loadingEvent.postValue(ConsumableEvent(LoadingEvent.HideLoading))
}
