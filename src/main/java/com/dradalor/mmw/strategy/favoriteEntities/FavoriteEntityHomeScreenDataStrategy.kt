/*
 * Maps the shared favorite fields onto an entity's home-screen fields. Reads fall back to the
 * default scene icon or false when no entity is set, and writes do nothing until one is assigned.
 */
package com.dradalor.mmw.strategy.favoriteEntities

import com.dradalor.mmw.helper.IconHelper
import com.dradalor.mmw.interfaces.IFavoritable

class FavoriteEntityHomeScreenDataStrategy : IFavoritableDataStrategy {

    override var entity: IFavoritable? = null

    /**
     * With no entity, the getter returns the default scene icon's name.
     */
    override var icon: String
        get() = entity?.homeScreenIcon ?: IconHelper.getDefaultSceneIcon().name
        set(value) {
            entity?.homeScreenIcon = value
        }

    override var shouldShow: Boolean
        get() = entity?.showOnHomeScreen ?: false
        set(value) {
            entity?.showOnHomeScreen = value
        }

    override fun setFavoriteSortOrder(position: Long) {
        entity?.homeScreenSortOrder = position
    }
}
