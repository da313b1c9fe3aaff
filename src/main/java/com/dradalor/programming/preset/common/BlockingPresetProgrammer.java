package com.dradalor.programming.preset.common;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.programming.ProgrammingException;
import com.dradalor.programming.presetAssignment.common.AssignmentDifferences;
import com.dradalor.programming.presetAssignment.common.IPresetAssignmentComparator;
import com.dradalor.programming.presetAssignment.common.PresetAssignmentDefaultComparator;
import com.dradalor.programming.protocol.common.IProtocolCRUDer;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This programmer handles the saving of PresetAssignments through the CRUDer
 * in a blocking manner i.e the thread the save method is called on will block
 * till this method returns
 */
public class BlockingPresetProgrammer {
    private IPresetAssignmentComparator programmingComparator;
    private IProtocolCRUDer mHandler;

    public BlockingPresetProgrammer(IProtocolCRUDer handler) {
        mHandler = handler;
        programmingComparator = new PresetAssignmentDefaultComparator();
    }

    /**
     * This blocking method save will handle the logic of sending the arguments to the CRUDer
     *
     * @param oldPresetAssignments Pass Null if this composite data is brand new
     * @param newPresetAssignments Pass Null if you want all to be deleted
     * @param failFast if true, will throw Exception on the first assignment that fails.
     * @throws ProgrammingException if an error occurred while saving the updates
     */
    public void save(List<IPresetAssignment> oldPresetAssignments, List<IPresetAssignment> newPresetAssignments, boolean failFast) throws ProgrammingException {
        // A null list is treated as empty. A null old list means every new assignment is created,
        // and a null new list means every old one is deleted.
        AssignmentDifferences differences = PresetHelper.getPresetAssignmentDifferences((oldPresetAssignments == null) ? Collections.emptyList() : oldPresetAssignments,
                (newPresetAssignments == null) ? Collections.emptyList() : newPresetAssignments);

        // Collects failed assignments when failFast is false so that all three passes still run
        // and every failure is reported together at the end.
        Set<IPresetAssignment> errors = new HashSet<>();
        // Delete everything first
        for (IPresetAssignment assignment : differences.getAssignmentsToBeDeleted()) {
            try {
                mHandler.delete(assignment);
            } catch (ProgrammingException e) {
                // Fail if interrupted or errors aren't to be tolerated.
                if (e.getCause() instanceof InterruptedException || failFast) {
                    throw new ProgrammingException("Failed to delete assignment: " + assignment.getHref(), e);
                } else {
                    errors.add(assignment);
                }
            }
        }

        // Create
        for (IPresetAssignment assignment : differences.getAssignmentsToBeCreated()) {
            try {
                mHandler.create(assignment);
            } catch (ProgrammingException e) { // Fail if interrupted or errors aren't to be tolerated.
                if (e.getCause() instanceof InterruptedException || failFast) {
                    throw new ProgrammingException("Failed to create assignment: " + assignment.getHref(), e);
                } else {
                    errors.add(assignment);
                }
            }
        }

        // Update
        for (IPresetAssignment assignment : differences.getAssignmentsToBeUpdated()) {
            try {
                mHandler.update(assignment);
            } catch (ProgrammingException e) {  // Fail if interrupted or errors aren't to be tolerated.
                if (e.getCause() instanceof InterruptedException || failFast) {
                    throw new ProgrammingException("Failed to update assignment: " + assignment.getHref(), e);
                } else {
                    errors.add(assignment);
                }
            }
        }

        // Reached only after the delete, create and update passes have all been attempted.
        if (!errors.isEmpty()) throw new ProgrammingException("Error occurred while saving assignment.", errors);
    }
}
