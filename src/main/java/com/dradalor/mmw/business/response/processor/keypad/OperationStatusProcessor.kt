/*
 * Parses OperationStatus JSON into LeapOperationStatusResponseModel objects without touching the
 * store, and filters out some statuses through one shared helper. Only the two definition entry
 * points work. Both status entry points always throw RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad

import com.fasterxml.jackson.databind.JsonNode
import com.dradalor.leaplib.leapmodel.LeapOperationStatusResponseModel
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException
import com.dradalor.mmw.common.enums.ClientTagEnum
import com.dradalor.sharedutils.parser.ParserFactory

class OperationStatusProcessor : IResponseProcessor {

    override fun parseDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String?
    ): Any? {
        // Declaring the type as non-null JsonNode makes a missing key fail here with a
        // NullPointerException, before parsing starts.
        val statusNode: JsonNode = jsonNode.get("OperationStatus")

        // The result is null when the helper filters the status out, which is why the return type
        // is nullable.
        return parseSingleOperationStatusNode(statusNode)
    }

    override fun parseMultipleDefinitionAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum?,
        url: String?
    ): List<LeapOperationStatusResponseModel?> {
        val statusNodes: JsonNode = jsonNode.get("OperationStatuses")

        val statusModels = mutableListOf<LeapOperationStatusResponseModel>()

        // Filtered statuses are left out, so the list can be shorter than the array, and input
        // order is kept. For example, three nodes, one of which has uploads but no transfers, give
        // two models.
        for (statusNode in statusNodes) {
            val statusModel = parseSingleOperationStatusNode(statusNode)
            if (statusModel != null) {
                statusModels.add(statusModel)
            }
        }

        return statusModels
    }

    override fun parseMultipleStatusAndUpdate(
        jsonNode: JsonNode,
        clientTag: ClientTagEnum,
        url: String
    ) {
        throw RequestResponseProcessingException("OperationStatusProcessor does not implement parseMultipleStatusAndUpdate")
    }

    override fun parseStatusAndUpdate(jsonNode: JsonNode, clientTag: ClientTagEnum, url: String) {
        throw RequestResponseProcessingException("OperationStatusProcessor does not implement parseStatusAndUpdate")
    }

    private fun parseSingleOperationStatusNode(statusNode: JsonNode): LeapOperationStatusResponseModel? {
        val model = ParserFactory.getJsonParser().parse(
            statusNode,
            LeapOperationStatusResponseModel::class.java
        ) as LeapOperationStatusResponseModel

        // Drop statuses that report firmware uploads without any device transfers
        return model.takeIf {
            // Example: null uploads keep the model, uploads with transfers present keep it, and
            // uploads with null transfers return null.
            it.deviceFirmwareUploads == null || it.deviceTransferModels != null
        }
    }
}
