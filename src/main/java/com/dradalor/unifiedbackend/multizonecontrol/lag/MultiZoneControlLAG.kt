/*
 * Exposes a zone's intensity, colour temperature (CCT) and colour as live attributes, plus an
 * update action, and builds from the UI edits one ZoneParameters value that the update action
 * sends to the multi-zone repository. Each UI change writes its attribute, clears the rival
 * attribute (colour or CCT) and replaces or amends params. That way the last mode chosen decides
 * the parameter type, while the intensity carries over. Each emission of the control-type
 * parameters resets intensity and params and shows or hides the colour and CCT attributes.
 */
package com.dradalor.unifiedbackend.multizonecontrol.lag

import com.dradalor.leap.datamodel.HSVDataModel
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.liveattribute.float_.OptionalFloat1DAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.OptionalFloat1DData
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.IMultiZoneControlRepo
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.IMultiZoneControlTypeRepo
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.ZoneParameters
import com.dradalor.unifiedbackend.utility.L10n

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MultiZoneControlLAG(
	private val coroutineScope: CoroutineScope,
	private val multiZoneControlRepo: IMultiZoneControlRepo,
	private val controlTypeRepo: IMultiZoneControlTypeRepo
) {
	/**
	 * Fallbacks for colour and intensity, and CCT limits used when the control type gives no
	 * range.
	 */
	private companion object {
		private const val defaultSaturation = 0.0f
		private const val defaultHue = 0.0f
		private const val minIntensity = 0.0f
		private const val maxIntensity = 100.0f

		private const val defaultMinCCT = 1400.0f
		private const val defaultMaxCCT = 10000.0f
		/**
		 * With the default limits, steps of 50 give (10000 - 1400) / 50 + 1 = 173 selectable
		 * values.
		 */
		private const val cctStep = 50.0f
	}

	// We need to keep track of the parameters that were updated
	private var params: ZoneParameters = ZoneParameters.DimmedParameters(null)

	/**
	 * Intensity runs from 0 to 100 in steps of 1; a null value from the UI is ignored.
	 */
	val intensity: OptionalFloat1DAttribute<Unit> = OptionalFloat1DAttribute(
		observerScope = coroutineScope,
		floatData = OptionalFloat1DData(value = null, min = minIntensity, max = maxIntensity, step = 1.0f, mode = AccessMode.RW),
		uiChange = { it?.let { onIntensityChange(it) } }
	)

	/**
	 * Read-only text that shows the mixed label until an intensity is set.
	 */
	val intensityDesc: BasicAttribute<String, Unit> = BasicAttribute(
		observerScope = coroutineScope,
		data = BasicData(value = L10n.lblMixed(), mode = AccessMode.R)
	)

	/**
	 * Without a CCT range, the default limits apply and the attribute is hidden.
	 */
	val cct: OptionalFloat1DAttribute<Unit> = OptionalFloat1DAttribute(
		observerScope = coroutineScope,
		floatData = OptionalFloat1DData(
			value = null,
			min = controlTypeRepo.params.value.cctRange?.minCCT ?: defaultMinCCT,
			max = controlTypeRepo.params.value.cctRange?.maxCCT ?: defaultMaxCCT,
			step = cctStep,
			mode = if (controlTypeRepo.params.value.cctRange != null) AccessMode.RW else AccessMode.NONE
		),
		uiChange = { it?.let { onCCTChange(it) } }
	)

	/**
	 * Hidden unless the current control type supports colour; the init collector keeps this mode
	 * in step later.
	 */
	val color: OptionalAttribute<ColorDataModel, Unit> = OptionalAttribute(
		observerScope = coroutineScope,
		data = OptionalData(value = null, mode = if (controlTypeRepo.params.value.supportsColor) AccessMode.RW else AccessMode.NONE),
		uiChange = { it?.let { onColorChange(it) } }
	)

	/**
	 * An execute-only action whose invocation sends the gathered params.
	 */
	val update: BasicAttribute<Unit, Unit> = BasicAttribute(
		observerScope = coroutineScope,
		data = BasicData(value = Unit, mode = AccessMode.X),
		{ update() }
	)

	init {
		coroutineScope.launch {
			// collectLatest cancels unfinished handling of an older emission when a newer one
			// arrives.
			controlTypeRepo.params.collectLatest { params ->
				// In any case, if the control parameters is changed, we reset some values
				this@MultiZoneControlLAG.params = ZoneParameters.DimmedParameters(null)
				intensity.setData(intensity.data.copy(value = null))
				color.setData(color.data.copy(mode = if (params.supportsColor) AccessMode.RW else AccessMode.NONE))
				// With a range, the value is cleared and the limits replaced. Without one, the
				// attribute is only hidden and keeps its old value and limits.
				cct.setData(params.cctRange?.let { cctParms ->
					cct.data.copy(
						value = null,
						min = cctParms.minCCT,
						max = cctParms.maxCCT,
						mode = AccessMode.RW
					)
				} ?: run {
					cct.data.copy(mode = AccessMode.NONE)
				})
			}
		}
	}

	/**
	 * Gives the value only when the mode includes read access, so a hidden attribute never drives
	 * the logic.
	 */
	private fun <T, U> getValueForUpdate(attribute: LiveAttributeData<T, U>): T? {
		return (if (attribute.mode.contains(AccessMode.R)) attribute.value else null)
	}

	/**
	 * Runs the bump to 50 before replacing params, so the new intensity is carried over. Example:
	 * intensity 0, CCT 3000 gives WhiteTuneParameters(3000, 50).
	 */
	private fun onCCTChange(newValue: Float) {
		cct.setData(cct.data.copy(newValue))
		color.setData(color.data.copy(null))

		// Turn on CCT channels if the intensity is 0
		(getValueForUpdate(intensity.data))?.let { curValue ->
			if (curValue == 0f) onIntensityChange(50.0f)
		}

		params = ZoneParameters.WhiteTuneParameters(cct = newValue, intensity = params.intensity)
	}

	data class ColorDataModel(val hue: Float, val sat: Float)

	private fun onColorChange(newValue: ColorDataModel) {
		/**
		 * If no HSV model is created, hue and saturation fall back to 0. params still stores the
		 * values as passed.
		 */
		val hsvModel = HSVDataModel.createHSVDataModel(newValue.hue, newValue.sat)
		color.setData(color.data.copy(
			value = ColorDataModel(
				hue = hsvModel?.let { it.hue } ?: defaultHue, sat = hsvModel?.let { it.saturation } ?: defaultSaturation
			)
		))

		cct.setData(cct.data.copy(value = null))

		// Turn on RGB LEDs if the intensity is 0
		(getValueForUpdate(intensity.data))?.let { curValue ->
			if (curValue == 0f) onIntensityChange(50.0f)
		}

		params = ZoneParameters.ColorParameters(hue = newValue.hue, sat = newValue.sat, intensity = params.intensity)
	}

	private fun onIntensityChange(newValue: Float) {
		intensity.setData(intensity.data.copy(newValue))
		// 37.6 rounds to "38" with the percentage unit; a value of 0 or less shows the off label.
		intensityDesc.setData(intensityDesc.data.copy(
			if (newValue > 0.0f) L10n.unitPercentage(
				newValue.roundToInt().toString()
			)
			else L10n.lblOff()
		))
		// Mutates the current params object in place, whatever its subtype.
		params.intensity = newValue
	}

	private fun update() {
		coroutineScope.launch {
			// params is read when the coroutine runs, not when update() is called.
			multiZoneControlRepo.update(parameters = params)
		}
	}
}
