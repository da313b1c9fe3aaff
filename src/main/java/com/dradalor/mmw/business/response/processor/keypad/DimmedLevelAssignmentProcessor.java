/*
 * Converts dimmed level assignment JSON into DimmedLevelAssignment records stored in the local
 * database, either one object or a whole array. Both entry points read a fixed child key and pass
 * each object to processSingleAssignment. That helper parses a LeapDimmedLevelAssignmentModel,
 * converts it with LeapToDao, then inserts and refreshes it. Parsing happens before the insert, so
 * an unreadable object fails with RequestResponseProcessingException and leaves no row of its own
 * behind.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapDimmedLevelAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DimmedLevelAssignmentProcessor implements IResponseProcessor {

    /**
     * The one place where an assignment is parsed and written. Keeping it here means the single
     * and array paths store records identically; the parser's IOException becomes the declared
     * exception type.
     */
    private DimmedLevelAssignment processSingleAssignment(final JsonNode node) throws RequestResponseProcessingException {
        LeapDimmedLevelAssignmentModel model = null;
        try {
            model = ParserFactory.getJsonParser().parse(node, LeapDimmedLevelAssignmentModel.class);
        } catch (final IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        final DimmedLevelAssignment dimmedLevelAssignment = LeapToDao.from(model);
        //Stores model to local db, then reloads it
        dimmedLevelAssignment.insert();
        dimmedLevelAssignment.refresh();
        return dimmedLevelAssignment;
    }

    @Override
    public Object parseDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException {
        // The single object is read from the "DimmedLevelAssignment" key; the caller receives the
        // refreshed record as an Object.
        final JsonNode dimmedLevelAssignmentNode = node.get("DimmedLevelAssignment");
        return processSingleAssignment(dimmedLevelAssignmentNode);
    }

    @Override
    public List<DimmedLevelAssignment> parseMultipleDefinitionAndUpdate(final JsonNode node, final ClientTagEnum cte, final String clientTag) throws RequestResponseProcessingException{
        final JsonNode assignmentsNode = node.get("DimmedLevelAssignments");

        // Results follow array order, one record per element. Each element is inserted before the
        // next one is parsed, with no enclosing transaction. An exception on a later element
        // therefore leaves the earlier ones already inserted.
        final List<DimmedLevelAssignment> list = new ArrayList<>(assignmentsNode.size());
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
