/*
 * Describes one device as decoded from JSON with kotlinx.serialization, with each href-valued
 * field decoded through its own serializer so that areas, links, zones and the other references
 * come back as distinct typed hrefs. Most fields are optional and default to null, and LinkNodes
 * defaults to an empty list. Zones and load controllers are stored privately and reached only
 * through a merged view.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefSerializer
import com.dradalor.leap.common.url.ButtonGroupHref
import com.dradalor.leap.common.url.ButtonGroupHrefSerializer
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlStationHrefSerializer
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefSerializer
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefSerializer
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkNodeHrefSerializer
import com.dradalor.leap.common.url.OccupancySensorHref
import com.dradalor.leap.common.url.OccupancySensorHrefSerializer
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import com.dradalor.leap.common.url.base.ResponseUrl
import com.dradalor.leap.common.url.base.ResponseUrlSerializer

import kotlinx.serialization.Serializable

@Serializable
data class DeviceModel(
	@Serializable(with = DeviceHrefSerializer::class)
	val href: DeviceHref,
	val Name: String,
	val SerialNumber: UInt? = null,
	@Serializable(LeapDeviceTypeEnumSafeSerializer::class)
	val DeviceType: DeviceType? = null,
	val DeviceClass: DeviceClass? = null,
	val AssociatedArea: LeapResource<
		@Serializable(AreaHrefSerializer::class)
		AreaHref
	>? = null,
	val AddressedState: AddressedState,
	val OwnedLinks: List<LinkSummary>? = null,
	val ProductReference: String? = null,
	val AssociatedControlStation: LeapResource<
		@Serializable(ControlStationHrefSerializer::class)
		ControlStationHref
	>? = null,
	val AssociatedLink: LeapResource<
		@Serializable(LinkHrefSerializer::class)
		LinkHref
	>,
	val LinkNodes: List<LeapResource<
		@Serializable(LinkNodeHrefSerializer::class)
		LinkNodeHref
	>> = emptyList(),
	val ModelNumber: String,
	val Parent: LeapResource<
		@Serializable(ResponseUrlSerializer::class)
		ResponseUrl
	>? = null,
	val FirmwareImage: FirmwareImage? = null,
	val FullyQualifiedName: List<String>? = null,
	val OccupancySensors: List<LeapResource<
		@Serializable(OccupancySensorHrefSerializer::class)
		OccupancySensorHref
	>>? = null,
	@Serializable(EngravingKitEnumSafeSerializer::class)
	val EngravingKit: EngravingKit? = null,
	val ButtonGroups: List<LeapResource<
		@Serializable(ButtonGroupHrefSerializer::class)
		ButtonGroupHref
	>>? = null,
	private val LocalZones: List<LeapResource<
		@Serializable(ZoneHrefSerializer::class)
		ZoneHref
	>>? = null,
	private val LoadControllers: List<
		@Serializable(LoadController.Serializer::class)
		LoadController
	>? = null,
) {
	// Without explicit load controllers, each local zone is wrapped in a stub controller
	val loadControllers: List<ILoadController>?
		get() = LoadControllers ?: LocalZones?.map { LoadControllerStub(LoadStub(it)) }

	// Returns true when OwnedLinks holds at least one summary with a non-null linkType, so [null,
	// X] gives true. A null list, an empty list, or a list whose entries all have a null linkType
	// gives false.
	fun hasRecognizedLinks() = this.OwnedLinks?.any { it.linkType != null } ?: false
}
