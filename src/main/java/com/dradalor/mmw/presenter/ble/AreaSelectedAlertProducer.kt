/*
 * Implements the dialog producer for area selection by posting each alert and loading event,
 * wrapped in a ConsumableEvent, onto the shared BLE screen view-model's alert and loading fields.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.interfaces.IDialogProducer
import com.dradalor.sharedutils.helper.ConsumableEvent

class AreaSelectedAlertProducer(private val model: BleSharedScreenViewModel) : IDialogProducer {
    override fun emitAlert(alertDialogDataModel: AlertDialogDataModel) {
        model.mAlert.postValue(ConsumableEvent(alertDialogDataModel))
    }

    override fun emitLoading(loadingEvent: LoadingEvent) {
        model._loadingEvent.postValue(ConsumableEvent(loadingEvent))
    }
}
