/*
 * Updates one alias by converting the stored `Alias` into its protocol model and sending it to the
 * alias's own href. It blocks for the reply and returns the first response as the updated `Alias`.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.requestcreator.voicealias.AliasRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Updates an alias
 */
class AliasUpdateCallable(private val appContext: Context, private val alias: Alias) : TimedCallable<Alias> {
    override fun getTimeout() = 30000
    override fun setParams(params: MutableList<Any>?) {}

    override fun call(): Alias {
        val updateRequest = AliasRequestCreator.getUpdateRequest(alias.href, DaoToLeap.from(alias))

        val commandResponses = CommunicationManager.getInstance().sendCommandBlocking(appContext, updateRequest)
        // A null or empty response, or a first element that is not an `Alias`, fails the whole
        // update.
        if (commandResponses.isNullOrEmpty() || commandResponses[0] !is Alias) {
            throw InvalidObjectException("Failed to get the update response")
        }

        return commandResponses[0] as Alias
    }
}
