/*
 * Deletes stored preset assignments that are missing from the given list, either across the whole
 * store or only within one preset's assignments when a preset is supplied.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.PresetAssignment;

import java.util.List;

public class PresetAssignmentCacheCleaner extends ICacheCleaner<PresetAssignment>
{
    /**
     * When null, clean works on every stored assignment instead of one preset's.
     */
    private Preset mPreset = null;

    public PresetAssignmentCacheCleaner()
    {
    }

    public PresetAssignmentCacheCleaner(Preset preset)
    {
        mPreset = preset;
    }

    @Override
    public void clean(List<PresetAssignment> last)
    {
        List<PresetAssignment> presetAssignmentList;
        if (mPreset != null)
        {
            // The reset before the read makes the getter query afresh rather than return a list
            // cached earlier. The reset after it detaches that list from the preset, so the
            // removeAll below does not change the preset's cache.
            mPreset.resetPresetAssignments();
            presetAssignmentList = mPreset.getPresetAssignments();
            mPreset.resetPresetAssignments();
        }
        else
        {
            presetAssignmentList = PresetAssignment.loadAll();
        }

        if (last != null)
            presetAssignmentList.removeAll(last);

        for (PresetAssignment presetAssignment : presetAssignmentList)
        {
            presetAssignment.delete();
        }
    }
}
