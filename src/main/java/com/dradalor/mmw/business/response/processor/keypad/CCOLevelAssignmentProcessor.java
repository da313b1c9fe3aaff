/*
 * Turns JSON response fragments into CCOLevelAssignment records that are written to the local
 * database and returned. The single and multiple entry points each pick a named child node and
 * hand every assignment object to processSingleAssignment. That helper parses the object into a
 * LeapCCOLevelAssignmentModel, converts it with LeapToDao, then inserts and refreshes the record.
 * A parse failure surfaces as RequestResponseProcessingException before anything for that object
 * is stored.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapCCOLevelAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CCOLevelAssignmentProcessor implements IResponseProcessor {

    /**
     * Shared by both definition methods, so every assignment takes the same parse, convert, insert
     * and refresh path. The parser's IOException is wrapped so that only the declared exception
     * type reaches callers.
     */
    private CCOLevelAssignment processSingleAssignment(final JsonNode node) throws RequestResponseProcessingException {
        LeapCCOLevelAssignmentModel model = null;
        try {
            model = ParserFactory.getJsonParser().parse(node, LeapCCOLevelAssignmentModel.class);
        } catch (final IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        final CCOLevelAssignment ccoLevelAssignment = LeapToDao.from(model);
        //Stores model to local db, then reloads it
        ccoLevelAssignment.insert();
        ccoLevelAssignment.refresh();
        return ccoLevelAssignment;
    }

    @Override
    public Object parseDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        // The assignment must sit under the "CCOLevelAssignment" key. The value handed back is the
        // refreshed database record, returned through the interface's Object type.
        final JsonNode ccoLevelAssignmentNode = node.get("CCOLevelAssignment");
        return processSingleAssignment(ccoLevelAssignmentNode);
    }

    @Override
    public List<CCOLevelAssignment> parseMultipleDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException{
        final JsonNode assignmentsNode = node.get("CCOLevelAssignments");

        // The list is sized from the array length and gets one entry per element, in array order.
        // There is no surrounding transaction, so each element is inserted as it is reached. If
        // the third of five elements fails to parse, the first two have already been inserted when
        // the exception propagates.
        final List<CCOLevelAssignment> list = new ArrayList<>(assignmentsNode.size());
        for (final JsonNode assignmentNode : assignmentsNode) {
            list.add(processSingleAssignment(assignmentNode));
        }

        return list;
    }

    @Override
    public void parseMultipleStatusAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

}
