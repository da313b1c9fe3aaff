/*
 * Deletes the presets that one NLO, found by nloHref, reaches through its programming models and
 * their preset associations, sparing those in the keep-list; a null list spares none.
 */
package com.dradalor.mmw.business.cachecleaner

import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Preset

class NLOFadeFighterPropertiesPresetCacheCleaner(private val nloHref: String) :
    ICacheCleaner<Preset>() {
    override fun clean(shouldNotBeDeleted: List<Preset>?) {
        val nlo = NLO.load(nloHref)

        // This is a list, not a set, so a preset shared by two models is added twice, and
        // removeAll below drops every copy of a kept one.
        val presets = ArrayList<Preset>()
        // Each relation list is reset before it is read, and each model's associations are reset
        // again after the walk.
        nlo.resetProgrammingModels()
        nlo.programmingModels?.forEach { programmingModel ->
            programmingModel.resetProgrammingModelPresetAssociations()
            programmingModel.programmingModelPresetAssociations?.forEach { programmingModelPresetAssociation ->
                presets.add(programmingModelPresetAssociation.preset)
            }
            programmingModel.resetProgrammingModelPresetAssociations()
        }

        shouldNotBeDeleted?.let {
            presets.removeAll(it)
        }

        presets.forEach { preset ->
            preset.delete()
        }
    }
}
