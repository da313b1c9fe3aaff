/*
 * Builds LEAP read requests for a load controller's tuning settings, handing the endpoint suffix,
 * the name "TuningSettings" and the serializer to BaseLeapRequestCreator.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.common.requestcreator.BaseLeapRequestCreator

class TuningSettingsRequestCreator: BaseLeapRequestCreator<TuningSettings>(
    BASE_ENDPOINT,
    "TuningSettings",
    TuningSettings.serializer()
) {
    /**
     * create a LeapRequestResponseModel to read the tuning settings of the given load controller
     */
    fun getTuningSettingsReadRequest(loadControllerHref: String): LeapRequestResponseModel {
        // The path appends the suffix to the controller's href, e.g. "/loadcontroller/5" becomes
        // "/loadcontroller/5/tuningsettings".
        val header = LeapHeaderModel(loadControllerHref + BASE_ENDPOINT)
        // Only the ReadRequest type and the header are passed, with no body.
        return LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, header)
    }

    companion object {
        /**
         * Used by both the base-class constructor and the read request, so they share one suffix.
         */
        private const val BASE_ENDPOINT = "/tuningsettings"
    }
}
