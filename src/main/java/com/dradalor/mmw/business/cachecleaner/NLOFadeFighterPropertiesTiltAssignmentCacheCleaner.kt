/*
 * Deletes the tilt assignments of every preset that one NLO, found by nloHref, reaches through its
 * programming models, sparing those in the keep-list; a null list spares none. The walk goes from
 * the NLO to its models, their preset associations, and then each preset's tilt assignments,
 * resetting each list before and after reading it.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment

class NLOFadeFighterPropertiesTiltAssignmentCacheCleaner(private val nloHref: String) :
    ICacheCleaner<TiltAssignment>() {
    override fun clean(shouldNotBeDeleted: List<TiltAssignment>?) {
        val nlo = NLO.load(nloHref)

        // Duplicates can collect here when presets are shared; removeAll on the keep-list removes
        // every copy.
        val tiltAssignments = ArrayList<TiltAssignment>()
        nlo.resetProgrammingModels()
        nlo.programmingModels?.forEach { programmingModel ->
            programmingModel.resetProgrammingModelPresetAssociations()
            programmingModel.programmingModelPresetAssociations?.forEach { programmingModelPresetAssociation ->
                programmingModelPresetAssociation.preset.resetTiltAssignments()
                tiltAssignments.addAll(programmingModelPresetAssociation.preset.tiltAssignments)
                programmingModelPresetAssociation.preset.resetTiltAssignments()
            }

            programmingModel.resetProgrammingModelPresetAssociations()
        }

        shouldNotBeDeleted?.let {
            tiltAssignments.removeAll(it)
        }

        tiltAssignments.forEach { tiltAssignment ->
            tiltAssignment.delete()
        }
    }
}
