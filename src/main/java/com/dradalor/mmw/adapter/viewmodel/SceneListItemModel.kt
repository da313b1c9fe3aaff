/*
 * Holds the display fields for one scene list entry together with its IScene. Equality and hashing
 * use only the scene's href, so two entries with different titles but the same href are treated as
 * the same item.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.leaplib.leapenum.EnableStateEnum
import com.dradalor.mmw.common.enums.LedStateEnum
import com.dradalor.mmw.interfaces.IScene

data class SceneListItemModel(var title: String,
                              var subtitle: String,
                              var icon: String,
                              var enabledState: EnableStateEnum,
                              var data: IScene?,
                              var isEditable: Boolean,
                              var ledStateEnum: LedStateEnum) {
    /**
     * With data null, this entry equals any other entry whose data or href is null.
     */
    constructor(): this("", "", "", EnableStateEnum.Disabled, null, false, LedStateEnum.Unknown)

    // Identity is the href of the underlying scene only
    override fun equals(other: Any?): Boolean {
        return other is SceneListItemModel
                && this.data?.href.equals(other.data?.href)
    }

    override fun hashCode(): Int {
        // This returns 0 when there is no scene or no href, which agrees with equals treating all
        // such entries as equal.
        return data?.href?.hashCode() ?: 0
    }
}
