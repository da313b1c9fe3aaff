/*
 * Keeps an info attribute in step with whether a zone is currently run by a natural show.
 * initializeZoneStatus launches one coroutine in the supplied scope: it subscribes for status
 * updates, applies the current expanded zone status once, then refreshes on each color-tuning
 * status from the update flow. refresh sets the attribute's access mode and, when the show can be
 * loaded, stores its name and updates the label. Executing the attribute shows an OK alert built
 * from that stored name, and unsubscribeFromZoneStatus cancels the whole scope.
 */
package com.dradalor.unifiedbackend.coloredZone.lag

import com.dradalor.leap.common.model.IColorTuningStatus
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.naturalshow.data.repository.INaturalShowRepo
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

class ColoredZoneControlLAG(private val coroutineScope: CoroutineScope,
                            private val zoneHref: ZoneHref,
                            private val zoneRepo: IZoneRepo,
                            private val naturalShowRepo: INaturalShowRepo,
                            private val overlayPresenter: IOverlayPresenter)
{
    /**
     * Set only by refresh after a successful show lookup and never reset to null, so an alert
     * shown after the show ends still uses the last loaded name.
     */
    private var name: String? = null

    private fun createAndShowEditZoneWarningWithActiveNaturalShowAlert() {
        val name = name
        val title: String?
        val message: String

        // With a known name the message carries it; otherwise there is no title and the message is
        // the no-name text.
        if (name != null) {
            title = L10n.alertTitleEditingControlledZoneNaturalShowNoName()
            message =  L10n.alertMessageEditingControlledZone(name)
        } else {
            title = null
            message = L10n.alertTitleEditingControlledZoneNaturalShowNoName()
        }

        // The empty callback means confirming the alert triggers nothing further.
        BasicAlert.ok(title = title, message = message, presenter = overlayPresenter) {

        }.show()
    }

    //#region colored zone info
    val info = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = L10n.lblZoneCurrentlyInNaturalShowNoName(),
            mode = AccessMode.NONE,
            concept = Concept.INFO
        ),
        execute = { createAndShowEditZoneWarningWithActiveNaturalShowAlert() }
    )

    private suspend fun refresh(status: IColorTuningStatus) {

        val naturalShowRef = status.colorTuningStatus.NaturalShow?.href

        // The mode is updated before the lookup, so it follows the status even when the show
        // cannot be loaded.
        info.setData(info.data.copy(
            mode = if (naturalShowRef != null) AccessMode.RX else AccessMode.NONE
        ))

        if (naturalShowRef == null) return

        // A null result leaves the label and stored name unchanged.
        val naturalShow = naturalShowRepo.getNaturalShow(naturalShowRef)

        if (naturalShow != null) {
            name = naturalShow.name

            info.setData(info.data.copy(
                value = L10n.lblZoneCurrentlyInNaturalShow(naturalShow.name)
            ))
        }
    }

    //#endregion colored zone info

    internal fun initializeZoneStatus() {

        coroutineScope.launch {

            // A non-null return is logged as a failure, but the coroutine still goes on to fetch
            // and collect.
            zoneRepo.subscribeToStatusUpdates()
                ?.also { Logger.error("$LOGGER_TAG Failed to add subscription: $it") }

            // A failed fetch and any status that is not color tuning are skipped here.
            zoneRepo.getZoneStatusExpanded(zoneHref).getOrNull()?.let {
                if (it is IColorTuningStatus) {
                    refresh(it)
                }
            }

            // collect suspends for as long as the scope lives.
            zoneRepo.statusUpdates(zoneHref)
                .mapNotNull {
                    it as? IColorTuningStatus
                }
                .collect { status ->
                    refresh(status)
                }
        }
    }

    internal fun unsubscribeFromZoneStatus() {
        // This cancels the injected scope itself, which also ends the info attribute's observers
        // launched in it and any other work in that scope.
        coroutineScope.cancel()
    }

}
