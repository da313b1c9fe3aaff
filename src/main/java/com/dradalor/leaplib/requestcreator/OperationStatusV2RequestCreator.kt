/*
 * Builds read, subscribe and unsubscribe requests for the fixed /v2/operation/status path. None of
 * the methods has @JvmStatic, so Java callers reach them through Companion.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel

class OperationStatusV2RequestCreator: BaseRequestCreator(){
    companion object{
        fun getReadRequest(): LeapRequestResponseModel = getBaseReadRequest("/v2/operation/status")

        fun getSubscribeRequest(): LeapRequestResponseModel = getBaseSubscribeRequest("/v2/operation/status", true)

        fun getUnsubscribeRequest(): LeapRequestResponseModel = getBaseUnsubscribeRequest("/v2/operation/status",true)
    }
}
