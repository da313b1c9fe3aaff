/*
 * Shared base for favorite helpers: each subclass supplies string resources, a lazy-area strategy
 * kind, and how favorites are counted and listed per area. The base uses that count to keep header
 * and area view models in step. Both updateParentFavoritesCount and getAreaFavoritesHelper rely on
 * countFavoritesInArea, so a subclass's count decides the totals shown for each area and its
 * ancestors.
 */
package com.dradalor.mmw.helper.favorite;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel;
import com.dradalor.mmw.adapter.viewmodel.TitleSubtitleViewModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.strategy.Area.AreaStrategyFactory;
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFavoriteHelper {

    @StringRes
    public abstract int getResHeaderTitle();

    @StringRes
    public abstract int getResAreaSubtitle();

    @StringRes
    public abstract int getResFavoriteEntityTitle();

    @StringRes
    public abstract int getResReorderTitle();

    @StringRes
    public abstract int getLocationTitle();

    public abstract LazyAreaStrategyEnum getLazyAreaStrategyEnum();

    public abstract int countFavoritesInArea(Area area);

    public abstract boolean hasFavoritableEntities(@NonNull Area area);

    @NonNull
    public abstract List<BaseExpandableRecyclerAdapter.GroupViewModel> loadFavoritableEntityModels(@NonNull Context context, @Nullable Area area);

    public abstract List<FavoriteEntityViewModel> getFavoriteEntityModels(@NonNull Context context);

    /**
     * Shows the subtitle only when there are no favorites. A null model is ignored, and the setter
     * is called only when the state actually changes.
     */
    public void updateFavoriteHeader(@Nullable TitleSubtitleViewModel headerViewModel, int favoriteCount) {
        if (headerViewModel != null) {
            if (favoriteCount == 0 && !headerViewModel.isSubtitleEnabled()) {
                headerViewModel.setSubtitleEnabled(true);
            } else if (favoriteCount > 0 && headerViewModel.isSubtitleEnabled()) {
                headerViewModel.setSubtitleEnabled(false);
            }
        }
    }

    public void updateParentFavoritesCount(@Nullable NestedAreaViewModel parentViewModel) {
        if (parentViewModel == null || parentViewModel.getArea() == null) {
            return;
        }
        // Difference between the area's current count and what the view model shows: 3 favorites
        // against 1 shown gives 2. A difference of zero means nothing changed, so the ancestor
        // walk is skipped.
        int numFavorites = countFavoritesInArea(parentViewModel.getArea()) - parentViewModel.getNumSelections();

        if (numFavorites == 0)
            return;

        NestedAreaViewModel areaViewModel = parentViewModel;

        // propagate the change up through all ancestor areas
        while (areaViewModel != null) {
            // Every level gets the same delta, so with delta 2 an area showing 1 under a parent
            // showing 5 becomes 3 and 7. Each parent model must be a NestedAreaViewModel or the
            // cast fails.
            areaViewModel.setNumSelections(areaViewModel.getNumSelections() + numFavorites);
            areaViewModel = (NestedAreaViewModel) areaViewModel.getParentModel();
        }
    }

    public Map<String, Integer> getAreaFavorites(){
        Map<String, Integer> areaToNumSelectedMap = new HashMap<>();

        List<Area> rootAreas = AreaStrategyFactory.getStrategy(Project.load()).loadRootAreas();

        getAreaFavoritesHelper(areaToNumSelectedMap, rootAreas);

        return areaToNumSelectedMap;
    }

    /**
     * Walks areas depth first, children before parent, and stores each href with the area's count
     * plus its descendants' totals. It returns the sum over the given list, and a null or empty
     * list gives 0. Example: A with own count 4 and children B (2) and C (1) stores B=2, C=1, A=7
     * and returns 7.
     */
    public int getAreaFavoritesHelper(Map<String, Integer> areaToNumSelectedMap, List<Area> rootAreas){
        if (CommonUtils.isNullOrEmpty(rootAreas)) {
            return 0;
        }

        int numDevices = 0;
        for (Area area : rootAreas) {
            int areaFavoritesCount = getAreaFavoritesHelper(areaToNumSelectedMap, area.getChildAreas());

            // If the href is already in the map, its stored value is added in place of
            // countFavoritesInArea.
            if(areaToNumSelectedMap.containsKey(area.getHref())){
                areaFavoritesCount += areaToNumSelectedMap.get(area.getHref());
                numDevices += areaFavoritesCount;
                areaToNumSelectedMap.put(area.getHref(), areaFavoritesCount);
            }
            else{
                areaFavoritesCount += countFavoritesInArea(area);
                numDevices += areaFavoritesCount;

                areaToNumSelectedMap.put(area.getHref(), areaFavoritesCount);
            }

        }

        return numDevices;
    }

}
