/*
 * Turns each AreaDevicesViewModel into a NestedAreaViewModel that copies the expanded flag and
 * adds a subtitle resource and a count of favorites in that area. The favorites map and the
 * subtitle resource are both taken from the BaseFavoriteHelper once, in the constructor, and
 * reused for every area transformed.
 */
package com.dradalor.mmw.adapter.viewmodel.transformer;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.common.helper.AreaViewModelTransformer;
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper;

import java.util.HashMap;
import java.util.Map;

public class FavoriteAreaViewModelTransformer implements AreaViewModelTransformer<NestedAreaViewModel> {

    /**
     * Favorite counts keyed by area href. The empty map set here is replaced by the helper's map
     * in the constructor.
     */
    @NonNull
    private Map<String, Integer> mFavoritesInArea = new HashMap<>();
    private final int mFavoriteAreaSubtitleResource;

    public FavoriteAreaViewModelTransformer(BaseFavoriteHelper baseFavoriteHelper) {
        mFavoritesInArea = baseFavoriteHelper.getAreaFavorites();
        mFavoriteAreaSubtitleResource = baseFavoriteHelper.getResAreaSubtitle();
    }

    @NonNull
    @Override
    public NestedAreaViewModel transform(@NonNull AreaDevicesViewModel areaDevicesViewModel) {
        NestedAreaViewModel nestedAreaViewModel = new NestedAreaViewModel(areaDevicesViewModel);
        nestedAreaViewModel.setExpanded(areaDevicesViewModel.isExpanded());
        nestedAreaViewModel.setAreaSubtitleResource(mFavoriteAreaSubtitleResource);
        // An area whose href has no entry gets 0. For example, if the map pairs this area's href
        // with 2, the nested view model shows 2 selections.
        nestedAreaViewModel.setNumSelections(mFavoritesInArea.containsKey(areaDevicesViewModel.getArea().getHref()) ? mFavoritesInArea.get(areaDevicesViewModel.getArea().getHref()) : 0);
        return nestedAreaViewModel;
    }
}
