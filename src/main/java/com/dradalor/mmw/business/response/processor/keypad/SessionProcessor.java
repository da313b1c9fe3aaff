/*
 * Turns discovery and extraction session responses into models and publishes them on the default
 * EventBus, without touching the database. Definitions are read from the
 * "UnassociatedDeviceDiscoverySession" key, posted as the library session model, and that same
 * model is returned. Status updates are routed by parseStatusAndUpdate to one of two extraction
 * parsers. Both parsers share the same parse-and-convert step; they differ only in which node they
 * read and whether they stamp href and status before posting.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.SessionStatusEnum;
import com.dradalor.leaplib.leapmodel.LeapSessionModel;
import com.dradalor.leaplib.leapmodel.twotouchextraction.LeapPairedDeviceExtractionSessionModel;
import com.dradalor.mmw.business.model.twotouchextraction.PairedDeviceExtractionSessionModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SessionProcessor implements IResponseProcessor {

    /**
     * Used when the status body wraps the session under its own key. The converted model is posted
     * with whatever href and status the conversion produced.
     */
    private void parseExtractionSessionStatusAndUpdate(JsonNode jsonNode) throws RequestResponseProcessingException {
        LeapPairedDeviceExtractionSessionModel extractionModelLeap;
        PairedDeviceExtractionSessionModel extractionSessionModel;
        try {
            extractionModelLeap = ParserFactory.getJsonParser().parse(jsonNode, LeapPairedDeviceExtractionSessionModel.class);
            extractionSessionModel = LeapToDao.from(extractionModelLeap);
        } catch (IOException e) {
            throw  new RequestResponseProcessingException(e);
        }
        EventBus.getDefault().post(extractionSessionModel);
    }

    /**
     * Used when the body is the extraction data itself. The model gets the request href and is
     * forced to InProgress, whatever status the JSON held, before it is posted.
     */
    private void parseExtractionStatusAndUpdate(JsonNode jsonNode, String href) throws RequestResponseProcessingException{
        LeapPairedDeviceExtractionSessionModel extractionModelLeap;
        PairedDeviceExtractionSessionModel extractionSessionModel;
        try {
            extractionModelLeap = ParserFactory.getJsonParser().parse(jsonNode, LeapPairedDeviceExtractionSessionModel.class);
            extractionSessionModel = LeapToDao.from(extractionModelLeap);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        extractionSessionModel.setHref(href);
        extractionSessionModel.setStatus(SessionStatusEnum.InProgress);
        EventBus.getDefault().post(extractionSessionModel);
    }

    @Override
    public Object parseDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        // If the key is missing, get returns null and that null is handed to the parser.
        JsonNode sessionModel = jsonNode.get("UnassociatedDeviceDiscoverySession");
        LeapSessionModel leapSessionModel;
        try {
            leapSessionModel = ParserFactory.getJsonParser().parse(sessionModel, LeapSessionModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        // Posted as a normal, non-sticky event, so only subscribers already registered receive it.
        EventBus.getDefault().post(leapSessionModel);
        return leapSessionModel;
    }


    @Override
    public List<?> parseMultipleDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new  UnsupportedOperationException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        // The presence of the wrapper key picks the path: a body like
        // {"PairedDeviceExtractionSession": {...}} goes to the inner-node parser, and any other
        // body is parsed whole with the given href.
        if(jsonNode.has("PairedDeviceExtractionSession")) {
            JsonNode pairedDeviceExtnSessionNode = jsonNode.get("PairedDeviceExtractionSession");
            parseExtractionSessionStatusAndUpdate(pairedDeviceExtnSessionNode);
        }
        else {
            parseExtractionStatusAndUpdate(jsonNode,href);
        }
    }
}
