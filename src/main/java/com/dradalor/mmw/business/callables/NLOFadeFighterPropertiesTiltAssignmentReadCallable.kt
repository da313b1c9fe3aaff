package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.mmw.business.cachecleaner.NLOFadeFighterPropertiesTiltAssignmentCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Reads the fade fighter tilt assignments of the NLO at nloHref with one blocking request, passing
 * a cache cleaner for that href. The response is checked and returned as a list of TiltAssignment.
 * Apart from the request and cleaner used, the flow is the same as the preset read.
 */
class NLOFadeFighterPropertiesTiltAssignmentReadCallable(
    private val context: Context,
    private val nloHref: String
) :
    TimedCallable<List<TiltAssignment>> {

    @Throws(Exception::class)
    override fun call(): List<TiltAssignment> {
        val request = NLORequestCreator.getFadeFighterPropertiesTiltAssignmentReadRequest(nloHref)
        val tiltAssignmentList = CommunicationManager.getInstance()
            .sendCommandBlocking(
                context,
                request,
                NLOFadeFighterPropertiesTiltAssignmentCacheCleaner(nloHref)
            )
            ?: listOf<Any?>()
        // Only index 0 is tested. For example, an empty list passes, and a list starting with a
        // Preset throws.
        if (tiltAssignmentList.isNotEmpty() && tiltAssignmentList[0] !is TiltAssignment) {
            throw InvalidObjectException("Invalid list found")
        }
        // The cast is unchecked and does not look at the elements.
        return tiltAssignmentList as List<TiltAssignment>
    }

    override fun getTimeout(): Int = 10000

    override fun setParams(params: MutableList<Any>?) {}

}
