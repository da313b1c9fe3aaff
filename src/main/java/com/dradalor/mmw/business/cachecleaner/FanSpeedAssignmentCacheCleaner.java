/*
 * Deletes a preset's cached fan-speed assignments that the fetch did not return. With a null
 * preset nothing at all is deleted, rather than falling back to every stored row.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.FanSpeedAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;

import java.util.List;

public class FanSpeedAssignmentCacheCleaner extends ICacheCleaner<FanSpeedAssignment> {

    private Preset mPreset;

    public FanSpeedAssignmentCacheCleaner(Preset preset) {
        this.mPreset = preset;
    }

    @Override
    public void clean(List<FanSpeedAssignment> fetchedFanSpeedAssignments) {
        if (mPreset != null) {
            // Resetting around the read makes the list load anew and keeps the parent from holding
            // the list that removeAll shrinks.
            this.mPreset.resetFanSpeedAssignments();
            List<FanSpeedAssignment> fanSpeedAssignmentsToDelete = mPreset.getFanSpeedAssignments();
            mPreset.resetFanSpeedAssignments();

            if (null != fetchedFanSpeedAssignments) {
                fanSpeedAssignmentsToDelete.removeAll(fetchedFanSpeedAssignments);
            }

            for (FanSpeedAssignment fanSpeedAssignment: fanSpeedAssignmentsToDelete) {
                fanSpeedAssignment.delete();
            }
        }
    }
}
