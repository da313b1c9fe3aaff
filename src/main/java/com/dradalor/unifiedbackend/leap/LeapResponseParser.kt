/*
 * Turns raw LEAP message strings into typed Response objects. parseResponse decodes the envelope
 * into LeapRequestResponseModel, checks the header's status code through StatusCodeEnum.valueFrom,
 * then uses the header's messageBodyType to pick a body model in parseBody. parseClientTag decodes
 * only enough to read the header's client tag. Both share one Json instance that ignores unknown
 * keys. Malformed or unexpected input makes both public functions return null rather than throw.
 */
package com.dradalor.unifiedbackend.leap

import com.dradalor.unifiedbackend.firmwareupdate.data.model.MultipleFirmwareUpdateSessionDefinitionResponse
import com.dradalor.unifiedbackend.firmwareupdate.data.model.OneFirmwareImageDefinitionResponse
import com.dradalor.unifiedbackend.firmwareupdate.data.model.OneFirmwareUpdateSessionDefinitionResponse
import com.dradalor.unifiedbackend.leap.area.model.MultipleAreaDefinitionResponse
import com.dradalor.unifiedbackend.leap.area.model.OneAreaDefinitionResponse
import com.dradalor.unifiedbackend.leap.common.LeapClientTagModel
import com.dradalor.unifiedbackend.leap.common.LeapMessageBodyTypeEnum
import com.dradalor.unifiedbackend.leap.common.LeapRequestResponseModel
import com.dradalor.unifiedbackend.leap.common.Response
import com.dradalor.unifiedbackend.leap.common.constants.StatusCodeEnum
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionDetailModel
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleOperationStatusResponse
import com.dradalor.unifiedbackend.leap.devicedefinition.model.MultipleDeviceDefinitionResponse
import com.dradalor.unifiedbackend.leap.devicedefinition.model.OneDeviceDefinitionResponse
import com.dradalor.unifiedbackend.leap.devicestatus.response.MultipleDeviceExpandedStatusResponse
import com.dradalor.unifiedbackend.leap.link.model.MultipleLinkDefinitionResponse
import com.dradalor.unifiedbackend.leap.link.model.MultipleLinkNodeExpandedDefinitionResponse
import com.dradalor.unifiedbackend.leap.operationstatus.model.OneOperationStatusResponse
import com.dradalor.unifiedbackend.leap.zone.responses.MultipleDailyEventDefinitionResponse
import com.dradalor.unifiedbackend.leap.zone.responses.MultipleScheduleDefinitionResponse
import com.dradalor.unifiedbackend.leap.zone.responses.OneDailyEventDefinitionResponse
import com.dradalor.unifiedbackend.leap.zone.responses.OneDailyScheduleDefinitionResponse
import com.dradalor.unifiedbackend.leap.zone.responses.OneTuningSettingsDefinitionResponse
import com.dradalor.unifiedbackend.leap.zone.responses.OneWeeklyScheduleDefinitionResponse
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object LeapResponseParser {

    /**
     * ignoreUnknownKeys means fields the models don't declare are skipped instead of raising
     * SerializationException, so extra fields in a message don't make parsing fail.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * The reified T lets the serializer be looked up from the call site's type argument. Decoding
     * works on an already-parsed JsonObject, so the body is not re-read from text, and mismatched
     * or missing required fields throw.
     */
    private inline fun <reified T: Any> parse(jsonObject: JsonObject): T =
        json.decodeFromJsonElement(json.serializersModule.serializer(), jsonObject)

    /**
     * Picks the model class for the body from the header's body type and decodes into it. The
     * `when` covers every enum entry with no else, so a new body type needs a branch here. The
     * result is untyped, and callers must cast it, as parseResponse does for ExceptionDetail.
     */
    private fun parseBody(messageBodyType: LeapMessageBodyTypeEnum, body: JsonObject): Any? {
        return when(messageBodyType) {
            LeapMessageBodyTypeEnum.ExceptionDetail -> parse<LeapExceptionDetailModel>(body)

            // Firmware
            LeapMessageBodyTypeEnum.MultipleFirmwareUpdateSessionDefinition -> parse<MultipleFirmwareUpdateSessionDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneFirmwareUpdateSessionDefinition -> parse<OneFirmwareUpdateSessionDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneFirmwareImageDefinition -> parse<OneFirmwareImageDefinitionResponse>(body)

            // Operation Status
            LeapMessageBodyTypeEnum.MultipleOperationStatus -> parse<MultipleOperationStatusResponse>(body)
            LeapMessageBodyTypeEnum.OneOperationStatus -> parse<OneOperationStatusResponse>(body)

            // Device definition
            LeapMessageBodyTypeEnum.MultipleDeviceDefinition -> parse<MultipleDeviceDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneDeviceDefinition -> parse<OneDeviceDefinitionResponse>(body)

            // Device status
            LeapMessageBodyTypeEnum.MultipleDeviceExpandedStatus -> parse<MultipleDeviceExpandedStatusResponse>(body)

            // Area definitions
            LeapMessageBodyTypeEnum.MultipleAreaDefinition -> parse<MultipleAreaDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneAreaDefinition -> parse<OneAreaDefinitionResponse>(body)

            // Link definitions
            LeapMessageBodyTypeEnum.MultipleLinkDefinition -> parse<MultipleLinkDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.MultipleLinkNodeExpandedDefinition -> parse<MultipleLinkNodeExpandedDefinitionResponse>(body)

            // Schedule definitions
            LeapMessageBodyTypeEnum.MultipleDailyEventDefinition -> parse<MultipleDailyEventDefinitionResponse>(body)
            // The "daily schedule" list type decodes into MultipleScheduleDefinitionResponse,
            // while the single variant uses OneDailyScheduleDefinitionResponse.
            LeapMessageBodyTypeEnum.MultipleDailyScheduleDefinition -> parse<MultipleScheduleDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneDailyEventDefinition -> parse<OneDailyEventDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneDailyScheduleDefinition -> parse<OneDailyScheduleDefinitionResponse>(body)
            LeapMessageBodyTypeEnum.OneWeeklyScheduleDefinition -> parse<OneWeeklyScheduleDefinitionResponse>(body)

            LeapMessageBodyTypeEnum.OneTuningSettingsDefinition -> parse<OneTuningSettingsDefinitionResponse>(body)
        }
    }

    /**
     * Decodes the message only as LeapClientTagModel, so body contents are not checked. The result
     * can still be null when the header carries no client tag.
     */
    fun parseClientTag(response: String) : String? {
        return try {
            val responseJson = json.decodeFromString(
                deserializer = json.serializersModule.serializer<LeapClientTagModel>(),
                string = response
            )
            return responseJson.header.clientTag
        } catch (ex: SerializationException) {
            // The whole raw message is written to the log on failure, and null is returned so
            // callers treat it as "no tag".
            Logger.error("Failed to parse message. Invalid LEAP? $response")
            null
        }
    }

    /**
     * Returns null in all of these cases: undecodable JSON, missing or unrecognised status code,
     * body type and body not both present or both absent, a body type name not in the enum, a body
     * that fails to decode, and an error status whose body is not ExceptionDetail.
     */
    fun parseResponse(response: String): Response<*>? {
        // Parse the JSON
        val leapResponse = try {
            // Unlike parseClientTag, a decode failure here returns null without logging.
            json.decodeFromString(LeapRequestResponseModel.serializer(), response)
        } catch(ex: SerializationException) {
            return null
        }

        // Make sure the response isn't malformed
        val url = leapResponse.header.url
        val statusCode = leapResponse.header.statusCode
        val clientTag = leapResponse.header.clientTag

        if (statusCode != null) {
            // If valueFrom yields null, every check below is skipped and the method falls through
            // to the final return null.
            val parsedStatusCode = StatusCodeEnum.valueFrom(statusCode)
            if (parsedStatusCode != null) {
                val messageBodyType = leapResponse.header.messageBodyType
                // A message with neither body type nor body is a bare status. Success yields a
                // Success with a null body. Error yields an Error with null message and error
                // code. Any other StatusCodeEnum subtype yields null.
                if (messageBodyType == null && leapResponse.body == null) {
                    return when (parsedStatusCode) {
                        is StatusCodeEnum.Success -> Response.Success(url, parsedStatusCode, clientTag, null)
                        is StatusCodeEnum.Error -> return Response.Error(url, parsedStatusCode, clientTag, null, null)
                        else -> null
                    }
                }

                // If exactly one of messageBodyType and body is present, neither this branch nor
                // the one above runs, and control reaches the println below.
                if (messageBodyType != null && leapResponse.body != null) {
                    try {
                        // Enum valueOf throws IllegalArgumentException for an unknown name. The
                        // catch below turns that into null.
                        val messageBodyTypeEnum = LeapMessageBodyTypeEnum.valueOf(messageBodyType)
                        // The null check above doesn't smart-cast this property, hence the !!.
                        val body = parseBody(messageBodyTypeEnum, leapResponse.body!!)

                        // Success accepts any body type and passes progressResources along. Error
                        // produces a result only for an ExceptionDetail body and otherwise falls
                        // to return null. The else case throws IllegalStateException, which the
                        // catch also turns into null.
                        when (parsedStatusCode) {
                            is StatusCodeEnum.Success -> return Response.Success(url, parsedStatusCode, clientTag, body, leapResponse.header.progressResources)
                            is StatusCodeEnum.Error -> {
                                if (messageBodyTypeEnum == LeapMessageBodyTypeEnum.ExceptionDetail) {
                                    // The cast holds because parseBody decodes ExceptionDetail
                                    // bodies into LeapExceptionDetailModel.
                                    val exceptionDetail = body as LeapExceptionDetailModel
                                    return Response.Error(url, parsedStatusCode, clientTag, exceptionDetail.message, exceptionDetail.errorCode)
                                }
                            }
                            else -> error("unknown status-code: $parsedStatusCode")
                        }
                        return null
                    } catch (e: Exception) {
                        return null
                    }
                }

                // Reached only when the status code is recognised but just one of body type and
                // body is present. This goes to standard output, not Logger.
                println("unexpected leap message: $url($parsedStatusCode)")
            }
        }

        return null
    }
}
