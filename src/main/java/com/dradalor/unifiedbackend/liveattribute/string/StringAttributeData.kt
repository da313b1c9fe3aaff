/*
 * Carries a String value and an AccessMode as LiveAttributeData with Unit metadata.
 */
package com.dradalor.unifiedbackend.liveattribute.string

import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.LiveAttributeData

@Deprecated("no benefit over using BasicData<String>",
    ReplaceWith("BasicData<String>", "com.dradalor.unifiedbackend.liveattribute.basic.BasicData"))
data class StringAttributeData(override val value: String,
                               override val mode: AccessMode) : LiveAttributeData<String, Unit> {
    /**
     * A getter rather than a constructor property, so equality and copy() cover only value and
     * mode.
     */
    override val metadata: Unit get() = Unit
}
