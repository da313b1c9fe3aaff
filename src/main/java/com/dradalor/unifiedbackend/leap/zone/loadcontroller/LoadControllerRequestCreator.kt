/*
 * Builds a LEAP read request asking for the load controller associated with a given zone href.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum

class LoadControllerRequestCreator {
    companion object {
        fun getLoadControllerReadRequest(zoneHref: String): LeapRequestResponseModel {
            // Plain string concatenation with no separator handling, so "/zone/5" becomes
            // "/zone/5/associatedloadcontroller".
            val model = LeapHeaderModel(zoneHref + "/associatedloadcontroller")
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, model)
        }
    }
}
