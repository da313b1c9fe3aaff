/*
 * Names ten transition kinds, such as Next, Removal and Selection, and carries no data.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class DeviceTransition {
    Next,
    NextRemoval,
    Previous,
    PreviousRemoval,
    Insertion,
    Removal,
    None,
    Reset,
    Deselection,
    Selection
}
