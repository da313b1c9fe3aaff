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
 * Exposes the prerequisite view as live attributes; state changes through access modes, not by
 * recreating attributes.
 */
internal class ActivationPrerequisiteLag(
    coroutineScope: CoroutineScope,
    initialValue: List<UnavailableProc>,
    refreshAction: () -> Unit,
    cancelAction: () -> Unit,
    showHelpAction: () -> Unit): IActivationPrerequisiteLag {

    // ---------- ---------- ATTRIBUTES ---------- ----------
    val refreshActionAttr = BasicAttribute<Unit, Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.REFRESH),
        customTrigger = { refreshAction() })

    val cancelActionAttr = BasicAttribute<Unit, Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.CANCEL),
        customTrigger = { cancelAction() })

    /**
     * Title follows the item count: 0 gives the all-responding text, 1 the singular label, 3 the
     * template filled with 3.
     */
    val titleAttr = BasicAttribute<String, Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(getTitle(initialValue.count()), AccessMode.R, Concept.NAME))

    val descriptionAttr = BasicAttribute<String, Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(L10n.alertMessageCcaActivationPrerequisiteFailed(), AccessMode.R, Concept.HELP))

    /**
     * Starts at AccessMode.NONE to match the details toggle starting false.
     */
    val unavailableDevicesListAttr = ListAttribute<UnavailableProc, Unit> (
        coroutineScope = coroutineScope,
        data = ListAttributeData(startIndex = 0, items = initialValue, accessMode = AccessMode.NONE, concept = Concept.PROCESSOR))

    /**
     * The trigger passes the new value, which updates the toggle and the list's access mode
     * together.
     */
    val showDetailsActionAttr = BoolAttribute<Unit>(
        coroutineScope = coroutineScope,
        data = BasicData( false, AccessMode.RW, Concept.SHOWN),
        customTrigger = { updateDevicesListShown(it) })

    val showHelpActionAttr = BasicAttribute<Unit, Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW, Concept.HELP),
        customTrigger = { showHelpAction() })

    /**
     * Only displayAllResponding sets this true; nothing here resets it to false.
     */
    val allDevicesRespondingAttr = BasicAttribute<Boolean, Unit>(
        coroutineScope = coroutineScope,
        data = BasicData(false, AccessMode.R, Concept.READY))


    // ---------- ---------- METHODS ---------- ----------
    private fun getTitle(unavailableCount: Int): String =
        when (unavailableCount) {
            0 -> L10n.allDevicesResponding()
            1 -> L10n.lbl1ProcessorNotResponding()
            else -> L10n.lblTemplateProcessorsNotResponding(unavailableCount)
        }

    private fun updateDevicesListShown(shown: Boolean) {
        // Assumes data is non-null, as it is set at construction.
        showDetailsActionAttr.data = showDetailsActionAttr.data!!.copy(data = shown)
        unavailableDevicesListAttr.data = unavailableDevicesListAttr.data.copy(accessMode = if (shown) AccessMode.R else AccessMode.NONE)
    }

    override fun displayAllResponding() {
        // Title is forced to the zero-count text without clearing the list items; refresh ends as
        // R, not RW.
        titleAttr.data = titleAttr.data!!.copy(data = getTitle(0), accessMode = AccessMode.R)
        descriptionAttr.data = descriptionAttr.data!!.copy(accessMode = AccessMode.NONE)
        showDetailsActionAttr.data = showDetailsActionAttr.data!!.copy(accessMode = AccessMode.NONE)
        unavailableDevicesListAttr.data = unavailableDevicesListAttr.data.copy(accessMode = AccessMode.NONE)
        allDevicesRespondingAttr.data = allDevicesRespondingAttr.data!!.copy(data = true, accessMode = AccessMode.R)
        refreshActionAttr.data = refreshActionAttr.data!!.copy(accessMode = AccessMode.R)
    }

    override fun indicateActivity(showActivity: Boolean) {
        // Collapses the details first, so the list drops to NONE whether activity starts or ends.
        updateDevicesListShown(false)

        // Apart from the collapsed toggle, only access modes change; titles and flags keep their
        // data.
        if (showActivity) {
            titleAttr.data = titleAttr.data!!.copy(accessMode = AccessMode.NONE)
            descriptionAttr.data = descriptionAttr.data!!.copy(accessMode = AccessMode.NONE)
            showDetailsActionAttr.data = showDetailsActionAttr.data!!.copy(accessMode = AccessMode.NONE)
            refreshActionAttr.data = refreshActionAttr.data!!.copy(accessMode = AccessMode.NONE)
            allDevicesRespondingAttr.data = allDevicesRespondingAttr.data!!.copy(accessMode = AccessMode.NONE)
        } else {
            titleAttr.data = titleAttr.data!!.copy(accessMode = AccessMode.R)
            descriptionAttr.data = descriptionAttr.data!!.copy(accessMode = AccessMode.R)
            showDetailsActionAttr.data = showDetailsActionAttr.data!!.copy(data = false, accessMode = AccessMode.RW)
            refreshActionAttr.data = refreshActionAttr.data!!.copy(accessMode = AccessMode.RW)
            allDevicesRespondingAttr.data = allDevicesRespondingAttr.data!!.copy(accessMode = AccessMode.R)
        }
    }

    /**
     * Access modes and the ready flag are untouched; an empty list only changes the title.
     */
    override fun updateUnavailableProcs(unavailableProcs: List<UnavailableProc>) {
        unavailableDevicesListAttr.data = unavailableDevicesListAttr.data.copy(items = unavailableProcs)
        titleAttr.data = titleAttr.data!!.copy(data = getTitle(unavailableProcs.count()))
    }
}
