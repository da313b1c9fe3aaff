/*
 * Pairs a list of link summaries with a BLE mode and a discovery mode type; all three fields are
 * required and have no defaults.
 */
package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.unifiedbackend.activation.enums.BleMode
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType

data class DiscoveryInitData(
    val links: List<ILinkSummary>,
    val bleMode: BleMode,
    val discoveryModeType: DiscoveryModeType,
)
