/*
 * Parses the "DeviceRules" child of a response into a LeapDeviceRulesModel and returns it as is.
 * The model is not converted by LeapToDao and nothing is written to the local database. The cte
 * and clientTag arguments play no part in the result.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapDeviceRulesModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class DeviceRulesProcessor implements IResponseProcessor {

    @Override
    public LeapDeviceRulesModel parseDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException {
        LeapDeviceRulesModel leapModel;
        // The key lookup sits inside the try, but only the parser's IOException is caught and
        // wrapped into RequestResponseProcessingException. When that happens, no model is returned
        // to the caller.
        try {
            JsonNode devicNode = node.get("DeviceRules");
            leapModel = ParserFactory.getJsonParser().parse(devicNode, LeapDeviceRulesModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        return leapModel;
    }

    @Override
    public List parseMultipleDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
