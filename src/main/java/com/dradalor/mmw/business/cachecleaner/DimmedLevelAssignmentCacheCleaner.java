/*
 * Deletes cached dimmed-level assignments of one preset that the fetch did not return. Without an
 * area, every assignment of the preset is a candidate. With an area, only those that
 * DimmedLevelAssignment.loadAll returns for that preset and area are candidates. A null or empty
 * fetched list deletes every candidate.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;

import java.util.List;

public class DimmedLevelAssignmentCacheCleaner extends ICacheCleaner<DimmedLevelAssignment> {

    @NonNull
    private final Preset mPreset;
    @Nullable
    private final Area mArea;

    public DimmedLevelAssignmentCacheCleaner(
            @NonNull Preset preset,
            @Nullable Area area
    ) {
        this.mPreset = preset;
        this.mArea = area;
    }

    /**
     * Equivalent to passing a null area, so the whole preset is in scope.
     */
    public DimmedLevelAssignmentCacheCleaner(@NonNull Preset preset) {
        this(preset, null);
    }

    @Override
    public void clean(List<DimmedLevelAssignment> fetchedDimmerLevelAssignment) {
        mPreset.resetDimmedLevelAssignments();
        List<DimmedLevelAssignment> dimmedLevelAssignmentsToDelete;
        // Example: a preset with assignments in areas X and Y, cleaned with area X and an empty
        // fetched list, loses only X's assignments; with no area given, it loses both.
        if (mArea == null) {
            dimmedLevelAssignmentsToDelete = mPreset.getDimmedLevelAssignments();
        } else {
            dimmedLevelAssignmentsToDelete = DimmedLevelAssignment.loadAll(mPreset, mArea);
        }
        mPreset.resetDimmedLevelAssignments();

        if (null != fetchedDimmerLevelAssignment) {
            dimmedLevelAssignmentsToDelete.removeAll(fetchedDimmerLevelAssignment);
        }

        for (DimmedLevelAssignment level : dimmedLevelAssignmentsToDelete) {
            level.delete();
        }
    }
}
