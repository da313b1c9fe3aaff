/*
 * Wraps one BasicAlert in a data class, so equality and hashing follow that alert's own.
 */
package com.dradalor.mmw.common

import com.dradalor.unifiedbackend.lag.alert.BasicAlert

data class AlertData(val alert: BasicAlert)
