/*
 * Holds an integer count together with the countable concept being counted and the attribute mode,
 * as immutable data.
 */
package com.dradalor.unifiedbackend.attribute.count

import com.dradalor.unifiedbackend.attribute.AttributeData
import com.dradalor.unifiedbackend.attribute.AttributeMode
import com.dradalor.unifiedbackend.concept.CountableConcept

data class CountData(
    override val value: Int,
    val countable: CountableConcept,
    override val mode: AttributeMode
) : AttributeData<Int>
