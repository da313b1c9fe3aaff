/*
 * Builds create, update, delete and filtered-read requests for warm dim assignments. These are
 * instance methods rather than companion functions, so callers need an instance.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapWarmDimAssignmentModel
import java.io.IOException

class WarmDimAssignmentRequestCreator: BaseRequestCreator() {
    @Throws(IOException::class)
    fun getCreateRequest(presetHref: String, leapModel: LeapWarmDimAssignmentModel): LeapRequestResponseModel = getBaseCreateRequest("$presetHref/warmdimassignment","WarmDimAssignment", leapModel)
    /**
     * Unlike create, update and delete take the assignment's own href rather than the preset href.
     */
    @Throws(IOException::class)
    fun getUpdateRequest(href: String, leapModel: LeapWarmDimAssignmentModel): LeapRequestResponseModel = getBaseUpdateRequest(href,"WarmDimAssignment", leapModel)
    fun getDeleteRequest(href: String): LeapRequestResponseModel = getBaseDeleteRequest(href)
    /**
     * "$1" stays literal because Kotlin does not interpolate $ followed by a digit. It is passed
     * with associatedAreaHref and the "=" operator.
     */
    @Throws(IOException::class)
    fun getFilterReadRequest(presetHref: String, associatedAreaHref: String): LeapRequestResponseModel = getBaseFilterRequest("$presetHref/warmdimassignment","$1/assignableresource/associatedarea", associatedAreaHref, "=")
}
