/*
 * Deletes the color-tune spectrum tuning level assignments of one preset and area that are not in
 * the keep-list, resetting the preset's color tuning list before and after the load.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment

class ColorTuningLevelAssignmentCacheCleaner(private val mPreset: Preset, private val mArea: Area) :
    ICacheCleaner<SpectrumTuningLevelAssignment>() {
    override fun clean(shouldNotBeDeleted: List<SpectrumTuningLevelAssignment>?) {
        mPreset.resetColorTuningLevelAssignments()
        val all = SpectrumTuningLevelAssignment.loadAll(mPreset, mArea, ZoneControlTypeEnum.ColorTune)
        mPreset.resetColorTuningLevelAssignments()
        // A null keep-list leaves the loaded list whole, so every such assignment is deleted.
        shouldNotBeDeleted?.let { all.removeAll(it) }
        all.forEach { it.delete() }
    }
}
