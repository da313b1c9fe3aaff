/*
 * Sends a blocking update request that points an existing area scene assignment at a new area
 * scene href, then returns the assignment from the response. The model reuses the stored
 * assignment's href, parentHref and assignableResourceHref, so only the third reference changes. A
 * missing assignment href throws IllegalArgumentException before anything is sent. A response
 * whose first element is not an AreaSceneAssignment throws InvalidObjectException.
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

class AreaSceneAssignmentUpdateCallable(
        private val appContext: Context,
        private val areaSceneAssignment: AreaSceneAssignment,
        private val newAreaSceneHref: String
) : TimedCallable<AreaSceneAssignment> {

    override fun getTimeout() = 10000

    @Throws(Exception::class)
    override fun call(): AreaSceneAssignment {
        val assignmentHref = requireNotNull(areaSceneAssignment.href) { "Area scene assignment href should not be null." }

        val updateRequest = AreaSceneAssignmentRequestCreator.getUpdateRequest(
                assignmentHref,
                areaSceneAssignment.run {
                    AreaSceneAssignmentModel(
                            assignmentHref,
                            LeapHrefModel().also { it.href = parentHref },
                            LeapHrefModel().also { it.href = assignableResourceHref },
                            LeapHrefModel().also { it.href = newAreaSceneHref }
                    )
                }
        )
        val result = CommunicationManager.getInstance().sendCommandBlocking(appContext, updateRequest)
        // For a null or empty result the first element is null, so the type check fails and the
        // exception is thrown instead of returning null.
        return (if (result?.firstOrNull() is AreaSceneAssignment) result[0] else null) as? AreaSceneAssignment
                ?: throw InvalidObjectException("Failed to get the update response")
    }

    override fun setParams(params: List<Any?>?) {
    }
}
