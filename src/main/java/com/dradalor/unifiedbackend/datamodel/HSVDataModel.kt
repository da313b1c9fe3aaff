package com.dradalor.unifiedbackend.datamodel

import com.dradalor.unifiedbackend.leap.color.HSVLeapParameterModel
import com.dradalor.unifiedbackend.logger.Logger

/**
 * The constructor is private so every instance comes through createHSVDataModel with in-range
 * values.
 */
class HSVDataModel private constructor(val hue: Float, val saturation: Float) {
  companion object {
    /**
     * Instantiates a new [HSVDataModel] object if [hue] and [saturation] values are valid.
     *
     * @param hue - Must be between [0, 360].
     * @param saturation - Must be between [0, 100].
     *
     * @return new [HSVDataModel] object if input values are valid, otherwise null.
     */
    fun createHSVDataModel(hue: Float, saturation: Float): HSVDataModel? {
      // Both bounds are inclusive. NaN fails the range check and is rejected.
      if (hue !in 0f..360f) {
        Logger.error("Invalid hue passed to create HSVDataModel")
      } else if (saturation !in 0f..100f) {
        Logger.error("Invalid saturation passed to create HSVDataModel")
      } else {
        return HSVDataModel(hue, saturation)
      }
      return null
    }
  }

  internal fun toHSVLeapParameterModel() = HSVLeapParameterModel().apply {
    // Inside apply, plain this is the parameter model, so the label is needed to read this model's
    // values.
    this.hue = this@HSVDataModel.hue
    this.saturation = this@HSVDataModel.saturation

  }
}
