/*
 * Failure callback for entering an area that acts like EnterAreaFailureHandler but first clears a
 * shared download flag; the flag is a Ref.BooleanRef, so any code holding the same reference sees
 * the change.
 */
package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper

import kotlin.jvm.internal.Ref

/** Flips the flag false, hides loading, and tags the failure analytics. */
internal class EnterAreaFailureWithDataFlag(
    private val isDataDownloaded: Ref.BooleanRef,
    private val alertProducer: AreaSelectedAlertProducer
) : (Exception) -> Boolean {
    override fun invoke(it: Exception): Boolean {
        isDataDownloaded.element = false
        alertProducer.emitLoading(LoadingEvent.HideLoading)
        BleAnalyticsHelper.tagEvent(R.string.analytics_event_fail_to_enter_leaf_area_for_activation)
        return false
    }
}
