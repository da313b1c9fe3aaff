/*
 * Returns the list data's value, an Int? index, unchanged; a null value passes straight through.
 */
package com.dradalor.mmw.daugo.view.activation

import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationSectionLAG
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

internal val ActivationScreenSectionsLambda: (ListAttributeData<DaugoActivationSectionLAG, Unit>) -> Int? = {
    it.value
}
