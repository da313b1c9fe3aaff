package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment
import com.dradalor.mmw.extension.doInTransaction

/**
 * Cleans WarmDimAssignments under a preset href and an associated area
 */
class WarmDimAssignmentCacheCleaner(
    private val presetHref: String, private val associatedAreaHref: String
) : ICacheCleaner<WarmDimAssignment>() {
    override fun clean(shouldNotBeDeleted: List<WarmDimAssignment>?) {
        // load may return null, and then the reset is skipped. Otherwise the preset's cached
        // assignment list is cleared so its next read comes from the DB.
        Preset.load(presetHref)?.resetWarmDimAssignments()

        // Delete all that should be deleted from cache
        // Determine stale warm dim assignments
        val allAssignments = WarmDimAssignment.loadAll(presetHref, associatedAreaHref)
        // Delete
        allAssignments.subtract(shouldNotBeDeleted ?: emptyList()).doInTransaction { staleWarmDimAssignment ->
            staleWarmDimAssignment.delete()
        }
    }
}
