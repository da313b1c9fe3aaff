/*
 * Keeps a history of discovered physical devices with one selected entry, and publishes the
 * selection and its next and previous neighbours through replaying shared flows. The history list
 * and its index live in a SeenDevicesInfo behind seenDeviceWrapper. observe feeds
 * discovered-device maps into updateCurrentlySelectedDevice. next, previous and removeSeenDevice
 * move the index and refresh entries through getDevice, then call emitChanges and notifyDevice.
 * Both of those only launch coroutines on scope, so the values emitted are read when the coroutine
 * runs, not when it is called.
 */
package com.dradalor.unifiedbackend.activation.discovery.selector

import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.INotifier
import com.dradalor.unifiedbackend.activation.enums.DeviceTransition
import com.dradalor.unifiedbackend.activation.enums.OperationState
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.MutexWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * getListOfDevices sets the order that getNextDevice follows. touchlessMode decides whether the
 * next and previous flows are published by emitAll.
 */
open class DiscoverySelector(
	private val getListOfDevices: suspend () -> List<IPhysicalDeviceInfo>,
	internal val getDevice: (UInt) -> IPhysicalDeviceInfo?,
	bleDeviceNotifier: INotifier<BleDeviceInfo>,
	ccaDeviceNotifier: INotifier<CcaDeviceInfo>,
	activationBlockingProcessStateMap: Map<LinkType, StateFlow<OperationState>>,
	var touchlessMode: Boolean = true,
	internal val removeDiscoveredDevice: (UInt) -> Unit,
	internal val scope: CoroutineScope
) {
	/**
	 * Every read and write of the history list and its index in this class goes through access on
	 * this wrapper. next calls getNextDevice before it enters its own access block, not inside it.
	 */
	internal val seenDeviceWrapper = MutexWrapper(SeenDevicesInfo(mutableListOf()))
	/**
	 * The manager gets emitChanges as its callback, so it can make the selector republish its
	 * state.
	 */
	internal var deviceIdentificationManager: IDeviceIdentificationManager = DeviceIdentificationManager(
		scope,
		activationBlockingProcessStateMap,
		{ emitChanges() },
		bleDeviceNotifier,
		ccaDeviceNotifier
	)

	/**
	 * replay = 1 gives late collectors the latest pair. With the extra buffer and DROP_OLDEST,
	 * tryEmit succeeds instead of suspending, and slow collectors lose the oldest values.
	 */
	val selectedDevice = MutableSharedFlow<Pair<IPhysicalDeviceInfo?, DeviceTransition>>(
		replay = 1,
		extraBufferCapacity = 10,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)
	/**
	 * Set by emitAll only in touchless mode, and set to null when previous is asked for with no
	 * earlier entry.
	 */
	val previousDevice = MutableSharedFlow<IPhysicalDeviceInfo?>(
		replay = 1,
		extraBufferCapacity = 10,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)
	/**
	 * Set by emitAll only in touchless mode, and set to null when next finds no following device.
	 */
	val nextDevice = MutableSharedFlow<IPhysicalDeviceInfo?>(
		replay = 1,
		extraBufferCapacity = 10,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)
	/**
	 * emitAll reads this value later, inside a launched coroutine. If it changes before that
	 * coroutine runs, the later value is the one emitted.
	 */
	internal var currentTransition: DeviceTransition = DeviceTransition.None
	/**
	 * Checked only by observe. allowSelection and reselectVisibleDevice change it.
	 */
	internal var canSelectDevice = true

	/**
	 * Expects the SeenDevicesInfo given by seenDeviceWrapper.access. It replaces the whole history
	 * with the one device. It emits directly with tryEmit instead of emitChanges, so the next and
	 * previous flows are not refreshed here. A null device leaves the state unchanged.
	 */
	internal fun updateCurrentlySelectedDevice(newDevice: IPhysicalDeviceInfo?, seenDeviceInfo: SeenDevicesInfo) {
		if (newDevice == null) {
			Logger.debug("Discovery Selector: we received a null device in single device mode (either because we claimed the device or because it's stale)")
			return
		}
		val oldSelected = seenDeviceInfo.selected
		seenDeviceInfo.clearList()
		seenDeviceInfo.seenDevices.add(newDevice)
		// This must come after the add, because the index setter rejects 0 while the list is
		// empty.
		seenDeviceInfo.currentIndex = 0
		currentTransition = DeviceTransition.Insertion
		selectedDevice.tryEmit(seenDeviceInfo.selected to currentTransition)
		notifyDevice(previousDevice = oldSelected, currentDevice = seenDeviceInfo.selected)
	}

	/**
	 * Launches on scope and returns the Job, so the caller does not wait for the move to finish.
	 */
	fun next() = scope.launch { next(DeviceTransition.Next) }

	fun previous() = scope.launch { previous(DeviceTransition.Previous) }

	/**
	 * The candidate comes from the live device list. If the history already has an entry after the
	 * current index, that entry is revisited and refreshed. Otherwise the candidate is appended.
	 */
	private suspend fun next(transition: DeviceTransition) {
		val nextDevice = getNextDevice()
		if (nextDevice == null) {
			Logger.error("THE USER CLICKED ON NEXT AND NEXT DOES NOT EXIST??? THIS SHOULD NEVER HAPPEN, BLAME ALEX & JORDAN")
			this.nextDevice.tryEmit(null)
			return
		}
		seenDeviceWrapper.access { seenDeviceInfo ->
			Logger.debug("Discovery Selector: selecting next device --- ID current index before" +
				"${(seenDeviceInfo.currentIndex)?.let { it+1 } ?: 0}")
			val oldSelected = seenDeviceInfo.selected

			// null here means the current index is the last one in the history, or that nothing is
			// selected.
			val incremented = seenDeviceInfo.next
			val result =
				if (incremented == null) {
					seenDeviceInfo.seenDevices.add(nextDevice)
					// With history [A] at index 0, appending B gives size 2, and index 1 then
					// selects B.
					seenDeviceInfo.currentIndex = seenDeviceInfo.currentIndex?.plus(1) ?: 0
					nextDevice
				} else {
					val deviceInfo = getDevice(incremented.serialNumber)
					if (deviceInfo != null) {
						updateDeviceData(deviceToBeUpdated = incremented, newlyFetchedDevice = deviceInfo).also {
							seenDeviceInfo.updateDevice(it)
							seenDeviceInfo.currentIndex = seenDeviceInfo.currentIndex?.plus(1) ?: 0
						}
					} else {
						// When getDevice no longer knows the entry, CCA entries are marked
						// CONNECTED and all others DISCONNECTED.
						incremented.deviceState =
							if (incremented is CcaDeviceInfo) {
								PhysicalDeviceState.CONNECTED
							} else {
								PhysicalDeviceState.DISCONNECTED
							}
						seenDeviceInfo.currentIndex = seenDeviceInfo.currentIndex?.plus(1) ?: 0
						incremented
					}
				}
			// Set before notifying and emitting, so the launched emitAll reads this transition.
			currentTransition = transition
			Logger.debug("Discovery Selector: selected next device --- notifying device ID ${result.serialNumber}")
			notifyDevice(
				previousDevice = oldSelected,
				currentDevice = seenDeviceInfo.selected
			)
			emitChanges()
		}
	}

	/**
	 * The whole step runs under one lock. With no earlier entry, it publishes null on
	 * previousDevice and leaves the state untouched.
	 */
	private suspend fun previous(transition: DeviceTransition) {
		seenDeviceWrapper.access { seenDeviceInfo ->
			if (!seenDeviceInfo.hasPrevious()) {
				Logger.error("THE USER CLICKED ON Previous AND Previous DOES NOT EXIST??? THIS SHOULD NEVER HAPPEN, BLAME ALEX & JORDAN")
				previousDevice.tryEmit(null)
				return@access
			}
			val oldSelected = seenDeviceInfo.selected
			val decremented = seenDeviceInfo.previous
			if (decremented != null) {
				getDevice(decremented.serialNumber)?.also {
					val updatedDevice = updateDeviceData(deviceToBeUpdated = decremented, newlyFetchedDevice = it)
					seenDeviceInfo.updateDevice(updatedDevice)
				} ?: run {
					// so turns out when decrementing to a disconnected device, we never update the device state
					decremented.deviceState = if(decremented is CcaDeviceInfo) PhysicalDeviceState.CONNECTED else PhysicalDeviceState.DISCONNECTED
				}
			}
			// hasPrevious guaranteed an index above 0, so subtracting 1 gives a valid index that
			// the setter accepts.
			seenDeviceInfo.currentIndex = seenDeviceInfo.currentIndex?.minus(1)
			currentTransition = transition
			emitChanges()
			notifyDevice(
				previousDevice = oldSelected,
				currentDevice = seenDeviceInfo.selected
			)
		}
	}

	/**
	 * Returns the device that follows the selected serial in the live list. With [A, B, C]: B
	 * selected gives C, C selected gives null, and a selected serial missing from the list gives
	 * null. With no index, it returns the first device, or null if the list is empty.
	 */
	suspend fun getNextDevice(): IPhysicalDeviceInfo? {
		val devices = getListOfDevices().iterator()
		return seenDeviceWrapper.access{ seenDeviceInfo ->
			val currentIndex = seenDeviceInfo.currentIndex
			if (currentIndex == null) {
				Logger.debug("Discovery Selector: current index is null, returning the first incoming device")
				return@access if (devices.hasNext()) devices.next() else null
			}
			Logger.debug("Discovery Selector: current index is $currentIndex")
			while (devices.hasNext()) {
				if (devices.next().serialNumber == seenDeviceInfo.selected?.serialNumber) {
					return@access if (devices.hasNext()) devices.next() else null
				}
			}
			null
		}
	}

	/**
	 * Expects the SeenDevicesInfo from access. When something is selected, only that entry is
	 * refreshed from the map; if the map lacks its serial, state is just republished. When nothing
	 * is selected, the map's first value is appended and index 0 is selected. Index 0 is that new
	 * device only if the history was empty.
	 */
	internal fun updateCurrentlySelectedDevice(newMap: Map<UInt, IPhysicalDeviceInfo>, seenDeviceInfo: SeenDevicesInfo) {
		Logger.debug("Discovery Selector: Updating currently selected device --- map size ${newMap.size}")
		val oldSelected = seenDeviceInfo.selected
		val currentIndex = seenDeviceInfo.currentIndex

		if (currentIndex != null) {
			val newSelected = newMap[seenDeviceInfo.selected?.serialNumber]
			if (newSelected != null) {
				val updatedDevice = updateDeviceData(deviceToBeUpdated = seenDeviceInfo.selected, newlyFetchedDevice = newSelected)
				seenDeviceInfo.updateDevice(updatedDevice)
				emitChanges()
				notifyDevice(
					previousDevice = oldSelected,
					currentDevice = seenDeviceInfo.selected
				)
			} else {
				emitChanges()
			}
		} else {
			// An empty map publishes the current state and stops, without selecting anything.
			val nextDevice = newMap.values.firstOrNull() ?: run {
				emitChanges()
				return
			}
			seenDeviceInfo.seenDevices.add(nextDevice)
			seenDeviceInfo.currentIndex = 0
			currentTransition = DeviceTransition.Insertion
			emitChanges()
			notifyDevice(
				previousDevice = oldSelected,
				currentDevice = seenDeviceInfo.selected
			)
		}
	}

	/**
	 * Emits nothing, so the flows keep their last values until the next emitChanges.
	 */
	open suspend fun clear() {
		seenDeviceWrapper.access { seenDeviceInfo ->
			seenDeviceInfo.clearList()
			currentTransition = DeviceTransition.Reset
		}
	}

	/**
	 * Each value is read under its own access call, so the three emissions can reflect slightly
	 * different states. With touchlessMode off, only the selection is published.
	 */
	private suspend fun emitAll() {
		Logger.debug("Discovery Selector: Emitting changes")
		selectedDevice.emit(seenDeviceWrapper.access { it.selected } to currentTransition)
		if (!touchlessMode) return
		nextDevice.emit(getNextDevice())
		previousDevice.emit(seenDeviceWrapper.access { it.previous })
	}

	/**
	 * Only launches, so code inside an access block can call it without running emitAll in that
	 * block.
	 */
	internal fun emitChanges() { scope.launch { emitAll() }}

	/**
	 * Always returns newlyFetchedDevice, which may be modified. For a BLE refresh of a BLE entry,
	 * the old assignment data is kept when the fresh object has not fetched its own yet, so a
	 * refresh does not wipe it.
	 */
	internal fun updateDeviceData(deviceToBeUpdated: IPhysicalDeviceInfo?, newlyFetchedDevice: IPhysicalDeviceInfo): IPhysicalDeviceInfo {
		when (newlyFetchedDevice) {
			is BleDeviceInfo -> {
				if (deviceToBeUpdated is BleDeviceInfo) {
					val sourceDevice = if (newlyFetchedDevice.isAssignmentDataFetched()) newlyFetchedDevice else deviceToBeUpdated
					newlyFetchedDevice.bleAssignmentData = sourceDevice.bleAssignmentData
				}
				return newlyFetchedDevice
			}
			is CcaDeviceInfo -> return newlyFetchedDevice
		}
		return newlyFetchedDevice
	}

	/**
	 * Affects only whether observe applies incoming maps. It does not change the current
	 * selection.
	 */
	fun allowSelection(selectionAllowed: Boolean) { canSelectDevice = selectionAllowed }

	/**
	 * Keeps the history but clears the index, so selected becomes null and the current-device
	 * notification gets null.
	 */
	fun deselectVisibleDevice() {
		scope.launch {
			seenDeviceWrapper.access { seenDeviceInfo ->
				val oldSelected = seenDeviceInfo.selected
				seenDeviceInfo.currentIndex = null
				currentTransition = DeviceTransition.Deselection
				emitChanges()
				notifyDevice(currentDevice = null, previousDevice = oldSelected)
			}
		}
	}

	/**
	 * Re-enables selection and selects index 0, the first history entry, not necessarily the entry
	 * that was selected before. An empty history changes nothing except canSelectDevice.
	 */
	fun reselectVisibleDevice() {
		scope.launch {
			canSelectDevice = true
			seenDeviceWrapper.access { seenDeviceInfo ->
				if (seenDeviceInfo.seenDevices.isEmpty()) {
					return@access
				}
				seenDeviceInfo.currentIndex = 0
				currentTransition = DeviceTransition.Selection
				emitChanges()
				notifyDevice(currentDevice = seenDeviceInfo.selected, previousDevice = null)
			}
		}
	}

	/**
	 * Two separate coroutines, with no set order between the previous-device and current-device
	 * notifications.
	 */
	fun notifyDevice(previousDevice: IPhysicalDeviceInfo?, currentDevice: IPhysicalDeviceInfo?) {
		scope.launch { PreviousDeviceNotifier(this@DiscoverySelector)(previousDevice, currentDevice) }
		scope.launch { CurrentDeviceNotifier(currentDevice, this@DiscoverySelector)() }
	}

	/**
	 * Each call starts a new collector. Each map is applied under the lock and skipped while
	 * canSelectDevice is false.
	 */
	fun observe(discoveredDevicesObservable: SharedFlow<Map<UInt, IPhysicalDeviceInfo>>) {
		scope.launch {
			discoveredDevicesObservable.collect { newMap ->
				seenDeviceWrapper.access { seenDeviceInfo ->
					if (canSelectDevice)
						updateCurrentlySelectedDevice(newMap, seenDeviceInfo)
				}
			}
		}
	}

	/**
	 * When the removed serial is selected, the selection moves first: forward if the live list has
	 * a successor, else back, else to nothing. Then the entry is removed from the history. Each
	 * step takes the lock on its own, so other updates can run in between.
	 */
	suspend fun removeSeenDevice(serial: UInt) {
		// When nothing is selected, this returns early and the seen list is left as it is.
		seenDeviceWrapper.access { it.selected } ?: return
		if (seenDeviceWrapper.access { it.selected?.serialNumber } == serial) {
			val nextDevice = getNextDevice()
			if (nextDevice != null) {
				next(DeviceTransition.NextRemoval)
			} else {
				val hasPrevious = seenDeviceWrapper.access { it.hasPrevious() }
				if (hasPrevious) {
					previous(DeviceTransition.PreviousRemoval)
				} else {
					seenDeviceWrapper.access {
						val oldSelected = it.selected
						// With the index cleared, selected is null, so listeners receive a null
						// current device.
						it.currentIndex = null
						currentTransition = DeviceTransition.Removal
						emitChanges()
						notifyDevice(
							previousDevice = oldSelected,
							currentDevice = it.selected
						)
					}
				}
			}
		}
		// Runs after the selection has moved off the removed entry.
		seenDeviceWrapper.access(block = seenDeviceRemover(serial.toInt(), this))
		emitChanges()
	}

	fun start() { deviceIdentificationManager.start() }

	/**
	 * Only a BLE entry with a matching serial is changed, and only the first match. Nothing is
	 * emitted.
	 */
	suspend fun updateSeenDevice(serial: UInt, bleAssignmentData: BleAssignmentData) {
		seenDeviceWrapper.access { seenDeviceInfo ->
			seenDeviceInfo.seenDevices
				.filterIsInstance<BleDeviceInfo>()
				.find { it.serialNumber == serial }
				?.let { it.bleAssignmentData = bleAssignmentData }
		}
	}

	/**
	 * Equality and hashing come from the list alone; currentIndex is declared in the body, not the
	 * constructor.
	 */
	data class SeenDevicesInfo(val seenDevices: MutableList<IPhysicalDeviceInfo>) {

		var currentIndex: Int? = null
			set(newValue) {
				// Accepts null or an index in 0 until size. Any other value is logged and ignored,
				// so the old index stays; with two entries, setting 2 keeps the previous index.
				if (newValue == null || newValue in (0 until seenDevices.size)) {
					field = newValue
				} else {
					Logger.warning("trying to set invalid current-index: ${newValue}; seen-devices(${seenDevices.size})")
				}
			}

		fun clearList() {
			currentIndex = null
			seenDevices.clear()
		}
		/**
		 * next, previous and selected are null when there is no index or the neighbouring position
		 * does not exist, because getOrNull is used.
		 */
		val next
			get() = currentIndex?.let {
				seenDevices.getOrNull(it + 1)
			}
		val previous
			get() = currentIndex?.let {
				seenDevices.getOrNull(it - 1)
			}

		val selected
			get() = currentIndex?.let {
				seenDevices.getOrNull(it)
			}

		fun hasPrevious(): Boolean {
			return currentIndex != null && (currentIndex?.let { it > 0 } ?: false)
		}

		/**
		 * The serial must already be in the list. Otherwise indexOfFirst returns -1 and the
		 * assignment throws IndexOutOfBoundsException.
		 */
		fun updateDevice(deviceInfo: IPhysicalDeviceInfo) {
			val index = seenDevices.indexOfFirst { it.serialNumber == deviceInfo.serialNumber }
			seenDevices[index] = deviceInfo
		}
	}
}
