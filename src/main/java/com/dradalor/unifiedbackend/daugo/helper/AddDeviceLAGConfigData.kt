/*
 * Bundles the links matching a product with its cached last selected properties into one value.
 */
package com.dradalor.unifiedbackend.daugo.helper

import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties
import com.dradalor.unifiedbackend.datamodel.LinkModel

data class AddDeviceLAGConfigData(
    val validLinks: List<LinkModel>,
    val lastSelectedProperties: LastSelectedProperties,
)
