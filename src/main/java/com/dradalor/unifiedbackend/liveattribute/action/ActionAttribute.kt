/*
 * Defines a LiveAttribute that carries no value and only signals actions: the optional onAction
 * callback becomes the base class's uiChange, and execute fires it with Unit.
 */
package com.dradalor.unifiedbackend.liveattribute.action

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute

import kotlinx.coroutines.CoroutineScope

@Deprecated(
    "no benefit over using BasicAttribute<Unit>",
    ReplaceWith("BasicAttribute<Unit>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute")
)
class ActionAttribute(
    observerScope: CoroutineScope,
    data: ActionData,
    onAction: ((Unit) -> Unit)? = null,
) : LiveAttribute<Unit, Unit, ActionData>(
    observerScope,
    data,
    uiChange = onAction
) {
    /**
     * Each call invokes uiChange once with Unit; nothing is read or stored here.
     */
    override fun execute() {
        uiChange(Unit)
    }
}
