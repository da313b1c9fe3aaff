/*
 * Moves mixed shades fully open or fully closed with one blocking request. The flag sets a level
 * and a tilt, which are packed into four parameter models that the request creator takes side by
 * side.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.leapmodel.LeapLevelAndTiltParameterModel
import com.dradalor.leaplib.leapmodel.LeapLevelParameterModel
import com.dradalor.leaplib.leapmodel.LeapTiltParameterModel
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class GoToMixedShadeLevelCallable(
    private val context: Context,
    private val open: Boolean
) : TimedCallable<Unit> {

    override fun setParams(params: List<*>) {
        // Not needed for this operation
    }

    override fun getTimeout(): Int {
        return 10 * 1000
    }

    @Throws(Exception::class)
    override fun call(): Unit? {
        val level = if (open) 100 else 0
        // Open uses level 100 and tilt 50, while closed uses 0 and 0.
        val tilt = if (open) 50 else 0

        val levelParams = LeapLevelParameterModel().apply {
            this.level = level
        }
        val tiltParams = LeapTiltParameterModel().apply {
            this.tilt = tilt
        }
        val levelTiltParams = LeapLevelAndTiltParameterModel().apply {
            this.level = level
            this.tilt = tilt
        }
        // This model keeps the shared level but always has tilt 0. Opening therefore gives
        // levelTiltParams (100, 50) but whenClosedLevelTiltParams (100, 0).
        val whenClosedLevelTiltParams = LeapLevelAndTiltParameterModel().apply {
            this.level = level
            this.tilt = 0
        }

        // All four models are built fresh on each call, and none is kept between calls.
        CommunicationManager.getInstance()
            .sendCommandBlocking(
                context,
                ZoneRequestCreator.getGoToMixedShadeLevelRequest(
                    levelParams,
                    tiltParams,
                    levelTiltParams,
                    whenClosedLevelTiltParams
                )
            )
        return null
    }
}
