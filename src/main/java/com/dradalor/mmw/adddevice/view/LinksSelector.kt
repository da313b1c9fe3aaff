/*
 * Passes a drop-down choice for link models on to the list attribute it targets.
 */
package com.dradalor.mmw.adddevice.view

import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.datamodel.LinkModel
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

internal object LinksSelector : (ListAttribute<LinkModel, DropDownMetadata>, Int?) -> Unit {

    /**
     * The nullable Int goes to select unchanged, with no range check here.
     */
    override fun invoke(collectAsState: ListAttribute<LinkModel, DropDownMetadata>, integer: Int?) = collectAsState.select(integer)
}
