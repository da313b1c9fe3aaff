/*
 * Reads all facades from MMW in one bulk request, passing a new FacadeCacheCleaner with the send,
 * and returns the reply as a list of Facade.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.FacadeRequestCreator
import com.dradalor.mmw.business.cachecleaner.FacadeCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Facade
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Fetches all Facades from MMW.
 */
class FacadeReadCallable(private val context: Context) : TimedCallable<List<Facade>?> {
    @Suppress("UNCHECKED_CAST")
    @Throws(Exception::class)
    override fun call(): List<Facade>? {
        val request = FacadeRequestCreator.getBulkReadRequest()
        val domainObjects = CommunicationManager.getInstance().sendCommandBlocking(context, request, FacadeCacheCleaner())
        // Only the first element is type-checked. An empty list passes and is returned as it is,
        // while a null reply or a non-Facade first element throws InvalidObjectException.
        if (domainObjects == null || (domainObjects.isNotEmpty() && domainObjects[0] !is Facade)) {
            throw InvalidObjectException("Invalid list found")
        }
        return domainObjects as List<Facade>
    }

    override fun getTimeout(): Int = 10000

    override fun setParams(params: List<Any?>) {

    }
}
