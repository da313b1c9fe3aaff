/*
 * Gives each tuning type eight fixed flags, one per control or view, saying whether that type
 * requires it; brightness level is true for all four types.
 */
package com.dradalor.mmw.common.enums

/**
 * Enum to indicate spectrum tuning type for device */
enum class SpectrumTweakingTypeEnum(
    val requiresWhiteLevelToggleButton: Boolean,
    val requiresBrightnessLevel: Boolean,
    val requiresFullColorToggleButton: Boolean,
    val requiresVibrancyLevel: Boolean,
    val requiresWarmDimming: Boolean,
    val requireManualVibrancySwitch: Boolean,
    val requireShowMore: Boolean,
    val requireLearnMoreView: Boolean,
) {
    /**
     * SpectrumTune is the only type with every flag true, including vibrancy level, the manual
     * vibrancy switch and the learn-more view.
     */
    SpectrumTune(
        requiresWhiteLevelToggleButton = true,
        requiresBrightnessLevel = true,
        requiresFullColorToggleButton = true,
        requiresVibrancyLevel = true,
        requiresWarmDimming = true,
        requireManualVibrancySwitch = true,
        requireShowMore = true,
        requireLearnMoreView = true,
    ),
    /**
     * ColorTune differs from SpectrumTune only in lacking vibrancy level, the manual vibrancy
     * switch and the learn-more view.
     */
    ColorTune(
        requiresWhiteLevelToggleButton = true,
        requiresBrightnessLevel = true,
        requiresFullColorToggleButton = true,
        requiresVibrancyLevel = false,
        requiresWarmDimming = true,
        requireManualVibrancySwitch = false,
        requireShowMore = true,
        requireLearnMoreView = false,
    ),
    /**
     * WhiteTune requires brightness level only; every other flag is false.
     */
    WhiteTune(
        requiresWhiteLevelToggleButton = false,
        requiresBrightnessLevel = true,
        requiresFullColorToggleButton = false,
        requiresVibrancyLevel = false,
        requiresWarmDimming = false,
        requireManualVibrancySwitch = false,
        requireShowMore = false,
        requireLearnMoreView = false,
    ),
    /**
     * It is the same as WhiteTune plus warm dimming.
     */
    WhiteTuneWithWarmDim(
        requiresWhiteLevelToggleButton = false,
        requiresBrightnessLevel = true,
        requiresFullColorToggleButton = false,
        requiresVibrancyLevel = false,
        requiresWarmDimming = true,
        requireManualVibrancySwitch = false,
        requireShowMore = false,
        requireLearnMoreView = false,
    ),
}
