/*
 * Builds the single read request for the whole facade collection, through the base read builder,
 * exposed to Java as a static.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel

class FacadeRequestCreator : BaseRequestCreator() {
    companion object {
        // Facade Endpoint URLs
        @JvmStatic
        fun getBulkReadRequest(): LeapRequestResponseModel {
            return getBaseReadRequest("/facade")
        }
    }
}
