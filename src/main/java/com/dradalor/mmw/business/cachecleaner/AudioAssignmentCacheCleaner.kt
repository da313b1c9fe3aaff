/*
 * Deletes, inside one transaction, a preset's audio assignments that are not in the keep-list,
 * optionally limited to one assignment type.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.common.enums.AudioAssignmentType
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.extension.doInTransaction

class AudioAssignmentCacheCleaner(
    private val preset: Preset?,
    private val audioAssignmentType: AudioAssignmentType?,
) : ICacheCleaner<AudioAssignment>() {
    override fun clean(shouldNotBeDeleted: List<AudioAssignment>?) {
        // Without a preset, nothing is loaded or deleted.
        val set = preset ?: return
        set.resetAudioAssignments()
        // The list is read between two resets; null entries in the keep-list are dropped before
        // the difference is taken.
        val audioAssignments = set.audioAssignments
        set.resetAudioAssignments()

        // Without a type every leftover assignment is deleted, otherwise only those of that type
        audioAssignments.subtract(shouldNotBeDeleted?.filterNotNull()?.toSet() ?: emptySet()).doInTransaction {
            if (audioAssignmentType == null) it.delete()
            else if (audioAssignmentType.name == it.assignmentType) it.delete()
        }
    }
}
