/*
 * Shared base for shade tweak helpers: it owns a zone-scene selection view, a repo and a request
 * handler, while each subclass supplies the presenter built from its own assignment type. start
 * binds that view and presenter, getView wraps the view for display, and getUpdatedAssignment
 * reads the outcome from the presenter's selection. The handler wraps the repo only when live
 * editing is on; otherwise a no-op handler is used.
 */
package com.dradalor.mmw.strategy.tweaker

import android.content.Context
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.business.request.handler.IZoneSceneSelectionRequestResponseHandler
import com.dradalor.mmw.business.request.handler.NoOpZoneSceneSelectionRequestResponseHandler
import com.dradalor.mmw.business.request.handler.ZoneSceneSelectionRequestResponseHandler
import com.dradalor.mmw.datastore.leap.LeapResourceDataSource
import com.dradalor.mmw.presenter.ZoneSceneSelectionPresenter
import com.dradalor.mmw.repositories.ZoneSceneRepo
import com.dradalor.mmw.view.TweakZoneView
import com.dradalor.mmw.view.ZoneSceneSelectionView
import com.dradalor.model.interfaces.IPresetAssignment

@StabilityInferred(parameters = 0)
abstract class BaseTweakShadeHelper(
    context: Context,
    private val zoneProgrammingModel: ZoneProgrammingModel,
    private val liveEditingEnabled: Boolean
) : ITweakZoneHelper {
    /**
     * Set by the subclass, so it exists only once the subclass constructor has run; base code
     * reads it only inside the override methods, never during construction.
     */
    abstract var zoneSceneSelectionPresenter: ZoneSceneSelectionPresenter
    private val zoneSceneSelectionView: ZoneSceneSelectionView = ZoneSceneSelectionView(context)
    /**
     * Initialized in the base constructor, before subclass fields, so subclasses can hand it to
     * their presenter.
     */
    val zoneSceneRepo = ZoneSceneRepo(LeapResourceDataSource(context))
    val zoneSceneSelectionRequestResponseHandler: IZoneSceneSelectionRequestResponseHandler by lazy {
        if (liveEditingEnabled) {
            ZoneSceneSelectionRequestResponseHandler(zoneSceneRepo)
        } else {
            NoOpZoneSceneSelectionRequestResponseHandler()
        }
    }

    override fun getUpdatedAssignment(): IPresetAssignment {
        // All subclasses need to call this function to preserve the assignment state.
        // If there is no selected zone scene, this means preset is unassigned.
        if (zoneSceneSelectionPresenter.getSelectedZoneScene() == null) {
            zoneProgrammingModel.presetAssignment.setChecked(false)
        }
        return zoneProgrammingModel.presetAssignment.data
    }

    override fun getView(context: Context): View {
        // Each call builds a new TweakZoneView around the one selection view created with this
        // helper.
        return TweakZoneView(context).apply {
            addContentView(zoneSceneSelectionView)
            showLiveEdit(liveEditingEnabled)
            setAutoScrollToBottom(false)
        }
    }

    override fun start(context: Context) {
        // Prepare view with presenter.
        zoneSceneSelectionView.presenter = zoneSceneSelectionPresenter

        zoneSceneSelectionPresenter.start(zoneSceneSelectionView)
    }

    override fun tearDown() {
        // Do nothing
    }
}
