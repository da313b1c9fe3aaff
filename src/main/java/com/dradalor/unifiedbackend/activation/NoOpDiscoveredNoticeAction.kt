package com.dradalor.unifiedbackend.activation

/**
 * No-op function for device not discovered notice action.
 */
internal object NoOpDiscoveredNoticeAction : Function0<Unit> {
    /**
     * Does nothing, used where an action is required.
     */
    override fun invoke() {}
}
