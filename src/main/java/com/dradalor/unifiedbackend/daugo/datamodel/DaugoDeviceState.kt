/*
 * Lists the assignment conditions a device can be in, which toUiTraits maps to display traits.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

enum class DaugoDeviceState {
    Assigned,
    Assignable,
    AssignableUponConnecting,
    CrossAssignable,
    NoDeviceSelected,
    WrongDeviceSelected,
    IncompatibleSystem,
    ProcNotActivated,
    WrongCcaLink,
}
