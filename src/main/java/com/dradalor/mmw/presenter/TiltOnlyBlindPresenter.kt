/*
 * Drives the controls for a blind that only tilts, turning button presses, held buttons and seek
 * bar input into tilt values or continuous commands sent through the RequestHandler, while keeping
 * the view and the OnTiltChangeListener in step. Discrete changes go through
 * setNewTiltAndSendCommand or sendTiltCommand. These build a fresh Zone carrying href, control
 * type and tilt, write the tilt back into the shared zone, then update the view. Held buttons
 * disable the seek bar and send raise or lower commands until stopRaiseLowerTilt sends a stop, and
 * onUpdate re-enables the seek bar when fresh zone state arrives. Every level operation throws
 * IllegalAccessError, and setView hides the level controls.
 */
package com.dradalor.mmw.presenter

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.interfaces.OnTiltChangeListener
import com.dradalor.mmw.interfaces.OnUpdateListener
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract

/**
 * Presenter for tilt-only blinds
 */
class TiltOnlyBlindPresenter(val zone: Zone, val requestHandler: RequestHandler): ShadeWithTiltContract.Presenter<ShadeWithTiltContract.View<TiltOnlyBlindPresenter>>, OnUpdateListener {

    private val LOGGER_TAG = HorizontalSheerBlindPresenter::class.java.simpleName

    /**
     * Told of tilt changes; the flag is true for a set value and false when a held raise or lower
     * starts or stops.
     */
    var onTiltChangeListener: OnTiltChangeListener? = null
    /**
     * Receives the analytics button name after every logged press or hold, and null after
     * sendTiltCommand.
     */
    var onUpdateListener: OnUpdateListener? = null

    /**
     * Null until setView runs, so every view call made before then is skipped by the safe calls.
     */
    private var view: ShadeWithTiltContract.View<TiltOnlyBlindPresenter>? = null

    /**
     * Creates a new zone with the specified tilt, copying the href and control type.
     */
    private fun getNewZoneToSendWithTilt(newTilt: Int?): Zone {
        // Starting from href alone means the request carries the href, control type and tilt
        // rather than the whole shared zone object.
        val newZoneToSendWithTilt = Zone(zone.href)
        newZoneToSendWithTilt.setControlType(zone.controlType)
        newZoneToSendWithTilt.setTilt(newTilt)
        return newZoneToSendWithTilt
    }


    /**
     * Normalizes the tilt, stores it in the shared zone and the view, and only when the normalized
     * tilt is non-null notifies the listener and sends the state; for example a current tilt of 30
     * raised by incrementTilt passes 31 here.
     */
    private fun setNewTiltAndSendCommand(tilt: Int) {
        val newZoneToSendWithTilt = getNewZoneToSendWithTilt(Utils.normalizeLevel(tilt))
        // Writing back first keeps zone.tilt current, so the next increment or decrement steps
        // from the value just sent.
        zone.setTilt(newZoneToSendWithTilt.tilt)

        view?.setTilt(newZoneToSendWithTilt.tilt)

        if (newZoneToSendWithTilt.tilt != null) {
            onTiltChangeListener?.onTiltChange(newZoneToSendWithTilt.tilt, true)
            requestHandler.setZoneState(listOf(newZoneToSendWithTilt))
        }
    }

    /**
     * Analytics failures are caught and logged so that the press still reaches onUpdateListener
     * below.
     */
    private fun logButtonClick(buttonName: String?) {
        try {
            val analyticsEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_clicked))
            analyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), zone.zoneCategoryType)
            analyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), buttonName)
            DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Couldn't add button click analytics", e)
        }
        onUpdateListener?.onUpdate(buttonName)
    }

    /**
     * Same flow as logButtonClick but tags the held event; startRaiseTilt and startLowerTilt use
     * it.
     */
    private fun logButtonHeld(buttonName: String?) {
        try {
            val analyticsEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_popover_button_held))
            analyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_type), zone.zoneCategoryType)
            analyticsEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_attr_button_name), buttonName)
            DradalorAnalytics.tagAnalyticEvent(analyticsEvent)
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Couldn't add button held analytics", e)
        }
        onUpdateListener?.onUpdate(buttonName)
    }

    override fun decrementTilt() {
        // With no known tilt there is nothing to step from, so no command is sent, yet the press
        // is still logged.
        if (zone.tilt != null) {
            setNewTiltAndSendCommand(zone.tilt - 1)
        }
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_lower_tilt))
    }

    override fun goToFavoriteLevel() {
        // Level operations are not supported here; any caller reaching these methods gets
        // IllegalAccessError, which is why setView hides the level controls.
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun goToFavoriteTilt() {
    }

    override fun goToMaxLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun goToMaxTilt() {
        // Both end values pass through normalizeLevel like any other tilt before being sent.
        setNewTiltAndSendCommand(50)
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_max_tilt))
    }

    override fun goToMinLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun goToMinTilt() {
        setNewTiltAndSendCommand(0)
        logButtonClick(AnalyticsConstants.getString(R.string.analytics_min_tilt))
    }

    override fun incrementTilt() {
        if (zone.tilt != null) setNewTiltAndSendCommand(zone.tilt + 1)

        logButtonClick(AnalyticsConstants.getString(R.string.analytics_raise_tilt))
    }

    override fun decrementLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun incrementLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun onUpdate(zone: Any?) {
        // The parameter shadows the zone property, so the default of 0 is written to the incoming
        // object, not to the presenter's zone.
        if (zone is Zone) {
            val tilt = zone.tilt ?: 0
            zone.tilt = tilt
            view?.setTilt(tilt)

            // Re-enables the seek bar that startRaiseTilt and startLowerTilt disabled while a held
            // command ran.
            view?.enableTiltSeekBar(true)
            onTiltChangeListener?.onTiltChange(tilt, true)
        }
    }

    override fun removeUpdates() {
        view?.removeUpdates()
    }

    override fun reset() {
    }

    override fun sendLevelCommand(newLevel: Int) {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    /**
     * Unlike setNewTiltAndSendCommand, this sends the shared zone itself and notifies
     * onUpdateListener with null instead of the tilt listener.
     */
    override fun sendTiltCommand(newTilt: Int) {
        val newZoneToSendWithTilt = getNewZoneToSendWithTilt(Utils.normalizeLevel(newTilt))
        zone.setTilt(newZoneToSendWithTilt.tilt)

        view?.setTilt(newZoneToSendWithTilt.tilt)

        requestHandler.setZoneState(listOf(zone))
        onUpdateListener?.onUpdate(null)
    }

    override fun setView(view: ShadeWithTiltContract.View<TiltOnlyBlindPresenter>) {
        // Shows the tilt seek bar and hides level controls to match the level methods that throw;
        // a missing tilt is shown as 0.
        view.setMaxTiltBackground(R.drawable.control_button_shade_tilt_view)
        view.setRaiseTiltBackground(R.drawable.control_button_shades_tilt_raise)
        view.setLowerTiltBackground(R.drawable.control_button_shades_tilt_lower)
        view.setMinTiltBackground(R.drawable.control_button_shade_tilt_closed)

        view.showTiltSeekbar(true)
        view.showLevelControls(false)

        view.setTilt(zone.tilt ?: 0)

        this.view = view
    }

    override fun startLowerLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun startLowerTilt() {
        // The seek bar stays disabled until onUpdate delivers new zone state, so it is not used
        // during the continuous movement.
        view?.enableTiltSeekBar(false)

        // Sends a continuous command by href with no computed tilt, so the listener is given the
        // last stored tilt flagged false.
        requestHandler.sendZoneControlRequest(zone.href, CommandTypeEnum.LowerTilt)

        if (zone.tilt != null) onTiltChangeListener?.onTiltChange(zone.tilt, false)

        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_lower_tilt))
    }

    override fun startRaiseLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun startRaiseTilt() {
        view?.enableTiltSeekBar(false)

        requestHandler.sendZoneControlRequest(zone.href, CommandTypeEnum.RaiseTilt)

        if (zone.tilt != null) onTiltChangeListener?.onTiltChange(zone.tilt, false)

        logButtonHeld(AnalyticsConstants.getString(R.string.analytics_raise_tilt))
    }

    override fun stopLowerLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun stopRaiseLevel() {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    override fun stopRaiseLowerTilt() {
        // Sending a stop will stop any continuous ops the system is doing
        requestHandler.sendZoneControlRequest(zone.href, CommandTypeEnum.StopTilt)

        // Reports zone.tilt as last stored by this presenter, since the stop command carries no
        // position back.
        if (zone.tilt != null) onTiltChangeListener?.onTiltChange(zone.tilt, false)
    }

    override fun userSetLevel(newlevel: Int) {
        throw IllegalAccessError("This method is not supported for " + LOGGER_TAG)
    }

    /**
     * Updates the view, shared zone and tilt listener but sends no request; sendTiltCommand is the
     * call that reaches requestHandler.
     */
    override fun userSetTilt(newTilt: Int) {
        val newZoneToSendWithTilt = getNewZoneToSendWithTilt(Utils.normalizeLevel(newTilt))
        view?.setTilt(newZoneToSendWithTilt.tilt)
        zone.setTilt(newZoneToSendWithTilt.tilt)

        if (zone.tilt != null) onTiltChangeListener?.onTiltChange(zone.tilt, true)
    }
}
