/*
 * Builds a ColoredZoneControlLAG when start is called, has it initialize zone status, and then
 * hands it to the presenter. Stop later unsubscribes that control. The presenter is held only
 * through a WeakReference, both here and in the OverlayPresenterWrapper passed to the control, so
 * the director never keeps it alive.
 */
package com.dradalor.unifiedbackend.coloredZone.usecase

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.coloredZone.lag.ColoredZoneControlLAG
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.naturalshow.data.repository.INaturalShowRepo
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

class ColoredZoneUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val naturalShowRepo: INaturalShowRepo,
    private val zoneRepo: IZoneRepo,
    private val zoneHref: ZoneHref,
    presenter: IColoredZoneUseCasePresenter,
) {
    private val _presenter = WeakReference(presenter) // for observing the presenter without holding strong reference
    private val alertPresenter: OverlayPresenterWrapper<IColoredZoneUseCasePresenter> = OverlayPresenterWrapper(_presenter)
    private val presenter get() = _presenter.get() // returns the presenter if it hasn't been gc'd, otherwise returns null
    private var controlLAG: ColoredZoneControlLAG? = null

    fun start() {
        val controlLAG = ColoredZoneControlLAG(coroutineScope, zoneHref, zoneRepo, naturalShowRepo, alertPresenter)
        controlLAG.initializeZoneStatus()
        // If the presenter has already been garbage collected, the screen is not initialized, but
        // the control is still stored.
        presenter?.initializeScreen(controlLAG)
        this.controlLAG = controlLAG
    }

    /**
     * Returns null and does nothing when start has not run yet.
     */
    fun stop() = controlLAG?.unsubscribeFromZoneStatus()
}
