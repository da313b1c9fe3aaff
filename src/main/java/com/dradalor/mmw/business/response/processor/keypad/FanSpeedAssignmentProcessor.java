/*
 * Turns fan speed assignment JSON into FanSpeedAssignment records stored in the local database,
 * for one object or a whole array. Both paths take their keys from LeapResponseProcessorEnum
 * constant names. Each object goes through processSingleAssignment, which parses it, converts it
 * with LeapToDao, then inserts and refreshes it. Only the single path notifies the UI: after
 * storing the record it posts two sticky UINotificationEnum values, while the array path posts
 * nothing.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.LeapFanSpeedAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FanSpeedAssignmentProcessor implements IResponseProcessor {
    @Override
	public BaseDO parseDefinitionAndUpdate(JsonNode node, ClientTagEnum cte,
			String clientTag) throws RequestResponseProcessingException {
		// name() returns the constant's declared name, and that exact string is the key looked up
		// in the response.
		FanSpeedAssignment fanSpeedAssignment = processSingleAssignment(node.get(LeapResponseProcessorEnum.FanSpeedAssignment.name()));
		// Sticky posts keep the latest event of each class for subscribers that register later.
		// Both values share the UINotificationEnum type, so the ADDED post replaces UPDATED as the
		// retained sticky event. Subscribers already registered receive both, UPDATED first.
		EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_UPDATED);
		EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_ADDED);
		return fanSpeedAssignment;
	}

    /**
     * A parse failure becomes RequestResponseProcessingException before any insert, so a bad
     * object stores nothing for itself.
     */
    private FanSpeedAssignment processSingleAssignment(final JsonNode node) throws RequestResponseProcessingException {
        LeapFanSpeedAssignmentModel model = null;
        try {
            model = ParserFactory.getJsonParser().parse(node, LeapFanSpeedAssignmentModel.class);
        } catch (final IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        final FanSpeedAssignment fanSpeedAssignment = LeapToDao.from(model);
        //Stores model to local db, then reloads it
        fanSpeedAssignment.insert();
        fanSpeedAssignment.refresh();
        return fanSpeedAssignment;
    }

	@Override
	public List<FanSpeedAssignment> parseMultipleDefinitionAndUpdate(
			JsonNode node, ClientTagEnum cte, String clientTag)
			throws RequestResponseProcessingException {
		final JsonNode assignmentsNode = node.get(LeapResponseProcessorEnum.FanSpeedAssignments.name());
		// No notification is posted on this path and there is no transaction. Each element is
		// inserted as it is reached, so an exception midway leaves the earlier elements already
		// inserted.
		final List<FanSpeedAssignment> list = new ArrayList<>(assignmentsNode.size());
        for (final JsonNode assignmentNode : assignmentsNode) {
            list.add(processSingleAssignment(assignmentNode));
        }
        return list;
    }

	@Override
	public void parseMultipleStatusAndUpdate(JsonNode node, ClientTagEnum cte,
			String clientTag) throws RequestResponseProcessingException {
		throw new RequestResponseProcessingException("This method is not implemented");
		
	}

	@Override
	public void parseStatusAndUpdate(JsonNode node, ClientTagEnum cte,
			String clientTag) throws RequestResponseProcessingException {
		throw new RequestResponseProcessingException("This method is not implemented");
	}

}
