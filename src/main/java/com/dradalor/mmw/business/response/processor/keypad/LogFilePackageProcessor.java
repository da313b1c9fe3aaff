/*
 * Handles the reply to a support log package request. It parses the "FilePackage" field into a
 * SupportFilePackageModel, publishes that model as a sticky EventBus event, and returns it,
 * without writing anything to the database. The list and status variants always throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.communication.model.SupportFilePackageModel;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LogFilePackageProcessor implements IResponseProcessor {
    private static final String LOGGER_TAG = LogFilePackageProcessor.class.getSimpleName();

    /**
     * JSON field that holds the file package description in the response.
     */
    private static final String LOG_PACKAGE = "FilePackage";

    @Override
    public SupportFilePackageModel parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL) throws RequestResponseProcessingException {
        JsonNode logNode = definitionNode.get(LOG_PACKAGE);
        SupportFilePackageModel model;
        try {
            // Logged before parsing, so the line appears even when parsing then fails.
            LoggingManager.i(LOGGER_TAG, "About to parse log file generation response.");
            model = ParserFactory.getJsonParser().parse(logNode, SupportFilePackageModel.class);
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
        // postSticky keeps this model as the latest of its type on the bus, so a subscriber that
        // registers after the response arrives still receives it. It is posted only after a
        // successful parse.
        EventBus.getDefault().postSticky(model);
        return model;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
