/*
 * Turns Sonos play assignments received as JSON into stored records. Each node is parsed into a
 * SonosPlayAssignmentModel and becomes one AudioAssignment of type Play, which carries a favorite
 * href and a preset href, plus one AudioAssignmentToSpeakers row per listed speaker with that
 * speaker's volume. The single-definition and multiple-definition entry points find their nodes
 * under LeapResponseProcessorEnum keys and share one private helper. The status entry points throw
 * RequestResponseProcessingException.
 */
package com.dradalor.mmw.business.response.processor.audio;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.sonos.SonosPlayAssignmentModel;
import com.dradalor.leaplib.leapmodel.sonos.SpeakerVolumeModel;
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

public class PlayAssignmentProcessor implements IResponseProcessor {

    @Override
    public BaseDO parseDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        // The caller must supply a data node that contains the SonosPlayAssignment key, because
        // get returns null for a missing key.
        JsonNode assignmentNode = dataNode.get(LeapResponseProcessorEnum.SonosPlayAssignment.toString());

        return processSingleAssignment(assignmentNode);
    }

    private AudioAssignment processSingleAssignment(final JsonNode assignmentNode) throws RequestResponseProcessingException {
        SonosPlayAssignmentModel assignmentModel;
        try {
            assignmentModel = ParserFactory.getJsonParser().parse(assignmentNode, SonosPlayAssignmentModel.class);
        }
        catch (IOException e) {
            // Parse failures surface as RequestResponseProcessingException before any row is
            // written.
            throw new RequestResponseProcessingException(e);
        }

        AudioAssignment audioAssignment = new AudioAssignment();
        audioAssignment.setHref(assignmentModel.getHref());
        audioAssignment.setAssignmentType(AudioAssignmentType.Play.name());
        // In this file only the play assignment records a favorite; the pause and toggle
        // processors leave this field unset.
        audioAssignment.setAudioFavoriteHref(assignmentModel.getFavorite());
        // A parent is required here, because its href ties the assignment to its preset.
        audioAssignment.setPresetHref(assignmentModel.getParent().getHref());

        // Each listed speaker gets its own link row keyed by this assignment's href. For example,
        // two SpeakerVolumeModel entries produce two rows, each holding its own speaker href and
        // volume. An empty speaker list still stores the assignment, but with no link rows.
        for (final SpeakerVolumeModel speakerVolume : assignmentModel.getSpeakers()) {
            AudioAssignmentToSpeakers speakerAssignment = new AudioAssignmentToSpeakers();
            speakerAssignment.setAudioAssignmentHref(audioAssignment.getHref());
            speakerAssignment.setSpeakerHref(speakerVolume.getSpeaker());
            speakerAssignment.setVolume(speakerVolume.getVolume());
            speakerAssignment.insert();
        }

        // The assignment row is inserted after all of its speaker link rows.
        audioAssignment.insert();

        audioAssignment.refresh();

        return audioAssignment;
    }
    @Override
    public List<AudioAssignment> parseMultipleDefinitionAndUpdate(final JsonNode dataNode, final ClientTagEnum clientTag, final String url)
            throws RequestResponseProcessingException {
        JsonNode assignmentNodes = dataNode.get(LeapResponseProcessorEnum.SonosPlayAssignments.toString());

        // Nodes are processed in array order and each one is stored before the next is parsed, so
        // a failure part way through leaves the earlier assignments stored and returns nothing.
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
