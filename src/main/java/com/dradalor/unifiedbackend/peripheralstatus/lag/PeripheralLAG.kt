/*
 * Wraps one peripheral as a set of live attributes (name, area, on/open state, icon, status list,
 * gang count) plus two write-only triggers for control and expansion. The attributes are first
 * filled from the constructor, and later `updateData` overwrites them from a fresh `Peripheral`.
 * The mutable fields `peripheralType`, `devices` and `defaultIcon` drive the derived values
 * `shadeIcon`, `gangCountValue` and the icon choice. The icon is resolved in `updateIcon`, which
 * runs in a coroutine after construction and after every update, so it settles after those calls
 * return.
 */
package com.dradalor.unifiedbackend.peripheralstatus.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.data.isKeypad
import com.dradalor.unifiedbackend.data.isPico
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.iconpreferences.IIconPreferenceRepo
import com.dradalor.unifiedbackend.liveattribute.AccessMode.NONE
import com.dradalor.unifiedbackend.liveattribute.AccessMode.R
import com.dradalor.unifiedbackend.liveattribute.AccessMode.W
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.utility.LOGGER_TAG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PeripheralLAG(
    private val coroutineScope: CoroutineScope,
    val id: String,
    peripheralName: String,
    parentAreaName: String?,
    internal var parentAreaHref: String?,
    isActive: Boolean?,
    isFavorite: Boolean,
    activeConcept: Concept,
    private var peripheralType: PeripheralType,
    internal var devices: List<DevicePeripheral>,
    private var defaultIcon: DomainObjectIcon?,
    private val iconRepo: IIconPreferenceRepo,
    private val onControl: (previousActiveStatus: Boolean) -> Unit,
    private val onExpand: () -> Unit,
    internal var sortOrder: Int?,
    states: Set<PeripheralState>
) {
    /**
     * Only `updateData` changes this from outside the constructor.
     */
    var isFavorite = isFavorite
        private set

    val name = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(peripheralName, R, Concept.NAME)
    )

    /**
     * A null area name is shown as an empty string with mode NONE, so the attribute is hidden
     * rather than blank.
     */
    val areaName = BasicAttribute<String, Unit>(
        observerScope = coroutineScope,
        data = BasicData(parentAreaName.orEmpty(), if (parentAreaName != null) R else NONE, Concept.AREA)
    )

    /**
     * A null active state becomes false with mode NONE; only a known state is readable.
     */
    val active = BasicAttribute<Boolean, Unit>(
        observerScope = coroutineScope,
        data = BasicData(isActive == true, if (isActive != null) R else NONE, activeConcept)
    )

    /**
     * Starts hidden (NONE) with a placeholder icon until the first `updateIcon` run sets the
     * resolved icon with mode R.
     */
    val icon = BasicAttribute<DomainObjectIcon, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = DomainObjectIcon.INCANDESCENT, NONE, Concept.ICON)
    )

    /**
     * Derived from the current `active` value, so it must be read after `active` is updated to
     * reflect the new state.
     */
    private val shadeIcon: DomainObjectIcon
        get() = if (active.data.value) DomainObjectIcon.SHADE_OPEN else DomainObjectIcon.SHADE_CLOSED

    /**
     * Flips `active` locally before calling `onControl`, which receives the value from before the
     * flip. For example, if the peripheral was on, the UI shows it off at once and
     * `onControl(true)` is called.
     */
    val control = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = Unit, W, Concept.SELECT),
        uiChange = {
            val currentActive = active.data.value
            active.setData(active.data.copy(value = !currentActive))

            if (peripheralType.isShade() && peripheralType != PeripheralType.ShadeWithTiltOnly) {
                // Tilt-only shades are excluded here and in `updateIcon`, so their icon is not
                // tied to the open/closed state.
                icon.setData(icon.data.copy(value = shadeIcon, mode = R))
            }

            onControl(currentActive)
        }
    )

    val expand = BasicAttribute<Unit, Unit>(
        observerScope = coroutineScope,
        data = BasicData(value = Unit, W, Concept.SELECT),
        uiChange = { onExpand() }
    )

    /**
     * States are kept sorted by ascending `priority`, the same ordering `updateData` uses, so the
     * two lists can be compared for equality.
     */
    val states = ListAttribute<PeripheralState, Unit>(
        observerScope = coroutineScope,
        data = ListAttributeData(
            value = 0,
            list = states.toList().sortedBy { it.priority },
            mode = R,
            concept = Concept.ICON
        )
    )

    // Number of Pico and keypad devices in this peripheral
    private val gangCountValue: Int
        get() = devices.filter { it.deviceType?.isPico() == true || it.deviceType?.isKeypad() == true }.size

    /**
     * Readable only for a `ControlStation` with more than one Pico or keypad. For example, two
     * Picos and one keypad give 3 with mode R, while a single keypad gives 1 with mode NONE.
     */
    val gangCount = BasicAttribute<Int, Unit>(
        observerScope = coroutineScope,
        data = BasicData(gangCountValue, if (gangCountValue > 1 && peripheralType == PeripheralType.ControlStation) R else NONE, Concept.DEVICE)
    )

    init {
        // Runs asynchronously, so the icon keeps its placeholder until the scope runs this job.
        coroutineScope.launch { updateIcon() }
    }

    /**
     * Picks OPEN as the active concept for shades and POWERED otherwise. This choice is made only
     * at construction; `updateData` does not revisit it.
     */
    constructor(
        coroutineScope: CoroutineScope,
        model: Peripheral,
        iconRepo: IIconPreferenceRepo,
        sortOrder: Int?,
        onControl: (previousActiveStatus: Boolean) -> Unit,
        onExpand: () -> Unit
    ) : this(
        coroutineScope = coroutineScope,
        id = model.id,
        peripheralName = model.name,
        parentAreaName = model.parentAreaName,
        parentAreaHref = model.parentAreaHref,
        isActive = model.isActive(),
        isFavorite = model.isFavorite,
        activeConcept = if (model.type.isShade()) Concept.OPEN else Concept.POWERED,
        peripheralType = model.type,
        devices = model.devices,
        defaultIcon = model.defaultIcon,
        iconRepo = iconRepo,
        onControl = onControl,
        onExpand = onExpand,
        sortOrder = sortOrder,
        states = model.states
    )

    internal fun setActive(value: Boolean) {
        // Forces mode R, which makes the state readable even if it was previously unknown.
        active.setData(active.data.copy(value, R))
    }

    internal fun updateData(model: Peripheral) {
        name.setData(name.data.copy(value = model.name))

        // Also refreshes the value when the current mode is NONE. If the model now reports null,
        // the value resets to false with mode NONE.
        if (active.data.value != model.isActive() || active.data.mode == NONE) {
            active.setData(active.data.copy(
                value = model.isActive() == true,
                mode = if (model.isActive() != null) R else NONE
            ))

            if (model.isActive() != null) {
                Logger.info("$LOGGER_TAG updateData(): set isActive on $id to ${model.isActive()}")
            }
        }

        areaName.setData(areaName.data.copy(
            value = model.parentAreaName.orEmpty(),
            mode = if (model.parentAreaName != null) R else NONE
        ))

        val newList = model.states.toList().sortedBy { it.priority }

        // The states attribute is rewritten and logged only when the sorted list actually differs.
        if (states.data.list != newList) {
            states.setData(states.data.copy(list = newList))

            val newStates = newList.joinToString(transform = { it.name })
            Logger.info("$LOGGER_TAG updateData(): set states on $id to [$newStates]")
        }

        // These fields are assigned before `gangCount` and `updateIcon` run, because both read
        // them.
        defaultIcon = model.defaultIcon
        peripheralType = model.type
        devices = model.devices
        sortOrder = model.sortOrder

        gangCount.setData(gangCount.data.copy(
            value = gangCountValue,
            mode = if (gangCountValue > 1 && peripheralType == PeripheralType.ControlStation) R else NONE
        ))

        isFavorite = model.isFavorite
        parentAreaHref = model.parentAreaHref
        coroutineScope.launch { updateIcon() }
    }

    internal suspend fun updateIcon() {
        val newIcon =
            if (peripheralType.isShade() && peripheralType != PeripheralType.ShadeWithTiltOnly) {
                shadeIcon
            } else {
                iconRepo.getIconPreference(id) ?: devices.firstOrNull()
                    ?.let { iconRepo.getIconPreference(it.deviceHref) }
            } ?: defaultIcon ?: DomainObjectIcon.INCANDESCENT

        // Only a changed icon is logged, but the data is always set, which also switches the mode
        // from NONE to R.
        if (icon.data.value != newIcon) {
            Logger.info("$LOGGER_TAG updateIcon(): set icon on $id to ${newIcon.name}")
        }

        icon.setData(icon.data.copy(value = newIcon, mode = R))
    }
}
