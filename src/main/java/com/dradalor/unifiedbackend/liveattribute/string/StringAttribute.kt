/*
 * Holds a String-valued LiveAttribute with Unit metadata; input() lets callers push text changes.
 */
package com.dradalor.unifiedbackend.liveattribute.string

import com.dradalor.unifiedbackend.liveattribute.LiveAttribute
import kotlinx.coroutines.CoroutineScope

@Deprecated("no benefit over using BasicAttribute<String>",
    ReplaceWith("BasicAttribute<String>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute"))
class StringAttribute(observerScope: CoroutineScope,
                      data: StringAttributeData,
                      uiChange: ((String) -> Unit)? = null)
    : LiveAttribute<String, Unit, StringAttributeData>(observerScope, data, uiChange = uiChange) {

    /**
     * Calls the inherited uiChange member; the nullable constructor callback is only passed to
     * LiveAttribute.
     */
    fun input(string: String) = uiChange(string)
}
