/*
 * Reads the "ClientSetting" child of a response into a LeapClientSettingModel and hands that model
 * straight back. Nothing is converted by LeapToDao or written to the local database here, so the
 * caller decides what to do with the settings. The cte and clientTag arguments are not used.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapClientSettingModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class ClientSettingProcessor implements IResponseProcessor {

    @Override
    public LeapClientSettingModel parseDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        // Only the "ClientSetting" child is parsed; sibling fields of the response node play no
        // part in the result.
        final JsonNode clientSettingNode = node.get("ClientSetting");

        final LeapClientSettingModel clientSettingModel;
        try {
            // An IOException from parsing is rethrown wrapped, so callers deal with the same
            // exception type as for the other processors.
            clientSettingModel = ParserFactory.getJsonParser().parse(clientSettingNode, LeapClientSettingModel.class);
        } catch(IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        return clientSettingModel;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

}
