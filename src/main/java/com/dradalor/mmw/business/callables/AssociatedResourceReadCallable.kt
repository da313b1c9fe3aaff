/*
 * Reads the aliases associated with a voice assistant config and replaces the locally stored ones
 * with them. The request carries an AssociatedAliasCacheCleaner for the same config. config.href
 * must be non-null, or the !! throws NullPointerException before sending. After the result passes
 * the check, the stored aliases are reset, each returned AffectedResource is linked to the config
 * and inserted, and the config's associatedAliases are returned.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.voicealias.AssociatedAliasRequestCreator
import com.dradalor.mmw.business.cachecleaner.AssociatedAliasCacheCleaner
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.datastore.dao.generated.AffectedResource
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantConfig
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.IOException
import java.io.InvalidObjectException
import java.util.concurrent.ExecutionException

class AssociatedResourceReadCallable(private val context: Context, private val config: VoiceAssistantConfig) : TimedCallable<List<AffectedResource>> {

    override fun getTimeout() = 10000

    @Throws(RequestResponseProcessingException::class, LeapExceptionModel::class, IOException::class, InterruptedException::class, ExecutionException::class)
    override fun call(): List<AffectedResource> {
        val result = CommunicationManager.getInstance().sendCommandBlocking(
                context,
                AssociatedAliasRequestCreator.getReadRequest(config.href!!),
                AssociatedAliasCacheCleaner(config)
        )

        // A null result, or a non-empty list whose first element has another type, is rejected. An empty list
        // still clears the stored aliases.
        if (result == null || (result.isNotEmpty() && result[0] !is AffectedResource)) throw InvalidObjectException("No voice assistant config found")

        // The reset runs only after the check above, so a rejected response leaves the stored
        // aliases untouched.
        config.resetAssociatedAliases()

        (result as List<AffectedResource>).forEach {
            it.parentHref = config.href
            it.insert()
        }

        // The returned list is read back from the config rather than taken directly from the
        // response.
        return config.associatedAliases
    }

    override fun setParams(params: MutableList<Any>?) {
    }
}
