/*
 * Stores a phase setting from a response. The "PhaseSettings" field is parsed into
 * LeapPhaseSettingModel, converted with LeapToDao, then inserted, refreshed and returned. The
 * other three processor operations are not supported and always throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapPhaseSettingModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.PhaseSetting;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

class PhaseSettingProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        // A single definition is read from the plural-named "PhaseSettings" field; JsonNode.get
        // gives null when that field is absent.
        JsonNode phaseSettingLdoNode = definitionNode.get("PhaseSettings");
        LeapPhaseSettingModel phaseSettingLd;
        try {
            // Only the parse sits inside the try; conversion and storage run after it, so any
            // exception they throw reaches the caller unwrapped.
            phaseSettingLd = ParserFactory.getJsonParser().parse(phaseSettingLdoNode, LeapPhaseSettingModel.class);
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
        PhaseSetting phaseSettingLdo = LeapToDao.from(phaseSettingLd);
        phaseSettingLdo.insert();
        // The row is reloaded after the insert, so the returned object matches what was stored.
        phaseSettingLdo.refresh();
        return phaseSettingLdo;
    }

    @Override
    public List<? extends BaseDO> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("PhaseSettingProcessor does not implement parseMultipleDefinitionAndUpdate");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("PhaseSettingProcessor does not implement parseMultipleDefinitionAndUpdate");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("PhaseSettingProcessor does not implement parseMultipleDefinitionAndUpdate");
    }
}
