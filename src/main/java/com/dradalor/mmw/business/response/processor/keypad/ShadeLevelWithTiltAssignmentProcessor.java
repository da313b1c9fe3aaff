/*
 * Parses shade level-with-tilt assignments and stores each one, with the payload key supplied
 * through the constructor. Both definition paths look up jsonNode.get(mProcessorEnum.name()) and
 * pass each node to processSingleAssignment. That method parses the node, converts it with
 * LeapToDao, inserts and refreshes it. Only the single path posts UI notifications.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelWithTiltAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShadeLevelWithTiltAssignmentProcessor implements IResponseProcessor {

    /**
     * The constant's name is the JSON key read by both definition methods, so one class can serve
     * whichever constant it is built with. The value must not be null, or name() throws
     * NullPointerException.
     */
    private LeapResponseProcessorEnum mProcessorEnum;

    public ShadeLevelWithTiltAssignmentProcessor(LeapResponseProcessorEnum processorEnum) {
        mProcessorEnum = processorEnum;
    }

    /**
     * Same parse, convert, insert, refresh order as the other processors; refresh needs the row to
     * be inserted first.
     */
    private ShadeLevelWithTiltAssignment processSingleAssignment(JsonNode jsonNode) throws RequestResponseProcessingException {
        LeapShadeLevelWithTiltAssignmentModel leapModel;
        try {
            leapModel = ParserFactory.getJsonParser().parse(jsonNode, LeapShadeLevelWithTiltAssignmentModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        ShadeLevelWithTiltAssignment daoModel = LeapToDao.from(leapModel);
        daoModel.insert();
        daoModel.refresh();
        return daoModel;
    }

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode dataNode = jsonNode.get(mProcessorEnum.name());
        ShadeLevelWithTiltAssignment assignment = processSingleAssignment(dataNode);
        // Both notifications are posted sticky, in this order, only after the row is stored, so a
        // subscriber that reads the database on receipt finds the new assignment.
        EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_UPDATED);
        EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_ADDED);

        return assignment;
    }

    @Override
    public List<ShadeLevelWithTiltAssignment> parseMultipleDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode levelWithTiltAssignments = jsonNode.get(mProcessorEnum.name());
        // Uses the same key as the single path; a missing node gives null and size() throws
        // NullPointerException. This path stores the rows but posts no notifications.
        List<ShadeLevelWithTiltAssignment> list = new ArrayList<>(levelWithTiltAssignments.size());
        for (JsonNode node : levelWithTiltAssignments) {
            list.add(processSingleAssignment(node));
        }
        return list;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
       throw new RequestResponseProcessingException("This method is not implemented");
    }
}
