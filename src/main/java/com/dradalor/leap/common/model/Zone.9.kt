package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.constants.ColorTuningProperties
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The JSON field ControlType picks the subclass by its SerialName value; any other value fails
 * deserialization, so renaming either one breaks parsing.
 */
@Serializable
@JsonClassDiscriminator("ControlType")
sealed class Zone : IZone {
	@Serializable
	@SerialName("SpectrumTune")
	data class SpectrumTune(
		override val href : ZoneHref,
		override val Name : String,
		val ColorTuningProperties: ColorTuningProperties,
	) : Zone()

	@Serializable
	@SerialName("Switched")
	data class Switched(
		override val href : ZoneHref,
		override val Name : String
	) : Zone()
}
