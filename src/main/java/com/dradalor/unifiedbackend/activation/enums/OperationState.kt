/*
 * Mirrors the library's operation state and tells whether an operation has ended. from copies the
 * five matching states and turns any other library value into Unknown.
 */
package com.dradalor.unifiedbackend.activation.enums

import com.dradalor.leap.operationstatus.model.OperationState as LeapOperationState

enum class OperationState {
    Unknown,
    NotStarted,
    InProgress,
    Canceled,
    Complete,
    Failed;

    /**
     * Canceled, Complete and Failed count as finished, and Unknown does not, so an unrecognised
     * library state is never treated as finished.
     */
    val isOperationFinished: Boolean
        get() {
            return when (this) {
                NotStarted, InProgress, Unknown -> false
                else -> true
            }
        }

    companion object {
        internal fun from(leapOperationState: LeapOperationState): OperationState {
            return when(leapOperationState) {
                LeapOperationState.NotStarted -> NotStarted
                LeapOperationState.InProgress -> InProgress
                LeapOperationState.Canceled -> Canceled
                LeapOperationState.Complete -> Complete
                LeapOperationState.Failed -> Failed
                else -> Unknown
            }
        }
    }
}
