/*
 * Parses a resource group definition from response JSON, stores it through LeapToDao, insert and
 * refresh, and posts a non-sticky task event. Only the single-definition path does work; the list
 * and status methods throw on every call.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.LeapResourceGroupModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ResourceGroup;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ResourceGroupProcessor implements IResponseProcessor {
    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                           String baseUrl) throws RequestResponseProcessingException {
        // The JSON key is the toString() value of the AssociatedResourceGroup constant, so
        // changing that constant changes which field is read.
        JsonNode resourceGroupJsonNode = responseJsonNode.get(LeapResponseProcessorEnum.AssociatedResourceGroup.toString());

        LeapResourceGroupModel leapResourceGroup;
        try {
            // A parser IOException is wrapped in RequestResponseProcessingException, so nothing is
            // stored when parsing fails.
            leapResourceGroup = ParserFactory.getJsonParser().parse(resourceGroupJsonNode, LeapResourceGroupModel.class);
        } catch (IOException ioException) {
            throw new RequestResponseProcessingException(ioException);
        }

        ResourceGroup resourceGroupDO = LeapToDao.from(leapResourceGroup);
        resourceGroupDO.insert();
        resourceGroupDO.refresh();
        // This is a plain post, unlike the sticky posts of several processors in this package, so
        // subscribers that register afterwards do not receive it.
        EventBus.getDefault().post(TaskNotificationEnum.RESOURCE_GROUP_UPDATED);
        return resourceGroupDO;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                                         String baseUrl) throws RequestResponseProcessingException {
        // Throws RequestResponseProcessingException on every call, as do both status methods
        // below.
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
