/*
 * Reads every alias in one blocking bulk request, passing an `AliasCacheCleaner` along with it to
 * the send. It returns the responses as a list of `Alias`.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.voicealias.AliasRequestCreator
import com.dradalor.mmw.business.cachecleaner.AliasCacheCleaner
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Reads all aliases
 */
class AliasReadCallable(private val context: Context) : TimedCallable<List<Alias>> {
    override fun getTimeout() = 10000
    override fun setParams(params: MutableList<Any>?) {}

    override fun call(): List<Alias> {
        val commandResponses = CommunicationManager.getInstance().sendCommandBlocking(
            context, AliasRequestCreator.getBulkReadRequest(), AliasCacheCleaner()
        )

        // Only the first element is type-checked; a null or empty response passes through and
        // yields an empty list.
        if (!commandResponses.isNullOrEmpty() && commandResponses[0] !is Alias) {
            throw InvalidObjectException("No voice assistant config found")
        }

        // Because of generic erasure, `as?` checks only that this is a `List`, not the type of its
        // elements; a null response becomes `emptyList()`.
        return commandResponses as? List<Alias> ?: emptyList()
    }
}
