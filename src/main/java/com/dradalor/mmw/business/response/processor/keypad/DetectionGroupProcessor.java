/*
 * Reads one DetectionGroup object from a response, converts it with LeapToDao into a
 * DetectionGroup record, and inserts and refreshes that record. It then announces the record on
 * the default EventBus and returns it. The JSON key comes from the string form of
 * LeapResponseProcessorEnum.DetectionGroup rather than from a literal, so changing that constant's
 * string changes the key looked up.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.LeapDetectionGroupModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.DetectionGroup;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetectionGroupProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException {
        final JsonNode detectionGroupNode = node.get(LeapResponseProcessorEnum.DetectionGroup.toString());

        final LeapDetectionGroupModel leapDetectionGroup;
        try {
            leapDetectionGroup = ParserFactory.getJsonParser().parse(detectionGroupNode, LeapDetectionGroupModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        final DetectionGroup detectionGroup = LeapToDao.from(leapDetectionGroup);
        // The record is stored and refreshed before it is posted. Subscribers therefore receive
        // the stored object, the same instance the caller gets back.
        detectionGroup.insert();
        detectionGroup.refresh();

        // This is a plain post, not a sticky one: only subscribers registered at this moment see
        // the group, and later registrants never receive it.
        EventBus.getDefault().post(detectionGroup);
        return detectionGroup;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode node, ClientTagEnum cte, String clientTag) throws RequestResponseProcessingException {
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
