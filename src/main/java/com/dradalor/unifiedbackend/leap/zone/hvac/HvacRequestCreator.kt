/*
 * Builds LEAP request envelopes for HVAC zones: read requests for zone statuses, daily events and
 * daily schedules, and update requests for zone status, daily events, daily schedules and weekly
 * schedules. Each factory pairs a communique type with a header URL derived from a caller-supplied
 * href, and the update factories also serialize a typed payload into a JsonObject body. The
 * factories share no state, and each update factory that needs custom encoding builds its own Json
 * instance, so calls can be made in any order.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.LeapHeaderModel
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.constants.LeapCommuniqueTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.DailyEventUpdate
import com.dradalor.unifiedbackend.leap.zone.requests.DailyEventUpdateBody
import com.dradalor.unifiedbackend.leap.zone.requests.DailyScheduleUpdate
import com.dradalor.unifiedbackend.leap.zone.requests.DailyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.zone.requests.WeeklyScheduleUpdate
import com.dradalor.unifiedbackend.leap.zone.requests.WeeklyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.url.ZoneExpandedStatusControlTypeUrl
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.requests.LeapZoneStatusUpdate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class HvacRequestCreator {
    companion object {
        fun getReadAllHvacStatusesRequest(vararg controlTypes: ZoneControlType): LeapRequestResponseModel {
            // The URL is built from the control types as a list, so a call with no arguments
            // passes an empty list.
            val header = LeapHeaderModel(ZoneExpandedStatusControlTypeUrl(controlTypes.asList()).url)
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, header)
        }

        /**
         * The status goes under "ZoneStatus" as its own object, without a type field.
         */
        fun getUpdateZoneStatusRequest(zoneHref: String, statusUpdate: LeapZoneStatusUpdate): LeapRequestResponseModel {
            // Encoding with the concrete subclass serializer rather than a polymorphic one is what
            // keeps a type discriminator out of the JSON. Because this `when` is an expression
            // with no else branch, a new subtype of LeapZoneStatusUpdate needs its own branch
            // here.
            val status = when (statusUpdate) {
                is LeapZoneStatusUpdate.SingleSetPointHvac ->
                    Json.encodeToJsonElement(LeapZoneStatusUpdate.SingleSetPointHvac.serializer(), statusUpdate)
                is LeapZoneStatusUpdate.DualSetPointHvac ->
                    Json.encodeToJsonElement(LeapZoneStatusUpdate.DualSetPointHvac.serializer(), statusUpdate)
            }
            val body = JsonObject(mapOf("ZoneStatus" to status))
            // The target is the zone href with "/status" appended, e.g. "/zone/5" becomes
            // "/zone/5/status".
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.UpdateRequest, LeapHeaderModel("$zoneHref/status"), body = body)
        }

        fun getReadAllHvacDailyEventRequest(scheduleHref: String): LeapRequestResponseModel{
            val header = LeapHeaderModel("$scheduleHref/dailyevent")
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, header)
        }

        fun getReadAllHvacDailyScheduleRequest(zoneHref: String): LeapRequestResponseModel{
            // For zoneHref "/zone/5" the header becomes
            // /dailyschedule?where=Parent.href:"/zone/5", with the quotes inserted as-is and not
            // URL-encoded.
            val predicate = "Parent.href:\"$zoneHref\""
            val header = LeapHeaderModel("/dailyschedule?where=$predicate")
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.ReadRequest, header)
        }
        fun getUpdateDailyEventRequest(eventHref: String, event: DailyEventUpdate): LeapRequestResponseModel{
            val eventUpdate = DailyEventUpdateBody(event)
            // With encodeDefaults off, properties still at their default values are left out, so
            // the body carries only the fields the caller actually set.
            val json = Json {
                encodeDefaults = false
            }
            // The cast succeeds because a class serializer encodes to a JSON object.
            val json_data = json.encodeToJsonElement(DailyEventUpdateBody.serializer(), eventUpdate) as JsonObject
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.UpdateRequest, LeapHeaderModel(eventHref), body = json_data)
        }

        fun getUpdateDailyScheduleRequest(
            scheduleHref: String,
            scheduleUpdate: DailyScheduleUpdate
        ): LeapRequestResponseModel {
            val scheduleUpdateBody = DailyScheduleUpdateBody(scheduleUpdate)
            // Same encoding rule as the daily event update: defaulted fields are omitted from the
            // body.
            val json = Json {
                encodeDefaults = false
            }
            val jsonData = json.encodeToJsonElement(DailyScheduleUpdateBody.serializer(), scheduleUpdateBody) as JsonObject
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.UpdateRequest, LeapHeaderModel(scheduleHref), body = jsonData)
        }

        fun getUpdateWeeklyScheduleRequest(eventHref: String, event: WeeklyScheduleUpdate): LeapRequestResponseModel{
            val weekEventUpdate = WeeklyScheduleUpdateBody(event)
            // Unlike the daily updates, defaults are written here, so every property of the weekly
            // body is sent even when left at its default.
            val json = Json {
                encodeDefaults = true
            }
            val json_data = json.encodeToJsonElement(WeeklyScheduleUpdateBody.serializer(), weekEventUpdate) as JsonObject
            return LeapRequestResponseModel(LeapCommuniqueTypeEnum.UpdateRequest, LeapHeaderModel(eventHref), body = json_data)
        }
    }
}
