package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapTuningSettingModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.TuningSetting;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

/**
 * Retrieves and processes Tuning asset(s).
 */
class TuningSettingProcessor implements IResponseProcessor {

    /**
     * Processes JSON node and saves (Tuning asset definition) to local DB.
     *
     * @param node          JsonNode containing data from definition module that needs to be saved to tuning definition entity.
     * @param clientTagEnum clientTagEnum If needed to program the flow in method
     * @param address       href for further processing
     * @return dao model after insert and refresh (so that Dao's ID field is populated)
     */
    @Override
    public BaseDO parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // The object under "TuningSettings" is parsed as a single setting model.
        JsonNode tuningSettingNode = node.get("TuningSettings");
        LeapTuningSettingModel leapTuningSettingModel;

        try {
            leapTuningSettingModel = ParserFactory.getJsonParser().parse(tuningSettingNode, LeapTuningSettingModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        // The converted setting has no ID until it is inserted.
        TuningSetting tuningSetting = LeapToDao.from(leapTuningSettingModel);

        tuningSetting.insert();
        tuningSetting.refresh();
        return tuningSetting;
    }

    /**
     * This method is not implemented
     *
     * @param node          the whole JSON response
     * @param clientTagEnum type of request
     * @param address       href for further processing
     */
    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // Every batch and status call throws, so only single definition responses may be routed to
        // this processor. Each message names the method that was called.
        throw new RequestResponseProcessingException("TuningSettingProcessor does not implement parseMultipleDefinitionAndUpdate");
    }

    @Override
    public void parseMultipleStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("TuningSettingProcessor does not implement parseMultipleStatusAndUpdate");
    }

    /**
     * This method is not implemented.
     *
     * @param node          JsonNode containing data from status module that needs to be updated in DB
     * @param clientTagEnum clientTagEnum If needed to program the flow in method
     * @param address       href for further processing
     */
    @Override
    public void parseStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("TuningSettingProcessor does not implement parseStatusAndUpdate");
    }
}
