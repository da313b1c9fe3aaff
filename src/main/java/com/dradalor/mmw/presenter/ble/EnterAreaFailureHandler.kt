/*
 * Failure callback for entering an area: hides the loading indicator, tags the enter-area failure
 * analytics event and returns false to its caller.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper

internal class EnterAreaFailureHandler(private val alertProducer: AreaSelectedAlertProducer) :
    (Exception) -> Boolean {
    override fun invoke(it: Exception): Boolean {
        alertProducer.emitLoading(LoadingEvent.HideLoading)
        BleAnalyticsHelper.tagEvent(R.string.analytics_event_fail_to_enter_leaf_area_for_activation)
        return false
    }
}
