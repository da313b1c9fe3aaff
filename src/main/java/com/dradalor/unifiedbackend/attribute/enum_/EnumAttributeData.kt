/*
 * Stores the selected position as value, next to the list of concepts that position indexes.
 */
package com.dradalor.unifiedbackend.attribute.enum_

import com.dradalor.unifiedbackend.attribute.AttributeData
import com.dradalor.unifiedbackend.attribute.AttributeMode
import com.dradalor.unifiedbackend.concept.Concept

data class EnumAttributeData(
    override val value: Int?,
    val concepts: List<Concept>,
    override val mode: AttributeMode
    ) : AttributeData<Int?> {
    /**
     * Returns null both when nothing is selected and when the stored position falls outside
     * concepts, for example 5 with two concepts.
     */
    fun getConcept() : Concept? {
        return value?.let { id ->
            if (id < 0 || id >= concepts.count()) {
                null
            } else {
                concepts[id]
            }
        }
    }
}
