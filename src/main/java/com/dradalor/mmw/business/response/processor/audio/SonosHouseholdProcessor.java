/*
 * Parses the Sonos household list from JSON into SonosHouseholdModel objects and returns them
 * without writing anything to the datastore. Only the multiple-definition entry point does work;
 * it reads the array under a fixed key and parses each element through a private helper. The other
 * three entry points throw RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.audio;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.sonos.SonosHouseholdModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.IResponseProcessor;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SonosHouseholdProcessor implements IResponseProcessor{

    /**
     * This is a literal field name rather than a LeapResponseProcessorEnum value, and it must
     * match the key used in the incoming JSON.
     */
    private static final String HOUSEHOLDS_NODE = "SonosHouseholds";


    @Override
    public BaseDO parseDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("SonosHouseholdProcessor does not implement parseDefinitionAndUpdate");
    }

    private SonosHouseholdModel parseSingleHouseholdDefinition(final JsonNode householdModel) throws RequestResponseProcessingException{
        try {
           // The parsed model is returned as it is, with no conversion to a datastore object.
           return ParserFactory.getJsonParser().parse(householdModel, SonosHouseholdModel.class);
        }
        catch (IOException e) {
            // The IOException is rethrown as the processor's exception type, so a single bad
            // element aborts the whole list.
            throw new RequestResponseProcessingException(e);
        }
    }

    @Override
    public List<SonosHouseholdModel> parseMultipleDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {

        // If the SonosHouseholds key is absent, get returns null and the loop below has nothing to
        // iterate.
        JsonNode householdNodes = dataNode.get(HOUSEHOLDS_NODE);

        // The result keeps the array order; an empty array yields an empty list.
        List<SonosHouseholdModel> households = new ArrayList<>();

        for(JsonNode householdNode : householdNodes) {
            SonosHouseholdModel household = parseSingleHouseholdDefinition(householdNode);
            households.add(household);
        }

        return households;
    }

    @Override
    public void parseMultipleStatusAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");

    }
}
