/*
 * Deletes a preset's stored tilt assignments that are absent from the given list. It reads either
 * all of the preset's assignments, when the area is null, or only those loaded for the preset and
 * area.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;

import java.util.List;

public class TiltAssignmentCacheCleaner extends ICacheCleaner<TiltAssignment>
{
    @NonNull
    private Preset mPreset;
    @Nullable
    private Area mArea;

    public TiltAssignmentCacheCleaner(@NonNull Preset preset, @Nullable Area area)
    {
        mPreset = preset;
        mArea = area;
    }

    @Override
    public void clean(List<TiltAssignment> last)
    {
        // The reset before the read makes the getter query storage instead of reusing a cached
        // list.
        mPreset.resetTiltAssignments();

        List<TiltAssignment> tiltListInDb;

        if (mArea == null) //if we operate on all areas
        {
            tiltListInDb = mPreset.getTiltAssignments();
        }
        else //if we operate on specific area
        {
            tiltListInDb = TiltAssignment.loadAll(mPreset, mArea);
        }

        // The reset after the read detaches the list so removeAll does not change the preset's
        // cache.
        mPreset.resetTiltAssignments();

        // With a null last, every tilt assignment in scope is deleted.
        if (last != null)
            tiltListInDb.removeAll(last);

        for (TiltAssignment tiltAssignment : tiltListInDb)
        {
            tiltAssignment.delete();
        }
    }
}
