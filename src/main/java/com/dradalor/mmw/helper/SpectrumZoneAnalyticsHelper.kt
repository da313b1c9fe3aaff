package com.dradalor.mmw.helper

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.AnalyticsConstants.getString
import com.dradalor.mmw.R
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * Each close or stop callback reads the time and value stored by the matching open or start
 * callback. Both views share this state, so one instance should follow one control's callbacks in
 * order.
 */
class SpectrumZoneAnalyticsHelper : SpectrumZoneAnalyticsEventListener {
    private var mInitialColorValueWhenColorViewOpened: FloatArray? = null

    private var mInitialCCTValueWhenCCTViewOpened = 0

    /**
     * Both views share this flag. Opening either view resets it, and any brightness change sets
     * it. Closing does not clear it, so a change made before any view opens stays true until the
     * next open.
     */
    private var mBrightnessChangedWhileCCTOrColorViewOpen = false

    private var mCctSliderDraggedStartTimeInMillis: Long = 0

    private var mColorSliderDraggedStartTimeInMillis: Long = 0

    private var mInitialColorViewOpenTimeInMillis: Long = 0

    private var mInitialCCTViewOpenTimeInMillis: Long = 0

    private fun onBrightnessChangedByUser() {
        mBrightnessChangedWhileCCTOrColorViewOpen = true
    }

    /**
     * Clicks and holds tag the same event name; only a click carries the new level attribute.
     */
    private fun tagBrightnessButtonClickEvents(zoneControlType: String?, buttonName: String, brightnessLevel: Int) {
        val lightBrightnessChanged = AnalyticEvent(getString(R.string.analytics_event_popover_button_held)).apply {
            addAttribute(getString(R.string.analytics_attr_button_name), buttonName)
            addAttribute(getString(R.string.analytics_new_level), brightnessLevel.toString())
            addAttribute(getString(R.string.analytics_attr_type), zoneControlType)
        }
        DradalorAnalytics.tagAnalyticEvent(lightBrightnessChanged)
    }

    private fun tagBrightnessButtonHoldEvents(zoneControlType: String?, buttonName: String) {
        val lightBrightnessChanged = AnalyticEvent(getString(R.string.analytics_event_popover_button_held)).apply {
            addAttribute(getString(R.string.analytics_attr_button_name), buttonName)
            addAttribute(getString(R.string.analytics_attr_type), zoneControlType)
        }
        DradalorAnalytics.tagAnalyticEvent(lightBrightnessChanged)
    }

    override fun onBrightnessChangedByButtonClick(zoneControlType: String?, buttonName: String, level: Int) {
        tagBrightnessButtonClickEvents(zoneControlType, buttonName, level)
        onBrightnessChangedByUser()
    }

    override fun onBrightnessChangedByButtonHold(zoneControlType: String?, buttonName: String) {
        tagBrightnessButtonHoldEvents(zoneControlType, buttonName)
        onBrightnessChangedByUser()
    }

    /**
     * A toggle is tagged as a button click at level 100 when turned on and 0 when turned off. It
     * also sets the brightness-changed flag.
     */
    override fun onToggleBrightness(zoneControlType: String?, isOn: Boolean) {
        val buttonName: String
        val brightnessLevel: Int
        if (isOn) {
            // Zone turned-on. i.e Maximum brightness of 100%.
            buttonName = getString(R.string.analytics_max_level_an)
            brightnessLevel = 100
        } else {
            // Zone turned-off. i.e Minimum brightness of 0%.
            buttonName = getString(R.string.analytics_min_level)
            brightnessLevel = 0
        }
        tagBrightnessButtonClickEvents(zoneControlType, buttonName, brightnessLevel)
        onBrightnessChangedByUser()
    }

    override fun onBrightnessSliderChangedByUser(zoneControlType: String?, level: Int) {
        val brightnessLevelChanged = AnalyticEvent(getString(R.string.analytics_event_popover_level_slider_changed)).apply {
            addAttribute(getString(R.string.analytics_new_level), level.toString())
            addAttribute(getString(R.string.analytics_attr_type), zoneControlType)
        }
        DradalorAnalytics.tagAnalyticEvent(brightnessLevelChanged)
        onBrightnessChangedByUser()
    }

    override fun onSpectrumZoneViewOpened() {
        // Analytics: User opened the spectrum zone control.
        val spectrumZoneOpen = AnalyticEvent(getString(R.string.analytics_event_ketra_zone_control_opened))
        DradalorAnalytics.tagAnalyticEvent(spectrumZoneOpen)
    }

    override fun onCCTStopTrackingTouch() {
        // Analytics: User completes CCT selection by dragging the slider.
        val timeTaken = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mCctSliderDraggedStartTimeInMillis)
        val cctSliderDrag = AnalyticEvent(getString(R.string.analytics_event_cct_slider_dragged)).apply {
            addAttribute(getString(R.string.analytics_attr_duration), timeTaken.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(cctSliderDrag)
    }

    override fun onCCTStartTrackingTouch() {
        // Analytics: User starts dragging the CCT slider.
        mCctSliderDraggedStartTimeInMillis = System.currentTimeMillis()
    }

    override fun onOpenCCTView(currentCCT: Int) {
        // Analytics: User opens CCT view.
        // Capture the CCT view initial settings-- open time and initial CCT value.
        mInitialCCTViewOpenTimeInMillis = System.currentTimeMillis()
        mInitialCCTValueWhenCCTViewOpened = currentCCT

        // No brightness change has happened yet while the CCT view is open.
        mBrightnessChangedWhileCCTOrColorViewOpen = false
    }

    private fun tagCCTViewOpenedAnalytics(updatedCCTValue: Int) {
        // Time the CCT view was open.
        val timeTakenSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mInitialCCTViewOpenTimeInMillis)
        val cctView = AnalyticEvent(getString(R.string.analytics_event_cct_view_opened)).apply {
            addAttribute(getString(R.string.analytics_attr_cct_initial_value), mInitialCCTValueWhenCCTViewOpened.toString())
            // The final value is sent only when it differs, so its absence means the CCT was
            // closed at the value it was opened with.
            if (mInitialCCTValueWhenCCTViewOpened != updatedCCTValue) {
                // CCT value changed. Publish the final value
                addAttribute(getString(R.string.analytics_attr_cct_final_value), updatedCCTValue.toString())
            }
            addAttribute(getString(R.string.analytics_attr_duration), timeTakenSec.toString())

            // Light brightness changed or not while CCT or Color view was open.
            // True means - brightness changed while CCT or Color view was open.
            // False means - brightness not changed while CCT or Color view was open.
            addAttribute(getString(R.string.analytics_event_light_brightness_changed), mBrightnessChangedWhileCCTOrColorViewOpen.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(cctView)

        // Clear the CCT view start life-cycle tags (to the default value).
        mInitialCCTViewOpenTimeInMillis = 0
        mInitialCCTValueWhenCCTViewOpened = 0
    }

    override fun onCloseCCTView(updatedCCT: Int) {
        tagCCTViewOpenedAnalytics(updatedCCT)
    }

    override fun onColorStopTrackingTouch() {
        // Analytics: User completes color selection by dragging the slider.
        val timeTaken = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mColorSliderDraggedStartTimeInMillis)
        val colorSliderDrag = AnalyticEvent(getString(R.string.analytics_event_color_slider_dragged)).apply {
            addAttribute(getString(R.string.analytics_attr_duration), timeTaken.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(colorSliderDrag)
    }

    override fun onColorStartTrackingTouch() {
        // Analytics: User starts dragging the color slider.
        mColorSliderDraggedStartTimeInMillis = System.currentTimeMillis()
    }

    override fun onOpenColorView(currentHue: Float, currentSaturation: Float) {
        // Analytics: User opens color-palette-view.
        // Capture the color-palette view initial settings-- open time and initial color values.
        mInitialColorViewOpenTimeInMillis = System.currentTimeMillis()
        mInitialColorValueWhenColorViewOpened = floatArrayOf(currentHue, currentSaturation)

        // No brightness change has happened yet while the color view is open.
        mBrightnessChangedWhileCCTOrColorViewOpen = false
    }

    private fun tagFullColorViewOpenedAnalytics(updatedHue: Float, updatedSaturation: Float) {
        // Time the color view was open.
        val timeTakenSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - mInitialColorViewOpenTimeInMillis)
        val updatedColoValues = floatArrayOf(updatedHue, updatedSaturation)
        val colorPaletteView = AnalyticEvent(getString(R.string.analytics_event_color_palette_view_opened)).apply {
            // Initial and final values are always both sent. Arrays.toString gives "[hue,
            // saturation]" plus a trailing comma, so hue 120.0 and saturation 0.5 become "[120.0,
            // 0.5],". With no open since the last close, the stored array is null and prints
            // "null,".
            addAttribute(getString(R.string.analytics_attr_cct_initial_value), Arrays.toString(mInitialColorValueWhenColorViewOpened) + ",")
            addAttribute(getString(R.string.analytics_attr_color_palette_final_value), Arrays.toString(updatedColoValues) + ",")
            addAttribute(getString(R.string.analytics_attr_duration), timeTakenSec.toString())

            // Light brightness changed or not while CCT or Color view was open.
            // True means - brightness changed while CCT or Color view was open.
            // False means - brightness not changed while CCT or Color view was open.
            addAttribute(getString(R.string.analytics_event_light_brightness_changed), mBrightnessChangedWhileCCTOrColorViewOpen.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(colorPaletteView)

        // Clear the color view start life-cycle tags (to the default value).
        mInitialColorViewOpenTimeInMillis = 0
        mInitialColorValueWhenColorViewOpened = null
    }

    override fun onCloseColorView(updatedHue: Float, updatedSaturation: Float) {
        tagFullColorViewOpenedAnalytics(updatedHue, updatedSaturation)
    }

    override fun onToggleManualVibrancy(on: Boolean) {
        // Analytics: User toggled the manual vibrancy switch.
        val toggleHumanVibrancy = AnalyticEvent(getString(R.string.analytics_event_manual_vibrancy_changed)).apply {
            val toggleState = if (on) getString(R.string.analytics_attr_on) else getString(R.string.analytics_attr_off)
            addAttribute(getString(R.string.analytics_attr_toggled), toggleState)
        }
        DradalorAnalytics.tagAnalyticEvent(toggleHumanVibrancy)
    }

    override fun onVibrancySliderChanged(vibrancyLevel: Int) {
        // Analytics: Manual vibrancy level changed with the slider.
        val vibrancyChanged = AnalyticEvent(getString(R.string.analytics_event_vibrancy_slider_changed)).apply {
            addAttribute(getString(R.string.analytics_attr_new_vibrancy), vibrancyLevel.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(vibrancyChanged)
    }

    override fun onVibrancyChangedByRaiseLowerButton(raiseButton: Boolean, vibrancyLevel: Int) {
        // Analytics: The raise/lower button of manual vibrancy level is used.
        val vibrancyChanged = AnalyticEvent(getString(R.string.analytics_event_popover_button_held)).apply {
            val buttonName = if (raiseButton) getString(R.string.analytics_raise_vibrancy) else getString(R.string.analytics_lower_vibrancy)
            addAttribute(getString(R.string.analytics_attr_button_name), buttonName)
            addAttribute(getString(R.string.analytics_attr_new_vibrancy), vibrancyLevel.toString())
        }
        DradalorAnalytics.tagAnalyticEvent(vibrancyChanged)
    }
}
