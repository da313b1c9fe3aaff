/*
 * Builds the read response for a list of zone models. The list is serialized into a JSON array
 * placed under "Zones", then a header with the multiple zone definition body type, an OK status
 * and the "/zone" URL is attached, and the model is marked as a read response. Each call creates
 * new objects, so repeated calls share nothing.
 */
package com.dradalor.leaplib.responsecreator;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.zone.LeapZoneModel;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class ZoneResponseCreator implements IResponseCreator<LeapZoneModel> {
    @NonNull
    @Override
    public LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull final LeapZoneModel model) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull final List<LeapZoneModel> list) throws IOException {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();

        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        // The list is written to JSON text and parsed back as an ArrayNode to get a tree node for
        // the body; an empty list is not rejected and becomes an empty array under "Zones".
        final String listAsString = ParserFactory.getJsonParser().parseToString(list);
        final JsonNode listAsJsonNode = ParserFactory.getJsonParser().parse(listAsString, ArrayNode.class);
        objectNode.set("Zones", (ArrayNode) listAsJsonNode);

        leapRequestResponseModel.setBody(objectNode);

        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        // The header's body type and URL match the "Zones" key above, so a change to one needs the
        // others changed as well.
        leapHeaderModel.setMessageBodyType(LeapMessageBodyTypeEnum.MultipleZoneDefinition);

        leapHeaderModel.setStatusCode(StatusCode.Ok.getStatus());
        leapHeaderModel.setUrl("/zone");

        leapRequestResponseModel.setHeader(leapHeaderModel);
        // The communique type is set last, and the finished model then goes back to the caller.
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadResponse);
        return leapRequestResponseModel;
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull final List<LeapZoneModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
