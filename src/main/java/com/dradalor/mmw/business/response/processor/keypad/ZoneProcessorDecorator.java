/*
 * Wraps a ZoneProcessor and adds handling for statuses whose zone has no stored definition.
 * Definition calls are passed straight through to the wrapped processor. For a single status, the
 * "Zone" href is looked up first, and an orphan status is handed, together with its href, raw node
 * and the wrapped processor, to OrphanZoneStatusManager instead of being forwarded. For a batch,
 * every element gets the orphan check, and then the whole body is still forwarded to the wrapped
 * processor.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.helper.OrphanZoneStatusManager;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.List;

public class ZoneProcessorDecorator implements IResponseProcessor {

    private static final String LOGGER_TAG = ZoneProcessorDecorator.class.getSimpleName();

    private final Context mContext;
    private final ZoneProcessor mZoneProcessor;

    ZoneProcessorDecorator(@NonNull Context context, @NonNull ZoneProcessor zoneProcessor) {
        mContext = context;
        mZoneProcessor = zoneProcessor;
    }

    /**
     * Returns true when no Zone is stored for the status's href and the status was handed to the
     * orphan manager. Returns false when the zone exists. Only the "Zone" href is parsed here.
     */
    private boolean handleSingleOrphanStatus(@NonNull JsonNode zoneStatusNode) throws RequestResponseProcessingException {
        try {
            LeapHrefModel zoneHrefModel = ParserFactory.getJsonParser().parse(zoneStatusNode.get("Zone"), LeapHrefModel.class);

            Zone zone = Zone.load(zoneHrefModel.getHref());
            if (zone == null) {
                LoggingManager.i(LOGGER_TAG, "Caching/handling the orphan zone status, Zone href=" + zoneHrefModel.getHref());
                OrphanZoneStatusManager.getInstance().handleOrphanStatus(mContext, zoneHrefModel.getHref(), zoneStatusNode, mZoneProcessor);
                return true;
            }
            return false;
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    @Override
    public Object parseDefinitionAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        return mZoneProcessor.parseDefinitionAndUpdate(body, requestClientTagEnum, clientTag);
    }

    @Override
    public List<?> parseMultipleDefinitionAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        return mZoneProcessor.parseMultipleDefinitionAndUpdate(body, requestClientTagEnum, clientTag);
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        JsonNode zoneStatusNodes = body.get("ZoneStatuses");
        if (zoneStatusNodes != null && zoneStatusNodes.size() > 0) {
            for (JsonNode zoneStatusNode : zoneStatusNodes) {
                if (zoneStatusNode != null) {
                    handleSingleOrphanStatus(zoneStatusNode);
                }
            }
        }

        // The full body is forwarded even after orphans were handed off. For each orphan,
        // ZoneProcessor stores a status only if it finds the zone.
        mZoneProcessor.parseMultipleStatusAndUpdate(body, requestClientTagEnum, clientTag);
    }

    @Override
    public void parseStatusAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        JsonNode zoneStatusNode = body.get("ZoneStatus");

        // A missing "ZoneStatus" forwards nothing, and the orphan check runs only on a present
        // node. Only a non-orphan status reaches the wrapped processor.
        if (zoneStatusNode != null && !handleSingleOrphanStatus(zoneStatusNode)) {
            mZoneProcessor.parseStatusAndUpdate(body, requestClientTagEnum, clientTag);
        }
    }
}
