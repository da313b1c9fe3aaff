/*
 * Lists the operation states a serialized operation status can take, matched by constant name.
 */
package com.dradalor.unifiedbackend.leap.operationstatus.model

import kotlinx.serialization.Serializable

@Serializable
enum class OperationStateEnum {
    Unknown,
    Failed,
    InProgress,
    Complete,
    Canceled,
    NotStarted,
}
