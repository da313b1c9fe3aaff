package com.dradalor.unifiedbackend.analytics

/**
 * Enum to specify the mode of either 'Adding' or 'Editing'
 * an entity.
 */
enum class ActivityMode {
  /**
   * Reported through AnalyticsHelper's explicit strings, so renaming an entry leaves the reported
   * text unchanged.
   */
  Adding,
  Editing,
}
