/*
 * Prunes preset associations that the store still holds for one programming model but that the
 * model in memory no longer holds. The extras come from comparing the association list read before
 * a reset with the list read after it. An extra deletes its preset when it is that preset's last
 * association; otherwise only the association itself is deleted.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.extension.LOGGER_TAG

class ProgrammingModelCacheCleaner : ICacheCleaner<ProgrammingModel>() {
    /**
     * Deletes the preset associations of the single programming model in [shouldNotBeDeleted]
     * that are stored but no longer held by it, along with presets left without associations
     */
    override fun clean(shouldNotBeDeleted: List<ProgrammingModel>) {
        // An empty list does nothing, instead of deleting everything as the other cleaners do.
        if (shouldNotBeDeleted.isEmpty()) {
            LutLog.d(LOGGER_TAG, "Empty Programming model list")
            return
        }
        if (shouldNotBeDeleted.size > 1) {
            LutLog.d(
                LOGGER_TAG,
                "We are expecting only 1 Programming model in the list but got more than 1"
            )
            // error throws IllegalStateException, so callers must pass exactly one model.
            error("ProgrammingModelCacheCleaner with more than 1 programming model is not supported")
        }
        LutLog.d(LOGGER_TAG, "only 1 Programming model in the list")
        val programmingModel = shouldNotBeDeleted[0]
        // Read before the reset, this list is what the model holds in memory; the read after the
        // reset is treated as the stored set.
        val currentProgrammingModelPresetAssociations =
            programmingModel.programmingModelPresetAssociations
        programmingModel.resetProgrammingModelPresetAssociations()
        val staleProgrammingModelPresetAssociations =
            programmingModel.programmingModelPresetAssociations
        programmingModel.resetProgrammingModelPresetAssociations()
        // Example: memory holds {A, B} and the store holds {A, B, C}, so only C is left as stale.
        staleProgrammingModelPresetAssociations.removeAll(
            currentProgrammingModelPresetAssociations
        )
        // A size of 1 means this stale association is the preset's only one, so the whole preset
        // goes; for a preset also linked to another model, the size is 2 and only this association
        // is deleted.
        staleProgrammingModelPresetAssociations.forEach { programmingModelPresetAssociation ->
            if (programmingModelPresetAssociation.preset.programmingModelPresetAssociations.size == 1) {
                LutLog.d(
                    LOGGER_TAG,
                    "preset: ${programmingModelPresetAssociation.presetHref} deleted"
                )
                programmingModelPresetAssociation.preset.delete()
            } else {
                LutLog.d(
                    LOGGER_TAG,
                    "programmingModelPresetAssociation for preset href: ${programmingModelPresetAssociation.presetHref}" +
                        " programming model href" +
                        ":${programmingModelPresetAssociation.programmingModelHref} deleted"
                )
                programmingModelPresetAssociation.delete()
            }
        }
    }
}
