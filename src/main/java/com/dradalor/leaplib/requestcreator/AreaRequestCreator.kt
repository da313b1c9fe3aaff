/*
 * Builds LEAP request models for area endpoints. It does this by composing href paths and handing
 * them to the read, create and update builders inherited from BaseRequestCreator. Every member
 * sits in the companion object and is marked @JvmStatic, so Java callers can use them as statics.
 * The only function that assembles its own body is the group lighting level command, which wraps
 * its parameters in a LeapCommandModel and posts it to an area's command processor.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapmodel.LeapAreaModel
import com.dradalor.leaplib.leapmodel.LeapCommandModel
import com.dradalor.leaplib.leapmodel.LeapGroupLightingLevelParameterModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus
import com.dradalor.sharedutils.CommonUtils
import java.io.IOException

class AreaRequestCreator : BaseRequestCreator() {
    companion object {

        // Area Endpoint URLs
        @JvmStatic
        fun getAreasSummaryReadRequest(areaHref: String): LeapRequestResponseModel {
            return getBaseReadRequest("$areaHref/summary")
        }

        @JvmStatic
        fun getAssociatedZonesReadRequest(areaHref: String): LeapRequestResponseModel {
            return getBaseReadRequest("$areaHref/associatedzone")
        }

        @JvmStatic
        fun getBulkAreasSummaryReadRequest(areaHrefs: List<String>): LeapRequestResponseModel {
            // Each href is quoted and the quoted hrefs are joined by a pipe, so /area/1 and
            // /area/2 become "/area/1"|"/area/2", which is passed as the href query parameter. An
            // empty list still yields a bare pair of quotes.
            return getBaseReadRequest(
                CommonUtils.concat(
                    "/area",
                    "/summary",
                    getCommandQueryParameter("href", areaHrefs.joinToString(prefix = "\"", separator = "\"|\"", postfix = "\""))
                )
            )
        }

        /**
         * This is a getter, so the base read builder is called again on every access and nothing
         * is stored in the companion.
         */
        @JvmStatic
        val bulkReadRequest: LeapRequestResponseModel
            get() = getBaseReadRequest("/area")

        @JvmStatic
        fun getChildAreasSummaryReadRequest(areaHref: String): LeapRequestResponseModel {
            return getBaseReadRequest("$areaHref/childarea/summary")
        }

        @JvmStatic
        @Throws(Exception::class)
        fun getCreateRequest(area: LeapAreaModel?): LeapRequestResponseModel {
            // The area may be null and is passed through as is with body type Area, so
            // getBaseCreateRequest decides what a null body produces.
            return getBaseCreateRequest("/area", "Area", area)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getGoToGroupLightingLevelRequest(
            rootAreaID: String,
            level: Float?,
            colorTuningStatus: ColorTuningStatus?,
            fadeTime: String?
        ): LeapRequestResponseModel {
            val leapCommandModel = LeapCommandModel()
            leapCommandModel.commandType = CommandTypeEnum.GoToGroupLightingLevel
            // Level, color tuning status and fade time may each be null and go into the parameter
            // model unchanged.
            leapCommandModel.setGroupLightingLevelParameters(LeapGroupLightingLevelParameterModel(
                level,
                colorTuningStatus,
                fadeTime
            ))
            // The command is sent as a create request with body type Command, and rootAreaID is
            // used directly as the path prefix.
            return getBaseCreateRequest("$rootAreaID/commandprocessor", "Command", leapCommandModel)
        }

        @JvmStatic
        val rootAreaReadRequest: LeapRequestResponseModel
            get() = getBaseReadRequest("/area/rootarea")

        @JvmStatic
        @Throws(Exception::class)
        fun getUpdateRequest(area: LeapAreaModel): LeapRequestResponseModel {
            // The target path is taken from the model's own href, so the model must already carry
            // it when this is called.
            return getBaseUpdateRequest(area.href, "Area", area)
        }
    }
}
