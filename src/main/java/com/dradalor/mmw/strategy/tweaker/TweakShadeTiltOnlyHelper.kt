/*
 * Tweak helper for tilt-only assignments: the presenter starts from the assignment's zone href and
 * stored scene, and the chosen scene is written back when the assignment is requested.
 */
package com.dradalor.mmw.strategy.tweaker

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.presenter.ZoneSceneSelectionPresenter
import com.dradalor.model.TiltOnlyAssignment

@StabilityInferred(parameters = 0)
class TweakShadeTiltOnlyHelper(
    context: Context,
    zoneProgrammingModel: ZoneProgrammingModel,
    liveEditingEnabled: Boolean
) : BaseTweakShadeHelper(context, zoneProgrammingModel, liveEditingEnabled) {
    /**
     * The cast fails with ClassCastException unless the model's assignment really is tilt-only.
     */
    private var tiltOnlyAssignment = zoneProgrammingModel.getPresetAssignment().data as TiltOnlyAssignment
    override var zoneSceneSelectionPresenter: ZoneSceneSelectionPresenter = ZoneSceneSelectionPresenter(
        tiltOnlyAssignment.zoneHref,
        tiltOnlyAssignment.zoneScene,
        zoneSceneRepo,
        zoneSceneSelectionRequestResponseHandler
    )

    override fun getUpdatedAssignment(): TiltOnlyAssignment {
        // Must run before the copy so an empty selection also unchecks the preset assignment.
        super.getUpdatedAssignment()
        tiltOnlyAssignment.zoneScene = zoneSceneSelectionPresenter.getSelectedZoneScene()
        return tiltOnlyAssignment
    }
}
