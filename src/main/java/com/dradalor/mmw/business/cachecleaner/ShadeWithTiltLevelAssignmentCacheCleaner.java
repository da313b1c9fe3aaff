/*
 * Deletes a preset's stored shade-with-tilt level assignments that are absent from the given list,
 * but only those whose zone matches the configured control type. The area, when given, narrows the
 * candidates to that preset and area; without it, all of the preset's assignments are candidates.
 */
package com.dradalor.mmw.business.cachecleaner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;

import java.util.List;

public class ShadeWithTiltLevelAssignmentCacheCleaner extends ICacheCleaner<ShadeLevelWithTiltAssignment>
{
    private final Preset mPreset;
    private final ZoneControlTypeEnum mZoneControlType;
    private final Area mArea;

    public ShadeWithTiltLevelAssignmentCacheCleaner(@NonNull Preset preset, @NonNull ZoneControlTypeEnum controlType, @Nullable Area area)
    {
        this.mPreset = preset;
        this.mZoneControlType = controlType;
        this.mArea = area;
    }

    public ShadeWithTiltLevelAssignmentCacheCleaner(@NonNull Preset preset, @NonNull ZoneControlTypeEnum controlType)
    {
        this(preset, controlType, null);
    }

    @Override
    public void clean(List<ShadeLevelWithTiltAssignment> last)
    {
        // Without a preset, clean does nothing.
        if (mPreset != null)
        {
            mPreset.resetShadeLevelWithTiltAssignments();

            List<ShadeLevelWithTiltAssignment> shadeWithTiltLevelInDb;
            if (mArea == null)//if we operate on all areas
            {
                shadeWithTiltLevelInDb = mPreset.getShadeLevelWithTiltAssignments();

            }
            else //if we operate on specific area
            {
                shadeWithTiltLevelInDb = ShadeLevelWithTiltAssignment.loadAll(mPreset, mArea);
            }

            // This second reset detaches the fetched list from the preset before removeAll changes
            // it.
            mPreset.resetShadeLevelWithTiltAssignments();

            if (last != null)
                shadeWithTiltLevelInDb.removeAll(last);

            for (ShadeLevelWithTiltAssignment dbItem : shadeWithTiltLevelInDb)
            {
                // The zone's control type is compared as a string to the enum constant's name.
                // Items of other control types survive even when absent from last, so one cleaner
                // per type is needed to cover a preset fully.
                if (mZoneControlType.name().equals(dbItem.getZone().getControlType()))
                {
                    dbItem.delete();
                }
            }
        }
    }
}
