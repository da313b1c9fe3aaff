/*
 * Replaces the stored speaker set with the one described in JSON. The multiple-definition entry
 * point first deletes every stored Speaker, then parses each element under a fixed key into a
 * SonosSpeakerModel, converts it with LeapToDao, inserts and refreshes it, and finally posts
 * SPEAKERS_UPDATED on the default EventBus. The other three entry points throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.audio;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.sonos.SonosSpeakerModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.IResponseProcessor;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.Speaker;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SonosSpeakerProcessor implements IResponseProcessor {

    /**
     * This literal key must match the speaker array's field name in the incoming JSON.
     */
    private static final String SPEAKERS_NODE = "SonosSpeakers";

    @Override
    public BaseDO parseDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("SonosSpeakerProcessor does not implement parseDefinitionAndUpdate");
    }

    private Speaker parseSingleSpeakerDefinition(final JsonNode speakerModel) throws RequestResponseProcessingException{
        SonosSpeakerModel model;
        try {
             model = ParserFactory.getJsonParser().parse(speakerModel, SonosSpeakerModel.class);
        }
        catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        // LeapToDao turns the parsed model into a Speaker data object, which the caller is
        // responsible for inserting.
        return LeapToDao.from(model);
    }

    @Override
    public List<Speaker> parseMultipleDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        // Delete speaker table first
        for(Speaker speaker : Speaker.loadAllSpeakers()) {
            // Every existing speaker is removed before any parsing, so the new set fully replaces
            // the old one. The deletion has already happened even if parsing fails later.
            speaker.delete();
        }

        List<Speaker> speakers;
        // A null data node still clears the table, and results in an empty, immutable list and the
        // notification.
        if(dataNode != null) {
            JsonNode speakerNodes = dataNode.get(SPEAKERS_NODE);
            // When the key is present but the array is empty, the table stays empty after the
            // deletion above.
            speakers = new ArrayList<>(speakerNodes.size());

            for(JsonNode speakerNode : speakerNodes) {
                Speaker speaker = parseSingleSpeakerDefinition(speakerNode);
                // Each speaker is inserted and refreshed before the next element is parsed, so a
                // failure part way through leaves a partial speaker table and skips the
                // notification.
                speaker.insert();
                speaker.refresh();
                speakers.add(speaker);
            }
        }
        else {
            speakers = Collections.emptyList();
        }

        // Notify subscribers
        EventBus.getDefault().post(TaskNotificationEnum.SPEAKERS_UPDATED);

        // The event is posted only after every insert has succeeded.
        return speakers;
    }

    @Override
    public void parseMultipleStatusAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");

    }
}
