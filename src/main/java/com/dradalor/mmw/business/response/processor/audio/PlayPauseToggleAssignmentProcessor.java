/*
 * Turns play/pause toggle assignments received as JSON into stored records. Each node is parsed
 * into a SonosAssignmentModel and written as one AudioAssignment of type PlayPauseToggle plus one
 * AudioAssignmentToSpeakers row that links it to its single assignable resource. The
 * single-definition and multiple-definition entry points locate their nodes under
 * LeapResponseProcessorEnum keys and share one private helper. The status entry points throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.audio;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.sonos.SonosAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.business.response.processor.keypad.IResponseProcessor;
import com.dradalor.mmw.common.enums.AudioAssignmentType;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignmentToSpeakers;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlayPauseToggleAssignmentProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        // The data node must contain the PlayPauseToggleAssignment key, because get yields null
        // for a missing key.
        JsonNode assignmentNode = dataNode.get(LeapResponseProcessorEnum.PlayPauseToggleAssignment.toString());

        return processSingleAssignment(assignmentNode);
    }

    private AudioAssignment processSingleAssignment(final JsonNode assignmentNode) throws RequestResponseProcessingException {
        SonosAssignmentModel assignmentModel;
        try {
            assignmentModel = ParserFactory.getJsonParser().parse(assignmentNode, SonosAssignmentModel.class);
        }
        catch (IOException e) {
            // The IOException is wrapped in the processor's exception type, and no rows exist yet
            // when this happens.
            throw new RequestResponseProcessingException(e);
        }

        AudioAssignment audioAssignment = new AudioAssignment();
        audioAssignment.setHref(assignmentModel.getHref());
        // This uses the same model class as pause assignments; only this type name distinguishes
        // the stored row.
        audioAssignment.setAssignmentType(AudioAssignmentType.PlayPauseToggle.name());
        audioAssignment.setPresetHref(assignmentModel.getParent().getHref());

        // PlayPauseToggleAssignment has exactly 1 assignable resource
        AudioAssignmentToSpeakers speakerAssignment = new AudioAssignmentToSpeakers();
        // This depends on the href assigned above, which is why setHref comes before the link row
        // is built.
        speakerAssignment.setAudioAssignmentHref(audioAssignment.getHref());
        speakerAssignment.setSpeakerHref(assignmentModel.getAssignableResource());
        // The single link row is written before the assignment row it points to.
        speakerAssignment.insert();

        audioAssignment.insert();

        // The object is refreshed after its insert, and only then returned to the caller.
        audioAssignment.refresh();

        return audioAssignment;
    }
    @Override
    public List<AudioAssignment> parseMultipleDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        JsonNode assignmentNodes = dataNode.get(LeapResponseProcessorEnum.PlayPauseToggleAssignments.toString());

        // The list is sized to the array's length. Each node is stored as soon as it is parsed, so
        // an exception on a later node leaves the earlier rows in place. An empty array writes
        // nothing.
        List<AudioAssignment> audioAssignments = new ArrayList<AudioAssignment>(assignmentNodes.size());
        for (JsonNode assignmentNode : assignmentNodes) {
            AudioAssignment audioAssignment = processSingleAssignment(assignmentNode);
            audioAssignments.add(audioAssignment);
        }

        return audioAssignments;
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
