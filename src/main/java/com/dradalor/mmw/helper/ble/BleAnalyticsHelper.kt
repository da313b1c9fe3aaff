/*
 * Sends BLE activation analytics events through DradalorAnalytics. Each logging function creates
 * an AnalyticEvent whose name comes from a string resource, then adds attributes. Device counts
 * are read from the Device table at call time and durations are given in seconds. Both are put
 * into buckets by AnalyticsBucketHelper before being attached, so raw values are never sent. All
 * functions are @JvmStatic companion members, so Java callers can use them without an instance.
 */
package com.dradalor.mmw.helper.ble

import androidx.annotation.StringRes
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper

class BleAnalyticsHelper {
    companion object {

        @JvmStatic
        fun logFinishActivationAnalytics(isProcBasedActivation: Boolean) {
            val analyticEvent = AnalyticEvent(
                eventName = AnalyticsConstants.getString(R.string.analytics_event_finish_activation)
            )

            // The claimed count comes from loadAllClaimedPegasusAndRFDevices, while the total
            // below uses loadAllPegasusAndRFDevices.
            val claimedDeviceCount = Device.loadAllClaimedPegasusAndRFDevices().size
            val bucketizedClaimedBleDeviceCount = AnalyticsBucketHelper.bucketizeCount(claimedDeviceCount)
            analyticEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_activated_device_count),
                value = bucketizedClaimedBleDeviceCount
            )

            val totalDeviceCount = Device.loadAllPegasusAndRFDevices().size
            val bucketizedTotalBleDeviceCount = AnalyticsBucketHelper.bucketizeCount(totalDeviceCount)
            analyticEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_total_device_count),
                value = bucketizedTotalBleDeviceCount
            )

            // Chooses the yes or no string resource from isProcBasedActivation and resolves it
            // through AnalyticsConstants like the keys.
            val isLeapBasedActivation = if (isProcBasedActivation) {
                R.string.analytics_attr_value_yes
            } else {
                R.string.analytics_attr_value_no
            }
            analyticEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_leap_based),
                value = AnalyticsConstants.getString(isLeapBasedActivation)
            )

            DradalorAnalytics.tagAnalyticEvent(analyticEvent)
        }

        @JvmStatic
        fun logLoadAreaAnalytics(timeToLoadInMillis: Long) {
            val analyticEvent = AnalyticEvent(
                eventName = AnalyticsConstants.getString(R.string.analytics_event_selected_activation_leaf_area)
            )

            val totalDeviceCount = Device.loadAllPegasusAndRFDevices().size
            val bucketizedTotalBleDeviceCount = AnalyticsBucketHelper.bucketizeCount(totalDeviceCount)
            analyticEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_total_device_count),
                value = bucketizedTotalBleDeviceCount
            )


            // The input is in milliseconds and bucketizeDuration takes seconds, so it is divided
            // by 1000.0f first; for example 2500 ms becomes 2.5f.
            val bucketizedTimeDelta = AnalyticsBucketHelper.bucketizeDuration(timeToLoadInMillis / 1000.0f)
            analyticEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_time_delta),
                value = bucketizedTimeDelta
            )

            DradalorAnalytics.tagAnalyticEvent(analyticEvent)
        }

        @JvmStatic
        fun logOnFinishedLoadingSystemAnalytics(loadTimeInSeconds: Float ) {
            val analyticsEvent = AnalyticEvent(
                eventName = AnalyticsConstants.getString(R.string.analytics_event_activation_loaded),
            )

            val claimedDeviceCount = Device.loadAllClaimedPegasusAndRFDevices().size
            val bucketizedClaimedBleDeviceCount = AnalyticsBucketHelper.bucketizeCount(claimedDeviceCount)
            analyticsEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_activated_device_count),
                value = bucketizedClaimedBleDeviceCount
            )

            val bucketizedTimeDelta = AnalyticsBucketHelper.bucketizeDuration(loadTimeInSeconds)
            analyticsEvent.addAttribute(
                key = AnalyticsConstants.getString(R.string.analytics_attr_time_delta),
                value = bucketizedTimeDelta
            )

            DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
        }

        @JvmStatic
        fun tagEvent(@StringRes eventResId: Int) {
            val analyticEvent = AnalyticEvent(
                eventName = AnalyticsConstants.getString(eventResId)
            )

            DradalorAnalytics.tagAnalyticEvent(analyticEvent)
        }
    }
}
