/*
 * Builds read and update requests for the system load shedding status. Its path is fixed, so
 * neither method takes an href.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapSystemLoadSheddingStatusModel
import java.io.IOException

class SystemLoadSheddingRequestCreator : BaseRequestCreator() {
    companion object {
        @JvmStatic
        fun getStatusReadRequest(): LeapRequestResponseModel = getBaseReadRequest("/system/loadshedding/status")

        /**
         * Wraps the enum in a new status model, so callers supply only the desired state. The
         * method is declared to throw IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun getStatusUpdateRequest(status: EnableStateEnum): LeapRequestResponseModel = getBaseUpdateRequest(
            "/system/loadshedding/status",
            "SystemLoadSheddingStatus",
            LeapSystemLoadSheddingStatusModel(status)
        )
    }
}
