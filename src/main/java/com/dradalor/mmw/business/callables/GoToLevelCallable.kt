/*
 * Sends a zone level command and picks the request by which constructor built the callable. With
 * only a zone, GoToLevelRequestFactory builds the zone level request. With a SpectrumLevelInfo,
 * ZoneRequestCreator builds a dimmed colour-tuning request from its fields. The command goes out
 * through sendCommand, which takes no context.
 */
package com.dradalor.mmw.business.callables

import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.request.GoToLevelRequestFactory
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.SpectrumLevelInfo
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.taskframework.interfaces.TimedCallable

class GoToLevelCallable(
    private val zone: Zone
) : TimedCallable<Unit> {
    private var spectrumValue: SpectrumLevelInfo? = null

    constructor(zone: Zone, spectrumValue: SpectrumLevelInfo?) : this(zone = zone) {
        this.spectrumValue = spectrumValue
    }

    override fun setParams(params: List<*>?) {
        // Not needed for this operation
    }

    override fun getTimeout(): Int {
        return 10 * 1000
    }

    @Throws(Exception::class)
    override fun call(): Unit? {
        // This check runs first, so a zone without an href throws IllegalArgumentException before
        // any request is built.
        require(zone.href != null) { "Required value was null." }
        val request = if(this.spectrumValue == null) {
            GoToLevelRequestFactory.getGoToZoneLevelRequest(zone)
        }
        else
        {

            spectrumValue?.let {
                // || short-circuits, so includeDimmingCurve is read here only when the five other
                // fields are all null. It is still unwrapped with !! in the call below in every
                // case, so it must never be null.
                require(it.cct != null
                        || it.hueSaturation != null
                        || it.level != null
                        || it.autoVibrancyState != null
                        || it.vibrancy != null
                        || it.includeDimmingCurve!!)

                ZoneRequestCreator.getGoToDimmedColorTuningRequest(
                    zone.href!!,
                    it.cct,
                    it.hueSaturation,
                    it.level,
                    it.autoVibrancyState,
                    it.vibrancy,
                    it.includeDimmingCurve!!,
                    it.dimmingCurveHref
                )
            }
        }
        // Either branch can produce null. In that case nothing is sent and only a debug line is
        // logged.
        if (request != null) {
            CommunicationManager.getInstance()
                .sendCommand(
                    request
                )
        } else {
            LutLog.d(LOGGER_TAG, "Request not created")
        }
        return null
    }

    companion object {
        private val LOGGER_TAG = GoToLevelCallable::class.java.simpleName
    }
}
