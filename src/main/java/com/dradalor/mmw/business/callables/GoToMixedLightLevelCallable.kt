/*
 * Switches mixed lighting fully on or off with one blocking request built from a single flag.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.leapenum.SwitchedZoneLevel
import com.dradalor.leaplib.requestcreator.ZoneRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class GoToMixedLightLevelCallable(
    private val context: Context,
    private val on: Boolean
) : TimedCallable<Unit> {

    override fun setParams(params: List<*>) {
        // Not needed for this operation
    }

    override fun getTimeout(): Int {
        return 10 * 1000
    }

    @Throws(Exception::class)
    override fun call(): Unit? {
        // on=true gives level 100 and SwitchedZoneLevel.On, and false gives 0 and Off. The same
        // level fills the first, third and fourth arguments, for example (100, On, 100, 100).
        val level = if (on) 100 else 0
        val onoff = if (on) SwitchedZoneLevel.On else SwitchedZoneLevel.Off
        CommunicationManager.getInstance()
            .sendCommandBlocking(
                context,
                ZoneRequestCreator.getGoToMixedLightLevelRequest(level, onoff, level, level)
            )
        return null
    }
}
