/*
 * Maps the shared favorite fields onto an entity's widget fields. Reads fall back to the default
 * scene icon or false when entity is null, and writes are dropped until it is set.
 */
package com.dradalor.mmw.strategy.favoriteEntities

import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable

class FavoriteEntityWidgetDataStrategy : IFavoritableDataStrategy {

    override var entity: IFavoritable? = null

    override var icon: String
        get() = entity?.widgetIcon ?: IconHelper.getDefaultSceneIcon().name
        set(value) {
            entity?.widgetIcon = value
        }

    override var shouldShow: Boolean
        get() = entity?.showInWidget ?: false
        set(value) {
            entity?.showInWidget = value
        }

    /**
     * This writes widgetSortOrder only, leaving the home-screen order untouched.
     */
    override fun setFavoriteSortOrder(position: Long) {
        entity?.widgetSortOrder = position
    }
}
