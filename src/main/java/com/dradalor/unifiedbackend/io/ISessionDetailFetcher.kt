package com.dradalor.unifiedbackend.io

/**
 * Read on every system and cachedSystem access, so values may change between calls.
 */
interface ISessionDetailFetcher {
  /**
   * Used by [SharedIOManager] to obtain the system's accountId
   */
  val currentAccountId: String?

  /**
   * Used by [SharedIOManager] to obtain the system's processor MAC address
   */
  val currentProcessorMacAddress: String?

  /**
   * Used by [SharedIOManager] to obtain the user's role
   */
  val userRole: UserRole
}
