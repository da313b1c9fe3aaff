/*
 * Parses a programming model definition from response JSON, links it to the virtual button named
 * as its parent, stores it, and posts sticky UI and task events. The parent lookup uses the href
 * of the parsed model's parent. The link is set on both objects before insert, so the stored model
 * carries the association. Only the single-definition path does work; the list and status methods
 * throw on every call.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapProgrammingModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ProgrammingModelProcessor implements IResponseProcessor {
    private static final String PROGRAMMING_MODEL = "ProgrammingModel";

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                           String baseUrl) throws RequestResponseProcessingException {
        JsonNode programmingModelJsonNode = responseJsonNode.get(PROGRAMMING_MODEL);

        LeapProgrammingModel programmingModel;
        try {
            // A parser IOException is wrapped in RequestResponseProcessingException, so nothing is
            // stored or linked when parsing fails.
            programmingModel = ParserFactory.getJsonParser().parse(programmingModelJsonNode, LeapProgrammingModel.class);
        } catch (IOException ioException) {
            throw new RequestResponseProcessingException(ioException);
        }
		ProgrammingModel programmingModelDO = LeapToDao.from(programmingModel);

        // If no virtual button is stored for the parent href, the model is inserted without a
        // button link instead of failing.
        VirtualButton associatedVirtualButton = VirtualButton.load(programmingModel.getParent().getHref());
        if (associatedVirtualButton != null) {
            programmingModelDO.setVirtualButton(associatedVirtualButton);
            // Both sides are set so that the in-memory button and model point at each other; the
            // button itself is not inserted here.
            associatedVirtualButton.setProgrammingModel(programmingModelDO);
        }
        programmingModelDO.insert();
        programmingModelDO.refresh();
        // Two sticky events are posted, one per notification enum, so UI and task subscribers each
        // see the update even if they register later.
        EventBus.getDefault().postSticky(UINotificationEnum.PROGRAMMING_MODEL_UPDATED);
        EventBus.getDefault().postSticky(TaskNotificationEnum.PROGRAMMING_MODEL_UPDATED);
        return programmingModelDO;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                                         String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                             String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                     String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
