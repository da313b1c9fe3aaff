/*
 * Maps a user-chosen discovery mode type and device category to the concrete discovery mode and
 * category pair, decides whether a device's system type fits a project's system type, and chooses
 * whether a device instruction string is shown. The companion holds the stateless mapping and
 * compatibility checks. An instance remembers the last mode type and category: the one-argument
 * overloads overwrite one of them and then call the companion mapping. Because of that,
 * getDeviceInstruction decides from the most recently requested pair.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.activation.enums.BleDeviceSystemType
import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType.AUTO
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType.PRESS
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType.SEARCH
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDeviceMetaData

/**
 * Both fields are public var, so callers can change them directly as well as through the
 * getDiscoveryParameters overloads; getDeviceInstruction reads whatever values are current.
 */
class DiscoveryLogic(
    var discoveryModeType: DiscoveryModeType,
    var discoverableDeviceCategory: DiscoverableDeviceCategory
) {

    companion object {

        /**
         * Deprecated overload that matches when both system types are equal, or when the device
         * reports UNUSED: device RA with project RA gives true, device UNUSED with any project
         * gives true, device RA with project ATHENA gives false.
         */
        @Deprecated(message = "Only to support activation V2. Do not use. Will be removed in SYSENG-88177")
        fun isDeviceCompatibleWithSystem(
            deviceSystemType: BleDeviceSystemType,
            projectSystemType: BleDeviceSystemType,
        ): Boolean {
            return ((deviceSystemType == projectSystemType) || deviceSystemType == BleDeviceSystemType.UNUSED)
        }

        /**
         * The when has no else, so adding a constant to BleDeviceSystemType stops this from
         * compiling until the new case is handled. A null project type gives false for every
         * device type except UNUSED.
         */
        fun isDeviceCompatibleWithSystem(
            deviceSystemType: BleDeviceSystemType,
            projectSystemType: SystemType?,
        ): Boolean {
            when (deviceSystemType) {
                BleDeviceSystemType.UNKNOWN -> return false
                BleDeviceSystemType.CASETA -> return false
                BleDeviceSystemType.RA -> return (projectSystemType == SystemType.RadioRA3)
                // HOMEWORKS is the only device type accepted by two project types; RA devices are
                // accepted by just one of those two.
                BleDeviceSystemType.HOMEWORKS -> return (projectSystemType == SystemType.Homeworks || projectSystemType == SystemType.RadioRA3)
                BleDeviceSystemType.ATHENA -> return (projectSystemType == SystemType.Athena)
                BleDeviceSystemType.MYROOM -> return false
                BleDeviceSystemType.STANDALONE -> return false
                // UNUSED accepts any project type, including null.
                BleDeviceSystemType.UNUSED -> return true
                BleDeviceSystemType.VIVE -> return false
            }
        }

        /**
         * SEARCH and PRESS ignore the category argument and always widen it to ALL; only AUTO
         * reads it. Example: AUTO with SHADES gives (TOUCHLESS, SHADES), AUTO with WALLBOX gives
         * (TOUCH, WALLBOX), and AUTO with any other category falls to the else branch and gives
         * (TOUCH, ALL).
         */
        fun getDiscoveryParameters(
            discoveryModeType: DiscoveryModeType,
            discoverableDeviceCategory: DiscoverableDeviceCategory
        ): Pair<DiscoveryMode, DiscoverableDeviceCategory> {
            when (discoveryModeType) {
                SEARCH -> {
                    return Pair(DiscoveryMode.TOUCHLESS, DiscoverableDeviceCategory.ALL)
                }

                PRESS -> {
                    return Pair(DiscoveryMode.TOUCH, DiscoverableDeviceCategory.ALL)
                }

                AUTO -> {
                    return when (discoverableDeviceCategory) {
                        DiscoverableDeviceCategory.LAMPS -> Pair(
                            DiscoveryMode.TOUCHLESS,
                            DiscoverableDeviceCategory.LAMPS
                        )

                        DiscoverableDeviceCategory.SHADES -> Pair(
                            DiscoveryMode.TOUCHLESS,
                            DiscoverableDeviceCategory.SHADES
                        )

                        DiscoverableDeviceCategory.WALLBOX -> Pair(
                            DiscoveryMode.TOUCH,
                            DiscoverableDeviceCategory.WALLBOX
                        )

                        else -> Pair(DiscoveryMode.TOUCH, DiscoverableDeviceCategory.ALL)
                    }
                }
            }
        }
    }

    fun getDiscoveryParameters(discoveryModeType: DiscoveryModeType): Pair<DiscoveryMode, DiscoverableDeviceCategory> {
        // The mode type is stored before mapping, so the instance state matches the returned pair
        // for later calls.
        this.discoveryModeType = discoveryModeType
        return getDiscoveryParameters(discoveryModeType, discoverableDeviceCategory)
    }

    fun getDiscoveryParameters(discoverableDeviceCategory: DiscoverableDeviceCategory): Pair<DiscoveryMode, DiscoverableDeviceCategory> {
        this.discoverableDeviceCategory = discoverableDeviceCategory
        return getDiscoveryParameters(discoveryModeType, discoverableDeviceCategory)
    }

    /**
     * Recomputes from the stored pair without changing it.
     */
    fun getDiscoveryParameters() = getDiscoveryParameters(discoveryModeType, discoverableDeviceCategory)

    fun getDeviceInstruction(
        logicalDeviceMetaData: LogicalDeviceMetaData,
        showForAutoMode: Boolean? = null
    ): String? {
        // SEARCH is checked first, so even a WALLBOX category returns no instruction in SEARCH
        // mode.
        if (discoveryModeType == SEARCH) {
            return null
        }
        // For PRESS or WALLBOX, always return the instruction string.
        if (discoveryModeType == PRESS || discoverableDeviceCategory == DiscoverableDeviceCategory.WALLBOX) {
            return logicalDeviceMetaData.instructionString
        }

        // For AUTO mode, show instruction only if the showForAutoMode argument is given.
        if (showForAutoMode != null && discoveryModeType == AUTO) {
            return logicalDeviceMetaData.instructionString
        }
        return null
    }
}
