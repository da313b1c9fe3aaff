/*
 * Builds the read response for a list of area models. The list is turned into a JSON array under
 * the key "AreaSummaries", and that body is wrapped with a header naming the body type (multiple
 * area summary definition), an OK status and the "/area" URL. Each call creates its own objects,
 * so an instance keeps no state between calls and one instance can be reused.
 */
package com.dradalor.leaplib.responsecreator;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapAreaModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class AreaResponseCreator implements IResponseCreator<LeapAreaModel> {

    @NonNull
    @Override
    public LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull final LeapAreaModel model) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull final List<LeapAreaModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull final List<LeapAreaModel> list) throws IOException {

        // A new response model is made per call and is only handed back once body, header and
        // communique type are all set.
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();

        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        // The list is written to JSON text and read back as an ArrayNode so that it can sit as a
        // tree inside the body; no check is made for an empty list, which takes the same path.
        final String listAsString = ParserFactory.getJsonParser().parseToString(list);
        // If writing or reading the JSON throws IOException, it propagates and no partial response
        // is returned.
        final JsonNode listAsJsonNode = ParserFactory.getJsonParser().parse(listAsString, ArrayNode.class);
        objectNode.set("AreaSummaries", (ArrayNode) listAsJsonNode);

        leapRequestResponseModel.setBody(objectNode);

        // The header tells the receiver how to read the body: its type, an OK status and the
        // resource URL it answers for.
        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setMessageBodyType(LeapMessageBodyTypeEnum.MultipleAreaSummaryDefinition);

        leapHeaderModel.setStatusCode(StatusCode.Ok.getStatus());
        leapHeaderModel.setUrl("/area");

        leapRequestResponseModel.setHeader(leapHeaderModel);
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadResponse);
        return leapRequestResponseModel;
    }
}
