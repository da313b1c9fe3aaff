package com.dradalor.unifiedbackend.activation.enums

internal enum class DeviceTransition {
    Next,
    NextRemoval,
    Previous,
    PreviousRemoval,
    Insertion,
    Removal,
    None
}
