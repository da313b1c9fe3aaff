/*
 * Passes the chosen index, possibly null, straight to the given attribute's select, with no range
 * check in between.
 */
package com.dradalor.mmw.daugo.view.activation

import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

internal val ActivationScreenDiscoveryModeLambda: (ListAttribute<DiscoveryModeType, Unit>, Int?) -> Unit = { attribute: ListAttribute<DiscoveryModeType, Unit>, index: Int? ->
    attribute.select(index)
}
