/*
 * Stores favorite-cycle audio assignments from a response. The single-definition method reads the
 * node under FavoriteCycleAssignment, and the multiple-definition method iterates the node under
 * FavoriteCycleAssignments. Every element goes through processSingleAssignment, which parses it
 * and creates an AudioAssignment of type FavoriteCycle pointing at its parent's href. It inserts
 * that assignment together with an AudioAssignmentToSpeakers row pairing the assignment href with
 * its assignable resource. The steps match AudioRaiseLowerAssignmentProcessor apart from the keys
 * and the assignment type.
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

public class FavoriteCycleAssignmentProcessor implements IResponseProcessor {

    @Override
    public void parseStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode rootNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode data, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException{
        JsonNode parsedResponseRoot = data;
        // The assignment is looked up under the FavoriteCycleAssignment key, using the enum
        // constant's string form.
        parsedResponseRoot = parsedResponseRoot.get(LeapResponseProcessorEnum.FavoriteCycleAssignment.toString());

        return processSingleAssignment(parsedResponseRoot);
    }

    /**
     * Parsing happens before any insert, so a malformed element raises
     * RequestResponseProcessingException without writing anything.
     */
    private AudioAssignment processSingleAssignment(JsonNode data)throws RequestResponseProcessingException {

        SonosAssignmentModel parsedPresetAssignment;
        try{
            parsedPresetAssignment = ParserFactory.getJsonParser().parse(data, SonosAssignmentModel.class);
        }catch (IOException e){
            throw new RequestResponseProcessingException(e);
        }

        AudioAssignment presetAssignment = new AudioAssignment();
        presetAssignment.setHref(parsedPresetAssignment.getHref());
        presetAssignment.setAssignmentType(AudioAssignmentType.FavoriteCycle.name());
        // The preset href comes from the parent object in the element, which must therefore be
        // present.
        presetAssignment.setPresetHref(parsedPresetAssignment.getParent().getHref());

        //setup a DO for speakers related to this preset.
        AudioAssignmentToSpeakers assignmentToSpeakers = new AudioAssignmentToSpeakers();
        assignmentToSpeakers.setAudioAssignmentHref(presetAssignment.getHref());
        // The assignable resource is recorded as the speaker href of the single link row for this
        // assignment.
        assignmentToSpeakers.setSpeakerHref(parsedPresetAssignment.getAssignableResource());

        //put into dB.
        assignmentToSpeakers.insert();

        // Inserted after its link row; refresh is called on the inserted object before returning
        // it.
        presetAssignment.insert();
        presetAssignment.refresh();

        return presetAssignment;
    }

    @Override
    public List<AudioAssignment> parseMultipleDefinitionAndUpdate(JsonNode rootNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode parsedResponseRoot = rootNode;
        // Lists arrive under the plural FavoriteCycleAssignments key.
        parsedResponseRoot = parsedResponseRoot.get(LeapResponseProcessorEnum.FavoriteCycleAssignments.toString());

        JsonNode assignmentListNode = parsedResponseRoot;
        List<AudioAssignment> mediaOutletAssignmentList = new ArrayList<>(assignmentListNode.size());
        // Elements are inserted one at a time. If one fails to parse, the ones before it stay
        // stored and the exception ends the loop.
        for(JsonNode assignmentNode: assignmentListNode){
            AudioAssignment mediaOutletAssignment = processSingleAssignment(assignmentNode);
            mediaOutletAssignmentList.add(mediaOutletAssignment);
        }


        return mediaOutletAssignmentList;
    }

}
