/*
 * Sends one blocking group-lighting-level request for a root area, with a brightness and,
 * optionally, an HSV colour model and a fade time. Every value comes from the constructor, and
 * setParams ignores its argument.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus
import com.dradalor.leaplib.leapmodel.zone.HSVTuningLevel
import com.dradalor.leaplib.requestcreator.AreaRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class GoToGroupLightingLevelCallable(
    private val context: Context,
    private val rootAreaID: String,
    private val brightness: Float,
    private val colorModel: HSVTuningLevel? = null,
    private val fadeTime: String? = null
) : TimedCallable<Unit> {

    override fun setParams(params: List<*>) {
        // Not needed for this operation
    }

    override fun getTimeout(): Int {
        return 10 * 1000
    }

    @Throws(Exception::class)
    override fun call(): Unit? {
        // apply returns its receiver, so hsvTuningLevel holds the ColorTuningStatus, not the
        // HSVTuningLevel. With no colorModel it is null, and the request is built without colour.
        val hsvTuningLevel = colorModel?.let {
            val colorTuningStatus = ColorTuningStatus()
            colorTuningStatus.apply {
                setHSVTuningLevel(colorModel)
            }
        }
        CommunicationManager.getInstance()
            .sendCommandBlocking(
                context,
                AreaRequestCreator.getGoToGroupLightingLevelRequest(
                    rootAreaID,
                    brightness,
                    hsvTuningLevel,
                    fadeTime
                )
            )
        // The command gives nothing back, so call() always returns null.
        return null
    }
}
