/*
 * Stores one affected-zone definition from a response and then notifies the UI. The 'AffectedZone'
 * node is parsed into a LeapAffectedZoneModel, converted to an AffectedZone entity, inserted and
 * refreshed. Only after that is a sticky AFFECTED_ZONE_UPDATED event posted on the default
 * EventBus. The multiple-definition and status entry points always throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapAffectedZoneModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.AffectedZone;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AffectedZoneProcessor implements IResponseProcessor {

    private static final String AFFECTED_ZONE = "AffectedZone";

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {

        // If the key is absent, get returns null and that null is passed on to the parser.
        JsonNode resourceJsonNode = json.get(AFFECTED_ZONE);
        LeapAffectedZoneModel model;
        try {
            model = ParserFactory.getJsonParser().parse(resourceJsonNode, LeapAffectedZoneModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        AffectedZone zone = LeapToDao.from(model);
        zone.insert();
        zone.refresh();
        // Posted after the insert and refresh, so subscribers that read the store see the new
        // zone. Because the event is sticky, subscribers that register later also receive the last
        // posted value until it is removed from the bus.
        EventBus.getDefault().postSticky(UINotificationEnum.AFFECTED_ZONE_UPDATED);
        return zone;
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
