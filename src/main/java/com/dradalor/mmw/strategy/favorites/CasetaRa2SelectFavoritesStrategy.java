/*
 * Supplies favorites-screen data for the project types that FavoritesStrategyFactory routes here.
 * getAreaModels builds one flat list: for each root area, a header followed by the entity models
 * the supplied helper loads for that area. It then adds a final header with one model for each
 * zone found on the devices from Device.loadAllOrphanDevices. Scene rows come from
 * BaseScene.loadAllUserFacingScenes, and gallery items pair a zone's device with the cached
 * system's timer overview LAG. No fields are kept, so calls can come in any order.
 */
package com.dradalor.mmw.strategy.favorites;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.SceneListItemModel;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.model.BaseScene;
import com.dradalor.mmw.decorator.FavoriteZone;
import com.dradalor.mmw.fragment.SelectFavoriteAreaFragment;
import com.dradalor.mmw.helper.DeviceGroupHelper;
import com.dradalor.mmw.helper.FavoritableHelper;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;
import com.dradalor.mmw.helper.favorite.BaseFavoriteHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.IScene;
import com.dradalor.mmw.strategy.Area.AreaStrategyFactory;
import com.dradalor.mmw.strategy.favoriteEntities.FavoriteEntityHomeScreenDataStrategy;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CasetaRa2SelectFavoritesStrategy implements IFavoritesStrategy {

    /**
     * Builds the entries for the trailing section of getAreaModels and returns an empty list, not
     * null, when there are no orphan devices. Keypads are grouped first, then entries are sorted
     * with the device area comparator. Only entries that are plain Device instances with a
     * non-null zone become rows, each wrapped as a FavoriteZone. For example, with three orphan
     * devices where one has no zone, two models are returned, in comparator order.
     */
    @NonNull
    private List<FavoriteEntityViewModel> loadOrphanedEntityModels(@NonNull Context context) {
        List<FavoriteEntityViewModel> favoriteEntityModels = new ArrayList<>();
        List<Device> devices = new ArrayList<>(Device.loadAllOrphanDevices());
        if (!CommonUtils.isNullOrEmpty(devices)) {
            List<IDevice> iDevices = DeviceGroupHelper.makeDeviceListWithKeypadsGrouped(context, devices);
            // This sort fixes the display order of the orphan section, because the loop below
            // keeps the order it iterates in.
            Collections.sort(iDevices, Device.getDeviceAreaComparator());
            for (IDevice device : iDevices) {
                // The grouping helper returns IDevice, so entries that are not a Device, and
                // devices without a zone, are dropped here rather than failing on the cast or the
                // null.
                if (device instanceof Device && device.getZone() != null) {
                    Zone zone = device.getZone();
                    FavoriteZone zoneWrapper = new FavoriteZone(zone);
                    favoriteEntityModels.add(new FavoriteEntityViewModel(zoneWrapper, false,
                            true, new FavoriteEntityHomeScreenDataStrategy(), context));
                }
            }
        }

        return favoriteEntityModels;
    }

    /**
     * Sections follow the order in which the area strategy returns root areas, and the orphan
     * section always comes last. Example: "Kitchen" with two favoritable children, then "Hall"
     * with none, gives [Kitchen header, child, child], followed by the orphan header and its
     * models if any exist.
     */
    public List<BaseExpandableRecyclerAdapter.GroupViewModel> getAreaModels(Context context, BaseFavoriteHelper helper) {
        ArrayList<BaseExpandableRecyclerAdapter.GroupViewModel> areaModelList = new ArrayList<>();

        Area area;
        final Project project = Project.load();
        for (Iterator<Area> it = AreaStrategyFactory.getStrategy(project).loadRootAreas().iterator(); it.hasNext(); ) {
            area = it.next();
            // Areas with a null or empty name are skipped entirely, even if they hold favoritable
            // entities.
            if (!CommonUtils.isNullOrEmpty(area.getName())) {
                List<BaseExpandableRecyclerAdapter.GroupViewModel> childs = helper.loadFavoritableEntityModels(context, area);
                // The header is added only together with its children, so the list never has an
                // empty section.
                if (!CommonUtils.isNullOrEmpty(childs)) {
                    areaModelList.add(new AreaSectionViewModel(area.getName()));
                    areaModelList.addAll(childs);
                }
            }
        }

        List<FavoriteEntityViewModel> orphanModelList = loadOrphanedEntityModels(context);
        if (!CommonUtils.isNullOrEmpty(orphanModelList)) {
            // The orphan section's label comes from AreaUtils rather than from an Area row, since
            // these devices have no area to name it.
            areaModelList.add(new AreaSectionViewModel(AreaUtils.getAreaNameForOrphanDevices(context)));
            areaModelList.addAll(orphanModelList);
        }

        return areaModelList;
    }

    @Override
    public GalleryItemViewModel getGalleryItemViewModel(@NonNull Zone zone) {
        // The item is built from the zone's device rather than the zone, using the timer overview
        // LAG of the currently cached system.
        return GalleryItemViewModelHelper.INSTANCE.getGalleryItemViewModel(zone.getDevice(),
                SharedIOManager.Companion.getInstance().getCachedSystem().getTimerOverviewLAG());
    }

    @Override
    public int getResAddSceneTitle() {
        // Returns an Android string resource id, not text; callers resolve it with a Context.
        return R.string.lbl_add_a_scene_title;
    }

    @Override
    @NotNull
    public List<SceneListItemModel> getSceneList(Context context) {
        // The list is presized to the scene count because every scene yields exactly one row.
        List<IScene> scenes = BaseScene.loadAllUserFacingScenes();
        List<SceneListItemModel> sceneList = new ArrayList<>(scenes.size());
        for (IScene scene : scenes) {
            SceneListItemModel item = new SceneListItemModel();
            item.setEnabledState(scene.getEnableState());
            item.setIcon(scene.getIcon());
            item.setTitle(FavoritableHelper.getFavoritableName(context, scene));
            // The editable flag is a snapshot of the scene sync state taken when the list is
            // built. Every row gets the same value, and it is not updated if the sync finishes
            // later.
            item.setEditable(DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.SceneSync));
            // The scene itself is kept as the row's data, so a selection handler can get back to
            // the IScene.
            item.setData(scene);
            sceneList.add(item);
        }
        return sceneList;
    }

    @Override
    @NotNull
    public Fragment getSelectFavoritesFragment(@NotNull BaseFavoriteHelper helper, @NotNull String tag) {
        // Each call creates a new fragment with an empty Bundle and hands it the helper. The tag
        // argument does not affect the result.
        return SelectFavoriteAreaFragment.newInstance(new Bundle(), helper);
    }

    @Override
    public boolean shouldShowFavoriteDevices() {
        return false;
    }

}
