/*
 * Builds a filtered read of a preset's assignable resources, keeping only those whose resource's
 * associated area equals areaHref.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import java.io.IOException

class AssignableResourceRequestCreator : BaseRequestCreator() {
    companion object {
        @Throws(IOException::class)
        fun getFilterReadRequest(
            presetHref: String,
            areaHref: String
        ): LeapRequestResponseModel {
            // The $1 is kept literally, matching the filter syntax used for area scene
            // assignments.
            return getBaseFilterRequest(
                "$presetHref/assignableresource",
                "$1/resource/associatedarea",
                areaHref,
                "="
            )
        }
    }
}
