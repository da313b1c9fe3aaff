/*
 * Stores occupancy group definitions and applies occupancy status updates. Before each definition
 * is inserted, deleteSchedulesFromSavedOccupancyGroup deletes the occupied and unoccupied schedule
 * rows of any group already stored under the same href and clears its schedule ids. Single and
 * list definitions then return rows reloaded by href. The list path does the delete, insert and
 * reload for every group in one transaction. Each status entry becomes a group holding only its
 * href and occupancy status, which is inserted and then posted on EventBus.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapOccupancyGroupModel;
import com.dradalor.leaplib.leapmodel.LeapOccupancyGroupStatusModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class OccupancyGroupProcessor implements IResponseProcessor {

    @Override
    public OccupancyGroup parseDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode osGroupNode = definitionNode.get("OccupancyGroup");
        // Parsing and conversion come before the old schedules are deleted, so a parse error
        // leaves the stored group and its schedules untouched.
        OccupancyGroup occupancyGroup = LeapToDao.from(parseSingleOccupancyGroup(osGroupNode));
        deleteSchedulesFromSavedOccupancyGroup(occupancyGroup.getHref());
        occupancyGroup.insert();
        // Reloaded by href rather than returning the in-memory object, so the caller gets the row
        // as stored.
        return OccupancyGroup.load(occupancyGroup.getHref());
    }

    private void deleteSchedulesFromSavedOccupancyGroup(String href) {
        OccupancyGroup existingOccupancyGroup = OccupancyGroup.load(href);
        if (existingOccupancyGroup != null) {
            if (existingOccupancyGroup.getOccupiedSchedule() != null) {
                existingOccupancyGroup.getOccupiedSchedule().delete();
                // Clearing the id along with deleting the row, and the update below, keep the
                // stored group from referring to a schedule row that no longer exists.
                existingOccupancyGroup.setOccupiedScheduleId(null);
            }
            if (existingOccupancyGroup.getUnoccupiedSchedule() != null) {
                existingOccupancyGroup.getUnoccupiedSchedule().delete();
                existingOccupancyGroup.setUnoccupiedScheduleId(null);
            }
            // Runs for any stored group, even one that had neither schedule.
            existingOccupancyGroup.update();
        }
    }

    private LeapOccupancyGroupModel parseSingleOccupancyGroup(JsonNode osGroupNode)
            throws RequestResponseProcessingException {
        try {
            return ParserFactory.getJsonParser().parse(osGroupNode, LeapOccupancyGroupModel.class);
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
    }

    private LeapOccupancyGroupStatusModel parseSingleOccupancyGroupStatus(JsonNode occupancyNode)
            throws RequestResponseProcessingException {
        try {
            return ParserFactory.getJsonParser().parse(occupancyNode, LeapOccupancyGroupStatusModel.class);
        } catch (IOException ex) {
            throw new RequestResponseProcessingException(ex);
        }
    }

    private List<OccupancyGroup> syncOccupancyGroups(List<OccupancyGroup> occupancyGroups) {
        // Filled inside the transaction lambda, which can add to it because the reference itself
        // is never reassigned.
        List<OccupancyGroup> syncedOccupancyGroups = new ArrayList<>(occupancyGroups.size());
        // One transaction covers all groups, so an exception on any group rolls back the deletes
        // and inserts made for earlier groups in this call.
        DaoHelperHolder.getInstance().getSession().runInTx(() -> {
            for (OccupancyGroup occupancyGroup : occupancyGroups) {
                deleteSchedulesFromSavedOccupancyGroup(occupancyGroup.getHref());
                occupancyGroup.insert();
                // Reloading each group in turn keeps the returned list in the same order as the
                // input.
                syncedOccupancyGroups.add(OccupancyGroup.load(occupancyGroup.getHref()));
            }
        });

        return syncedOccupancyGroups;
    }

    @Override
    public List<OccupancyGroup> parseMultipleDefinitionAndUpdate(JsonNode definitionNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode occupancyGroupsNode = definitionNode.get("OccupancyGroups");
        // Sized from the JSON array. Every group is parsed and converted before
        // syncOccupancyGroups touches the database, so one bad element aborts with nothing
        // written.
        List<OccupancyGroup> occupancyGroups = new ArrayList<>(occupancyGroupsNode.size());

        for (JsonNode occupancyGroupNode : occupancyGroupsNode) {
            occupancyGroups.add(LeapToDao.from(parseSingleOccupancyGroup(occupancyGroupNode)));
        }

        return syncOccupancyGroups(occupancyGroups);
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        JsonNode occupancyGroupStates = statusNode.get("OccupancyGroupStatuses");
        for (JsonNode occupancyGroupState : occupancyGroupStates) {
            LeapOccupancyGroupStatusModel occupancyGroupStatusModel = parseSingleOccupancyGroupStatus(occupancyGroupState);
            // The new object is built from the status's href alone and then given only the
            // occupancy status; no stored group is loaded first.
            OccupancyGroup occupancyGroup = new OccupancyGroup(occupancyGroupStatusModel.getOccupancyGroupHref().getHref());
            occupancyGroup.setOccupancyStatus(occupancyGroupStatusModel.getOccupancyStatus());
            occupancyGroup.insert();
            // A normal, non-sticky post sent right after each insert, giving one event per status
            // entry.
            EventBus.getDefault().post(occupancyGroup);
        }
    }

    @Override
    public void parseStatusAndUpdate(JsonNode statusNode, ClientTagEnum clientTag, String responseURL)
            throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}
