/*
 * Wraps count data and forwards a chosen count unchanged to the inherited uiChange, with no range
 * check.
 */
package com.dradalor.unifiedbackend.attribute.count

import com.dradalor.unifiedbackend.attribute.Attribute

class CountAttribute(data: CountData, uiChange: ((Int) -> Unit)? = null) :
    Attribute<Int, CountData>(data, uiChange) {

    fun select(count: Int) {
        uiChange(count)
    }
}
