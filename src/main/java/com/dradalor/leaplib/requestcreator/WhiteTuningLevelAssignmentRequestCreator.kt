/*
 * Builds create, update, delete and filtered-read requests for white tuning level assignments. The
 * methods are instance members, so a caller needs an object of this class.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapWhiteTuningLevelAssignmentModel
import java.io.IOException

class WhiteTuningLevelAssignmentRequestCreator: BaseRequestCreator() {
    fun getCreateRequest(presetHref: String, leapModel: LeapWhiteTuningLevelAssignmentModel): LeapRequestResponseModel = getBaseCreateRequest("$presetHref/whitetuninglevelassignment","WhiteTuningLevelAssignment", leapModel)
    /**
     * Update and delete address the assignment's own href, while create posts under the preset's
     * collection path.
     */
    fun getUpdateRequest(href: String, leapModel: LeapWhiteTuningLevelAssignmentModel): LeapRequestResponseModel = getBaseUpdateRequest(href,"WhiteTuningLevelAssignment", leapModel)
    fun getDeleteRequest(href: String): LeapRequestResponseModel = getBaseDeleteRequest(href)
    /**
     * Kotlin leaves "$1" uninterpolated because a digit follows $. Only this method declares
     * IOException, although create and update use similar base helpers.
     */
    @Throws(IOException::class)
    fun getFilterReadRequest(presetHref: String, associatedAreaHref: String): LeapRequestResponseModel = getBaseFilterRequest("$presetHref/whitetuninglevelassignment","$1/assignableresource/associatedarea", associatedAreaHref, "=")
}
