/*
 * Builds the read response for a single ping response model. The model is serialized to JSON and
 * stored as one object under "PingResponse", then a header with the one ping response body type,
 * an OK status and the "/server/status/ping" URL is attached, and the model is marked as a read
 * response. Each call uses fresh objects, so calls do not affect one another.
 */
package com.dradalor.leaplib.responsecreator;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapPingResponseModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.networkclient.clients.constants.StatusCode;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class PingResponseCreator implements IResponseCreator<LeapPingResponseModel> {
    @NonNull
    @Override
    public LeapRequestResponseModel createOneDefinitionReadResponse(@NonNull final LeapPingResponseModel model) throws IOException {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();

        final ObjectNode objectNode = new ObjectMapper().createObjectNode();
        // The model is written to JSON text and parsed back as a general JsonNode; no cast to
        // ArrayNode is needed because the result is an object. An IOException here propagates and
        // no model is returned.
        final String listAsString = ParserFactory.getJsonParser().parseToString(model);
        final JsonNode listAsJsonNode = ParserFactory.getJsonParser().parse(listAsString, JsonNode.class);
        // The body takes the form {"PingResponse": {...}}, holding the fields produced by
        // serializing the model.
        objectNode.set("PingResponse", listAsJsonNode);

        leapRequestResponseModel.setBody(objectNode);

        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setMessageBodyType(LeapMessageBodyTypeEnum.OnePingResponse);

        leapHeaderModel.setStatusCode(StatusCode.Ok.getStatus());
        // The URL and body type describe what the body holds, and both stay in step with the
        // "PingResponse" key.
        leapHeaderModel.setUrl("/server/status/ping");

        leapRequestResponseModel.setHeader(leapHeaderModel);
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadResponse);
        return leapRequestResponseModel;
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleDefinitionReadResponse(@NonNull final List<LeapPingResponseModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @NonNull
    @Override
    public LeapRequestResponseModel createMultipleSummaryDefinitionReadResponse(@NonNull final List<LeapPingResponseModel> list) {
        throw new UnsupportedOperationException("Not implemented");
    }
}
