package com.dradalor.leap.zone

import com.dradalor.leap.logger.Logger
import kotlinx.serialization.Serializable

/**
 * Parameters used for setting and expressing Shade status.
 */

@Serializable
class ShadeLevelParameterModel private constructor(
  val Level: Int
) {
  companion object {
    private const val MIN_LEVEL = 0
    private const val MAX_LEVEL = 100

    /** Create a ShadeLevelParameterModel object for a target Level.
     * @param level in percent range 0..100
     */
    fun createLevelModel(level: Int): ShadeLevelParameterModel? {

      // The range is inclusive, so 0 and 100 pass, while -1 or 101 are logged and return null.
      if (level !in MIN_LEVEL..MAX_LEVEL) {
        Logger.error("shade level of $level out of range 0..${MAX_LEVEL}")
        return null
      }

      // The private constructor makes this the only in-code path, which keeps levels within range.
      return ShadeLevelParameterModel(level)
    }
  }
}
