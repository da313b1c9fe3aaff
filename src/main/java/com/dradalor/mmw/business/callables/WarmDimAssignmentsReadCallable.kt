/*
 * Reads the warm-dim assignments that tie one preset to one area. call() builds a filtered read
 * request from both hrefs and sends it blocking, along with a cache cleaner keyed on the same two
 * hrefs. It then returns the reply as a typed list. Since setParams() ignores its argument, all
 * input comes through the constructor.
 */
package com.dradalor.mmw.business.callables

import android.content.Context

import com.dradalor.leaplib.requestcreator.WarmDimAssignmentRequestCreator
import com.dradalor.mmw.business.cachecleaner.WarmDimAssignmentCacheCleaner
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment
import com.dradalor.taskframework.interfaces.TimedCallable

import java.io.IOException
import java.util.concurrent.ExecutionException

class WarmDimAssignmentsReadCallable(
    private val context: Context,
    private val preset: Preset,
    private val associatedArea: Area
) : TimedCallable<List<WarmDimAssignment>> {
    private val timeout = 10000

    override fun getTimeout(): Int {
        return timeout
    }

    @Throws(
        RequestResponseProcessingException::class,
        LeapExceptionModel::class,
        IOException::class,
        InterruptedException::class,
        ExecutionException::class
    )
    override fun call(): List<WarmDimAssignment> {
        // If either href is null, requireNotNull throws IllegalArgumentException before any
        // request or cleaner is created.
        val href = requireNotNull(preset.href) { "Preset HREF is null" }
        val associatedAreaHref = requireNotNull(associatedArea.href) { "Associated-Area HREF is null" }
        val request = WarmDimAssignmentRequestCreator().getFilterReadRequest(href, associatedAreaHref)

        val cleaner = WarmDimAssignmentCacheCleaner(href, associatedAreaHref)
        // A null reply from the communication manager gives an empty list instead of an exception.
        val domainObjs = CommunicationManager.getInstance().sendCommandBlocking(context, request, cleaner) ?: return listOf()

        // The filtered list is returned only if the check below passes. Any element of another
        // type makes require throw IllegalArgumentException, so the result always matches the full
        // reply.
        val res = domainObjs.filterIsInstance<WarmDimAssignment>()

        // Check that the response objects were all of the WarmDimAssignment class.
        require(!domainObjs.any { it !is WarmDimAssignment })

        return res
    }

    override fun setParams(params: MutableList<Any>?) {}
}
