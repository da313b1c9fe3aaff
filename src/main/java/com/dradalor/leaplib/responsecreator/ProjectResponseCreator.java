/*
 * Builds the read response for a single project model. The model is serialized to JSON and stored
 * under "Project" in the body, then a header with the one project definition body type, an OK
 * status and the "/project" URL is attached before the model is tagged as a read response. Objects
 * are made fresh on each call, so the creator keeps no state.
 */
package com.dradalor.leaplib.responsecreator;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapProjectModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class ProjectResponseCreator implements IResponseCreator<LeapProjectModel> {
    @NonNull
    @Override
    public LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull final LeapProjectModel model) throws IOException {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();

        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        // Round-tripping through JSON text turns the model into a tree node that can be stored in
        // the body; an IOException from either step leaves the method without a result.
        final String listAsString = ParserFactory.getJsonParser().parseToString(model);
        final JsonNode listAsJsonNode = ParserFactory.getJsonParser().parse(listAsString, JsonNode.class);
        objectNode.set("Project", listAsJsonNode);

        leapRequestResponseModel.setBody(objectNode);

        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        // The body type, status and URL tell the receiver that the body is one project definition
        // from "/project".
        leapHeaderModel.setMessageBodyType(LeapMessageBodyTypeEnum.OneProjectDefinition);

        leapHeaderModel.setStatusCode(StatusCode.Ok.getStatus());
        leapHeaderModel.setUrl("/project");

        leapRequestResponseModel.setHeader(leapHeaderModel);
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadResponse);
        // The model is returned only after its body, header and communique type are all set.
        return leapRequestResponseModel;
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull final List<LeapProjectModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull final List<LeapProjectModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
