/*
 * Models a schedule time as either a fixed time of day or an astronomic event plus an offset. The
 * companion's invoke lets callers write Time(leapValue) to build one from the leap library's
 * NaturalLightOptimizationTime.
 */
package com.dradalor.unifiedbackend.data

import com.dradalor.leap.common.model.NaturalLightOptimizationTime
import kotlin.time.Duration

sealed class Time {
  data class FixedTime(
    val timeOfDay: EventFixedTime?
  ) : Time()

  data class AstronomicTime(
    val astronomicEventType: AstronomicEventType?,
    val astronomicTimeOffset: Duration?
  ) : Time()

  companion object {
    /**
     * Missing leap fields do not fail the conversion: a null TimeOfDay or AstronomicEventType
     * gives a wrapper with a null field, and the offset Duration is passed through as is.
     */
    internal operator fun invoke(leapNaturalLightOptimizationTime: NaturalLightOptimizationTime) =
      when (leapNaturalLightOptimizationTime) {
        is NaturalLightOptimizationTime.FixedTime -> {
          FixedTime(timeOfDay = leapNaturalLightOptimizationTime.TimeOfDay?.let {
            EventFixedTime(
              it
            )
          })
        }

        is NaturalLightOptimizationTime.Astronomic -> {
          AstronomicTime(
            astronomicEventType = leapNaturalLightOptimizationTime.AstronomicEventType?.let {
              AstronomicEventType(
                it
              )
            },
            astronomicTimeOffset = leapNaturalLightOptimizationTime.AstronomicTimeOffset
          )
        }
      }
  }
}
