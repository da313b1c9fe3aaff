package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment
import com.dradalor.mmw.extension.doInTransaction

/**
 * Cleans WhiteTuningLevelAssignments under a preset href and an associated area
 */
class WhiteTuningLevelAssignmentCacheCleaner(
    private val presetHref: String, private val associatedAreaHref: String
) : ICacheCleaner<WhiteTuningLevelAssignment>() {
    override fun clean(shouldNotBeDeleted: List<WhiteTuningLevelAssignment>?) {
        // If the preset fails to load, the reset is skipped. Otherwise its cached assignments are
        // cleared so later reads reflect the deletes below.
        Preset.load(presetHref)?.resetWhiteTuningLevelAssignments()

        // Delete all that should be deleted from cache
        // Determine stale assignments
        val allAssignments = WhiteTuningLevelAssignment.loadAll(presetHref, associatedAreaHref)
        // Delete
        allAssignments.subtract(shouldNotBeDeleted ?: emptyList()).doInTransaction { staleWarmDimAssignment ->
            staleWarmDimAssignment.delete()
        }
    }
}
