/*
 * Wraps the alert action's action() call in a Runnable for later execution.
 */
package com.dradalor.mmw.extension

import com.dradalor.unifiedbackend.lag.alert.AlertAction

fun AlertAction.runnable() = Runnable { this.action() }
