package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlinx.serialization.Serializable

/**
 * Constant names are the serialized strings, so encoded data must match spellings such as Canceled
 * exactly.
 */
@Serializable
enum class LeapOperationState {
    /**
     * Unknown state
     */
    Unknown,
    /**
     * Operation failed
     */
    Failed,
    /**
     * The operation is in progress
     */
    InProgress,
    /**
     * The operation is complete
     */
    Complete,
    /**
     * The operation was cancelled
     */
    Canceled,
    /**
     * The operation is not started
     */
    NotStarted,
}
