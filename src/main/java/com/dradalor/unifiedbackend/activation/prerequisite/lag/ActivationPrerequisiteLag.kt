/*
 * Turns a list of unavailable processors into a set of live UI attributes, and exposes three calls
 * that change their values and access modes. Taps on the refresh, cancel and help attributes run
 * the callbacks passed to the constructor. Toggling details switches the device list between
 * visible (R) and hidden (NONE). indicateActivity hides most attributes while work runs, then
 * restores them. displayAllResponding switches to the success view. updateUnavailableProcs swaps
 * the list and retitles it.
 */
package com.dradalor.unifiedbackend.activation.prerequisite.lag

import com.dradalor.unifiedbackend.activation.prerequisite.UnavailableProc
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope

/**
 * The initial list sets both the starting title and the list contents, so three entries give the
 * plural title with a count of three.
 */
class ActivationPrerequisiteLag(
    coroutineScope: CoroutineScope,
    initialValue: List<UnavailableProc>,
    refreshAction: () -> Unit,
    cancelAction: () -> Unit,
    showHelpAction: () -> Unit): IActivationPrerequisiteLag {

    // ---------- ---------- ATTRIBUTES ---------- ----------
    val refreshActionAttr = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.REFRESH),
        uiChange = { refreshAction() })

    /**
     * No method here changes this attribute's mode, so cancel stays RW in every state.
     */
    val cancelActionAttr = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.CANCEL),
        uiChange = { cancelAction() })

    /**
     * The title is computed while the object is being built. This works because getTitle reads
     * only its argument and L10n.
     */
    val titleAttr = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(getTitle(initialValue.count()), AccessMode.R, Concept.NAME))

    /**
     * The description text is fixed. Later calls only show or hide it through its mode.
     */
    val descriptionAttr = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(L10n.alertMessageCcaActivationPrerequisiteFailed(), AccessMode.R, Concept.HELP))

    /**
     * The list starts hidden (NONE) until details are shown, and value stays 0 throughout.
     */
    val unavailableDevicesListAttr = ListAttribute<UnavailableProc, Unit> (
        observerScope = coroutineScope,
        data = ListAttributeData(value = 0, list = initialValue, mode = AccessMode.NONE, metadata = Unit, concept = Concept.PROCESSOR))

    /**
     * A UI change goes through updateDevicesListShown. That stores the new flag and reveals or
     * hides the list in one step.
     */
    val showDetailsActionAttr = BoolAttribute<Unit>(
        observerScope = coroutineScope,
        data = BasicData( false, AccessMode.RW, Concept.SHOWN),
        uiChange = { updateDevicesListShown(it) })

    val showHelpActionAttr = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.HELP),
        uiChange = { showHelpAction() })

    /**
     * Only displayAllResponding sets this to true. No shown call resets it to false.
     */
    val allDevicesRespondingAttr = BasicAttribute<Boolean, Unit>(
        observerScope = coroutineScope,
        data = BasicData(false, AccessMode.R, Concept.READY))


    // ---------- ---------- METHODS ---------- ----------
    private fun getTitle(unavailableCount: Int): String =
        when (unavailableCount) {
            // An empty count still yields the all-responding title. So
            // updateUnavailableProcs(emptyList()) changes the title without touching
            // allDevicesRespondingAttr.
            0 -> L10n.allDevicesResponding()
            1 -> L10n.lbl1ProcessorNotResponding()
            else -> L10n.lblTemplateProcessorsNotResponding(unavailableCount)
        }

    private fun updateDevicesListShown(shown: Boolean) {
        // Writes the UI's choice back so the attribute reports the current toggle state.
        showDetailsActionAttr.setData(showDetailsActionAttr.data!!.copy(value = shown))
        // The list's data is accessed without !!, unlike the other attributes.
        unavailableDevicesListAttr.setData(unavailableDevicesListAttr.data.copy(mode = if (shown) AccessMode.R else AccessMode.NONE))
    }

    override fun displayAllResponding() {
        // Sets the title to the zero-count text whatever the list holds, and makes it visible.
        titleAttr.setData(titleAttr.data!!.copy(value = getTitle(0), mode = AccessMode.R))
        descriptionAttr.setData(descriptionAttr.data!!.copy(mode = AccessMode.NONE))
        showDetailsActionAttr.setData(showDetailsActionAttr.data!!.copy(mode = AccessMode.NONE))
        unavailableDevicesListAttr.setData(unavailableDevicesListAttr.data.copy(mode = AccessMode.NONE))
        allDevicesRespondingAttr.setData(allDevicesRespondingAttr.data!!.copy(value = true, mode = AccessMode.R))
        // Refresh becomes read-only (R) here, not RW as after indicateActivity(false).
        refreshActionAttr.setData(refreshActionAttr.data!!.copy(mode = AccessMode.R))
    }

    override fun indicateActivity(showActivity: Boolean) {
        // Collapses the details first in both branches, so the list is hidden before any other
        // mode changes.
        updateDevicesListShown(false)

        if (showActivity) {
            // While busy, the title, description, toggle, refresh and ready flag are all hidden,
            // and the list is already hidden by the line above.
            titleAttr.setData(titleAttr.data!!.copy(mode = AccessMode.NONE))
            descriptionAttr.setData(descriptionAttr.data!!.copy(mode = AccessMode.NONE))
            showDetailsActionAttr.setData(showDetailsActionAttr.data!!.copy(mode = AccessMode.NONE))
            refreshActionAttr.setData(refreshActionAttr.data!!.copy(mode = AccessMode.NONE))
            allDevicesRespondingAttr.setData(allDevicesRespondingAttr.data!!.copy(mode = AccessMode.NONE))
        } else {
            titleAttr.setData(titleAttr.data!!.copy(mode = AccessMode.R))
            descriptionAttr.setData(descriptionAttr.data!!.copy(mode = AccessMode.R))
            // Resetting value to false repeats what updateDevicesListShown(false) did, while also
            // re-enabling the toggle as RW.
            showDetailsActionAttr.setData(showDetailsActionAttr.data!!.copy(value = false, mode = AccessMode.RW))
            refreshActionAttr.setData(refreshActionAttr.data!!.copy(mode = AccessMode.RW))
            // Only the mode is restored, so a true set earlier by displayAllResponding stays true.
            allDevicesRespondingAttr.setData(allDevicesRespondingAttr.data!!.copy(mode = AccessMode.R))
        }
    }

    override fun updateUnavailableProcs(unavailableProcs: List<UnavailableProc>) {
        // The list's mode is kept, so new entries appear only if details are already shown.
        unavailableDevicesListAttr.setData(unavailableDevicesListAttr.data.copy(list = unavailableProcs))
        // The title follows the new count, for example two entries give the template with 2.
        titleAttr.setData(titleAttr.data!!.copy(value = getTitle(unavailableProcs.count())))
    }
}
