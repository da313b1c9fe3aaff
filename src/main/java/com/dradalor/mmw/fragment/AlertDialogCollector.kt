package com.dradalor.mmw.fragment

import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import kotlinx.coroutines.flow.FlowCollector

internal class AlertDialogCollector(
    private val fragment: DeviceActivationFragment,
) : FlowCollector<BasicAlert> {
    override suspend fun emit(value: BasicAlert) {
        fragment.baseActivity.showAlertDialog(value)
        // After the alert is shown, the sheet content becomes afterAlert; this is skipped while
        // bottomSheetComposable is null.
        fragment.bottomSheetComposable?.setContent(
            content = DeviceActivationEmptySheet.afterAlert
        )
    }
}
