/*
 * Creates a voice alias for one resource. `call` first requires a name, then builds an
 * `AliasModel` whose resource link is the model's resource href. It sends the create request and
 * blocks for the reply, which it returns as the stored `Alias`.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.voicealias.AliasModel
import com.dradalor.leaplib.requestcreator.voicealias.AliasRequestCreator
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.Alias
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Creates an alias for the resource of the given alias data model
 */
class AliasCreateCallable(
    private val appContext: Context,
    private val aliasDataModel: AliasDataModel
) : TimedCallable<Alias> {
    override fun getTimeout() = 30000
    override fun setParams(params: MutableList<Any>?) {}

    override fun call(): Alias {
        // A null alias name fails before any request is sent; `resourceHref` is passed through
        // unchecked.
        val name = aliasDataModel.alias ?: throw IllegalArgumentException("The alias name was not provided")

        val createRequest = AliasRequestCreator.getCreateRequest(AliasModel().apply {
            this.name = name
            this.resource = LeapHrefModel().apply {
                href = aliasDataModel.resourceHref
            }
        })

        val commandResponses = CommunicationManager.getInstance().sendCommandBlocking(appContext, createRequest)
        // A null list, an empty list, or a first element that is not an `Alias` all end in this
        // exception; any elements after the first are ignored.
        if (commandResponses.isNullOrEmpty() || commandResponses[0] !is Alias) {
            throw InvalidObjectException("Couldn't create the alias")
        }

        return commandResponses[0] as Alias
    }
}
