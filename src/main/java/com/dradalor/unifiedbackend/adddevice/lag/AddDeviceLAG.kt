/*
 * Backs an add-device form with observable attributes: two text fields, four drop-down selections,
 * and back and proceed actions, all observed on coroutineScope. UI edits arrive through each
 * attribute's uiChange, which stores the new value, recomputes or clears that field's error
 * metadata, and then calls refreshProceedAccess so proceed's mode becomes RW or RX. Only fields
 * whose access mode contains R take part in the enable check and in validate. Back, proceed and
 * load-type choices are passed on through the onBack, onProceed and onLoadTypeSelected callbacks.
 * wrap turns the current state into an AddDeviceInputWrapper.
 */
package com.dradalor.unifiedbackend.adddevice.lag

import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.INameValidator
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NameValidator
import kotlinx.coroutines.CoroutineScope

/**
 * nameValidator defaults to the NameValidator object and is only consulted for non-empty device
 * and zone names; alertPresenter shows the info alerts of the two name fields.
 */
class AddDeviceLAG(
    private val coroutineScope: CoroutineScope,
    val deviceAppearance: DeviceAppearance,
    private val nameValidator: INameValidator = NameValidator,
    private val alertPresenter: IOverlayPresenter,
) {

    /**
     * Starts at -1, can only be changed from within the module, and nothing in this class reads
     * it.
     */
    var step: Int = -1
        internal set

    /**
     * uiChange reads onBack only when the event fires, so a handler assigned after construction is
     * the one invoked.
     */
    val back = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.RW),
        uiChange = { onBack() }
    )

    /**
     * Does nothing until code in the module assigns a handler.
     */
    internal var onBack: () -> Unit = {}


    /**
     * execute only validates, while uiChange validates first so every readable field has its error
     * metadata written before onProceed runs. Its mode stays NONE until refreshProceedAccess first
     * sets RW or RX.
     */
    val proceed = BasicAttribute<Unit, String>(
        observerScope = coroutineScope,
        data = BasicData(Unit, AccessMode.NONE, ""),
        execute = {
            validate()
        },
        uiChange = {
            validate()
            onProceed()
        }
    )
    internal var onProceed: () -> Unit = {}

    /**
     * execute shows an informational OK alert whose action does nothing; typed text goes through
     * onControlStationNameChange.
     */
    val deviceName = BasicAttribute<String, DropDownMetadata>(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            metadata = DropDownMetadata(
                title = L10n.headerDeviceName(),
                hint = L10n.lblDeviceNameExample()
            )
        ),
        execute = {
            BasicAlert.ok(
                message = L10n.alertMessageDeviceNameInfo(),
                presenter = alertPresenter,
                action = {},
                title = L10n.headerDeviceName()
            ).show()
        },
        uiChange = {
            onControlStationNameChange(it)
        }
    )

    /**
     * Same shape as deviceName, with zone texts and onZoneNameChanged.
     */
    val zoneName = BasicAttribute<String, DropDownMetadata>(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            metadata = DropDownMetadata(
                title = L10n.lblZoneNameTitle(),
                hint = L10n.lblZoneNameExample()
            )
        ),
        execute = {
            BasicAlert.ok(
                message = L10n.alertMessageZoneNameInfo(),
                presenter = alertPresenter,
                action = {},
                title = L10n.lblZoneNameTitle()
            ).show()
        },
        uiChange = {
            onZoneNameChanged(it)
        }
    )
    /**
     * value is an index into list, not an item; null means nothing is selected, and null UI
     * changes are dropped.
     */
    val loadTypes = ListAttribute<LoadTypeEnum, DropDownMetadata>(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = null,
            mode = AccessMode.NONE,
            metadata = DropDownMetadata(
                title = L10n.lblLoadType(),
                hint = L10n.lblSelectLoadType()
            ),
            list = listOf()
        ),
        uiChange = {
            if (it != null) {
                // With an index argument this resolves to the private function, not to the
                // function-typed property of the same name.
                onLoadTypeSelected(it)
            }
        }
    )

    val phaseTypes = ListAttribute<PhaseTypeEnum, DropDownMetadata>(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = null,
            mode = AccessMode.NONE,
            metadata = DropDownMetadata(
                title = L10n.lblPhaseControl(),
                hint = L10n.lblSelectPhaseControl()
            ),
            list = listOf()
        ),
        uiChange = {
            if (it != null) {
                onPhaseTypeSelected(it)
            }
        }
    )

    val links = ListAttribute<LinkModel, DropDownMetadata>(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = null,
            metadata = DropDownMetadata(
                title = L10n.lblProcessor(),
                hint = L10n.lblSelectProc()
            ),
            list = listOf(),
            mode = AccessMode.NONE
        ),
        uiChange = {
            if (it != null) onLinkSelected(it)
        })
    val tapeTypes = ListAttribute<TapeType, DropDownMetadata>(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = null,
            mode = AccessMode.NONE,
            metadata = DropDownMetadata(
                title = L10n.lblTapeType(),
                hint = L10n.lblSelectTapeType()
            ),
            list = listOf()
        ),
        uiChange = {
            if (it != null) {
                onTapeTypeSelected(it)
            }
        }
    )

    /**
     * Receives the chosen enum only after its index has been checked against list and stored; the
     * private overload below invokes it.
     */
    internal var onLoadTypeSelected: (LoadTypeEnum) -> Unit = {}

    /**
     * Each readable field can veto the button, and fields whose mode lacks R are skipped, so with
     * none readable this returns true. Example: deviceName readable with "Lamp" and no error, but
     * links readable with a null value, gives false.
     */
    private fun isProceedButtonEnabled(): Boolean {
        if (links.data.mode.contains(AccessMode.R)) {
            if (links.data.value == null) return false
        }
        if (deviceName.data.mode.contains(AccessMode.R)) {
            // Relies on the error already written by validateControlStationName; this check does
            // not run the name validator itself.
            if (deviceName.data.value.isEmpty() || deviceName.data.metadata.error != null) return false
        }
        if (zoneName.data.mode.contains(AccessMode.R)) {
            if (zoneName.data.value.isEmpty() || zoneName.data.metadata.error != null) return false
        }
        if (loadTypes.data.mode.contains(AccessMode.R)) {
            if (loadTypes.data.value == null) return false
        }
        if (phaseTypes.data.mode.contains(AccessMode.R)) {
            if (phaseTypes.data.value == null) return false
        }
        if (tapeTypes.data.mode.contains(AccessMode.R)) {
            if (tapeTypes.data.value == null) return false
        }

        return true
    }

    /**
     * Validation must run before refreshProceedAccess, because isProceedButtonEnabled reads the
     * error it writes. The text is stored untrimmed.
     */
    private fun onControlStationNameChange(value: String) {
        deviceName.setData(deviceName.data.copy(value = value))
        validateControlStationName()
        refreshProceedAccess()
    }

    /**
     * Selecting clears any error left by validateLinkSelection, which only ever sets one. The
     * index is not range-checked here; wrap maps an out-of-range index to null.
     */
    private fun onLinkSelected(value: Int) {
        links.setData(links.data.copy(
            value = value,
            metadata = links.data.metadata.copy(error = null)
        ))
        refreshProceedAccess()
    }

    /**
     * An out-of-range index, such as 5 with a three-item list, is logged and ignored, leaving the
     * previous selection, error and proceed mode unchanged.
     */
    private fun onLoadTypeSelected(index: Int) {
        val item = loadTypes.data.list.getOrNull(index)
        if (item == null) {
            Logger.error("Invalid load selected: index $index")
            return
        }

        loadTypes.setData(loadTypes.data.copy(
            value = index,
            metadata = loadTypes.data.metadata.copy(error = null)
        ))

        // Resolves to the function-typed property, since item is a LoadTypeEnum.
        onLoadTypeSelected(item)
        refreshProceedAccess()

    }

    /**
     * Same pattern as onLinkSelected: store the index, clear the error, refresh proceed.
     */
    private fun onPhaseTypeSelected(index: Int) {
        phaseTypes.setData(phaseTypes.data.copy(
            value = index,
            metadata = phaseTypes.data.metadata.copy(error = null)
        ))
        refreshProceedAccess()
    }

    private fun onTapeTypeSelected(value: Int) {
        tapeTypes.setData(tapeTypes.data.copy(
            value = value,
            metadata = tapeTypes.data.metadata.copy(error = null)
        ))
        refreshProceedAccess()
    }

    private fun onZoneNameChanged(value: String) {
        zoneName.setData(zoneName.data.copy(value = value))
        validateZoneName()
        refreshProceedAccess()
    }

    /**
     * The Boolean results are discarded; the effect is the error metadata written to each readable
     * field. It does not call refreshProceedAccess, so proceed's mode is left as it was.
     */
    private fun validate() {
        if (deviceName.data.mode.contains(AccessMode.R)) {
            validateControlStationName()
        }
        if (zoneName.data.mode.contains(AccessMode.R)) {
            validateZoneName()
        }
        if (links.data.mode.contains(AccessMode.R)) {
            validateLinkSelection()
        }
        if (loadTypes.data.mode.contains(AccessMode.R)) {
            validateLoadTypeSelection()
        }
        if (phaseTypes.data.mode.contains(AccessMode.R)) {
            validatePhaseTypeSelection()
        }
        if (tapeTypes.data.mode.contains(AccessMode.R)) {
            validateTapeTypeSelection()
        }
    }

    /**
     * Called last by every edit and selection handler; the disabled state is RX rather than NONE.
     */
    internal fun refreshProceedAccess() {
        proceed.setData(proceed.data.copy(
            mode = if (isProceedButtonEnabled()) AccessMode.RW else AccessMode.RX
        ))
    }

    /**
     * Emptiness is checked on the untrimmed text, so "  " goes to nameValidator instead of getting
     * lblDeviceNameError, while wrap would send "". A null from the validator clears any earlier
     * error.
     */
    internal fun validateControlStationName(): Boolean {
        val error = if (deviceName.data.value.isEmpty()) {
            L10n.lblDeviceNameError()
        } else {
            nameValidator.getValidationErrorString(deviceName.data.value)
        }

        deviceName.setData(deviceName.data.copy(
            metadata = deviceName.data.metadata.copy(error = error)
        ))

        val isValid = error == null
        return isValid
    }

    /**
     * Only ever sets an error, never clears it; clearing happens in onLinkSelected. The load,
     * phase and tape checks below follow the same rule.
     */
    internal fun validateLinkSelection(): Boolean {
        if (links.data.value == null) {
            links.setData(links.data.copy(metadata = links.data.metadata.copy(error = L10n.lblLinkSelectionError())))
            return false
        }

        return true
    }

    internal fun validateLoadTypeSelection(): Boolean {

        if (loadTypes.data.value == null) {
            loadTypes.setData(loadTypes.data.copy(metadata = loadTypes.data.metadata.copy(error = L10n.lblLoadTypeError())))
            return false
        }

        return true
    }

    internal fun validatePhaseTypeSelection(): Boolean {
        if (phaseTypes.data.value == null) {
            phaseTypes.setData(phaseTypes.data.copy(metadata = phaseTypes.data.metadata.copy(error = L10n.lblPhaseControlError())))
            return false
        }

        return true
    }

    internal fun validateTapeTypeSelection(): Boolean {
        if (tapeTypes.data.value == null) {
            tapeTypes.setData(tapeTypes.data.copy(metadata = tapeTypes.data.metadata.copy(error = L10n.lblTapeSelectionError())))
            return false
        }

        return true
    }

    /**
     * Mirrors validateControlStationName for zoneName, with its own empty-name message.
     */
    internal fun validateZoneName(): Boolean {
        val error = if (zoneName.data.value.isEmpty()) {
            L10n.lblZoneNameError()
        } else {
            nameValidator.getValidationErrorString(zoneName.data.value)
        }

        zoneName.setData(zoneName.data.copy(
            metadata = zoneName.data.metadata.copy(error = error)
        ))

        val isValid = error == null
        return isValid
    }

    /**
     * Names are trimmed only here, and each stored index is mapped back to its list item with
     * getOrNull, so an unselected or out-of-range index yields null. Modes are not consulted, so
     * fields without R are still included with their current values.
     */
    internal fun wrap(): AddDeviceInputWrapper {

        return AddDeviceInputWrapper(
            deviceName = deviceName.data.value.trim(),
            zoneName = zoneName.data.value.trim(),
            link = links.data.value?.let { links.data.list.getOrNull(it.toInt()) },
            loadType = loadTypes.data.value?.let {
                loadTypes.data.list.getOrNull(it.toInt())
            },
            phaseType = phaseTypes.data.value?.let { phaseTypes.data.list.getOrNull(it.toInt()) },
            tapeType = tapeTypes.data.value?.let { tapeTypes.data.list.getOrNull(it.toInt()) }
        )
    }


}
