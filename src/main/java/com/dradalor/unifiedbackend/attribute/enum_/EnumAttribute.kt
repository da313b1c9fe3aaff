/*
 * Checks enum selections by position against the concept list before passing them on through the
 * inherited uiChange.
 */
package com.dradalor.unifiedbackend.attribute.enum_

import com.dradalor.unifiedbackend.attribute.Attribute
import com.dradalor.unifiedbackend.logger.Logger

class EnumAttribute(enumData: EnumAttributeData, uiChange: ((Int?) -> Unit)? = null) :
    Attribute<Int?, EnumAttributeData>(enumData, uiChange) {

    /**
     * Null is always forwarded as a cleared selection; with three concepts, 0 to 2 pass, while 3
     * or -1 are logged and dropped.
     */
    fun select(position: Int?) {
        if (position != null && (position < 0 || position >= data.concepts.count())) {
            Logger.error("Ignoring out-of-bounds enum selection: ${position} / ${data.concepts.count()}")
        } else {
            uiChange(position)
        }
    }
}
