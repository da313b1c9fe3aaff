/*
 * Links an area scene to a preset by sending one blocking create request addressed to the preset's
 * href. It returns the first response as the new `AreaSceneAssignment`, or throws if none comes
 * back.
 */
package com.dradalor.mmw.business.callables

import android.content.Context
import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.requestcreator.AreaSceneAssignmentRequestCreator
import com.dradalor.mmw.communication.CommunicationManager
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment
import com.dradalor.taskframework.interfaces.TimedCallable
import java.io.InvalidObjectException

/**
 * Assigns the area scene to the given preset
 */
class AreaSceneAssignmentCreateCallable(
    private val appContext: Context,
    private val presetHref: String,
    private val areaSceneHref: String
) : TimedCallable<AreaSceneAssignment> {
    override fun getTimeout() = 30000

    override fun setParams(params: List<*>?) {
        // no need to set here
    }

    override fun call(): AreaSceneAssignment {
        val createRequest = AreaSceneAssignmentRequestCreator.getCreateRequest(
            presetHref,
            AreaSceneAssignmentModel(
                null,
                LeapHrefModel().apply { href = presetHref },
                null,
                LeapHrefModel().apply { href = areaSceneHref })
        )

        val commandResponses = CommunicationManager.getInstance().sendCommandBlocking(appContext, createRequest)
        // With the safe call, a null list gives null, and null is not an `AreaSceneAssignment`. A
        // null list, an empty list, or a wrong first element therefore all throw here.
        if (commandResponses?.firstOrNull() !is AreaSceneAssignment) {
            throw InvalidObjectException("Couldn't create the area scene assignemnt for the given area scene href $areaSceneHref.")
        }

        return commandResponses[0] as AreaSceneAssignment
    }
}
