/*
 * Parses shade level assignments from a response and stores each one. Both definition paths unwrap
 * their payload ("ShadeLevelAssignment" for one, "ShadeLevelAssignments" for many) and pass every
 * node to processSingleAssignment. That method parses the node, converts it with LeapToDao,
 * inserts and refreshes it. No events are posted.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapShadeLevelAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShadeLevelAssignmentProcessor implements IResponseProcessor {

    /**
     * Insert must come before refresh, which reloads the entity from its stored row. A parser
     * IOException is rethrown wrapped in RequestResponseProcessingException.
     */
    private ShadeLevelAssignment processSingleAssignment(JsonNode jsonNode) throws RequestResponseProcessingException {
        LeapShadeLevelAssignmentModel leapModel;
        try {
            leapModel = ParserFactory.getJsonParser().parse(jsonNode, LeapShadeLevelAssignmentModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
        ShadeLevelAssignment daoModel = LeapToDao.from(leapModel);
        daoModel.insert();
        daoModel.refresh();
        return daoModel;
    }

    @Override
    public Object parseDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode dataNode = jsonNode.get("ShadeLevelAssignment");
        return processSingleAssignment(dataNode);
    }

    @Override
    public List<ShadeLevelAssignment> parseMultipleDefinitionAndUpdate(JsonNode jsonNode, ClientTagEnum clientTagEnum, String href) throws RequestResponseProcessingException {
        JsonNode shadeLevelAssignments = jsonNode.get("ShadeLevelAssignments");
        // A missing "ShadeLevelAssignments" node gives null, and size() throws
        // NullPointerException. Rows are stored one by one, so a failure midway keeps those
        // already inserted.
        List<ShadeLevelAssignment> list = new ArrayList<>(shadeLevelAssignments.size());
        for (JsonNode node : shadeLevelAssignments) {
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
