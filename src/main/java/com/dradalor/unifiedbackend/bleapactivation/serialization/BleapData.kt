/*
 * Groups the BLEAP sections and merges activation rows into them: mergeWith matches rows by device
 * href, updates the devices and link nodes, and returns a copy with only those two sections
 * rebuilt.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties

data class BleapData(
    val ping: BleapEntry<BleapPingDefinition>,
    val project: BleapEntry<BleapProjectDefinition>,
    val links: BleapEntry<BleapLinksDefinition>,
    val areas: BleapEntry<BleapAreasDefinition>,
    val zones: BleapEntry<BleapZonesDefinition>,
    val devices: BleapEntry<BleapDevicesDefinition>,
    val linkNodes: BleapEntry<BleapLinkNodesDefinition>
) {
    fun mergeWith(activationData: List<LinkNodePegasusProperties>) : BleapData {
        // If two rows share a deviceHref, associateBy keeps the last one.
        val activationDataByHref = activationData.associateBy { it.deviceHref }

        // Devices without a matching row pass through unchanged; a matched device takes the row's
        // serial number, or null if the row has none.
        val mergedDevices = devices.body.devices.map { device ->
            val data = activationDataByHref[device.href.href]
                ?: return@map device
            device.copy(
                serialNumber = data.serialNumber?.toUInt()
            ) ?: device
        }

        val mergedLinkNodes = linkNodes.body.linkNodes.map { linkNode ->
            val parentHref = linkNode.parent.href
            // Link nodes are looked up by their parent's href, not their own, so each node takes
            // the activation row of its parent device.
            val data = activationDataByHref[parentHref.href]
                ?: return@map linkNode
            val joinerId = data.joinerParametersId
            val joinerSecret = data.joinerParametersSecret
            // The id and the secret must both be non-null to give Joiner credentials; otherwise
            // the node gets None.
            val credentials = BleapCredentials(
                if (joinerId == null || joinerSecret == null) null
                else BleapJoinerParameters(joinerId, joinerSecret)
            )
            val updateRecord = BleapUpdateRecord(data.updaterGuid, BleapUpdateTimestamp.invoke(data.updateTimestamp))
            linkNode.copy(
                pegasusProperties = BleapPegasusProperties(
                    ipv6Address = data.bleIpv6Address,
                    credentials = credentials,
                    updateRecord = updateRecord
                )
            ) ?: linkNode
        }

        return copy(
            devices = devices.copy(
                body = BleapDevicesDefinition(mergedDevices)
            ),
            linkNodes = linkNodes.copy(
                body = BleapLinkNodesDefinition(mergedLinkNodes)
            )
        )
    }
}
