/*
 * Turns switched level assignment entries from a JSON response into stored data objects. Unlike
 * the sibling processors, the parse helper here only parses and converts. The callers do the
 * insert and refresh, which lets the list path parse every entry before it writes any. Both status
 * methods always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapSwitchedLevelAssignmentModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.greendao.AbstractDaoSession;

class SwitchedLevelAssignmentProcessor implements IResponseProcessor {

    @NonNull
    private SwitchedLevelAssignment processSingleAssignment(@NonNull JsonNode node) throws RequestResponseProcessingException {
        LeapSwitchedLevelAssignmentModel model;
        try {
            model = ParserFactory.getJsonParser().parse(node, LeapSwitchedLevelAssignmentModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        return LeapToDao.from(model);
    }

    @Override
    public Object parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // The single path must store the object itself because the helper does not; it inserts and
        // refreshes outside any explicit transaction.
        SwitchedLevelAssignment assignment = processSingleAssignment(node.get("SwitchedLevelAssignment"));
        assignment.insert();
        assignment.refresh();
        return assignment;
    }

    @Override
    public List<SwitchedLevelAssignment> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        JsonNode assignmentsNode = node.get("SwitchedLevelAssignments");

        final List<SwitchedLevelAssignment> assignmentList = new ArrayList<>(assignmentsNode.size());
        // Every entry is parsed first. If any one fails, the exception leaves before the
        // transaction starts and no row from this response is written.
        for (JsonNode assignmentNode : assignmentsNode) {
            assignmentList.add(processSingleAssignment(assignmentNode));
        }

        AbstractDaoSession session = DaoHelperHolder.getInstance().getSession();
        // requireNonNull fails fast with a NullPointerException when the helper holds no session.
        // runInTx runs all the inserts and refreshes inside one database transaction.
        Objects.requireNonNull(session).runInTx(
                () -> {
                    for (SwitchedLevelAssignment assignment : assignmentList) {
                        assignment.insert();
                        assignment.refresh();
                    }
                }
        );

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
