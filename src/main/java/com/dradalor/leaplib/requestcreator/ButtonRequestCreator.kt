/*
 * Builds requests that trigger button actions and that read or update button definitions. A button
 * action is a LeapCommandModel carrying only a command type, sent as a create request to the
 * button's command processor. An optional client tag is written onto the header after the base
 * request is built.
 */
package com.dradalor.leaplib.requestcreator

import com.dradalor.leaplib.leapenum.CommandTypeEnum
import com.dradalor.leaplib.leapmodel.LeapButtonModel
import com.dradalor.leaplib.leapmodel.LeapCommandModel
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel
import java.io.IOException

class ButtonRequestCreator : BaseRequestCreator() {

    companion object{

        @JvmStatic
        @Throws(IOException::class)
        fun getButtonActionRequest(
            href: String,
            commandTypeEnum: CommandTypeEnum?,
            clientTag: String?
        ): LeapRequestResponseModel {
            // The command type may be null and is stored as given, with no parameters added.
            val leapCommandModel = LeapCommandModel()
            leapCommandModel.commandType = commandTypeEnum

            val leapRequestResponseModel = getBaseCreateRequest(
                "$href/commandprocessor",
                "Command",
                leapCommandModel
            )

            // The tag is written only when one is supplied, so a null clientTag leaves the header
            // exactly as the base builder produced it.
            clientTag?.let {
                leapRequestResponseModel.header.clientTag = clientTag
            }

            return leapRequestResponseModel
        }

        @JvmStatic
        fun requestAllButtonDefinition(): LeapRequestResponseModel {
            return getBaseReadRequest("/button")
        }

        @JvmStatic
        fun requestButtonsInButtonGroup(buttonGroupHref: String): LeapRequestResponseModel {
            // The button group href is used as the path prefix, so the read covers only that
            // group's buttons.
            return getBaseReadRequest("$buttonGroupHref/button")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun updateButton(url: String, leapButtonModel: LeapButtonModel): LeapRequestResponseModel {
            // The url is used unchanged as the update target, with body type Button.
            return getBaseUpdateRequest(url, "Button", leapButtonModel)
        }
    }
}
