/*
 * Tweak helper for shade-with-tilt assignments: it builds the presenter from the assignment's zone
 * and current scene, and on read returns the same assignment object with its scene replaced by the
 * presenter's selection.
 */
package com.dradalor.mmw.strategy.tweaker

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.presenter.ZoneSceneSelectionPresenter
import com.dradalor.model.ShadeWithTiltAssignment

@StabilityInferred(parameters = 0)
class TweakShadeWithTiltHelper(
    context: Context,
    zoneProgrammingModel: ZoneProgrammingModel,
    liveEditingEnabled: Boolean
) : BaseTweakShadeHelper(context, zoneProgrammingModel, liveEditingEnabled) {
    /**
     * Cast at construction, so a mismatched assignment type throws ClassCastException before any
     * view exists.
     */
    private var shadeWithTiltAssignment = zoneProgrammingModel.getPresetAssignment().data as ShadeWithTiltAssignment
    override var zoneSceneSelectionPresenter: ZoneSceneSelectionPresenter = ZoneSceneSelectionPresenter(
        shadeWithTiltAssignment.zoneHref,
        shadeWithTiltAssignment.zoneScene,
        zoneSceneRepo,
        zoneSceneSelectionRequestResponseHandler
    )

    override fun getUpdatedAssignment(): ShadeWithTiltAssignment {
        super.getUpdatedAssignment()
        // Overwrites the stored scene even when nothing is selected, leaving it null.
        shadeWithTiltAssignment.zoneScene = zoneSceneSelectionPresenter.getSelectedZoneScene()
        return shadeWithTiltAssignment
    }
}
