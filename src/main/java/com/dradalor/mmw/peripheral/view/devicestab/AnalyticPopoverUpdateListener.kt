/*
 * Measures the time from a given start point to the first update and hands one bucketed duration
 * event to the supplied callback; later updates do nothing.
 */
package com.dradalor.mmw.peripheral.view.devicestab

import android.os.SystemClock
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnUpdateListener
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper

/**
 * This class sends an analytic tag on the first call to onUpdate with the length of time it took to
 * receive the update.
 */
internal class AnalyticPopoverUpdateListener(private val startTime: Long, private val tagEvent: (AnalyticEvent) -> Unit) : OnUpdateListener {
    private var firstActionHasOccurred: Boolean = false

    override fun onUpdate(o: Any?) {
        if (!firstActionHasOccurred) {
            // The flag is set before the try, so a failure while building or sending the event is
            // not retried on later updates.
            firstActionHasOccurred = true

            try {
                // startTime must come from SystemClock.elapsedRealtime. For example, 2500 ms
                // elapsed gives 2.5 seconds before bucketing.
                val delta: Float = (SystemClock.elapsedRealtime() - startTime) / 1000.0f

                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_time_to_first_action)).apply {
                    addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_seconds),
                            AnalyticsBucketHelper.bucketizeDuration(delta))
                }.also { tagEvent(it) }
            } catch (e: Exception) {
                // Exceptions are logged and swallowed, so onUpdate does not pass them to its
                // caller.
                LoggingManager.e(LOGGER_TAG, "Couldn't add popover time analytics", e)
            }

        }
    }

    override fun removeUpdates() {

    }
}
