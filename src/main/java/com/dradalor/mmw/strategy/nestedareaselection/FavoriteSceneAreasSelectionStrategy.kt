/*
 * Adapts scene-area selection for favoriting. It keeps the parent's scene and area loading and
 * overrides only three things: whether an area has anything to select, the message shown when it
 * has nothing, and the transformer, all driven by the favorite helper. The button and area
 * repositories and the dispatcher are passed straight through to the parent.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.transformer.FavoriteAreaViewModelTransformer
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.repositories.ButtonsRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import java.util.Locale

class FavoriteSceneAreasSelectionStrategy(
    appContext: Context,
    buttonRepo: ButtonsRepo,
    areaRepo: AreaRepo,
    private val favoriteHelper: BaseFavoriteHelper,
    dispatcher: DispatcherProvider = DefaultDispatcherProvider
) : SceneAreasSelectionStrategy(
    appContext, buttonRepo, areaRepo, dispatcher
) {
    /**
     * An area is selectable only when the helper finds favoritable entities in its underlying area
     * model.
     */
    override fun hasSelectableItems(area: NestedAreaViewModel): Boolean {
        return favoriteHelper.hasFavoritableEntities(area.area)
    }

    /**
     * Builds the same message as the device variant: the locale-lowercased entity title is
     * inserted into the lbl_nothing_to_favorite format string.
     */
    override fun getErrorMessage(area: NestedAreaViewModel): String {
        return String.format(
            appContext.getString(R.string.lbl_nothing_to_favorite),
            appContext.getString(favoriteHelper.resFavoriteEntityTitle).lowercase(Locale.getDefault())
        )
    }

    /**
     * Each read of this property creates a fresh transformer bound to the favorite helper.
     */
    override val transformer: AreaViewModelTransformer<NestedAreaViewModel>
        get() = FavoriteAreaViewModelTransformer(favoriteHelper)
}
