/*
 * Serializable operation states, encoded by the generated serializer under their constant names.
 */
package com.dradalor.leap.operationstatus.model

import kotlinx.serialization.Serializable

@Serializable
enum class OperationState {
    Unknown,
    Failed,
    InProgress,
    Complete,
    Canceled,
    NotStarted }
