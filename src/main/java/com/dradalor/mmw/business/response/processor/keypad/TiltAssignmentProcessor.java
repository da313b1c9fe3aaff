/*
 * Turns tilt assignment entries from a JSON response into stored data objects. The response key is
 * not fixed: it is the name of the enum constant given to the constructor, so one class serves
 * whichever key that constant names. The single path posts sticky preset-assignment notices, while
 * the list path stores entries without posting any. The status methods always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.zone.LeapTiltAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TiltAssignmentProcessor implements IResponseProcessor {

    @NonNull
    private LeapResponseProcessorEnum mProcessorEnum;

    @Override
    public BaseDO parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // Storage happens in the helper, so the two notices are posted only after the insert and
        // refresh succeed.
        TiltAssignment tiltAssignment = processSingleAssignment(node.get(mProcessorEnum.name()));

        // Both an updated notice and an added notice are posted for the same single object, each
        // sticky.
        EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_UPDATED);
        EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_ADDED);

        return tiltAssignment;
    }

    public TiltAssignmentProcessor(@NonNull LeapResponseProcessorEnum processorEnum) {
        mProcessorEnum = processorEnum;
    }

    /**
     * Parses, converts, inserts and refreshes one entry; an IOException is rethrown wrapped.
     */
    private TiltAssignment processSingleAssignment(@NonNull JsonNode jsonNode) throws RequestResponseProcessingException {
        LeapTiltAssignmentModel leapTiltAssignmentModel;
        try {
            leapTiltAssignmentModel = ParserFactory.getJsonParser().parse(jsonNode, LeapTiltAssignmentModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        TiltAssignment tiltAssignment = LeapToDao.from(leapTiltAssignmentModel);

        tiltAssignment.insert();
        tiltAssignment.refresh();

        return tiltAssignment;
    }

    @Override
    public List<TiltAssignment> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        JsonNode assignmentsNode = node.get(mProcessorEnum.name());
        // Expects an array under the same key. Entries are stored as they are parsed, so a failure
        // midway leaves the earlier entries stored and throws.
        List<TiltAssignment> tiltAssignmentList = new ArrayList<>(assignmentsNode.size());

        for (JsonNode assignmentNode : assignmentsNode) {
            tiltAssignmentList.add(processSingleAssignment(assignmentNode));
        }
        return tiltAssignmentList;
    }


    @Override
    public void parseMultipleStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }


    @Override
    public void parseStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
