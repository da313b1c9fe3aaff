/*
 * Parses preset assignment definitions from response JSON, stores each one through the DAO layer
 * and announces the change on the default EventBus. The single-item path parses, converts with
 * LeapToDao, inserts, refreshes and then posts a sticky UI event. The four-argument overload
 * reuses that path and adds events chosen by the communique type. The list path runs the same
 * parse, convert, insert and refresh steps for each element, but it logs and skips elements that
 * fail to parse instead of stopping. The status entry points throw on every call.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapPresetAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PresetAssignmentProcessor implements IResponseProcessor {
    /**
     * Key of the single-object payload in a response; PRESET_ASSIGNMENTS below is the key of the
     * array payload.
     */
    private static final String PRESET_ASSIGNMENT = "PresetAssignment";
    private static final String PRESET_ASSIGNMENTS = "PresetAssignments";
    private static final String LOGGER_TAG = PresetAssignmentProcessor.class.getSimpleName();

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                           String baseUrl) throws RequestResponseProcessingException {
        LeapPresetAssignmentModel leapPresetAssignmentModel;
        JsonNode presetAssignmentJsonNode = responseJsonNode.get(PRESET_ASSIGNMENT);
        try {
            // A parse failure here stops the call before anything is stored, unlike the list
            // method, which skips bad elements.
            leapPresetAssignmentModel = ParserFactory.getJsonParser().parse(presetAssignmentJsonNode,
                    LeapPresetAssignmentModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        PresetAssignment presetAssignment = LeapToDao.from(leapPresetAssignmentModel);
        presetAssignment.insert();
        presetAssignment.refresh();
        // The post is sticky, so the EventBus keeps the event and subscribers that register later
        // still receive the latest one.
        EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_UPDATED);
        return presetAssignment;
    }

    public BaseDO parseDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                           String baseUrl, CommuniqueTypeEnum communiqueType)
            throws RequestResponseProcessingException {

        // This overload is not an override, so a caller holding only the interface reaches the
        // three-argument method and must call this one directly to get the communique-type events.
        // By the time the base call returns, it has already stored the assignment and posted
        // PRESET_ASSIGNMENT_UPDATED.
        BaseDO baseDO = this.parseDefinitionAndUpdate(responseJsonNode, clientTag, baseUrl);

        // CreateResponse adds both a UI and a task ADDED event. UpdateResponse posts UPDATED to
        // the UI a second time. Any other type, including null, adds nothing.
        if (communiqueType == CommuniqueTypeEnum.CreateResponse) {
            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_ADDED);
            EventBus.getDefault().postSticky(TaskNotificationEnum.PRESET_ASSIGNMENT_ADDED);

        } else if (communiqueType == CommuniqueTypeEnum.UpdateResponse) {
            EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENT_UPDATED);
        }
        return baseDO;
    }

    @Override
    public List<PresetAssignment> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                                                   String baseUrl) throws RequestResponseProcessingException {
        List<PresetAssignment> presetAssignments;
        LeapPresetAssignmentModel leapPresetAssignmentModel;
        if (responseJsonNode != null) {
            JsonNode leapPresetAssignmentJsonNode = responseJsonNode.get(PRESET_ASSIGNMENTS);
            // size() is the element count of the array node and is used to presize the result
            // list.
            int leapPresetAssignmentCount = leapPresetAssignmentJsonNode.size();
            presetAssignments = new ArrayList<>(leapPresetAssignmentCount);

            if (leapPresetAssignmentCount > 0) {
                // Update the database
                for (JsonNode jsonNode : leapPresetAssignmentJsonNode) {
                    // Each element is handled on its own. With 3 elements where the second fails
                    // to parse, the error is logged, the other two are stored, and the returned
                    // list has 2 entries.
                    try {
                        leapPresetAssignmentModel = ParserFactory.getJsonParser().parse(jsonNode, LeapPresetAssignmentModel.class);
                        PresetAssignment presetAssignment = LeapToDao.from(leapPresetAssignmentModel);
                        presetAssignment.insert();
                        presetAssignment.refresh();
                        presetAssignments.add(presetAssignment);
                    } catch (IOException e) {
                        LoggingManager.e(LOGGER_TAG, e.getMessage(), e);
                    }
                }
            }
        } else {
            // A null response yields an immutable empty list, but the event below is still posted.
            presetAssignments = Collections.emptyList();
        }

        // Posted once per call, however many elements were stored, including none.
        EventBus.getDefault().postSticky(UINotificationEnum.PRESET_ASSIGNMENTS_UPDATED);
        return presetAssignments;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                             String baseUrl) throws RequestResponseProcessingException {

        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                     String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
