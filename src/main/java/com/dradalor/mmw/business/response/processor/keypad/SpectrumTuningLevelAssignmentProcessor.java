/*
 * Turns spectrum tuning level assignment entries from a JSON response into stored data objects.
 * Each entry is parsed into the library model, converted by LeapToDao, inserted and refreshed,
 * then returned, either alone or as part of a list. Both status methods always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapSpectrumTuningLevelAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpectrumTuningLevelAssignmentProcessor implements IResponseProcessor {

    /**
     * Both definition paths use this helper, and the write happens here, so each parsed entry is
     * stored before the next one is read. An IOException from the parser is rethrown wrapped, so
     * callers see one exception type.
     */
    private SpectrumTuningLevelAssignment processSingleAssignment(@NonNull JsonNode node) throws RequestResponseProcessingException {
        LeapSpectrumTuningLevelAssignmentModel model;
        try {
            model = ParserFactory.getJsonParser().parse(node, LeapSpectrumTuningLevelAssignmentModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        SpectrumTuningLevelAssignment assignment = LeapToDao.from(model);
        assignment.insert();
        assignment.refresh();
        return assignment;
    }

    @Override
    public Object parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // The single response carries its object under the singular key, while the list path reads
        // the plural one.
        return processSingleAssignment(node.get("SpectrumTuningLevelAssignment"));
    }

    @Override
    public List<?> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // Entries are stored one by one inside the loop with no shared transaction. If the third
        // of five entries fails to parse, the first two stay stored and the exception ends the
        // call.
        JsonNode assignmentsNode = node.get("SpectrumTuningLevelAssignments");
        List<SpectrumTuningLevelAssignment> assignmentList = new ArrayList<>(assignmentsNode.size());

        for (JsonNode assignmentNode : assignmentsNode) {
            assignmentList.add(processSingleAssignment(assignmentNode));
        }
        return assignmentList;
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
