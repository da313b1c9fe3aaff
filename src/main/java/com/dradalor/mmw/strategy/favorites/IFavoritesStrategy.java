/*
 * Contract that lets the favorites screens vary by project type. It covers gallery items for
 * zones, the rows in the scene picker, the add-scene title and the fragment used to pick
 * favorites. FavoritesStrategyFactory chooses the implementation from the Project.
 */
package com.dradalor.mmw.strategy.favorites;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IFavoritesStrategy {

    GalleryItemViewModel getGalleryItemViewModel(@NonNull Zone zone);

    /**
     * Returns a string resource id for the add-scene title.
     */
    int getResAddSceneTitle();

    @NotNull
    List<SceneListItemModel> getSceneList(Context context);

    @NonNull
    Fragment getSelectFavoritesFragment(@NonNull BaseFavoriteHelper helper, @NonNull String tag);

    /**
     * Tells the caller whether a favorite-devices section applies to this project type.
     */
    boolean shouldShowFavoriteDevices();

}
