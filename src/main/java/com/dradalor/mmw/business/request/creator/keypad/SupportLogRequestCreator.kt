/*
 * Builds the request that asks the system command processor to generate a log package. A
 * GenerateLogPackage command is serialized with the shared parser, parsed back into a Jackson tree
 * and wrapped under "Command". That body is then attached, with a fixed header URL, to a new
 * create request.
 */
package com.dradalor.mmw.business.request.creator.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum
import com.dradalor.leaplib.leapmodel.LeapCommandModel
import com.dradalor.leaplib.leapmodel.LeapHeaderModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import com.dradalor.sharedutils.parser.ParserFactory
import java.io.IOException

class SupportLogRequestCreator : BaseRequestCreator() {

    @Throws(IOException::class)
    fun getSupportRequest(): LeapRequestResponseModel {
        val header: LeapHeaderModel = LeapHeaderModel().apply {
            url = "/system/commandprocessor"
        }
        val leapCommand = LeapCommandModel().apply {
            commandType = CommandTypeEnum.GenerateLogPackage
        }

        val mapper = ObjectMapper()
        val content = mapper.createObjectNode()
        // The round trip through text makes the body a Jackson node. Any IOException from the
        // parser reaches the caller, as the method declares.
        val command = ParserFactory.getJsonParser().parseToString(leapCommand)
        val asObj = ParserFactory.getJsonParser().parse(command, JsonNode::class.java) as JsonNode
        content.set<JsonNode>("Command", asObj)

        return LeapRequestResponseModel().apply {
            communiqueType = CommuniqueTypeEnum.CreateRequest
            this.header = header
            this.body = content
        }
    }
}
