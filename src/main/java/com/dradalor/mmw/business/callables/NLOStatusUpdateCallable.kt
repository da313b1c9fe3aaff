/*
 * Sets an NLO's enabled state by wrapping it in a LEAP status model and sending a blocking update
 * request; call always returns null, so callers get no data back.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapNLOStatusModel
import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.taskframework.interfaces.TimedCallable

class NLOStatusUpdateCallable(
    private val context: Context,
    private val nloHref: String,
    private val enabledState: EnableStateEnum,
) : TimedCallable<Unit> {

    override fun call(): Unit? {
        val nloLeap = LeapHrefModel()
        nloLeap.href = nloHref
        // The same href goes both into the status model and into its nested href model. The state
        // is carried as the enum constant's name string, not its ordinal.
        val nloStatusLeap = LeapNLOStatusModel(nloHref, nloLeap, enabledState.name)

        val requestAsync =
            NLORequestCreator.getStatusUpdateRequest(nloHref, nloStatusLeap)
        // The blocking response is discarded.
        CommunicationManager.getInstance().sendCommandBlocking(context, requestAsync)
        return null
    }

    override fun getTimeout(): Int {
        return 10000
    }

    override fun setParams(params: List<Any>) = Unit
}
