/*
 * Deletes cached CCO level assignments that are absent from the fetched list, for one preset
 * within one area. Both preset and area are required. The candidates come from
 * CCOLevelAssignment.loadAll for that pair, and a null or empty fetched list deletes all of them.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;

import java.util.List;

public class CCOLevelAssignmentCacheCleaner extends ICacheCleaner<CCOLevelAssignment> {

    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    public CCOLevelAssignmentCacheCleaner(@NonNull Preset preset, @NonNull Area area) {
        this.mPreset = preset;
        this.mArea = area;
    }

    @Override
    public void clean(List<CCOLevelAssignment> fetchedDimmerLevelAssignment) {
        // The preset's own list is reset on both sides of the load so that it is reread later
        // instead of staying stale after these deletions.
        mPreset.resetCcoLevelAssignments();
        List<CCOLevelAssignment> ccoLevelAssignmentsToDelete = CCOLevelAssignment.loadAll(mPreset, mArea);
        mPreset.resetCcoLevelAssignments();

        if (null != fetchedDimmerLevelAssignment) {
            ccoLevelAssignmentsToDelete.removeAll(fetchedDimmerLevelAssignment);
        }

        for (CCOLevelAssignment ccoLevelAssignment : ccoLevelAssignmentsToDelete) {
            ccoLevelAssignment.delete();
        }
    }

}
