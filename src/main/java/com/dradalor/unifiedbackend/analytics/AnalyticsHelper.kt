/*
 * Maps ActivityMode values and Boolean flags to fixed attribute strings such as "Yes"/"No" and
 * "Enabled"/"Disabled".
 */
package com.dradalor.unifiedbackend.analytics

object AnalyticsHelper {
  fun getAttrForActivityMode(mode: ActivityMode) = when (mode) {
    ActivityMode.Adding -> "Adding"
    ActivityMode.Editing -> "Editing"
  }

  fun getAttrYes(isYes: Boolean) = if (isYes) "Yes" else "No"

  fun getAttrEnabled(isEnabled: Boolean) = if (isEnabled) "Enabled" else "Disabled"
}
