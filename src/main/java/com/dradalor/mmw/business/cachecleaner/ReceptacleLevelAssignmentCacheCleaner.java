/*
 * Deletes the receptacle level assignments stored for one preset and area that are absent from the
 * given list. A null list deletes all of them for that pair.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ReceptacleLevelAssignment;

import java.util.List;

public class ReceptacleLevelAssignmentCacheCleaner extends ICacheCleaner<ReceptacleLevelAssignment>
{
    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    public ReceptacleLevelAssignmentCacheCleaner(@NonNull Preset preset, @NonNull Area area)
    {
        mPreset = preset;
        mArea = area;
    }

    @Override
    public void clean(List<ReceptacleLevelAssignment> last)
    {
        // Both resets keep the preset's cached assignment list from holding rows that are about to
        // be deleted.
        mPreset.resetReceptacleLevelAssignments();
        List<ReceptacleLevelAssignment> levelMapInDb = ReceptacleLevelAssignment.loadAll(mPreset, mArea);
        mPreset.resetReceptacleLevelAssignments();

        if (last != null)
            levelMapInDb.removeAll(last);

        for (ReceptacleLevelAssignment dbItem : levelMapInDb)
        {
            dbItem.delete();
        }
    }
}
