/*
 * Deletes the spectrum tuning level assignments stored for one preset and area that are absent
 * from the given list. A null list deletes every one of them for that pair.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;

import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;

import java.util.List;

public class SpectrumTuningLevelAssignmentCacheCleaner extends ICacheCleaner<SpectrumTuningLevelAssignment>
{
    @NonNull
    private final Preset mPreset;
    @NonNull
    private final Area mArea;

    public SpectrumTuningLevelAssignmentCacheCleaner(@NonNull Preset preset, @NonNull Area area)
    {
        mPreset = preset;
        mArea = area;
    }

    @Override
    public void clean(List<SpectrumTuningLevelAssignment> last)
    {
        // Resetting on both sides of the load keeps the preset's cached list from holding rows
        // that the loop below deletes.
        mPreset.resetSpectrumTuningLevelAssignments();
        List<SpectrumTuningLevelAssignment> levelMapInDb = SpectrumTuningLevelAssignment.loadAll(mPreset, mArea);
        mPreset.resetSpectrumTuningLevelAssignments();

        if (last != null)
            levelMapInDb.removeAll(last);

        for (SpectrumTuningLevelAssignment dbItem : levelMapInDb)
        {
            dbItem.delete();
        }
    }
}
