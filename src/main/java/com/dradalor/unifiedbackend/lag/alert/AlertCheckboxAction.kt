/*
 * Pairs an optional checkbox title with a callback that receives a Boolean.
 */
package com.dradalor.unifiedbackend.lag.alert

class AlertCheckboxAction(
    val title: String?,
    val action: (Boolean) -> Unit
)
