/*
 * Listens for user actions on a spectrum zone control and turns each one into a tagged analytics
 * event, covering brightness buttons, slider and toggle, the CCT view, warm dim and vibrancy.
 * Brightness and vibrancy levels, like CCT values, are bucketized through AnalyticsBucketHelper
 * before sending. The only state is the CCT value captured on opening the CCT view and a flag that
 * every brightness path sets. onOpenCCTView must run before onCloseCCTView for the close event to
 * report the right initial CCT and whether brightness changed in between.
 */
package com.dradalor.mmw.helper.analytics

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics.tagAnalyticEvent
import com.dradalor.mmw.AnalyticsConstants.getString
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper

class SpectrumZoneAnalyticsHelper : SpectrumZoneAnalyticsEventListener {

    companion object {
        /**
         * These bounds are only compared for exact equality in onToggleWarmDim, so the overlap
         * between 2500 and 3000 has no effect; both the min and the max must match a pair.
         */
        private const val SOFT_WHITE_MIN_RANGE = 1800
        private const val SOFT_WHITE_MAX_RANGE = 3000
        private const val DAY_LIGHT_MIN_RANGE = 2500
        private const val DAY_LIGHT_MAX_RANGE = 5000
    }

    /**
     * Set on open and reset to 0 after the close event, so a close with no open before it reports
     * the bucket for 0 as the initial value.
     */
    private var mInitialCCTValueWhenCCTViewOpened: Int = 0
    /**
     * Set to true by every brightness path (click, hold, slider, toggle) and cleared only in
     * onOpenCCTView, so it keeps its value after a close until the next open.
     */
    private var mBrightnessChangedWhileCCTOrColorViewOpen: Boolean = false

    private fun onBrightnessChangedByUser() {
        mBrightnessChangedWhileCCTOrColorViewOpen = true
    }

    /**
     * The hold event carries no level attribute, unlike the click variant below.
     */
    private fun tagBrightnessButtonHoldEvents(zoneControlType: String?, buttonName: String) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_event_popover_button_held))
        analyticEvent.addAttribute(getString(R.string.analytics_attr_button_name), buttonName)
        analyticEvent.addAttribute(getString(R.string.analytics_attr_type), zoneControlType)
        tagAnalyticEvent(analyticEvent)
    }

    private fun tagBrightnessButtonClickEvents(
        zoneControlType: String?,
        buttonName: String,
        brightnessLevel: Int
    ) {
        // Uses the same event name as a hold; the click version differs by also sending the
        // bucketized new level.
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_event_popover_button_held))
        analyticEvent.addAttribute(getString(R.string.analytics_attr_button_name), buttonName)
        analyticEvent.addAttribute(
            getString(R.string.analytics_new_level),
            AnalyticsBucketHelper.bucketizeLevel(brightnessLevel)
        )
        analyticEvent.addAttribute(getString(R.string.analytics_attr_type), zoneControlType)
        tagAnalyticEvent(analyticEvent)
    }

    override fun onBrightnessChangedByButtonClick(
        zoneControlType: String?,
        buttonName: String,
        level: Int
    ) {
        tagBrightnessButtonClickEvents(zoneControlType, buttonName, level)
        // Runs after tagging so that a brightness change made while the CCT view is open is
        // counted in the later close event.
        onBrightnessChangedByUser()
    }

    override fun onBrightnessChangedByButtonHold(zoneControlType: String?, buttonName: String) {
        tagBrightnessButtonHoldEvents(zoneControlType, buttonName)
        onBrightnessChangedByUser()
    }

    override fun onBrightnessSliderChangedByUser(zoneControlType: String?, level: Int) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_light_level_updated))
        analyticEvent.addAttribute(
            getString(R.string.analytics_new_level),
            AnalyticsBucketHelper.bucketizeLevel(level)
        )
        analyticEvent.addAttribute(
            getString(R.string.analytics_attr_type),
            zoneControlType
        )
        tagAnalyticEvent(analyticEvent)
        onBrightnessChangedByUser()
    }

    override fun onOpenCCTView(currentCCT: Int) {
        // Starts a new CCT window by recording the starting value and clearing the brightness
        // flag.
        mInitialCCTValueWhenCCTViewOpened = currentCCT
        mBrightnessChangedWhileCCTOrColorViewOpen = false
    }

    private fun tagCCTViewOpenedAnalytics(updatedCCTValue: Int) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_event_cct_view_opened))
        analyticEvent.addAttribute(
            getString(R.string.analytics_attr_cct_initial_value),
            AnalyticsBucketHelper.bucketizeCCT(mInitialCCTValueWhenCCTViewOpened)
        )
        analyticEvent.addAttribute(
            getString(R.string.analytics_attr_cct_final_value),
            AnalyticsBucketHelper.bucketizeCCT(updatedCCTValue)
        )
        analyticEvent.addAttribute(
            getString(R.string.analytics_light_brightness_changed),
            mBrightnessChangedWhileCCTOrColorViewOpen.toString()
        )
        // Sent before the reset below, so it reports the value recorded on open.
        tagAnalyticEvent(analyticEvent)
        // reset to default
        mInitialCCTValueWhenCCTViewOpened = 0
    }

    override fun onCloseCCTView(updatedCCT: Int) {
        tagCCTViewOpenedAnalytics(updatedCCT)
    }

    override fun onToggleBrightness(zoneControlType: String?, isOn: Boolean) {
        val buttonName = getString(
            if (isOn) R.string.analytics_max_level
            else R.string.analytics_min_level
        )
        // Turning on is reported as a click at level 100 with the max button name, and turning off
        // as level 0 with the min name.
        val level = if (isOn) 100 else 0
        tagBrightnessButtonClickEvents(zoneControlType, buttonName, level)
        onBrightnessChangedByUser()
    }

    override fun onToggleWarmDim(
        on: Boolean,
        isTweakingEnabled: Boolean,
        maxWhiteTuningLevel: Int,
        minWhiteTuningLevel: Int
    ) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_event_white_tune_warm_dim))
        val warmDimState = getString(
            if (on) R.string.analytics_attr_value_enabled
            else R.string.analytics_attr_value_disabled
        )
        analyticEvent.addAttribute(getString(R.string.analytics_warm_dim_state_attribute), warmDimState)
        // For example, max 5000 and min 2500 map to daylight, and max 3000 with min 1800 maps to
        // soft white. Any other pair gives null, which is still passed to addAttribute.
        val deviceName: String? = when {
            maxWhiteTuningLevel == DAY_LIGHT_MAX_RANGE && minWhiteTuningLevel == DAY_LIGHT_MIN_RANGE -> {
                getString(R.string.analytics_light_type_lumaris_daylight)
            }

            maxWhiteTuningLevel == SOFT_WHITE_MAX_RANGE && minWhiteTuningLevel == SOFT_WHITE_MIN_RANGE -> {
                getString(R.string.analytics_light_type_lumaris_soft_white)
            }

            else -> null
        }
        // Whether tweaking is enabled decides whether the location is reported as zone editing or
        // zone programming.
        val location = getString(
            if (isTweakingEnabled) R.string.analytics_attr_value_zone_editing
            else R.string.analytics_attr_value_zone_programming
        )
        analyticEvent.addAttribute(getString(R.string.analytics_attr_device_type), deviceName)
        analyticEvent.addAttribute(getString(R.string.analytics_location), location)
        tagAnalyticEvent(analyticEvent)
    }

    /**
     * The vibrancy paths never touch the brightness flag, so they do not affect the CCT close
     * event.
     */
    override fun onVibrancyChangedByRaiseLowerButton(raiseButton: Boolean, vibrancyLevel: Int) {
        val analyticEvent = AnalyticEvent(getString(R.string.analytics_event_popover_button_held))
        val buttonName = getString(
            if (raiseButton) R.string.analytics_raise_vibrancy
            else R.string.analytics_lower_vibrancy
        )
        analyticEvent.addAttribute(getString(R.string.analytics_attr_button_name), buttonName)
        analyticEvent.addAttribute(
            getString(R.string.analytics_attr_new_vibrancy),
            AnalyticsBucketHelper.bucketizeLevel(vibrancyLevel)
        )
        tagAnalyticEvent(analyticEvent)
    }

    override fun onVibrancySliderChanged(vibrancyLevel: Int) {
        val analyticEvent =
            AnalyticEvent(getString(R.string.analytics_event_vibrancy_slider_changed))
        analyticEvent.addAttribute(
            getString(R.string.analytics_attr_new_vibrancy),
            AnalyticsBucketHelper.bucketizeLevel(vibrancyLevel)
        )
        tagAnalyticEvent(analyticEvent)
    }
}
