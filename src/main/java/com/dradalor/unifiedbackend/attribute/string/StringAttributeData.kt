/*
 * Immutable text value paired with its AttributeMode, as the generic AttributeData contract
 * requires.
 */
package com.dradalor.unifiedbackend.attribute.string

import com.dradalor.unifiedbackend.attribute.AttributeData
import com.dradalor.unifiedbackend.attribute.AttributeMode

data class StringAttributeData(
    override val value: String,
    override val mode: AttributeMode
) : AttributeData<String>
