package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel
import com.dradalor.mmw.common.LoadingEvent

/** Hides loading, posts a copy of the data, sets the selected area and clears deleted devices. */
internal class AreaDevicesLoadedHandler(
    private val alertProducer: AreaSelectedAlertProducer,
    private val model: BleSharedScreenViewModel,
    private val areaDevicesViewModel: BleAreaViewModel
) : (Unit) -> Unit {
    /**
     * Order: hide loading, post data, set the selected area, then clear deletedDevices.
     */
    override fun invoke(p1: Unit) {
        alertProducer.emitLoading(LoadingEvent.HideLoading)
        model.postCopyOfData(true)
        model.mSelectedArea.postValue(areaDevicesViewModel)
        model.deletedDevices = null
    }
}
