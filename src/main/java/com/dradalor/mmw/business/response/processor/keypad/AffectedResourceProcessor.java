/*
 * Turns a single affected-resource definition response into a stored AffectedResource row. The
 * 'AffectedResource' child node is parsed as a LeapAssociatedResourceModel and converted with
 * LeapToDao. It is then given a parent href cut from the request href, inserted and refreshed. The
 * other three entry points always throw RequestResponseProcessingException.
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
import java.util.List;
import java.util.Locale;

public class AffectedResourceProcessor implements IResponseProcessor {

    /**
     * JSON key of the resource node; its lower-case form also marks where the parent path ends
     * inside the request href.
     */
    private static final String AFFECTED_RESOURCE = "AffectedResource";

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        JsonNode resourceJsonNode = json.get(AFFECTED_RESOURCE);
        LeapAssociatedResourceModel model;
        try {
            model = ParserFactory.getJsonParser().parse(resourceJsonNode, LeapAssociatedResourceModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        AffectedResource resource = LeapToDao.from(model);
        // The parent href is the request href up to, but not including, '/affectedresource', so
        // '/zone/5/affectedresource/2' gives '/zone/5'. The href must contain that segment:
        // otherwise indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        // Locale.ENGLISH keeps the lower-casing independent of the device locale.
        resource.setParentHref(href.substring(0, href.indexOf("/" + AFFECTED_RESOURCE.toLowerCase(Locale.ENGLISH))));
        resource.insert();
        // Refreshing after the insert reloads the entity from the store, so the returned object
        // matches the saved row.
        resource.refresh();
        return resource;
    }

    @Override
    public List<BaseDO> parseMultipleDefinitionAndUpdate(JsonNode multipleDefinitionJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        throw new RequestResponseProcessingException("This method is not implemented");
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
