/*
 * Stateless helpers for device activation that do three things: count claimed and unclaimed
 * devices of an area on each link, grouped by link type; write claim results from BLE device info
 * onto a stored device and its link node's Pegasus properties; and check activation feature flags.
 * getLinkDetailsForArea only reads links and devices to build LinkData. updateDeviceClaimingData
 * chains insert calls so that each child record is inserted before the parent that references it
 * is saved. All state lives in the datastore entities, and the object itself holds only a log tag.
 */
package com.dradalor.mmw.common.helper

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.activation.datasource.toAddressedStateEnum
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.mmw.common.enums.PegasusCredentialTypeEnum
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.JoinerParameters
import com.dradalor.mmw.datastore.dao.generated.Link
import com.dradalor.mmw.datastore.dao.generated.PegasusCredential
import com.dradalor.mmw.datastore.dao.generated.PegasusProperties
import com.dradalor.mmw.datastore.dao.generated.UpdateRecord
import com.dradalor.mmw.extension.buildLinkName
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo

object ActivationHelper {
    /**
     * Looks up information necessary for displaying links of different link types and returns the data in a map.
     *
     * @param area The area whose devices are counted for the links.
     */
    fun getLinkDetailsForArea(area: Area): Map<LinkTypeEnum, List<LinkData>> {
        // Build a map of link hrefs to links, leaving out RF links whose owning device is not addressed
        val linkHrefToLink = Link.loadAll()
            .mapNotNull { link ->
                link?.href?.let { href -> href to link }
                    ?.takeIf {
                        // Non-RF links are always kept, but an RF link is kept only when its
                        // owning device is Addressed, so unaddressed RF owners contribute no
                        // counts. Null links and links without an href are dropped first, and
                        // toMap keeps the last link for a repeated href.
                        LinkTypeEnum.safeValueOf(link.linkType) != LinkTypeEnum.RF ||
                            link.owningDevice?.addressedState == LeapDeviceAddressedStateEnum.Addressed
                    }
            }
            .toMap()

        // Null entries from the loader are discarded before counting.
        val devices = Device.loadAllPegasusAndRFDevices(area)
            .filterNotNull()

        // Build maps with link counts of assigned and claimed devices connected to the respective links
        // Separate maps are needed to be able to show the counts separately
        val linkToCountOfUnclaimedDevices = mutableMapOf<Link, Int>()
        // A link reached by no device of the area lands in neither map, so it is absent from the
        // result. A link found in only one map gets 0 for the other count.
        val linkToCountOfClaimedDevices = mutableMapOf<Link, Int>()
        // Each device counts toward exactly one of the two maps, chosen by DeviceUtils.isClaimed.
        devices
            .forEach { device ->
                val deviceCountsMap = if (DeviceUtils.isClaimed(device)) linkToCountOfClaimedDevices else linkToCountOfUnclaimedDevices

                // Link nodes whose href is not in linkHrefToLink, such as filtered RF links, are
                // skipped. merge stores 1 on a link's first hit and adds 1 afterwards, so two
                // claimed devices on link L give L a count of 2. Two nodes of one device on the
                // same link count twice.
                device.linkNodes
                    ?.map { linkNode -> linkNode.linkHref }
                    ?.mapNotNull { linkHref -> linkHrefToLink[linkHref] }
                    ?.forEach { link -> deviceCountsMap.merge(link, 1) { acc, _ -> acc + 1 } }
            }

        // Merge the keys from both maps together to get the list of links
        val linksIncludingDeviceCounts = linkToCountOfClaimedDevices.keys union linkToCountOfUnclaimedDevices.keys

        // Populate numbers of assigned and claimed devices for the links
        val linkDetails =
            linksIncludingDeviceCounts
                .associateBy(
                    { it },
                    { link ->
                        LinkData(
                            href = link.href!!,
                            name = link.buildLinkName().orEmpty(),
                            numberOfActivatedDevices = linkToCountOfClaimedDevices[link] ?: 0,
                            numberOfUnActivatedDevices = linkToCountOfUnclaimedDevices[link] ?: 0,
                            ownerDeviceAddressedState = link.owningDevice?.addressedState?.let { it.toAddressedStateEnum() }
                                ?: AddressedState.Unknown
                        )
                    }
                )

        // Group links together by link type
        val linksGroupedByLinkType =
            linkDetails
                .keys
                .groupBy { link -> LinkTypeEnum.safeValueOf(link.linkType) }

        // Return a map where link types are keys and the link data of the links of that type are values
        return linksGroupedByLinkType
            .mapValues { (_, links) -> links.mapNotNull { link -> linkDetails[link] } }
    }

    /**
     * Returns null when no link exists at linkHref or it has no owning device; otherwise returns
     * that device's name.
     */
    internal fun getProcessorName(linkHref: String): String? =
        Link.load(linkHref)?.owningDevice?.name

    /**
     * Class name used as the tag for every log line in this object.
     */
    private val LOGGER_TAG = ActivationHelper::class.java.canonicalName

    /**
     * Fills the device at logicalDeviceHref from deviceInfo, then completes its only link node's
     * Pegasus properties with the static address, update record and joiner credential. If no such
     * device exists, only an error is logged.
     */
    fun updateDeviceClaimingData(deviceInfo: BleDeviceInfo, logicalDeviceHref: DeviceHref, claimerGuid: String) {
        Device.load(logicalDeviceHref.url)?.let { device ->
            device.serialNumber = deviceInfo.serialNumber.toLong()
            // Stores the integer form of the physical device class as a Long.
            device.deviceClass = deviceInfo.physicalDeviceMetaData.deviceClass.integerRepresentation.toLong()
            // Once it is marked Addressed, getLinkDetailsForArea no longer drops RF links owned by
            // this device.
            device.addressedState = LeapDeviceAddressedStateEnum.Addressed
            // The device is saved before the link node check, so these fields persist even when
            // the device has zero or several link nodes.
            device.insert()

            // singleOrNull yields null for zero or for more than one link node, which sends
            // control to the error branch below.
            device.linkNodes.singleOrNull()?.let { linkNode ->
                val pegasusProperties = linkNode.pegasusProperties ?: run {
                    LutLog.d(LOGGER_TAG, "no PegasusProperties for ${linkNode.href}")
                    PegasusProperties().also {
                        it.insert()
                        linkNode.pegasusProperties = it
                        linkNode.insert()
                    }
                }

                // The BLE assignment's staticAddress becomes the IPv6 address.
                pegasusProperties.ipV6Address = deviceInfo.bleAssignmentData.staticAddress

                // Ensures an inserted UpdateRecord exists before its fields are written below.
                if (pegasusProperties.updateRecord == null) {
                    LutLog.d(LOGGER_TAG, "no UpdateRecord for PegasusProperties")
                    pegasusProperties.updateRecord = UpdateRecord().also { it.insert() }
                }

                // The device's lastHeardTime is recorded as the update timestamp.
                pegasusProperties.updateRecord.updateTimestamp = deviceInfo.lastHeardTime

                pegasusProperties.insert()

                // updaterGUID is set after the properties insert, so it is saved by inserting the
                // record itself.
                pegasusProperties.updateRecord.updaterGUID = claimerGuid
                pegasusProperties.updateRecord.insert()

                // An existing credential is reused, or a new one is inserted at once so it can be
                // referenced; its type is always set to JOINER.
                val pegasusCredential = pegasusProperties.pegasusCredential ?: PegasusCredential().apply { insert() }
                pegasusCredential.credentialType = PegasusCredentialTypeEnum.JOINER.value
                val joinerParams = pegasusCredential.joinerParameters ?: JoinerParameters()
                // When joinerID is absent, joinerId becomes null; otherwise it is converted with
                // toBigInteger.
                joinerParams.joinerId = deviceInfo.bleAssignmentData.joinerID?.toBigInteger()
                joinerParams.secret = deviceInfo.bleAssignmentData.joinerCreds
                // The parameters are inserted before being attached, and then the credential is
                // inserted and refreshed.
                joinerParams.insert()
                pegasusCredential.joinerParameters = joinerParams
                pegasusCredential.insert()
                pegasusCredential.refresh()

                // Links the credential to the properties and saves them with update rather than
                // insert.
                pegasusProperties.pegasusCredential = pegasusCredential
                pegasusProperties.update()
            } ?: run {
                LutLog.e(
                    LOGGER_TAG,
                    "Device $logicalDeviceHref has more than one link node or doesn't have a link node"
                )
            }
        } ?: run {
            LutLog.e(LOGGER_TAG, "Could not find a device corresponding to $logicalDeviceHref")
        }
    }

    /**
     * True when either the standard or the QSX CCA device activation feature is enabled.
     */
    fun isCcaDeviceActivationEnabled(): Boolean =
        FeatureEngine.ccaDeviceActivation().isEnabled || FeatureEngine.ccaDeviceActivationQSX().isEnabled
}
