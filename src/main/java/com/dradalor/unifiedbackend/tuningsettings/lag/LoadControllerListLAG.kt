/*
 * Presents a list of load controllers for one tuning type, wrapping each given LoadController in a
 * LoadControllerLAG once loadData runs. Each child gets callbacks into this class, so it can set
 * the access mode of every sibling's actions at once, block or unblock input while work is in
 * progress, and record which load it is identifying. The back action reads that record so it can
 * stop an active identify operation before navigating away.
 */
package com.dradalor.unifiedbackend.tuningsettings.lag

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.data.repo.ITuningSettingsRepo
import com.dradalor.unifiedbackend.tuningsettings.l10n.localizedTrimTitleString
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope

class LoadControllerListLAG(
    private val coroutineScope: CoroutineScope,
    private val tuningSettingsRepo: ITuningSettingsRepo,
    private val presentTrimSettings: (LoadController, TuningType, Boolean) -> Unit,
    private val showError: (String) -> Unit,
    private val loads: List<LoadController>,
    private val tuningType: TuningType,
    private val backNavigation: () -> Unit,
    private val blockInput: (msg: String) -> Unit,
    private val unblockInput: () -> Unit
) {
    /**
     * Set only by children through setCurrentIdentifyingLoad; null means no load is recorded, and
     * back then navigates at once.
     */
    private var currentIdentifyingLoad: LoadControllerHref? = null

    val tuningTypeTitle: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(tuningType.localizedTrimTitleString(), AccessMode.R, Concept.HIGH_END_TRIM)
    )

    /**
     * Stays empty until loadData fills it.
     */
    val loadControllers: ListAttribute<LoadControllerLAG, Unit> = ListAttribute(
        observerScope = coroutineScope,
        data = ListAttributeData(null, emptyList<LoadControllerLAG>(), AccessMode.R, Concept.LOAD_CONTROLLER)
    )

    /**
     * Passes this class's own methods as callbacks, then makes the name read-only and the two
     * actions RW. The name is copied only when it is non-null; otherwise the child keeps its
     * default name data.
     */
    private fun getLoadControllerLAG(loadController: LoadController) : LoadControllerLAG {
        return LoadControllerLAG(
            coroutineScope = coroutineScope,
            tuningSettingsRepo = tuningSettingsRepo,
            loadController = loadController,
            tuningType = tuningType,
            showError = showError,
            presentTrimSettings = presentTrimSettings,
            updateAllActionsAccessMode = ::updateAllActionsAccessMode,
            showProgress = ::showProgress,
            setCurrentIdentifyingLoad = ::setCurrentIdentifyingLoad,
        ).apply {
            loadController.name?.let {
                this.name.setData(this.name.data.copy(value = it, mode = AccessMode.R))
            }
            this.exploreTrimSettings.setData(this.exploreTrimSettings.data.copy(mode = AccessMode.RW))
            this.isIdentifying.setData(this.isIdentifying.data.copy(mode = AccessMode.RW))
        }
    }

    /**
     * Input stays blocked until a matching call with false arrives.
     */
    private fun showProgress(isShowing : Boolean) {
        if (isShowing) {
            blockInput(L10n.progressMessageLoading())
        } else {
            unblockInput()
        }
    }

    /**
     * Affects only the children in the current list, so a call made before loadData changes
     * nothing.
     */
    private fun updateAllActionsAccessMode(accessMode: AccessMode) {
        loadControllers.data.list.forEach {
            it.isIdentifying.setData(it.isIdentifying.data.copy(mode = accessMode))
            it.exploreTrimSettings.setData(it.exploreTrimSettings.data.copy(mode = accessMode))
        }
    }

    fun loadData() {
        // Builds new child objects each time, replacing any earlier ones and whatever state they
        // held.
        loadControllers.setData(loadControllers.data.copy(list = loads.map(::getLoadControllerLAG)))
    }

    internal fun setCurrentIdentifyingLoad(href: LoadControllerHref?) {
        currentIdentifyingLoad = href
    }

    // Stops a running identify operation before navigating back.
    val back: BasicAttribute<Unit, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.BACK),
        uiChange = {
            loadControllers.data.list.find { it.loadController.href == currentIdentifyingLoad }?.let {
                // Navigation is left to the stop callback only when the matched child has an href
                // and stopIdentifyLoadController returns non-null. After a failed stop the screen
                // stays open and only a log entry is written. If it returns null, or no child
                // matches, control falls through to backNavigation immediately.
                if (it.loadController?.href != null && it.stopIdentifyLoadController { success ->
                        if (success) backNavigation()
                        else Logger.info("Stop identify operation failed.")
                    } != null) return@BasicAttribute
            }
            backNavigation()
        }
    )
}
