/*
 * Dialog producer for leaving activation that posts events to the shared BLE screen view-model;
 * unlike AreaSelectedAlertProducer, it hides loading before posting each alert.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.interfaces.IDialogProducer
import com.dradalor.sharedutils.helper.ConsumableEvent

class LeaveActivationDialogProducer(private val model: BleSharedScreenViewModel) : IDialogProducer {
    override fun emitAlert(alertDialogDataModel: AlertDialogDataModel) {
        // Goes through emitLoading, so the hide event lands on the same loading field.
        emitLoading(LoadingEvent.HideLoading)
        model.mAlert.postValue(ConsumableEvent(alertDialogDataModel))
    }

    override fun emitLoading(loadingEvent: LoadingEvent) {
        model._loadingEvent.postValue(ConsumableEvent(loadingEvent))
    }
}
