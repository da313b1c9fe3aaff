/*
 * Emits alert dialog models and loading events through two separate calls.
 */
package com.dradalor.mmw.interfaces

import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.dataModels.AlertDialogDataModel

interface IDialogProducer {
    fun emitAlert(alertDialogDataModel: AlertDialogDataModel)
    fun emitLoading(loadingEvent: LoadingEvent)
}
