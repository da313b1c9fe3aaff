package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;

import java.util.List;

/**
 * Deletes a preset's stored shade level assignments that are absent from the given list. With no
 * area it covers all of the preset's assignments; with an area it covers only those loaded for
 * that preset and area.
 */
public class ShadeLevelAssignmentCacheCleaner extends ICacheCleaner<ShadeLevelAssignment>
{
    @NonNull
    private final Preset mPreset;

    @Nullable
    private final Area mArea;

    public ShadeLevelAssignmentCacheCleaner(@NonNull Preset preset, @Nullable Area area)
    {
        this.mPreset = preset;
        this.mArea = area;
    }

    public ShadeLevelAssignmentCacheCleaner(@NonNull Preset preset)
    {
        this(preset, null);
    }

    @Override
    public void clean(List<ShadeLevelAssignment> last)
    {
        // Resetting before the read forces the getter to reload. Resetting after it leaves the
        // preset without the list that removeAll mutates below.
        mPreset.resetShadeLevelAssignments();

        List<ShadeLevelAssignment> shadeLevelInDb;
        if (mArea == null) //if we operate on all areas
        {
            shadeLevelInDb = mPreset.getShadeLevelAssignments();
        }
        else //if we operate on specific area
        {
            shadeLevelInDb = ShadeLevelAssignment.loadAll(mPreset, mArea);
        }

        mPreset.resetShadeLevelAssignments();

        // A null list removes nothing here, so every assignment in scope is deleted.
        if (last != null)
            shadeLevelInDb.removeAll(last);

        for (ShadeLevelAssignment dbItem : shadeLevelInDb)
        {
            dbItem.delete();
        }
    }
}
