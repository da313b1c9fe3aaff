/*
 * Tweak helper for plain shade assignments: seeds the presenter with the assignment's zone and
 * scene, and copies the selected scene back on read.
 */
package com.dradalor.mmw.strategy.tweaker

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.presenter.ZoneSceneSelectionPresenter
import com.dradalor.model.ShadeAssignment

@StabilityInferred(parameters = 0)
class TweakShadeHelper(
    context: Context,
    zoneProgrammingModel: ZoneProgrammingModel,
    liveEditingEnabled: Boolean
) : BaseTweakShadeHelper(context, zoneProgrammingModel, liveEditingEnabled) {
    /**
     * Throws ClassCastException if the model holds another assignment type, so the caller must
     * match helper to assignment.
     */
    private var shadeAssignment = zoneProgrammingModel.getPresetAssignment().data as ShadeAssignment
    override var zoneSceneSelectionPresenter: ZoneSceneSelectionPresenter = ZoneSceneSelectionPresenter(
        shadeAssignment.zoneHref,
        shadeAssignment.zoneScene,
        zoneSceneRepo,
        zoneSceneSelectionRequestResponseHandler
    )

    override fun getUpdatedAssignment(): ShadeAssignment {
        super.getUpdatedAssignment()
        // A null selection is stored as is, after super has unchecked the preset.
        shadeAssignment.zoneScene = zoneSceneSelectionPresenter.getSelectedZoneScene()
        return shadeAssignment
    }
}
