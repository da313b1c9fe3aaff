/*
 * Single-method contract that receives IChange values; implementations decide the handling.
 */
package com.dradalor.model.communication

import com.dradalor.model.changes.IChange

interface ISyncHandler {
    fun handleChange(change: IChange)
}
