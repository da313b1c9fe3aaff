/*
 * Turns the PingResponse object of a response into a LeapPingResponseModel and hands it back to
 * the caller. Unlike the other processors in this package, it writes nothing to the datastore and
 * posts no event. The list method and both status methods throw on every call, so only the
 * single-definition path yields a result.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapPingResponseModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class PingProcessor implements IResponseProcessor {
    @Override
    public LeapPingResponseModel parseDefinitionAndUpdate(JsonNode responseJsonNode,
                                                          ClientTagEnum clientTag, String baseUrl) throws RequestResponseProcessingException {
        try {
            // Reads only the PingResponse child. A parser IOException is wrapped in
            // RequestResponseProcessingException, so callers handle one checked exception type.
            return ParserFactory.getJsonParser().parse(responseJsonNode.get("PingResponse"), LeapPingResponseModel.class);
        } catch (IOException ioException) {
            throw new RequestResponseProcessingException(ioException);
        }
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                                         String baseUrl) throws RequestResponseProcessingException {
        // Throws RequestResponseProcessingException on every call, and so do both status methods
        // below.
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                             String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                     String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
