/*
 * Two-valued enum that marks either an entry or an exit.
 */
package com.dradalor.unifiedbackend.analytics

enum class SOCEntryExit {
  Entry,
  Exit
}
