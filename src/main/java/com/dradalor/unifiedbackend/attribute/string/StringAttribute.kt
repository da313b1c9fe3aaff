/*
 * Specializes the generic Attribute for text values held in StringAttributeData.
 */
package com.dradalor.unifiedbackend.attribute.string

import com.dradalor.unifiedbackend.attribute.Attribute

class StringAttribute(
    data: StringAttributeData,
    uiChange: ((String) -> Unit)? = null
) : Attribute<String, StringAttributeData>(data, uiChange) {
    /**
     * Passes typed text straight to uiChange, unvalidated.
     */
    fun input(string: String) {
        uiChange(string)
    }
}
