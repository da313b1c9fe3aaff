/*
 * Reads every NLO definition in one blocking bulk request, logs the request first, and passes an
 * NLOCacheCleaner. The checked result is returned as a list of NLO.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.cachecleaner.NLOCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class NLOReadCallable(private val context: Context) : TimedCallable<List<NLO>> {
    @Throws(Exception::class)
    override fun call(): List<NLO>? {
        val nloRequestCreator: LeapRequestResponseModel = NLORequestCreator.getBulkReadRequest()
        LutLog.i(LOGGER_TAG, "Sending NLO Definition Read Request  $nloRequestCreator")
        val nloList = CommunicationManager.getInstance()
                    .sendCommandBlocking(context, nloRequestCreator, NLOCacheCleaner())
        // An empty list, or one whose first element is an NLO, is returned. A null response, or a
        // first element of another type, throws InvalidObjectException. Unlike the fade fighter
        // reads, null is not turned into an empty list.
        return nloList?.takeIf { it.isEmpty() || it[0] is NLO }as? List<NLO>?: throw InvalidObjectException("Invalid list found")
    }
    override fun getTimeout(): Int = 10000

    /**
     * The parameter type is non-null, but the parameters are ignored.
     */
    override fun setParams(params: List<Any>) {

    }

}
