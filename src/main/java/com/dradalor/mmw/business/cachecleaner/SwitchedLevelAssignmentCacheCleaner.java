/*
 * Deletes a preset's stored switched level assignments that are absent from the given list. It
 * uses all of the preset's assignments when no area is set, or those loaded for the preset and
 * area otherwise.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;

import java.util.List;

public class SwitchedLevelAssignmentCacheCleaner extends ICacheCleaner<SwitchedLevelAssignment>
{
    @NonNull
    private final Preset mPreset;
    @Nullable
    private final Area mArea;

    public SwitchedLevelAssignmentCacheCleaner(@NonNull Preset preset, @Nullable Area area)
    {
        mPreset = preset;
        mArea = area;
    }

    public SwitchedLevelAssignmentCacheCleaner(@NonNull Preset preset)
    {
        this(preset, null);
    }

    @Override
    public void clean(List<SwitchedLevelAssignment> last)
    {
        // The first reset makes the getter reload from storage rather than return a stale cached
        // list.
        mPreset.resetSwitchedLevelAssignments();

        List<SwitchedLevelAssignment> switchedLevelInDb;
        if (mArea == null)
        {
            switchedLevelInDb = mPreset.getSwitchedLevelAssignments();
        }
        else
        {
            switchedLevelInDb = SwitchedLevelAssignment.loadAll(mPreset, mArea);
        }

        // Detaching the list here means the removeAll below cannot alter the preset's own cache.
        mPreset.resetSwitchedLevelAssignments();

        // Example: in scope X and Y with last holding Y deletes X; a null last deletes both.
        if (last != null)
            switchedLevelInDb.removeAll(last);

        for (SwitchedLevelAssignment dbItem : switchedLevelInDb)
        {
            dbItem.delete();
        }
    }
}
