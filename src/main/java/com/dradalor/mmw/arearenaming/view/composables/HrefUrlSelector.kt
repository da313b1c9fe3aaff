package com.dradalor.mmw.arearenaming.view.composables

import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG

/**
 * Url string from href of listItem by AreaLAG
 */
internal object HrefUrlSelector : (AreaLAG) -> Any {
    override fun invoke(listItem: AreaLAG): Any {
        // Returned as Any to match the (AreaLAG) -> Any function type.
        return listItem.href.url
    }
}
