/*
 * Builds request models for natural light optimization resources. Most methods append a fixed path
 * suffix to a caller-supplied NLO href and pass the result to the inherited read, update,
 * subscribe and unsubscribe helpers. Only the bulk read uses an absolute path.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapNLOModel
import com.dradalor.leaplib.leapmodel.LeapNLOStatusModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import java.io.IOException

class NLORequestCreator : BaseRequestCreator(){
    companion object{
        @JvmStatic
        fun getBulkReadRequest(): LeapRequestResponseModel = getBaseReadRequest("/system/naturallightoptimization")

        /**
         * Targets the NLO href itself and labels the body with the NaturalLightOptimization type
         * name.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getUpdateRequest(nloHref: String, leapNLOModel: LeapNLOModel): LeapRequestResponseModel = getBaseUpdateRequest(nloHref,
            "NaturalLightOptimization", leapNLOModel)

        @JvmStatic
        fun getStatusReadRequest(nloHref: String): LeapRequestResponseModel = getBaseReadRequest("$nloHref/status")

        /**
         * Writes to the same "/status" path that the status read, subscribe and unsubscribe calls
         * use.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getStatusUpdateRequest(nloHref: String, nloStatus: LeapNLOStatusModel): LeapRequestResponseModel = getBaseUpdateRequest(
            "$nloHref/status",
            "NaturalLightOptimizationStatus", nloStatus
        )

        @JvmStatic
        fun getFadeFighterPropertiesPresetReadRequest(nloHref: String): LeapRequestResponseModel = getBaseReadRequest("$nloHref/fadefighterproperties/programmingmodel/preset")

        @JvmStatic
        fun getFadeFighterPropertiesTiltAssignmentReadRequest(nloHref: String): LeapRequestResponseModel = getBaseReadRequest("$nloHref/fadefighterproperties/programmingmodel/preset/tiltassignment")

        fun getStatusSubscribeRequest(nloHref: String): LeapRequestResponseModel = getBaseSubscribeRequest("$nloHref/status", false)

        fun getStatusUnsubscribeRequest(nloHref: String): LeapRequestResponseModel = getBaseUnsubscribeRequest("$nloHref/status", false)
    }
}
