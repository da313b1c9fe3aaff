/*
 * Gives one view of an entity's icon, visibility and sort order for each display target.
 */
package com.dradalor.mmw.strategy.favoriteEntities

import com.dradalor.mmw.interfaces.IFavoritable

interface IFavoritableDataStrategy {

    var entity: IFavoritable?

    var icon: String

    var shouldShow: Boolean

    fun setFavoriteSortOrder(position: Long)
}
