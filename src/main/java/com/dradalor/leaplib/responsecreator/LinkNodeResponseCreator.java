/*
 * Builds the read response for a list of link node models. The list is serialized into a JSON
 * array stored under "LinkNodes", then a header sets the body type to multiple link node
 * definition, an OK status and the "/linknodes" URL, and the model is marked as a read response.
 * New objects are created on every call, so the creator holds no shared state.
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
import com.dradalor.leaplib.leapmodel.LeapLinkNodeModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class LinkNodeResponseCreator implements IResponseCreator<LeapLinkNodeModel> {
    @NonNull
    @Override
    public LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull final LeapLinkNodeModel model) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull final List<LeapLinkNodeModel> list) throws IOException {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();

        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        final String listAsString = ParserFactory.getJsonParser().parseToString(list);
        final JsonNode listAsJsonNode = ParserFactory.getJsonParser().parse(listAsString, ArrayNode.class);
        // The array is placed under "LinkNodes", so the body has the form {"LinkNodes": [...]},
        // and an empty list gives an empty array there.
        objectNode.set("LinkNodes", (ArrayNode) listAsJsonNode);

        leapRequestResponseModel.setBody(objectNode);

        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        // The body type and URL set here must match the "LinkNodes" key above, so changes to one
        // need the others changed too.
        leapHeaderModel.setMessageBodyType(LeapMessageBodyTypeEnum.MultipleLinkNodeDefinition);

        leapHeaderModel.setStatusCode(StatusCode.Ok.getStatus());
        leapHeaderModel.setUrl("/linknodes");

        leapRequestResponseModel.setHeader(leapHeaderModel);
        // Marking the model as a read response is the last step before it is returned.
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadResponse);

        return leapRequestResponseModel;
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull final List<LeapLinkNodeModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
