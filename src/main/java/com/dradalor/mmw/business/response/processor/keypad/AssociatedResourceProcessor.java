/*
 * Stores associated-resource definitions from responses as AffectedResource rows. A single
 * definition comes from the 'AssociatedResource' node, and a multiple definition from each element
 * of 'AssociatedResources'. Both go through parseSingleAssociatedResourceDefinition, which parses
 * a LeapAssociatedResourceModel, converts it with LeapToDao, then inserts and refreshes it. Unlike
 * the affected-resource path, no parent href is set here, and the status entry points always
 * throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapAssociatedResourceModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.AffectedResource;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssociatedResourceProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        return parseSingleAssociatedResourceDefinition(json.get("AssociatedResource"));
    }

    /**
     * Each call writes one row immediately; the parser's IOException is wrapped in
     * RequestResponseProcessingException.
     */
    private AffectedResource parseSingleAssociatedResourceDefinition(JsonNode associatedResourceJsonNode) throws RequestResponseProcessingException {
        LeapAssociatedResourceModel model;
        try {
            model = ParserFactory.getJsonParser().parse(associatedResourceJsonNode, LeapAssociatedResourceModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        AffectedResource resource = LeapToDao.from(model);
        resource.insert();
        resource.refresh();
        return resource;
    }

    @Override
    public List<AffectedResource> parseMultipleDefinitionAndUpdate(
            JsonNode multipleDefinitionJsonObject,
            ClientTagEnum clientTag,
            String href
    ) throws RequestResponseProcessingException {
        // The 'AssociatedResources' key must be present. If it is missing, get returns null and
        // iterating it throws NullPointerException, while an empty array yields an empty list.
        JsonNode associatedResourcesJsonNode = multipleDefinitionJsonObject.get("AssociatedResources");
        List<AffectedResource> affectedResources = new ArrayList<>();
        // The loop runs outside runInTx. When one element fails, rows already inserted for earlier
        // elements remain and the exception ends the call.
        for (JsonNode associatedResourceJsonNode : associatedResourcesJsonNode) {
            affectedResources.add(parseSingleAssociatedResourceDefinition(associatedResourceJsonNode));
        }
        return affectedResources;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode multipleStatusJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
