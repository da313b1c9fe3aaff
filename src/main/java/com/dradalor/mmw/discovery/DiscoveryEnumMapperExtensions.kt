/*
 * Converts between the Bluetooth claiming library's enums and the unified backend's activation
 * enums, and from product types to system types. Each pair of conversions shares one private map.
 * The forward function reads its map with getValue, and the reverse function searches the same map
 * by value with getKey or getKeyOrNull. Adding a constant to either enum means adding its pair to
 * the matching map, because getValue throws NoSuchElementException for a key the map lacks.
 */
package com.dradalor.mmw.discovery

import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleClaimingStatus
import com.dradalor.bluetoothclaiming.BleMode
import com.dradalor.bluetoothclaiming.BleSystemType
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.LutBleDevice.LightState
import com.dradalor.mmw.extension.getKey
import com.dradalor.mmw.extension.getKeyOrNull
import com.dradalor.mmw.helper.ProductHelper.ProductType
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.ClaimingStatus
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState

/**
 * Discovery type extension functions.
 * Maps between bluetooth claiming types (BleClaimingStatus, BleMode, LightState, etc.) and
 * unified backend types (ClaimingStatus, com.dradalor.unifiedbackend.activation.enums.BleMode,
 * PhysicalDeviceState, etc.).
 */
private val systemTypeMap = mapOf(
    BleSystemType.UNUSED to BleDeviceSystemType.UNUSED,
    BleSystemType.CASETA to BleDeviceSystemType.CASETA,
    BleSystemType.VIVE to BleDeviceSystemType.VIVE,
    BleSystemType.STANDALONE to BleDeviceSystemType.STANDALONE,
    BleSystemType.RA to BleDeviceSystemType.RA,
    BleSystemType.HOMEWORKS to BleDeviceSystemType.HOMEWORKS,
    BleSystemType.ATHENA to BleDeviceSystemType.ATHENA,
    BleSystemType.MYROOM to BleDeviceSystemType.MYROOM,
    BleSystemType.UNKNOWN to BleDeviceSystemType.UNKNOWN
)

/**
 * Both enums are named BleMode, so the unified backend one is written fully qualified throughout
 * this file.
 */
private val bleModeMap = mapOf(
    BleMode.CLAIMING_MODE to com.dradalor.unifiedbackend.activation.enums.BleMode.CLAIMING_MODE,
    BleMode.DIAGNOSTIC_MODE to com.dradalor.unifiedbackend.activation.enums.BleMode.DIAGNOSTIC_MODE,
    BleMode.DIAGNOSTIC_MODE_ONLY_IF_CLAIMED to com.dradalor.unifiedbackend.activation.enums.BleMode.DIAGNOSTIC_MODE_ONLY_IF_CLAIMED
)

/**
 * UNKNOWN is paired with UNKNOWN, so it round-trips the same way CLAIMED and UNCLAIMED do.
 */
private val claimingStatusMap = mapOf(
    BleClaimingStatus.CLAIMED to ClaimingStatus.CLAIMED,
    BleClaimingStatus.UNCLAIMED to ClaimingStatus.UNCLAIMED,
    BleClaimingStatus.UNKNOWN to ClaimingStatus.UNKNOWN,
)

/**
 * Only the two workflows are paired; toDiscoveryMode reads this map forward and toBleWorkflow
 * reads it backward.
 */
private val discoveryModeMap = mapOf(
    BleWorkflow.TOUCH to DiscoveryMode.TOUCH,
    BleWorkflow.TOUCHLESS to DiscoveryMode.TOUCHLESS
)

/**
 * UNUSED is paired as well, so an unused device set converts like the other categories and does
 * not fail in getValue.
 */
private val deviceSetMap = mapOf(
    BleClaimingDeviceSet.ALL to DiscoverableDeviceCategory.ALL,
    BleClaimingDeviceSet.EQUIPMENT to DiscoverableDeviceCategory.EQUIPMENT,
    BleClaimingDeviceSet.LAMPS to DiscoverableDeviceCategory.LAMPS,
    BleClaimingDeviceSet.SHADES to DiscoverableDeviceCategory.SHADES,
    BleClaimingDeviceSet.WALLBOX to DiscoverableDeviceCategory.WALLBOX,
    BleClaimingDeviceSet.UNUSED to DiscoverableDeviceCategory.UNUSED
)

/**
 * This map is not one-to-one: Caseta and CasetaPro both map to CASETA, and Ra2Select maps to
 * UNKNOWN. VIVE, STANDALONE and UNUSED have no ProductType at all.
 */
private val deviceSystemTypeMap = mapOf(
    ProductType.Athena to BleDeviceSystemType.ATHENA,
    ProductType.Caseta to BleDeviceSystemType.CASETA,
    ProductType.CasetaPro to BleDeviceSystemType.CASETA,
    ProductType.HomeWorks to BleDeviceSystemType.HOMEWORKS,
    ProductType.MyRoom to BleDeviceSystemType.MYROOM,
    ProductType.Ra2Select to BleDeviceSystemType.UNKNOWN,
    ProductType.RadioRA3 to BleDeviceSystemType.RA
)

/**
 * One pair has different names: UNSELECTED becomes SELECTING, and toLightState turns SELECTING
 * back into UNSELECTED.
 */
private val physicalDeviceStateMap = mapOf(
    LightState.DISCONNECTED to PhysicalDeviceState.DISCONNECTED,
    LightState.UNSELECTED to PhysicalDeviceState.SELECTING,
    LightState.CONNECTED to PhysicalDeviceState.CONNECTED,
    LightState.SELECTED to PhysicalDeviceState.SELECTED,
    LightState.CLAIMED to PhysicalDeviceState.CLAIMED,
    LightState.FLASHING to PhysicalDeviceState.FLASHING
)

// region BleSystemType extensions
fun BleSystemType.toSystemType(): BleDeviceSystemType = systemTypeMap.getValue(this)

/**
 * This is the reverse of toSystemType. Each system type appears once as a value in systemTypeMap,
 * so each one has a single matching key.
 */
fun BleDeviceSystemType.toBleSystemType(): BleSystemType = systemTypeMap.getKey(this)
// endregion

// region BleMode extensions
fun com.dradalor.unifiedbackend.activation.enums.BleMode.toBleMode(): BleMode = bleModeMap.getKey(this)

/**
 * Any BleMode constant that is not among the three in bleModeMap makes getValue throw
 * NoSuchElementException.
 */
fun BleMode.toKmmBleMode(): com.dradalor.unifiedbackend.activation.enums.BleMode = bleModeMap.getValue(this)
// endregion

// region BleClaimingStatus extensions
fun ClaimingStatus.toBleClaimingStatus(): BleClaimingStatus = claimingStatusMap.getKey(this)

fun BleClaimingStatus.toClaimingStatus(): ClaimingStatus = claimingStatusMap.getValue(this)
// endregion

// region BleWorkflow extensions
fun DiscoveryMode.toBleWorkflow(): BleWorkflow = discoveryModeMap.getKey(this)

fun BleWorkflow.toDiscoveryMode(): DiscoveryMode = discoveryModeMap.getValue(this)
// endregion

// region BleClaimingDeviceSet extensions
fun DiscoverableDeviceCategory.toBleClaimingDeviceSet(): BleClaimingDeviceSet = deviceSetMap.getKey(this)

fun BleClaimingDeviceSet.toDiscoverableDeviceCategory(): DiscoverableDeviceCategory = deviceSetMap.getValue(this)
// endregion

// region ProductType extensions
fun ProductType.toSystemType(): BleDeviceSystemType = deviceSystemTypeMap.getValue(this)

/**
 * The result is nullable because several system types, such as VIVE, have no entry in
 * deviceSystemTypeMap. For CASETA two product types match, so which one comes back depends on the
 * search order of getKeyOrNull.
 */
fun BleDeviceSystemType.toProductType(): ProductType? = deviceSystemTypeMap.getKeyOrNull(this)
// endregion

// region LightState extensions
fun LightState.toDeviceState(): PhysicalDeviceState = physicalDeviceStateMap.getValue(this)

/**
 * This is the reverse of toDeviceState. Each PhysicalDeviceState appears once in the map, so the
 * match is unique; for example, CLAIMED gives LightState.CLAIMED.
 */
fun PhysicalDeviceState.toLightState(): LightState = physicalDeviceStateMap.getKey(this)
// endregion
