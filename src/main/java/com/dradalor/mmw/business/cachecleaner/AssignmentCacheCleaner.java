/*
 * Cleans every assignment type of one preset by passing the same fetched list to five typed
 * cleaners. removeAll drops only cached entries equal to a fetched element, so a mixed list of
 * assignment types can serve as the keep-list for all of them.
 */
package com.dradalor.mmw.business.cachecleaner;

import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.datastore.dao.generated.Preset;

import java.util.List;

public class AssignmentCacheCleaner extends ICacheCleaner {

    private Preset mPreset;

    public AssignmentCacheCleaner() {
        this.mPreset = null;
    }

    public AssignmentCacheCleaner(Preset preset) {
        this.mPreset = preset;
    }

    @Override
    public void clean(List fetchedAssignment) {
        // The preset may be null here; each cleaner handles that itself, and
        // FanSpeedAssignmentCacheCleaner then deletes nothing.
        new PresetAssignmentCacheCleaner(mPreset).clean(fetchedAssignment);
        new FanSpeedAssignmentCacheCleaner(mPreset).clean(fetchedAssignment);
        new AudioAssignmentCacheCleaner(mPreset, null).clean(fetchedAssignment);
        new ShadeWithTiltLevelAssignmentCacheCleaner(mPreset, ZoneControlTypeEnum.ShadeWithTilt).clean(fetchedAssignment);
        new ShadeWithTiltLevelAssignmentCacheCleaner(mPreset, ZoneControlTypeEnum.ShadeWithTiltWhenClosed).clean(fetchedAssignment);
    }
}
