/*
 * Turns raw numbers, durations and clock times into coarse string labels for analytics attributes,
 * so each reported value falls into a small, bounded set of strings. Each measure keeps its rules
 * in a Long or LocalTime function, and the other overloads convert their argument and delegate to
 * it. Several functions return an "Invalid…" label for impossible input rather than throwing. The
 * shared bucketize helper builds the fixed-width ranges that CCT and count labels use.
 */
package com.dradalor.unifiedbackend.analytics

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.datetime.LocalTime

object AnalyticsBucketHelper {
  fun bucketizeGeofencingRadius(meters: Long): String {
    return when {
      meters < 0 -> "Invalid negative distance"
      meters < 2000 -> "${meters}m"
      else -> "≥2000m"
    }
  }

  fun bucketizeGeofencingRadius(meters: Int): String {
    return bucketizeGeofencingRadius(meters.toLong())
  }

  fun bucketizeLevel(level: Long): String {
    return when (level) {
      in 0..100L -> "$level"
      in 101..Long.MAX_VALUE -> "Invalid level >100"
      else -> "Invalid negative level"
    }
  }

  fun bucketizeLevel(level: Int): String {
    return bucketizeLevel(level.toLong())
  }


  fun bucketizeCCT(cct: Long): String {
    return when {
      // Values from 700 to 9999 fall into 100K-wide ranges, for example 2750 becomes "2700–2800K".
      cct < 700 -> "Invalid CCT <700K"
      cct >= 10_000 -> "≥10000K"
      else -> bucketize(cct, 100) + "K"
    }
  }

  /**
   * toLong truncates toward zero, so 699.9 becomes 699 and is labelled invalid.
   */
  fun bucketizeCCT(cct: Float): String {
    return bucketizeCCT(cct.toLong())
  }

  fun bucketizeCCT(cct: Short): String {
    return bucketizeCCT(cct.toLong())
  }

  fun bucketizeCCT(cct: Int): String {
    return bucketizeCCT(cct.toLong())
  }

  fun bucketizeDuration(duration: Long): String {
    return when {
      duration < 0L -> "Invalid negative duration"
      duration < 1000L -> "${duration}s"
      else -> "≥1000s"
    }
  }

  fun bucketizeDuration(duration: Double): String {
    return when {
      // Negatives are caught before rounding because round(-0.4) gives -0.0, which would become 0
      // and read as "0s"; 999.6 rounds up to 1000 and reads "≥1000s".
      duration < 0.0 -> "Invalid negative duration"
      else -> bucketizeDuration(kotlin.math.round(duration).toLong())
    }
  }

  fun bucketizeDuration(duration: Duration): String {
    return bucketizeDuration(duration.toDouble(DurationUnit.SECONDS))
  }

  fun bucketizeDuration(duration: Float): String {
    return bucketizeDuration(duration.toDouble())
  }

  fun bucketizeCount(count: Long): String {
    return when {
      // Counts from -1000 to 999 are exact, and the rest of -3000..2999 goes into 100-wide ranges,
      // for example 1250 becomes "1200–1300".
      count in (-1000L..<1000L) -> "$count"
      count in (-3000L..<3000L) -> bucketize(count, 100)
      count < -3000L -> "<-3000"
      else -> "≥3000"
    }
  }

  fun bucketizeCount(count: Int): String {
    return bucketizeCount(count.toLong())
  }

  fun bucketizeTime(input: LocalTime): String {
    // Only the minute is zero-padded, so 9:05 stays "9:05", not "09:05".
    return if (input.minute < 10) {
      "${input.hour}:0${input.minute}"
    } else {
      "${input.hour}:${input.minute}"
    }
  }

  fun bucketizeTime(localTime: String): String {
    // A malformed string throws IllegalArgumentException from parse and is returned as a label
    // instead.
    val time = try {
      kotlinx.datetime.LocalTime.parse(localTime)
    } catch (_: IllegalArgumentException) {
      return "Invalid local time string"
    }
    return bucketizeTime(time)
  }

  internal fun bucketize(value: Long, bucketSize: Long): String {
    return if (value >= 0L) {
      val start = value - (value % bucketSize)
      val end = start + bucketSize
      "$start–$end"
    } else {
      // Adding 1 keeps exact negative multiples in the lower bucket: -1200 gives adjusted -1199,
      // end -1100 and start -1200, so each start is inclusive and each end exclusive, as on the
      // positive side.
      val adjusted = value + 1
      val end = adjusted - (adjusted % bucketSize)
      val start = end - bucketSize
      "$start–$end"
    }
  }

}
