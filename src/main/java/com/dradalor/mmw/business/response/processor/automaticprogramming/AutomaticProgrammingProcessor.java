/*
 * Handles the automatic-programming update response, but only through the multiple-definition
 * entry point. That entry point parses the whole JSON object into an
 * AutomaticProgrammingUpdateInfoModel and hands it to the AutomaticProgrammingManager singleton,
 * where later readers pick it up. The single-definition and both status entry points always throw
 * RequestResponseProcessingException, so only multiple-definition responses may be routed here.
 */
package com.dradalor.mmw.business.response.processor.automaticprogramming;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.automaticprogramming.AutomaticProgrammingUpdateInfoModel;
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.IResponseProcessor;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class AutomaticProgrammingProcessor implements IResponseProcessor {

    private static final String LOGGER_TAG = AutomaticProgrammingProcessor.class.getSimpleName();

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        // Every call throws, because single-definition responses are not handled by this
        // processor.
        throw new RequestResponseProcessingException("AutomaticProgrammingProcessor does not implement parseDefinitionAndUpdate");
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode multipleDefinitionJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        // The whole response JSON is appended to the debug message, so the log line grows with the
        // payload.
        LoggingManager.d(LOGGER_TAG, "Auto programming update response received for parsing" + multipleDefinitionJsonObject);
        AutomaticProgrammingUpdateInfoModel model;
        try {
            // The entire object is parsed, not a named child node as in the keypad processors. An
            // IOException from the parser is wrapped so callers handle a single exception type.
            model = ParserFactory.getJsonParser().parse(multipleDefinitionJsonObject, AutomaticProgrammingUpdateInfoModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        // Stores the parsed model on the manager singleton; nothing is written to the database
        // here.
        AutomaticProgrammingManager.getInstance().setAutomaticProgrammingUpdateInfoModel(model);

        // Returns null rather than a list because no BaseDO rows are created, so callers must
        // null-check before iterating the result.
        return null;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode multipleStatusJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        throw new RequestResponseProcessingException("AutomaticProgrammingProcessor does not implement parseMultipleStatusAndUpdate");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        throw new RequestResponseProcessingException("AutomaticProgrammingProcessor does not implement parseStatusAndUpdate");
    }
}
