/*
 * Device flavor of the favorite helpers: zones, control stations, devices and device groups are
 * wrapped in favorite decorators and turned into FavoriteEntityViewModel rows.
 * loadFavoritableEntityModels builds the pick list for one area, starting with rows from
 * loadDevices and then, for a non-null area, adding keypad and zone sections.
 * loadAllFavoriteDevices gathers every saved favorite and sorts it with the home-screen
 * comparator, and getFavoriteEntityModels turns that list into rows. Per-area counts come from
 * zones and control stations only.
 */
package com.dradalor.mmw.helper.favorite;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel;
import com.dradalor.mmw.common.enums.FavoriteTypeEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.datastore.dao.model.DeviceGroup;
import com.dradalor.mmw.decorator.FavoriteControlStation;
import com.dradalor.mmw.decorator.FavoriteDevice;
import com.dradalor.mmw.decorator.FavoriteDeviceGroup;
import com.dradalor.mmw.decorator.FavoriteZone;
import com.dradalor.mmw.helper.DeviceGroupHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.IFavoritable;
import com.dradalor.mmw.strategy.favoriteEntities.FavoriteEntityHomeScreenDataStrategy;
import com.dradalor.mmw.strategy.favorites.FavoritesStrategyFactory;
import com.dradalor.mmw.strategy.nestedareaselection.LazyAreaStrategyEnum;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FavoriteDeviceHelper extends BaseFavoriteHelper {

    @StringRes
    @Override
    public int getResHeaderTitle() {
        return R.string.header_favorite_devices;
    }

    @StringRes
    @Override
    public int getResAreaSubtitle() {
        return R.plurals.lbl_favorite_device_count;
    }

    @StringRes
    @Override
    public int getResFavoriteEntityTitle() {
        return R.string.lbl_devices;
    }

    @StringRes
    @Override
    public int getResReorderTitle() {
        return R.string.btn_title_reorder_favorite_devices;
    }

    @StringRes
    @Override
    public int getLocationTitle(){
        return R.string.header_homescreen;
    }

    @Override
    public LazyAreaStrategyEnum getLazyAreaStrategyEnum() {
        return LazyAreaStrategyEnum.DeviceFavorite;
    }

    @Override
    public int countFavoritesInArea(Area area) {
        // Sums favorite zones and favorite control stations in the area; favorite devices and
        // device groups are not part of this count.
        return (Zone.getNumberOfFavorites(area) + ControlStation.getNumberOfFavorites(area));
    }

    @Override
    public boolean hasFavoritableEntities(@NonNull Area area) {
        // True when the area has at least one zone or keypad control station; devices alone do not
        // make an area favoritable here.
        return (!CommonUtils.isNullOrEmpty(area.getZones()) || !CommonUtils.isNullOrEmpty(area.getKeypadControlStations()));
    }

    @NonNull
    @Override
    public List<BaseExpandableRecyclerAdapter.GroupViewModel> loadFavoritableEntityModels(@NonNull Context context, @Nullable Area area) {
        List<BaseExpandableRecyclerAdapter.GroupViewModel> finalList = new ArrayList<>();
        // The flat device rows are built only for projects that are not Hydra. For Hydra, only the
        // keypad and zone sections below are produced.
        if (!ProductHelper.isHydra(Project.load())) {
            List<IDevice> devices = new ArrayList<>();
            FavoriteDeviceHelper deviceHelper = (FavoriteDeviceHelper) FavoriteHelperFactory.getHelper(FavoriteTypeEnum.DEVICE);
            // Fills devices with the area's devices, then those of each descendant area; a null
            // area leaves the list empty.
            deviceHelper.loadDevices(context, area, devices);

            for (IDevice item : devices) {
                // The zone-device case is tested before the Device and DeviceGroup cases, so a
                // zone device with a zone becomes a FavoriteZone row. Items matching none of the
                // three cases are dropped.
                if (DeviceUtils.isZoneDevice(item.getDeviceType()) && item.getZone() != null) {
                    Zone zone = item.getZone();
                    FavoriteZone favoriteZone = new FavoriteZone(zone);
                    FavoriteEntityViewModel favoriteEntityViewModel = new FavoriteEntityViewModel(favoriteZone, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                    favoriteEntityViewModel.setAreaName(zone.getAreaName());

                    finalList.add(favoriteEntityViewModel);
                } else if (item instanceof Device) {
                    Device device = ((Device) item);
                    FavoriteDevice favoriteDevice = new FavoriteDevice(device);
                    FavoriteEntityViewModel favoriteEntityViewModel = new FavoriteEntityViewModel(favoriteDevice, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                    favoriteEntityViewModel.setAreaName(item.getArea().getName());

                    finalList.add(favoriteEntityViewModel);
                } else if (item instanceof DeviceGroup) {
                    DeviceGroup deviceGroup = ((DeviceGroup) item);
                    FavoriteDeviceGroup favoriteDeviceGroup = new FavoriteDeviceGroup(deviceGroup);

                    FavoriteEntityViewModel favoriteEntityViewModel = new FavoriteEntityViewModel(favoriteDeviceGroup, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                    favoriteEntityViewModel.setAreaName(item.getArea().getName());

                    finalList.add(favoriteEntityViewModel);
                }
            }
        }

        // With no area there are no keypad or zone sections, so only the device rows, if any, are
        // returned.
        if (area == null)
            return finalList;

        List<Zone> allZones = area.getZones();
        List<ControlStation> allControlStations = area.getKeypadControlStations();

        Map<String, List<Zone>> listMap;

        //keypads
        if (!allControlStations.isEmpty()) {
            // Keypad rows go under one section header, upper-cased in the default locale. The
            // section is left out when the area has no keypad control stations.
            AreaSectionViewModel lightsSectionViewModel = new AreaSectionViewModel(context.getString(R.string.multiple_device_name_keypad).toUpperCase(Locale.getDefault()));
            finalList.add(lightsSectionViewModel);

            for (ControlStation item : allControlStations) {
                FavoriteControlStation favoriteControlStation = new FavoriteControlStation(item);
                finalList.add(new FavoriteEntityViewModel(favoriteControlStation, false, true, new FavoriteEntityHomeScreenDataStrategy(), context));
            }
        }

        // No zones means no zone sections; the keypad section, if it was built, is still returned.
        if (allZones.isEmpty())
            return finalList;

        List<Zone> lightingZoneItems = new ArrayList<>();
        List<Zone> shadeZoneItems = new ArrayList<>();
        List<Zone> fanZoneItems = new ArrayList<>();
        List<Zone> otherZoneItems = new ArrayList<>();

        // Each zone lands in exactly one bucket, tested in the order lighting, shade, fan, other.
        // A zone passing both the lighting and fan checks is therefore listed only under lights.
        for (Zone zone : allZones) {
            ZoneControlTypeEnum zoneControlType = ZoneControlTypeEnum.safeValueOf(zone.getControlType());

            if (ZoneHelper.isLightingZone(zone)) {
                lightingZoneItems.add(zone);
            } else if (ZoneHelper.isShadeType(zoneControlType)) {
                shadeZoneItems.add(zone);
            } else if (ZoneHelper.isFanZone(zone)) {
                fanZoneItems.add(zone);
            } else {
                otherZoneItems.add(zone);
            }
        }

        // Sections are written in the HashMap's iteration order of their titles, not in the order
        // they are put.
        listMap = new HashMap<>();

        listMap.put(context.getString(R.string.tab_title_lights).toUpperCase(Locale.getDefault()), lightingZoneItems);
        listMap.put(context.getString(R.string.tab_title_shades).toUpperCase(Locale.getDefault()), shadeZoneItems);
        listMap.put(context.getString(R.string.pico_type_fans).toUpperCase(Locale.getDefault()), fanZoneItems);
        listMap.put(context.getString(R.string.room_type_other).toUpperCase(Locale.getDefault()), otherZoneItems);

        for (Iterator<Map.Entry<String, List<Zone>>> iterator = listMap.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, List<Zone>> item = iterator.next();

            // Empty buckets get no header, so a section title appears only with at least one zone
            // under it.
            if (!item.getValue().isEmpty()) {
                AreaSectionViewModel areaSectionViewModel = new AreaSectionViewModel(item.getKey());
                finalList.add(areaSectionViewModel);

                for (Zone zone : item.getValue()) {
                    finalList.add(new FavoriteEntityViewModel(new FavoriteZone(zone), false, true, new FavoriteEntityHomeScreenDataStrategy(), context));
                }
            }

            // Each entry is removed once written out, so the map is empty when the loop ends.
            iterator.remove();
        }

        return finalList;
    }

    @Override
    public List<FavoriteEntityViewModel> getFavoriteEntityModels(@NonNull Context context) {
        List<FavoriteEntityViewModel> finalList = new ArrayList<>();
        List<IFavoritable> favoriteEntityModelList = loadAllFavoriteDevices(context);

        for (IFavoritable item : favoriteEntityModelList) {
            FavoriteEntityViewModel favoriteDeviceViewModel;

            if (item instanceof FavoriteZone) {
                FavoriteZone favoriteZone = ((FavoriteZone) item);
                Zone zone = favoriteZone.getZone();
                favoriteDeviceViewModel = new FavoriteEntityViewModel(favoriteZone, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                favoriteDeviceViewModel.setAreaName(zone.getAreaName());

                finalList.add(favoriteDeviceViewModel);
            } else if (item instanceof FavoriteControlStation) {
                FavoriteControlStation favoriteControlStation = ((FavoriteControlStation) item);
                ControlStation controlStation = favoriteControlStation.getControlStation();
                favoriteDeviceViewModel = new FavoriteEntityViewModel(favoriteControlStation, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                favoriteDeviceViewModel.setAreaName(controlStation.getArea().getName());

                finalList.add(favoriteDeviceViewModel);
            } else if (item instanceof FavoriteDevice) {
                FavoriteDevice favoriteDevice = ((FavoriteDevice) item);
                favoriteDeviceViewModel = new FavoriteEntityViewModel(favoriteDevice, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                favoriteDeviceViewModel.setAreaName(favoriteDevice.getDevice().getArea().getName());

                finalList.add(favoriteDeviceViewModel);
            } else if (item instanceof FavoriteDeviceGroup) {
                FavoriteDeviceGroup favoriteDeviceGroup = ((FavoriteDeviceGroup) item);
                favoriteDeviceViewModel = new FavoriteEntityViewModel(favoriteDeviceGroup, false, true, new FavoriteEntityHomeScreenDataStrategy(), context);
                favoriteDeviceViewModel.setAreaName(favoriteDeviceGroup.getDeviceGroup().getArea().getName());

                finalList.add(favoriteDeviceViewModel);
            }
        }

        return finalList;
    }

    /**
     * Orders by home-screen sort order. On a tie between a control station and anything else, the
     * control station comes first: a keypad and a zone both at 3 give keypad, then zone. Other
     * ties return 0, and since Collections.sort is stable they keep the order in which they were
     * added.
     */
    private Comparator<IFavoritable> getHomeScreenFavoriteComparator() {
        return (o1, o2) -> {
            int result = Long.compare(o1.getHomeScreenSortOrder(), o2.getHomeScreenSortOrder());

            if (result == 0 && (o1 instanceof FavoriteControlStation) != (o2 instanceof FavoriteControlStation)) {   // sort keypad before zone (device)
                if (o1 instanceof FavoriteControlStation) {
                    return -1;
                } else if (o2 instanceof FavoriteControlStation) {
                    return 1;
                }
            }

            return result;
        };
    }

    /**
     * Appends depth first, each area's devices before its children's. The area's devices are
     * grouped with keypads and occupancy groups and then sorted by area. An area with a null href
     * loads orphan devices instead of shown devices, and a null area adds nothing.
     */
    public void loadDevices(@NonNull Context context, @Nullable Area area, @NonNull List<IDevice> result) {
        if (area == null) {
            return;
        }

        List<IDevice> devices = DeviceGroupHelper.makeDeviceListWithKeypadsAndOccupancyGroups(context,
                (area.getHref() != null)
                        ? Device.loadAllShownDevices(area.getHref())
                        : Device.loadAllOrphanDevices());

        if (!CommonUtils.isNullOrEmpty(devices)) {
            Collections.sort(devices, Device.getDeviceAreaComparator());
            result.addAll(devices);
        }

        if (!CommonUtils.isNullOrEmpty(area.getChildAreas())) {
            // recursively adding child device
            for (Area childArea : area.getChildAreas()) {
                loadDevices(context, childArea, result);
            }
        }
    }

    @NonNull
    public List<IFavoritable> loadAllFavoriteDevices(@NonNull Context context) {
        // Adds favorite zones, then grouped favorite devices, then favorite control stations; this
        // add order is what the stable sort keeps among ties.
        List<IFavoritable> protoList = new ArrayList<>();

        // loads favorite zones
        List<Zone> zones = Zone.loadAllFavorites();

        for (Zone zone : zones) {
            protoList.add(new FavoriteZone(zone));
        }

        // loads favorite devices
        // Grouping occupancy group and keypad
        List<IDevice> favoriteDevicesWithGrouping = DeviceGroupHelper.makeDeviceListWithKeypadsAndOccupancyGroups(context, Device.loadAllFavorites());

        // Grouped entries that are neither a Device nor a DeviceGroup are skipped.
        for (IDevice device : favoriteDevicesWithGrouping) {
            if (device instanceof Device) {
                protoList.add(new FavoriteDevice((Device) device));
            } else if (device instanceof DeviceGroup) {
                protoList.add(new FavoriteDeviceGroup((DeviceGroup) device));
            }
        }

        // loads favorite control stations
        List<ControlStation> controlStations = ControlStation.loadAllFavorites();

        for (ControlStation controlStation : controlStations) {
            protoList.add(new FavoriteControlStation(controlStation));
        }

        Collections.sort(protoList, getHomeScreenFavoriteComparator());

        return protoList;
    }

    /**
     * A null project gives false. Otherwise a stored user preference wins, and only when that
     * preference is null does the project's favorites strategy decide.
     */
    public boolean showFavoritesOnHomeScreen(@Nullable Project project) {
        if (project == null)
            return false;

        Boolean userSetting = UserPreferenceEntity.load().getShowFavorites();
        if(userSetting != null)
            return userSetting;

        return FavoritesStrategyFactory.getStrategy(project).shouldShowFavoriteDevices();
    }
}
