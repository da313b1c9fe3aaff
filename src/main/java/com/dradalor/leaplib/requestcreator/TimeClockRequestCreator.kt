/*
 * Builds time clock requests: a status subscription that can carry a suppress-body directive, a
 * read of the fixed /timeclock path, and a status update under a given timeclock href.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.DirectiveLeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.LeapTimeClockStatusModel
import com.dradalor.leaplib.leapmodel.SuppressBodyDirectiveModel

class TimeClockRequestCreator: BaseRequestCreator() {
    companion object{
        fun getTimeclockStatusSubscriptionRequest(suppressBody: Boolean): LeapRequestResponseModel {
            val leapRequestBody: LeapRequestResponseModel = getBaseSubscribeRequestWithDirective("/timeclock/status",true)
            val directive = SuppressBodyDirectiveModel()
            directive.isSuppressMessageBody = suppressBody
            (leapRequestBody.header as? DirectiveLeapHeaderModel)?.apply {
                this.directive = directive
            }
            return leapRequestBody
        }

        @JvmStatic
        fun readTimeClock(): LeapRequestResponseModel = getBaseReadRequest("/timeclock")

        @Throws(Exception::class)
        fun updateTimeClockEnabledStateStatus(timeclockHref: String, enableState: EnableStateEnum): LeapRequestResponseModel {
            // The value sent is the enum constant's name, so renaming a constant changes what goes
            // out.
            val timeClockStatus = LeapTimeClockStatusModel(enableState.name)
            return getBaseUpdateRequest("$timeclockHref/status","TimeclockStatus", timeClockStatus)
        }
    }

}
