/*
 * Builds request messages for timeclock events: status reads, a status subscription, definition
 * reads, create, update, delete, enable-state updates and a test command. Every builder sits in
 * the companion object, is exposed to Java as static, and returns a new LeapRequestResponseModel,
 * so no state is shared between calls. Each builder sets a communique type and a header URL.
 * Builders that carry a payload serialize a model with the shared JSON parser, parse the text back
 * into a Jackson tree and wrap it in an object under one key: "TimeclockEvent",
 * "TimeclockEventStatus" or "Command".
 */
package com.dradalor.mmw.business.request.creator.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum
import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.leaplib.leapmodel.LeapCommandModel
import com.dradalor.leaplib.leapmodel.LeapEventModel
import com.dradalor.leaplib.leapmodel.LeapEventStatusModel
import com.dradalor.leaplib.leapmodel.LeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapHrefModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap
import com.dradalor.mmw.datastore.dao.generated.Event
import com.dradalor.sharedutils.parser.ParserFactory

class EventRequestCreator : com.dradalor.leaplib.requestcreator.BaseRequestCreator() {

    companion object {
        const val EVENT_STATUS = "/timeclockevent/status"

        @JvmStatic
        fun getAllEventStatusSubscriptionRequest(): LeapRequestResponseModel {
            // allEventsStatus is a getter that builds a new model on each access, so switching
            // this copy to a subscribe request leaves later reads of allEventsStatus as plain read
            // requests.
            return allEventsStatus.apply {
                communiqueType = CommuniqueTypeEnum.SubscribeRequest
            }
        }

        @JvmStatic
        val allEventsStatus: LeapRequestResponseModel
            get() {
                return LeapRequestResponseModel().apply {
                    communiqueType = CommuniqueTypeEnum.ReadRequest
                    header = LeapHeaderModel().apply {
                        url = EVENT_STATUS
                    }
                }
            }

        @JvmStatic
        fun getDeleteRequest(eventHref: String) : LeapRequestResponseModel {
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.DeleteRequest
                header = LeapHeaderModel().apply {
                    // The href is used unchanged as the URL, with no suffix appended, unlike the
                    // test and status builders.
                    url = eventHref
                    clientTag = "DELETE_SCENE"
                }
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun getTestThisTimeclockRequest(eventHref: String): LeapRequestResponseModel {
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.CreateRequest
                header = LeapHeaderModel().apply {
                    // The command goes to the event's own command processor, e.g.
                    // "/timeclockevent/5" becomes "/timeclockevent/5/commandprocessor".
                    url = "$eventHref/commandprocessor"
                }
                val command = LeapCommandModel().apply {
                    commandType = CommandTypeEnum.TestThisTimeclockEvent
                }

                // The command is turned into text and parsed back so the body is a Jackson node,
                // then nested under "Command", giving a body shaped like {"Command": {...}}.
                val body = ParserFactory.getJsonParser().parseToString(command)
                val asObj = ParserFactory.getJsonParser().parse(body, ObjectNode::class.java) as ObjectNode
                val mapper = ObjectMapper()
                val content = mapper.createObjectNode()
                content.set<ObjectNode>("Command", asObj)
                this.body = content
            }
        }

        @JvmStatic
        fun readTimeclockEvents(queryParam: String?): LeapRequestResponseModel {
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.ReadRequest
                header = LeapHeaderModel().apply {
                    // A null query parameter reads every event at "/timeclockevent". A non-null
                    // one is appended with no separator, so it must carry its own leading "?" or
                    // "/".
                    url = "/timeclockevent" + (queryParam ?: "")
                }
            }
        }

        @JvmStatic
        fun requestAllEvents(timeclockHref: String): LeapRequestResponseModel {
            // This reads only the events under the given timeclock, through the plain read builder
            // below.
            return requestDefinition("$timeclockHref/timeclockevent")
        }

        @JvmStatic
        @Throws(Exception::class)
        fun requestCreateEvent(event: Event): LeapRequestResponseModel {
            // The DAO event is converted first because the URL needs its timeclock href, e.g. a
            // timeclock href of "/timeclock/2" gives the create URL "/timeclock/2/timeclockevent".
            val leapEvent: LeapEventModel = DaoToLeap.from(event)
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.CreateRequest

                header = LeapHeaderModel().apply {
                    url = "${leapEvent.timeClockHref.href}/timeclockevent"
                    clientTag = "CREATE_SCENE"
                }

                val body = ParserFactory.getJsonParser().parseToString(leapEvent)
                val asObj = ParserFactory.getJsonParser().parse(body, JsonNode::class.java) as JsonNode

                val mapper = ObjectMapper()
                val content = mapper.createObjectNode()
                // The resulting body is shaped like {"TimeclockEvent": {...}}, the same wrapper
                // key the update builder uses.
                content.set<JsonNode>("TimeclockEvent", asObj)
                this.body = content
            }
        }

        @JvmStatic
        fun requestDefinition(href: String): LeapRequestResponseModel {
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.ReadRequest
                header = LeapHeaderModel().apply {
                    url = href
                }
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun requestUpdateEvent(event: Event): LeapRequestResponseModel {
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.UpdateRequest

                header = LeapHeaderModel().apply {
                    // An update targets the event's own href, while a create targets the parent
                    // timeclock's event collection.
                    url = event.href
                }
                val body = ParserFactory.getJsonParser().parseToString(DaoToLeap.from(event))
                val asObj = ParserFactory.getJsonParser().parse(body, JsonNode::class.java) as JsonNode
                val mapper = ObjectMapper()
                val content = mapper.createObjectNode()
                // The type argument only sets the type of Jackson's return value, which is
                // discarded here, so it has no effect on the body.
                content.set<ObjectNode>("TimeclockEvent", asObj)
                this.body = content
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun updateEventEnabledStateStatus(href: String, enabled: EnableStateEnum): LeapRequestResponseModel {
            return LeapRequestResponseModel().apply {
                communiqueType = CommuniqueTypeEnum.UpdateRequest

                header = LeapHeaderModel().apply {
                    // The URL is the event href plus "/status", while the body's timeclock event
                    // link repeats the bare href. The enum constant's name is sent as the
                    // enable-state text.
                    url = "$href/status"
                }
                val status = LeapEventStatusModel().apply {
                    timeclockEvent = LeapHrefModel().apply {
                        this.href = href
                    }
                    enableState = enabled.name
                }
                val body = ParserFactory.getJsonParser().parseToString(status)
                val asObj = ParserFactory.getJsonParser().parse(body, JsonNode::class.java) as JsonNode
                val mapper = ObjectMapper()
                val content = mapper.createObjectNode()
                content.set<JsonNode>("TimeclockEventStatus", asObj)
                this.body = content
            }
        }
    }
}
