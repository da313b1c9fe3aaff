/*
 * Passes a drop-down choice for tape types on to the list attribute it targets.
 */
package com.dradalor.mmw.adddevice.view

import com.dradalor.leap.data.TapeType
import com.dradalor.unifiedbackend.data.DropDownMetadata
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute

internal object TapeTypesSelector : (ListAttribute<TapeType, DropDownMetadata>, Int?) -> Unit {

    /**
     * The nullable Int goes to select unchanged, with no range check here.
     */
    override fun invoke(collectAsState: ListAttribute<TapeType, DropDownMetadata>, integer: Int?) = collectAsState.select(integer)
}
