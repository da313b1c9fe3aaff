/*
 * Builds create, update and filtered read requests for area scene assignments under a preset,
 * delegating each one to BaseRequestCreator. As a Kotlin object it is a single shared instance,
 * and only the create and update functions are exposed to Java as statics.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.AreaSceneAssignmentModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import java.io.IOException

object AreaSceneAssignmentRequestCreator : BaseRequestCreator() {
    @JvmStatic
    @Throws(IOException::class)
    fun getCreateRequest(
        presetHref: String,
        areaSceneAssignmentModel: AreaSceneAssignmentModel
    ): LeapRequestResponseModel {
        return getBaseCreateRequest(
            "$presetHref/areasceneassignment",
            "AreaSceneAssignment",
            areaSceneAssignmentModel
        )
    }

    @JvmStatic
    @Throws(IOException::class)
    fun getUpdateRequest(
        areaSceneAssignmentHref: String,
        areaSceneAssignmentModel: AreaSceneAssignmentModel
    ): LeapRequestResponseModel {
        return getBaseUpdateRequest(
            areaSceneAssignmentHref,
            "AreaSceneAssignment",
            areaSceneAssignmentModel
        )
    }

    @Throws(IOException::class)
    fun getFilterReadRequest(
        presetHref: String,
        areaHref: String
    ): LeapRequestResponseModel? {
        // Reads the preset's assignments, keeping those whose assignable resource equals areaHref.
        // The $1 stays literal in the string because a dollar sign followed by a digit is not a
        // Kotlin template.
        return getBaseFilterRequest(
            "$presetHref/areasceneassignment",
            "$1/assignableresource",
            areaHref,
            "="
        )
    }
}
