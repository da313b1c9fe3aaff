/*
 * Builds the read response for a list of device models. The list becomes a JSON array under
 * "Devices" in the body, and a header marks it as a multiple device definition with an OK status
 * and the "/device" URL before the model is tagged as a read response. Every call starts from
 * fresh objects, so nothing is shared between calls.
 */
package com.dradalor.leaplib.responsecreator;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapDeviceModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class DeviceResponseCreator implements IResponseCreator<LeapDeviceModel> {
    @NonNull
    @Override
    public LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull final LeapDeviceModel model) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull final List<LeapDeviceModel> list) throws IOException {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();

        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        // Writing the list to text and parsing it back as an ArrayNode yields a tree node that can
        // be stored in the body object; an empty list is not rejected and passes through the same
        // steps.
        final String listAsString = ParserFactory.getJsonParser().parseToString(list);
        final JsonNode listAsJsonNode = ParserFactory.getJsonParser().parse(listAsString, ArrayNode.class);
        objectNode.set("Devices", (ArrayNode) listAsJsonNode);

        leapRequestResponseModel.setBody(objectNode);

        // The header carries the body type, an OK status and the device URL, matching the
        // "Devices" key set above.
        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setMessageBodyType(LeapMessageBodyTypeEnum.MultipleDeviceDefinition);

        leapHeaderModel.setStatusCode(StatusCode.Ok.getStatus());
        leapHeaderModel.setUrl("/device");

        leapRequestResponseModel.setHeader(leapHeaderModel);
        // The communique type is set last, after which the model is complete.
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadResponse);

        return leapRequestResponseModel;
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull final List<LeapDeviceModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
