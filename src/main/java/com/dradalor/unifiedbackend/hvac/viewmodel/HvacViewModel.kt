/*
 * Exposes one HVAC zone as a set of observable attributes and turns user edits of those attributes
 * into status updates sent through the shared repository. A single HvacDomainObject, held in an
 * IsolateState, decides which modes and set points are valid; every read and change of it goes
 * through access. User edits of the attributes call the private update methods, which ask the
 * domain object for the result, refresh the set-point attributes and launch a repository call. A
 * successful response, and every update pushed by the repository subscription, goes through
 * updateProperties to write the latest zone status back into the attributes. onCleared ends the
 * subscription, cancels the scope and closes every attribute.
 */
package com.dradalor.unifiedbackend.hvac.viewmodel

import co.touchlab.stately.isolate.IsolateState
import com.dradalor.unifiedbackend.attribute.AttributeMode
import com.dradalor.unifiedbackend.attribute.enum_.EnumAttribute
import com.dradalor.unifiedbackend.attribute.enum_.EnumAttributeData
import com.dradalor.unifiedbackend.attribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.attribute.float_.Float1DData
import com.dradalor.unifiedbackend.attribute.string.StringAttribute
import com.dradalor.unifiedbackend.attribute.string.StringAttributeData
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.data.SharedRepository
import com.dradalor.unifiedbackend.hvac.domain.HvacControlMode
import com.dradalor.unifiedbackend.hvac.domain.HvacDomainObject
import com.dradalor.unifiedbackend.hvac.lag.HvacConceptMapping
import com.dradalor.unifiedbackend.leap.common.Response
import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusBaseModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.LeapHvacStatusUpdate
import com.dradalor.unifiedbackend.leap.zone.hvac.Temperature
import com.dradalor.unifiedbackend.leap.zone.hvac.TemperatureScaleModel
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.leap.zone.responses.OneZoneStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The view model is itself the CoroutineScope, so every launch here runs in the given scope. The
 * default scope runs on the main dispatcher, and its SupervisorJob keeps one failed update from
 * cancelling the others.
 */
class HvacViewModel(
    leapZoneStatusModel: LeapZoneStatusBaseModel,
    private val repository: SharedRepository,
    scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()),
) : CoroutineScope by scope {
    /**
     * Serves both as the subscription key with the repository and as the target of every status
     * update sent.
     */
    private val zoneHref: String
    /**
     * Chooses between the single and dual set-point paths in updateOperatingMode and
     * updateProperties, and picks which hvacStatus to read.
     */
    private val controlType: ZoneControlType
    private val domainObject: IsolateState<HvacDomainObject>

    val operatingMode: EnumAttribute
    val fanMode: EnumAttribute
    val overallZoneStatus: EnumAttribute
    val firstSetPoint: Float1DAttribute
    val secondSetPoint: Float1DAttribute
    val name: StringAttribute
    val currentTemperature: Float1DAttribute
    val operatingStatus: EnumAttribute

    init {
        // Both the zone and its control type are required: the !! throws while the object is built
        // if either is null.
        val zone = leapZoneStatusModel.zone!!
        controlType = zone.controlType!!
        zoneHref = zone.href
        domainObject = IsolateState { HvacDomainObject(leapZoneStatusModel) }

        // Both lists are read once here. The enum callbacks below map an index chosen by the user
        // back into these same lists, so their order must match the order of the concepts.
        val operatingModes = domainObject.access { it.operatingModes }
        val fanModes = domainObject.access { it.fanModes }

        // Starts with no selection. The callback ignores a null index, and any other index picks
        // the operating mode at that position.
        operatingMode = EnumAttribute(
            EnumAttributeData(
                null,
                concepts = operatingModes.map { HvacConceptMapping.getConcept(it) },
                mode = AttributeMode.RW,
            )
        ) { value ->
            value?.let { index -> updateOperatingMode(operatingModes[index]) }
        }

        fanMode = EnumAttribute(
            EnumAttributeData(
                null,
                concepts = fanModes.map { HvacConceptMapping.getConcept(it) },
                mode = AttributeMode.RW,
            )
        ) { value ->
            value?.let { index -> updateFanMode(fanModes[index]) }
        }

        // Holds only the OFF concept at index 0. updateSetPointAttributes switches its mode
        // between NONE and R, so it appears only when no set point applies.
        overallZoneStatus = EnumAttribute(
            EnumAttributeData(
                0,
                concepts = listOf(Concept.OFF),
                mode = AttributeMode.NONE,
            ),
        )

        // The range given by the domain object fixes the shape of the model. A Dual range yields
        // separate heat and cool attributes, each starting at its own minimum. A Single range
        // yields one set point plus an inert second attribute.
        when (val setPointRange = domainObject.access { it.setPointRange }) {
            is HvacControlMode.Dual -> {
                firstSetPoint = Float1DAttribute(
                    Float1DData(
                        value = setPointRange.heat.min,
                        min = setPointRange.heat.min,
                        max = setPointRange.heat.max,
                        step = setPointRange.heat.step,
                        unit = HvacConceptMapping.getConcept(domainObject.access { it.temperatureScale }),
                        concept = Concept.HEAT_SET_POINT,
                        mode = AttributeMode.RW,
                    ),
                    { value -> updateDualSetPoint(heat = value, cool = null) },
                )

                secondSetPoint = Float1DAttribute(
                    Float1DData(
                        value = setPointRange.cool.min,
                        min = setPointRange.cool.min,
                        max = setPointRange.cool.max,
                        step = setPointRange.cool.step,
                        unit = HvacConceptMapping.getConcept(domainObject.access { it.temperatureScale }),
                        mode = AttributeMode.RW,
                        concept = Concept.COOL_SET_POINT,
                    ),
                    { value -> updateDualSetPoint(heat = null, cool = value) },
                )
            }

            is HvacControlMode.Single -> {
                firstSetPoint = Float1DAttribute(
                    Float1DData(
                        value = setPointRange.value.min,
                        min = setPointRange.value.min,
                        max = setPointRange.value.max,
                        step = setPointRange.value.step,
                        unit = HvacConceptMapping.getConcept(domainObject.access { it.temperatureScale }),
                        mode = AttributeMode.RW,
                        concept = Concept.SINGLE_SET_POINT,
                    ),
                    { updateSingleSetPoint(it) },
                )

                // In single mode this attribute has mode NONE and no callback, and
                // updateSetPointAttributes always passes it a null value, so it never becomes
                // active.
                secondSetPoint = Float1DAttribute(
                    Float1DData(
                        value = 0f,
                        unit = UnitConcept.UNKNOWN,
                        mode = AttributeMode.NONE,
                        concept = Concept.UNKNOWN,
                    ),
                )
            }
        }

        name = StringAttribute(
            StringAttributeData(
                value = "",
                mode = AttributeMode.R,
            ),
        )
        currentTemperature = Float1DAttribute(
            Float1DData(
                value = 0f,
                unit = UnitConcept.UNKNOWN,
                mode = AttributeMode.R,
                concept = Concept.CURRENT_TEMPERATURE,
            ),
        )
        // Index 2 is UNKNOWN, which is shown until the first status report arrives.
        operatingStatus = EnumAttribute(
            EnumAttributeData(
                2,
                concepts = listOf(
                    Concept.HEATING,
                    Concept.COOLING,
                    Concept.UNKNOWN,
                ),
                mode = AttributeMode.R,
            ),
        )

        // Every attribute must already be assigned before this call, because updateProperties
        // writes to all of them. It applies the model passed to the constructor before any
        // repository update can arrive.
        updateProperties(leapZoneStatusModel)

        repository.subscribe(
            zoneHref,
            object : SharedRepository.OnLeapUpdateReceiver<LeapZoneStatusBaseModel> {
                override fun onUpdateReceived(item: LeapZoneStatusBaseModel) {
                    // Each pushed update is applied in a new coroutine on this scope, so on the
                    // default scope the attributes are written on the main dispatcher.
                    launch { updateProperties(item) }
                }
            }
        )
    }

    /**
     * Puts the value in the celsius field only for Celsius, and in the fahrenheit field for any
     * other scale. For example, Fahrenheit with 70 gives a model whose fahrenheit field is 70.
     */
    private fun getTemperatureScaleModel(
        temperatureScale: TemperatureScale,
        setPointValue: Float,
    ): TemperatureScaleModel<Float> {
        return if (temperatureScale == TemperatureScale.Celsius) {
            TemperatureScaleModel(celsius = setPointValue)
        } else {
            TemperatureScaleModel(fahrenheit = setPointValue)
        }
    }

    private fun sendStatusUpdate(statusUpdate: LeapHvacStatusUpdate) {
        update { repository.updateHvacStatus(zoneHref, controlType, statusUpdate) }
    }

    /**
     * Runs the repository call in a new coroutine. Only a Success that carries a zoneStatus is
     * applied back to the attributes; any other response is dropped and the attributes keep their
     * current values.
     */
    private fun update(block: suspend () -> Response<OneZoneStatus>) {
        launch(Dispatchers.Main) {
            when (val response = withContext(coroutineContext) { block.invoke() }) {
                is Response.Success ->
                    response.data?.zoneStatus?.let { launch { updateProperties(it) } }
                else -> {}
            }
        }
    }

    /**
     * Exactly one of heat and cool is non-null when the set-point callbacks call this. The domain
     * object returns the resulting set points, and the attributes are refreshed from them before
     * anything is sent.
     */
    private fun updateDualSetPoint(heat: Float?, cool: Float?) {
        val statusUpdate = domainObject.access {
            val heatInCelsius = if (heat != null) {
                Temperature(it.temperatureScale, heat)
            } else {
                null
            }
            val coolInCelsius = if (cool != null) {
                Temperature(it.temperatureScale, cool)
            } else {
                null
            }

            // The second part of the result holds the set points after the change. A null side
            // there is left out of the outgoing update.
            val result = it.setDualSetPoint(heat = heatInCelsius, cool = coolInCelsius)

            val tempScaleModelHeat = result.second.heat?.let { celsius ->
                getTemperatureScaleModel(it.temperatureScale, celsius)
            }
            val tempScaleModelCool = result.second.cool?.let { celsius ->
                getTemperatureScaleModel(it.temperatureScale, celsius)
            }
            updateSetPointAttributes(result.second)

            // An update is built only if at least one side remains. For example, heat 70 in
            // Fahrenheit with a result of heat 70 and cool null sends heatingSetPoint with
            // fahrenheit 70 and no coolingSetPoint. If both sides are null, nothing is sent.
            when {
                tempScaleModelHeat != null || tempScaleModelCool != null ->
                    LeapHvacStatusUpdate(
                        heatingSetPoint = tempScaleModelHeat,
                        coolingSetPoint = tempScaleModelCool,
                    )

                else -> null
            }
        }

        if (statusUpdate != null) {
            sendStatusUpdate(statusUpdate)
        }
    }

    /**
     * Leaves the fanMode attribute unchanged here. The selection shown changes only when the
     * successful response is passed through updateProperties.
     */
    private fun updateFanMode(fanMode: FanMode) {
        update {
            repository.updateHvacStatus(
                zoneHref,
                controlType,
                LeapHvacStatusUpdate(
                    fanMode = domainObject.access { it.getFanMode(fanMode) },
                ),
            )
        }
    }

    /**
     * The domain object may substitute a different mode, so the first part of the result is the
     * mode that is actually applied. If that part is null, the set points are still refreshed, but
     * the attribute is left unchanged and nothing is sent.
     */
    private fun updateOperatingMode(operatingMode: OperatingMode) {
        val statusUpdate = domainObject.access {
            val result = if (controlType == ZoneControlType.SingleSetPointHVAC) {
                it.setSingleSetPoint(operatingMode)
            } else {
                it.setDualSetPoint(operatingMode)
            }
            updateSetPointAttributes(result.second)

            val finalOperatingMode = result.first
            if (finalOperatingMode != null) {
                // The attribute is set before the request is made, so the chosen mode shows at
                // once. It is overwritten again if the response carries a different mode.
                updateOperatingModeAttribute(finalOperatingMode)
                LeapHvacStatusUpdate(
                    operatingMode = finalOperatingMode,
                )
            } else {
                null
            }
        }

        if (statusUpdate != null) {
            sendStatusUpdate(statusUpdate)
        }
    }

    /**
     * Stores the position of the mode's concept in the original concept list. If no concept
     * matches, indexOfFirst returns -1 and that index is stored.
     */
    private fun updateOperatingModeAttribute(operatingMode: OperatingMode) {
        val initialData = this.operatingMode.initialValue
        val data = initialData.copy(
            initialData.concepts.indexOfFirst { concept ->
                concept == HvacConceptMapping.getConcept(operatingMode)
            },
        )
        this.operatingMode.data = data
    }

    /**
     * Each section below is skipped when its part of the status is missing, so a partial update
     * leaves the other attributes as they were.
     */
    private fun updateProperties(leapZoneStatusModel: LeapZoneStatusBaseModel) {
        val operatingMode = leapZoneStatusModel.hvacStatus(controlType)?.operatingMode

        operatingMode?.let {
            updateOperatingModeAttribute(it)
        }

        // The reported mode and first set point are passed to the domain object along with the
        // reported values. Its second part drives the same refresh used for the user's edits.
        val setPointResult = when (controlType) {
            ZoneControlType.SingleSetPointHVAC -> {
                domainObject.access {
                    it.setSingleSetPoint(
                        operatingMode,
                        leapZoneStatusModel.singleSetPointHvacStatus
                            ?.singleSetPoints
                            ?.firstOrNull()
                        ,
                    )
                }
            }

            else -> {
                val setPoint = leapZoneStatusModel.dualSetPointHvacStatus?.dualSetPoints?.firstOrNull()
                domainObject.access {
                    it.setDualSetPoint(
                        operatingMode,
                        setPoint?.heatingTemperature,
                        setPoint?.coolingTemperature,
                    )
                }
            }
        }

        updateSetPointAttributes(setPointResult.second)

        leapZoneStatusModel.hvacStatus(controlType)?.fanMode?.let { currentFanMode ->
            val initialData = fanMode.initialValue
            val data = initialData.copy(
                initialData.concepts.indexOfFirst { concept ->
                    concept == HvacConceptMapping.getConcept(currentFanMode)
                },
            )
            fanMode.data = data
        }

        // The concept to match comes from the domain object's reading of the status list. A null
        // result from getOperatingStatus matches no concept, which gives an index of -1.
        leapZoneStatusModel.hvacStatus(controlType)?.operatingStatuses?.let {
            val data = operatingStatus.initialValue.copy(
                operatingStatus.initialValue.concepts.indexOfFirst { concept ->
                    concept == domainObject.access {
                        it.getOperatingStatus(leapZoneStatusModel.hvacStatus(controlType)?.operatingStatuses)
                            ?.let { status -> HvacConceptMapping.getConcept(status) }
                    }
                },
            )
            operatingStatus.data = data
        }

        leapZoneStatusModel.hvacStatus(controlType)?.currentTemperatureList?.let {
            val currentTemperature = domainObject.access { domainObj ->
                domainObj.getCurrentTemperature(it)
            }
            // If the domain object returns no temperature, the attribute shows 0 with an UNKNOWN
            // unit.
            val data = currentTemperature?.scale?.let { scale -> HvacConceptMapping.getConcept(scale) }
                ?: UnitConcept.UNKNOWN
            val currentTemperatureData = this.currentTemperature.initialValue.copy(
                value = currentTemperature?.value ?: 0f,
                unit = data,
            )
            this.currentTemperature.data = currentTemperatureData
        }

        leapZoneStatusModel.zone?.name?.let {
            val data = name.initialValue.copy(value = leapZoneStatusModel.zone?.name.orEmpty())
            name.data = data
        }
    }

    /**
     * A null set point hides its attribute by setting mode NONE and keeps the last value. A
     * non-null one sets the value and makes the attribute editable. The OFF status is shown as
     * readable only when both set points are null, which is always true of the second in single
     * mode.
     */
    private fun updateSetPointAttributes(setPoints: HvacControlMode<Float?>) {
        val firstSetPoint = when (setPoints) {
            is HvacControlMode.Dual -> setPoints.heat
            is HvacControlMode.Single -> setPoints.value
        }
        val secondSetPoint = when (setPoints) {
            is HvacControlMode.Dual -> setPoints.cool
            is HvacControlMode.Single -> null
        }

        overallZoneStatus.data = overallZoneStatus.data.copy(
            mode = when {
                firstSetPoint != null || secondSetPoint != null -> AttributeMode.NONE
                else -> AttributeMode.R
            }
        )

        this.firstSetPoint.data = when (firstSetPoint) {
            null -> this.firstSetPoint.data.copy(mode = AttributeMode.NONE)
            else ->
                this.firstSetPoint.data.copy(
                    value = firstSetPoint,
                    mode = AttributeMode.RW,
                )
        }

        this.secondSetPoint.data = when (secondSetPoint) {
            null -> this.secondSetPoint.data.copy(mode = AttributeMode.NONE)
            else ->
                this.secondSetPoint.data.copy(
                    value = secondSetPoint,
                    mode = AttributeMode.RW,
                )
        }
    }

    private fun updateSingleSetPoint(value: Float) {
        val statusUpdate = domainObject.access {
            val result = it.setSingleSetPoint(setPoint = Temperature(it.temperatureScale, value))
            updateSetPointAttributes(result.second)
            result.second.value?.let { valueAsKelvin ->
                LeapHvacStatusUpdate(
                    setPoint = getTemperatureScaleModel(it.temperatureScale, valueAsKelvin),
                )
            }
        }

        if (statusUpdate != null) {
            sendStatusUpdate(statusUpdate)
        }
    }

    /**
     * The subscription is removed first so that no new update is launched, and then the scope is
     * cancelled so that pending requests stop before the attributes are closed.
     */
    fun onCleared() {
        repository.unsubscribe(zoneHref)
        cancel()

        fanMode.close()
        operatingMode.close()
        overallZoneStatus.close()
        firstSetPoint.close()
        secondSetPoint.close()
        name.close()
        currentTemperature.close()
        operatingStatus.close()
    }
}
