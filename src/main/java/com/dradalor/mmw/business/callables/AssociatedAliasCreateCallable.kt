/*
 * Associates the given alias with the voice assistant config named by the config href, using a
 * timeout of 30000, and stores the returned AffectedResource locally. The request is sent
 * blocking. The first result element must be an AffectedResource, or InvalidObjectException is
 * thrown and nothing is stored.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapAssociatedResourceModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.requestcreator.voicealias.AssociatedAliasRequestCreator
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.io.InvalidObjectException
import java.util.concurrent.ExecutionException

class AssociatedAliasCreateCallable(private val appContext: Context, private val config: String, private val alias: Alias) : TimedCallable<AffectedResource> {

    override fun getTimeout() = 30000

    @Throws(RequestResponseProcessingException::class, LeapExceptionModel::class, IOException::class, InterruptedException::class, ExecutionException::class)
    override fun call(): AffectedResource {
        // The sent model carries the alias href as its resource; its own href stays null.
        val commandCreateAssociatedAlias = AssociatedAliasRequestCreator.getCreateRequest(
                config,
                LeapAssociatedResourceModel(
                        null,
                        LeapHrefModel().also { it.href = alias.href }
                )
        )
        val result = CommunicationManager.getInstance().sendCommandBlocking(appContext, commandCreateAssociatedAlias)
        // Only the first element of the result is used; any further elements are ignored.
        return if (result.isNullOrEmpty() || result[0] !is AffectedResource) throw InvalidObjectException("Couldn't create the association") else {
            (result[0] as AffectedResource).also {
                // The parent href is set to the config href before insert, so the stored row is
                // linked to that config rather than left without a parent.
                it.parentHref = config
                it.insert()
            }
        }
    }

    override fun setParams(params: MutableList<Any?>?) {
    }
}
