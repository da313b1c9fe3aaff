/*
 * Reads all links in one blocking bulk request, passing a fresh LinksCacheCleaner to the send, and
 * returns them typed as Link. The CommunicationManager can be injected and defaults to the
 * singleton. @JvmOverloads gives Java callers a constructor that takes only the context.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.LinkRequestCreator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.cachecleaner.LinksCacheCleaner
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.Link
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.util.concurrent.ExecutionException

class LinksReadCallable @JvmOverloads constructor(
    private val context: Context,
    private val communicationManager: CommunicationManager = CommunicationManager.getInstance(),
    ) : TimedCallable<List<Link>> {
    @Throws(RequestResponseProcessingException::class, LeapExceptionModel::class, IOException::class, InterruptedException::class, ExecutionException::class)
    override fun call(): List<Link> {

        val request = LinkRequestCreator.bulkReadRequest
        return when (val linkResultList = communicationManager.sendCommandBlocking(
            context, request, LinksCacheCleaner())) {
            // A null response is logged as an error and becomes an empty list, so callers cannot
            // tell it apart from having no links.
            null -> {
                LutLog.e(LOGGER_TAG, "received null as list of links")
                emptyList()
            }
            else -> {
                // Any non-Link element throws IllegalArgumentException. For example, a list of a
                // Link and a String fails here instead of being filtered.
                require(linkResultList.all { it is Link })
                // Once the require has passed, this only narrows the static type to List<Link>.
                linkResultList.filterIsInstance<Link>()
            }
        }
    }
    override fun getTimeout(): Int = 30000

    /**
     * Parameters are ignored.
     */
    override fun setParams(params: MutableList<Any>?) {}
}
