/*
 * Tweak helper for shade assignments that tilt when closed: it starts the presenter from the
 * assignment's zone and scene and, when asked, writes the current selection back into that
 * assignment.
 */
package com.dradalor.mmw.strategy.tweaker

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.presenter.ZoneSceneSelectionPresenter
import com.dradalor.model.ShadeWithTiltWhenClosedAssignment

@StabilityInferred(parameters = 0)
class TweakShadeWithTiltWhenClosedHelper(
    context: Context,
    zoneProgrammingModel: ZoneProgrammingModel,
    liveEditingEnabled: Boolean
) : BaseTweakShadeHelper(context, zoneProgrammingModel, liveEditingEnabled) {
    /**
     * Throws ClassCastException if the model holds any other assignment type.
     */
    private var shadeWithTiltWhenClosedAssignment =
        zoneProgrammingModel.getPresetAssignment().data as ShadeWithTiltWhenClosedAssignment
    /**
     * Safe to build here because the base constructor has already created zoneSceneRepo, and
     * reading the lazy handler fixes its live or no-op choice.
     */
    override var zoneSceneSelectionPresenter: ZoneSceneSelectionPresenter = ZoneSceneSelectionPresenter(
        shadeWithTiltWhenClosedAssignment.zoneHref,
        shadeWithTiltWhenClosedAssignment.zoneScene,
        zoneSceneRepo,
        zoneSceneSelectionRequestResponseHandler
    )

    override fun getUpdatedAssignment(): ShadeWithTiltWhenClosedAssignment {
        // Called first so a missing selection unchecks the preset before the scene is copied.
        super.getUpdatedAssignment()
        shadeWithTiltWhenClosedAssignment.zoneScene = zoneSceneSelectionPresenter.getSelectedZoneScene()
        return shadeWithTiltWhenClosedAssignment
    }
}
