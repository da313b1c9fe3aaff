package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapBridgeSystemModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.BridgeSystem;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the bridge system. Definitions are stored in the database; statuses are converted and
 * only posted as events, never stored.
 */
class SystemProcessor implements IResponseProcessor {
    private static final String SYSTEM = "System";
    private static final String SYSTEM_STATUS = "SystemStatus";

    /**
     * Processes JSON node and updates the DB to handle updated data from definition module
     *
     * @param node          JsonNode containing data from definition module that needs to be updated in DB
     * @param clientTagEnum clientTagEnum If needed to program the flow in method
     * @param address       href for further processing
     * @return dao model after insert and refresh (so that Dao's ID field is populated).
     * @throws RequestResponseProcessingException Exception is thrown if processing is unsuccessful
     */
    @Override
    public BaseDO parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // The response must carry the definition under "System".
        JsonNode systemNode = node.get(SYSTEM);
        LeapBridgeSystemModel model;
        try {
            model = ParserFactory.getJsonParser().parse(systemNode, LeapBridgeSystemModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        BridgeSystem bridgeSystem = LeapToDao.from(model);

        bridgeSystem.insert();
        bridgeSystem.refresh();

        // Posted only after the row is stored and refreshed, so task subscribers can read it back.
        EventBus.getDefault().postSticky(TaskNotificationEnum.SYSTEM_UPDATED);

        return bridgeSystem;
    }


    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }


    @Override
    public void parseMultipleStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    /**
     * Processes JSON node from status module and posts the parsed system status as a sticky event
     *
     * @param node          JsonNode containing data from status module
     * @param clientTagEnum clientTagEnum If needed to program the flow in method
     * @param address       href for further processing
     * @throws RequestResponseProcessingException Exception is thrown if processing is unsuccessful
     */
    @Override
    public void parseStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        JsonNode systemStatusNode = node.get(SYSTEM_STATUS);
        LeapBridgeSystemModel model;
        try {
            // Status responses are parsed into the same model class as definitions.
            model = ParserFactory.getJsonParser().parse(systemStatusNode, LeapBridgeSystemModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        // This object is never inserted. Its sticky post replaces the previous sticky
        // BridgeSystem, so late subscribers get only the latest status.
        BridgeSystem bridgeSystem = LeapToDao.from(model);

        EventBus.getDefault().postSticky(bridgeSystem);
    }
}
