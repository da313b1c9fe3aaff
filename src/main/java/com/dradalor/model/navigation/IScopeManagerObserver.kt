package com.dradalor.model.navigation

/**
 * Told by [ScopeManager] each time the current scope changes.
 */
interface IScopeManagerObserver {
    fun notifyScopeManagerObserver()
}
