package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.CcxLinkProperties
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapArea
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapAreasDefinition
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapData
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapDevice
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapDevicesDefinition
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapLink
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapLinkNode
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapProject
import com.dradalor.unifiedbackend.bleapactivation.serialization.BleapZone
import com.dradalor.unifiedbackend.bleapactivation.serialization.toLeapType
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.L10n

class BleapDataLoader(
    private val alertPresenter: IOverlayPresenter,
    private val abortDaugo: () -> Unit,
) {
    /**
     * Alert the user of a loading error that cannot be recovered from, then terminate DAUGO.
     *
     * @param error The error that occurred.
     */
    private fun unrecoverableLoadingError(error: BleapCorruptionError) {
        // Message and cause are logged separately, and each is skipped when null.
        error.message?.let { Logger.error(it) }
        error.cause?.let { Logger.error(it.stackTraceToString()) }
        // Only a missing areas or devices definition gets a specific message. Every other error
        // falls back to the generic import message.
        val errorMessage = when (error) {
            is BleapMissingFieldError -> when (error.field) {
                BleapAreasDefinition::class -> L10n.alertNoAreas()
                BleapDevicesDefinition::class -> L10n.alertNoDevices()
                else -> null
            }
            else -> null
        }
        // abortDaugo runs only when the user dismisses the alert, not when it is shown.
        BasicAlert.ok(
            title = L10n.syncProjectErrorTitle(),
            message = errorMessage ?: L10n.alertBleapImportErrorGeneric(),
            presenter = alertPresenter,
            action = abortDaugo,
        ).show()
    }

    /**
     * Validate that each of the entities reference a known foreign key.
     *
     * A few conditions are required for a Bleap dataset to be considered valid. Below is the order in which all known
     * entities must be imported in order to ensure each can be validated at load time:
     *
     * 1. [BleapProject]
     * 2. [BleapArea]
     * 3. [BleapZone]
     * 4. [BleapLink]
     * 5. [BleapDevice]
     * 6. [BleapLinkNode]
     *
     * An imported entity can only reference an entity of the same or earlier type.
     *
     * @param data The data object whose entities should be validated.
     * @return `null` if all entities reference a valid foreign key; otherwise, an instance of
     * [BleapMissingReferenceError] describing the type of entity referenced and its value.
     */
    private fun validate(data: BleapData): BleapMissingReferenceError? {
        val projectHref = data.project.body.project.href
        // Built in full before the loop, so an area's parent may appear later in the list.
        val areaReferent = data.areas.body.areaSummaries.map { it.href }
        for (area in data.areas.body.areaSummaries) {
            val areaParent = area.parent.href
            // A parent passes if it is a known area or the project itself. The first unresolved
            // reference is returned and the rest are not checked.
            if (areaParent !in areaReferent && areaParent.href != projectHref) {
                return BleapMissingReferenceError(areaParent)
            }
        }

        // Zones and devices only reference earlier entity types, so their lists can be filled
        // while they are checked.
        val zoneReferent = mutableListOf<ZoneHref>()
        for (zone in data.zones.body.zones) {
            val area = zone.associatedArea.href
            if (area !in areaReferent) {
                return BleapMissingReferenceError(area)
            }
            zoneReferent.add(zone.href)
        }

        val deviceReferent = mutableListOf<DeviceHref>()
        for (device in data.devices.body.devices) {
            val area = device.associatedArea.href
            if (area !in areaReferent) {
                return BleapMissingReferenceError(area)
            }
            val zone = device.bLEAPinZone.href
            if (zone !in zoneReferent) {
                return BleapMissingReferenceError(zone)
            }
            deviceReferent.add(device.href)
        }

        // Links carry no references of their own, so they are only collected as targets for link
        // nodes.
        val linkReferent = data.links.body.links.map { it.href }
        for (linkNode in data.linkNodes.body.linkNodes) {
            val device = linkNode.parent.href
            if (device !in deviceReferent) {
                return BleapMissingReferenceError(device)
            }
            val link = linkNode.bleapLink.href
            if (link !in linkReferent) {
                return BleapMissingReferenceError(link)
            }
        }

        // Empty lists have nothing to check, so they pass.
        return null
    }

    /**
     * Parse and load Bleap dataset into a processed BleapO state.
     *
     * This method will parse the input for a valid Bleap dataset. If a valid dataset is produced, the resources defined
     * therein will be used to populate the provided data holder. Otherwise, an
     * [unrecoverable error][BleapCorruptionError] message will be displayed - followed by a call to [abortDaugo].
     *
     * @param lines Collection of strings that produce a valid Bleap file.
     * @param bleapo Bleap data holder.
     */
    suspend fun load(lines: List<String>, bleapo: IBleapDataHolder) {
        // Here Left is the parsed data and Right is the corruption error.
        val parseResult = bleapo.serializer.parse(lines)
        val left = when (parseResult) {
            is Either.Right -> return unrecoverableLoadingError(parseResult.right)
            is Either.Left -> parseResult.left
        }

        // Stitch raw Bleap data, KPL-imported data, and completion logic together in the BleapO object.
            val data = bleapo.mergeWithKPL(left)
            // Parsing succeeded, but one or more objects can still have missing foreign key references.
            val validationResult = validate(data)
            // Validation runs on the merged data, so references supplied by KPL-imported entities
            // also count as resolved.
            if (validationResult != null) return unrecoverableLoadingError(validationResult)

            val project = data.project.body.project
            val projectHref = project.href
            val projectModel = ProjectModel(
                Name = project.name,
                ProductType = project.productType.toLeapType(),
            )

            val linksModel = data.links.body.links.map {
                val href = it.href
                val props = it.pegasusLink
                val ccxProps = CcxLinkProperties(
                    Channel = props.channel,
                    PANID = props.pANID,
                    ExtendedPANID = props.extendedPANID,
                    NetworkName = props.networkName,
                    NetworkMasterKey = props.networkMasterKey,
                )
                Link.CCX(href, ccxProps)
            }

            val areasModel = data.areas.body.areaSummaries.map {
                val href = it.href
                val name = it.name
                val parentResource = it.parent
                // Areas directly under the project have no parent area
                val parent = if (parentResource.href.href == projectHref) null else parentResource
                val isLeaf = it.isLeaf
                val sortOrder = it.sortOrder

                Area(
                    href = href,
                    name = name,
                    parent = parent,
                    IsLeaf = isLeaf,
                    sortOrder = sortOrder,
                )
            }

            val zonesModel = data.zones.body.zones.map {
                val href = it.href
                val name = it.name
                Zone.Unknown(href, name, "Unknown")
            }

            // Keyed by parent device href. If two link nodes share a device, toMap keeps the last
            // one.
            val linkNodesLoader = data.linkNodes.body.linkNodes
                .map { it.parent.href to it.bleapLink }
                .toMap()

            val devicesModel = data.devices.body.devices.map {
                // A serial number of 0 means the device is not addressed
                val serialNumber = if (it.serialNumber != null && it.serialNumber == 0u) {
                    null
                } else {
                    it.serialNumber
                }
                val href = it.href
                val name = it.name
                val associatedArea = it.associatedArea
                val zones = listOf(it.bLEAPinZone)
                val type = it.deviceType.value
                val deviceClass = DeviceClass(it.deviceClass.u32)
                val modelNumber = it.modelNumber
                val addressedState = if (serialNumber != null) AddressedState.Addressed else AddressedState.Unaddressed
                val associatedLink = linkNodesLoader[it.href]
                // This return exits load itself, not just the map lambda. One device without a
                // link node aborts the whole load.
                if (associatedLink == null) {
                    return unrecoverableLoadingError(MissingAssociatedLinkError(it.href))
                }

                href to DeviceModel(
                    href,
                    name,
                    serialNumber,
                    type,
                    deviceClass,
                    associatedArea,
                    addressedState,
                    AssociatedLink = associatedLink,
                    ModelNumber = modelNumber,
                    LocalZones = zones,
                )
            }.toMap()

            val linkNodesModel = data.linkNodes.body.linkNodes.map {
                val href = it.href
                val link = it.bleapLink
                val type = LinkType.CCX
                // Looks up the device models built above by device href.
                val parent = devicesModel[it.parent.href]
                if (parent == null) {
                    // Like the device check, this return leaves load before any data is stored.
                    return unrecoverableLoadingError(MissingParentDeviceError(it.href, it.parent.href))
                }

                LinkNodeExpanded(href, type, link, parent)
            }

            // Every model is built before anything is stored. An error above therefore leaves
            // bleapo without initial data and with nothing completed.
            bleapo.initialData = data
            bleapo.project.complete(projectModel)
            bleapo.links.complete(linksModel)
            bleapo.areas.complete(areasModel)
            bleapo.zones.complete(zonesModel)
            bleapo.linkNodes.complete(linkNodesModel)
    }
}
