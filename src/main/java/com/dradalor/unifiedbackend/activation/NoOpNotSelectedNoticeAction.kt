package com.dradalor.unifiedbackend.activation

/**
 * No-op function for device not selected notice action.
 */
internal object NoOpNotSelectedNoticeAction : Function0<Unit> {
    /**
     * Does nothing, used where an action is required.
     */
    override fun invoke() {}
}
