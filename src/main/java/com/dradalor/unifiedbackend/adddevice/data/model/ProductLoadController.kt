/*
 * Describes which load types and phases a product's load controller supports, deserialized with
 * kotlinx.serialization using the keys named in the SerialName annotations. Optional fields fall
 * back to empty lists or false when their keys are missing. The lazy compatibleLoadTypes list maps
 * each controller type to a fixed set of load types and narrows phase-control loads to those
 * sharing a phase with the product. getCompatiblePhaseTypes applies the same set intersection to a
 * single load type.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.leap.common.model.LoadControllerType
import com.dradalor.leap.data.LoadTypeEnum
import com.dradalor.leap.data.PhaseTypeEnum
import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.data.toCompatiblePhaseTypes
import com.dradalor.unifiedbackend.logger.Logger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductLoadController(
    @SerialName(value = "LoadControllerType")
    val loadControllerType: List<LoadControllerType>,
    @SerialName(value = "CompatiblePhaseTypes")
    val compatiblePhaseTypes: List<PhaseTypeEnum> = emptyList(),
    @SerialName(value = "CompatibleTapeTypes")
    val compatibleTapeTypes: List<TapeType> = emptyList(),
    @SerialName(value = "InterfaceIndependent")
    val interfaceIndependent: Boolean = false,
) {
    /**
     * Computed once, on first access, so the warning and error logs fire at most once per
     * instance.
     */
    val compatibleLoadTypes: List<LoadTypeEnum> by lazy {
        // Phases only matter for PhaseControl; other controller types that list phases just log a
        // warning, and their load types are still returned.
        if (loadControllerType.contains(LoadControllerType.PhaseControl).not() && compatiblePhaseTypes.isNotEmpty()) {
            Logger.warning("$loadControllerType should not have compatible phases")
        }
        // Lists from several controller types are concatenated and then deduplicated, so two
        // PhaseControl entries would not list each load twice.
        loadControllerType.flatMap {
            when (it) {
                LoadControllerType.PhaseControl -> listOf(
                    LoadTypeEnum.LedReversePhase, LoadTypeEnum.LedForwardPhase,
                    LoadTypeEnum.MagneticLowVoltage, LoadTypeEnum.ElectronicLowVoltage,
                    LoadTypeEnum.IncandescentHalogen
                )
                    .filter { loadTypeEnum ->
                        // A load type is kept when it shares at least one phase type with this controller
                        val isCompatible = when {
                            // With no phases configured, every phase-control candidate is dropped
                            // and the error is logged once for each of the five candidates.
                            compatiblePhaseTypes.isEmpty() -> {
                                Logger.error("PhaseControl Load Controller type needs to have compatible phases")
                                false
                            }
                            else -> {
                                val productPhaseTypeSets = compatiblePhaseTypes.toSet()
                                val phaseOptions = loadTypeEnum.toCompatiblePhaseTypes().toSet()
                                phaseOptions.intersect(productPhaseTypeSets).isNotEmpty()
                            }
                        }
                        return@filter isCompatible
                    }
                // Switched and Lumaris controller types map to fixed lists without any phase
                // check.
                LoadControllerType.ElectronicSwitch -> listOf(
                    LoadTypeEnum.LedSwitched, LoadTypeEnum.FanSwitched,
                    LoadTypeEnum.MotorSwitched
                )
                LoadControllerType.LumarisTwoChannel -> listOf(
                    LoadTypeEnum.LumarisWhiteTuneSoftWhiteTapeLight,
                    LoadTypeEnum.LumarisWhiteTuneDayLightTapeLight,
                    LoadTypeEnum.LumarisWhiteTuneBrightWhiteTapeLight
                )
                LoadControllerType.LumarisFiveChannel -> listOf(
                    LoadTypeEnum.LumarisColorTuneRGBTunableWhiteTapeLight
                )
            }
        }.distinct()
    }

    /**
     * Result order follows the load type's own phase list, because intersect keeps the receiver's
     * order; the result is empty when nothing overlaps, and nothing is logged.
     */
    fun getCompatiblePhaseTypes(loadType: LoadTypeEnum): List<PhaseTypeEnum> {
        val productPhaseTypeSets = compatiblePhaseTypes.toSet()
        val phaseOptions = loadType.toCompatiblePhaseTypes().toSet()
        return phaseOptions.intersect(productPhaseTypeSets).toList()
    }
}
