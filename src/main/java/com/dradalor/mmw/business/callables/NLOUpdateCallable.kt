/*
 * Sends a blocking update request built from a stored NLO, passing an NLOCacheCleaner along with
 * the send, and returns the NLO list taken from the response.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.NLORequestCreator
import com.dradalor.mmw.business.cachecleaner.NLOCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

class NLOUpdateCallable(
    private val context: Context,
    private val nlo: NLO,
) : TimedCallable<List<NLO>> {
    @Suppress("UNCHECKED_CAST")
    override fun call(): List<NLO>? {
        val response = CommunicationManager.getInstance().sendCommandBlocking(
            context,
            NLORequestCreator.getUpdateRequest(
                nlo.href!!,
                DaoToLeap.from(nlo),
            ),
            NLOCacheCleaner(),
        )
        when {
            // Only the first element's type is checked before the unchecked cast. A null or empty
            // response becomes InvalidObjectException.
            response.isNullOrEmpty() || response[0] !is NLO -> throw InvalidObjectException("Invalid list found")
            else -> return response as List<NLO>
        }
    }

    override fun getTimeout(): Int {
        return 10000
    }

    override fun setParams(params: List<Any>) = Unit
}
