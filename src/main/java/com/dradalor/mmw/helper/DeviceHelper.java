/*
 * Static lookup tables and small decision methods turn device types, zone categories, area
 * categories and engraving kits into display names, string resource ids, icon providers,
 * light-type menus, level defaults and button meanings. Two tables are built once, when the class
 * loads, and shared by the static methods. A bimap pairs each zone category with a light type and
 * optional subtype; getLightTypeAndSubtype reads it forward, getZoneCategoryType reads it in
 * reverse, and isOtherLightType builds on the forward lookup. A second table gives each engraving
 * kit a sparse map from button index to button meaning, and getVirtualButtonSubtypeEnum reads it.
 * The remaining methods hold no state and need no call order beyond that class loading.
 */
package com.dradalor.mmw.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.DeviceCategoryData;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.DimmedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.FanSpeedLevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.ILevelInfo;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.SwitchedLevelInfo;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.VirtualButtonSubtypeEnum;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceSubcategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.EngravingTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.enums.device.LightSubtypeEnum;
import com.dradalor.mmw.common.enums.device.LightTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.view.icontemplate.AudioRemoteIconProvider;
import com.dradalor.mmw.view.icontemplate.FanRemoteIconProvider;
import com.dradalor.mmw.view.icontemplate.LightRemoteIconProvider;
import com.dradalor.mmw.view.icontemplate.ShadeRemoteIconProvider;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.utility.CountryEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.Period;

public class DeviceHelper
{
    /**
     * Sentinel that getDeviceName returns when no name resource applies; it is not a usable
     * resource id, so callers compare against it before looking up a string.
     */
    private static final int INVALID_RES_ID = -1;

    /**
     * Two-way table between zone categories and (light type, subtype) pairs. A BiMap needs unique
     * values as well as unique keys, and HashBiMap.put throws if a pair is already bound to
     * another category, so each pair added below must be distinct or class loading fails. androidx
     * Pair compares both fields for equality, so a null subtype is a valid part of a value.
     */
    @NonNull
    private static final BiMap<ZoneCategoryTypeEnum, Pair<LightTypeEnum, LightSubtypeEnum>> sZoneCategoryTypeEnumPairBiMap;
    /**
     * Per engraving kit, a sparse map from button index to the meaning engraved on that button;
     * kits with no entry are handled by the catch in getVirtualButtonSubtypeEnum.
     */
    @NonNull
    private static final Map<EngravingTypeEnum, SparseArrayCompat<VirtualButtonSubtypeEnum>> sEngravingKitToEngravingMap;

    /**
     * Runs once, when the class first loads, so both tables are full before any static method
     * reads them; an exception here, such as a duplicate bimap value, makes the class unusable for
     * the rest of the process.
     */
    static
    {
        // Assigned here rather than at the declaration because the final field is filled entry by
        // entry in this block.
        sZoneCategoryTypeEnumPairBiMap = HashBiMap.create();

        // Ceiling
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingMain, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Main));
        // All ceiling entries share the Ceiling type and differ only by subtype, so the reverse
        // lookup needs the exact subtype to find the category.
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingSink, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Sink));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingIsland, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Island));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingTable, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Table));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingTub, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Tub));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingAccent, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Accent));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingShower, new Pair<>(LightTypeEnum.Ceiling, LightSubtypeEnum.Shower));

        // Pendants
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Pendants, new Pair<>(LightTypeEnum.Pendants, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.PendantsIsland, new Pair<>(LightTypeEnum.Pendants, LightSubtypeEnum.Island));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.PendantsTable, new Pair<>(LightTypeEnum.Pendants, LightSubtypeEnum.Table));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.PendantsSink, new Pair<>(LightTypeEnum.Pendants, LightSubtypeEnum.Sink));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.PendantsBar, new Pair<>(LightTypeEnum.Pendants, LightSubtypeEnum.Bar));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.PendantsGamingTable, new Pair<>(LightTypeEnum.Pendants, LightSubtypeEnum.GamingTable));

        // Chandelier
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Chandelier, new Pair<>(LightTypeEnum.Chandelier, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.ChandelierIsland, new Pair<>(LightTypeEnum.Chandelier, LightSubtypeEnum.Island));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.ChandelierTable, new Pair<>(LightTypeEnum.Chandelier, LightSubtypeEnum.Table));

        // Cabinet
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CabinetUnder, new Pair<>(LightTypeEnum.Cabinet, LightSubtypeEnum.Under));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CabinetAbove, new Pair<>(LightTypeEnum.Cabinet, LightSubtypeEnum.Above));

        // Basic light
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingFanLight, new Pair<>(LightTypeEnum.CeilingFanLight, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Cove, new Pair<>(LightTypeEnum.Cove, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Sconces, new Pair<>(LightTypeEnum.Sconces, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.SpotLights, new Pair<>(LightTypeEnum.SpotLights, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.WallLights, new Pair<>(LightTypeEnum.WallLights, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.StepLights, new Pair<>(LightTypeEnum.Step, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Vanity, new Pair<>(LightTypeEnum.Vanity, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Landscape, new Pair<>(LightTypeEnum.Landscape, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Driveway, new Pair<>(LightTypeEnum.Driveway, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Path, new Pair<>(LightTypeEnum.Path, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.LampPost, new Pair<>(LightTypeEnum.LampPost, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.DeskLamp, new Pair<>(LightTypeEnum.DeskLamp, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.ClosetLight, new Pair<>(LightTypeEnum.Closet, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.DeckLights, new Pair<>(LightTypeEnum.DeckLights, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.BackPorchLights, new Pair<>(LightTypeEnum.BackPorchLights, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.Overhead, new Pair<>(LightTypeEnum.OverheadLight, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.CeilingFan, new Pair<>(LightTypeEnum.CeilingFan, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.ExhaustFan, new Pair<>(LightTypeEnum.ExhaustFan, null));
        // One and two floor lamps share the FloorLamp type and differ only by subtype, giving two
        // distinct bimap values; the table lamps below follow the same rule.
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.OneFloorLamp, new Pair<>(LightTypeEnum.FloorLamp, LightSubtypeEnum.FloorLampOne));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.TwoFloorLamps, new Pair<>(LightTypeEnum.FloorLamp, LightSubtypeEnum.FloorLampsTwo));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.OneTableLamp, new Pair<>(LightTypeEnum.TableLamps, LightSubtypeEnum.TableLampOne));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.TwoTableLamps, new Pair<>(LightTypeEnum.TableLamps, LightSubtypeEnum.TableLampsTwo));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.HolidayLights, new Pair<>(LightTypeEnum.HolidayLights, null));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.StringLights, new Pair<>(LightTypeEnum.StringLights, null));

        // Other lighting
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.OtherAmbient, new Pair<>(LightTypeEnum.Other, LightSubtypeEnum.OtherAmbient));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.OtherTask, new Pair<>(LightTypeEnum.Other, LightSubtypeEnum.OtherTask));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.OtherAccent, new Pair<>(LightTypeEnum.Other, LightSubtypeEnum.OtherAccent));
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.OtherDecorative, new Pair<>(LightTypeEnum.Other, LightSubtypeEnum.OtherDecorative));

        // Non lighting
        sZoneCategoryTypeEnumPairBiMap.put(ZoneCategoryTypeEnum.NotALight, new Pair<>(LightTypeEnum.Other, LightSubtypeEnum.OtherAppliance));

        // A plain HashMap; looking up a kit that was never added returns null rather than an empty
        // map.
        sEngravingKitToEngravingMap = new HashMap<>();

        // Keys are button indexes; this kit uses indexes 1 to 4, with the last one meaning Off.
        SparseArrayCompat<VirtualButtonSubtypeEnum> kitchenButtonMap = new SparseArrayCompat<>();
        kitchenButtonMap.put(1, VirtualButtonSubtypeEnum.Bright);
        kitchenButtonMap.put(2, VirtualButtonSubtypeEnum.Cooking);
        kitchenButtonMap.put(3, VirtualButtonSubtypeEnum.Dining);
        kitchenButtonMap.put(4, VirtualButtonSubtypeEnum.Off);
        sEngravingKitToEngravingMap.put(EngravingTypeEnum.Kitchen, kitchenButtonMap);

        // Same indexes as the kitchen kit; buttons 1 and 4 match it, while 2 and 3 differ.
        SparseArrayCompat<VirtualButtonSubtypeEnum> livingRoomButtonMap = new SparseArrayCompat<>();
        livingRoomButtonMap.put(1, VirtualButtonSubtypeEnum.Bright);
        livingRoomButtonMap.put(2, VirtualButtonSubtypeEnum.Entertain);
        livingRoomButtonMap.put(3, VirtualButtonSubtypeEnum.Movie);
        livingRoomButtonMap.put(4, VirtualButtonSubtypeEnum.Off);
        sEngravingKitToEngravingMap.put(EngravingTypeEnum.LivingRoom, livingRoomButtonMap);

        // Differs from the living room kit only at index 3.
        SparseArrayCompat<VirtualButtonSubtypeEnum> anyRoomRelaxButtonMap = new SparseArrayCompat<>();
        anyRoomRelaxButtonMap.put(1, VirtualButtonSubtypeEnum.Bright);
        anyRoomRelaxButtonMap.put(2, VirtualButtonSubtypeEnum.Entertain);
        anyRoomRelaxButtonMap.put(3, VirtualButtonSubtypeEnum.Relax);
        anyRoomRelaxButtonMap.put(4, VirtualButtonSubtypeEnum.Off);
        sEngravingKitToEngravingMap.put(EngravingTypeEnum.AnyRoomRelax, anyRoomRelaxButtonMap);

        // Only indexes 0 and 2 are filled, so asking for index 1 or 3 of this kit gives null from
        // SparseArrayCompat.get rather than Unknown.
        SparseArrayCompat<VirtualButtonSubtypeEnum> bedsideButtonMap = new SparseArrayCompat<>();
        bedsideButtonMap.put(0, VirtualButtonSubtypeEnum.Alert);
        bedsideButtonMap.put(2, VirtualButtonSubtypeEnum.GoodNight);
        sEngravingKitToEngravingMap.put(EngravingTypeEnum.Bedside, bedsideButtonMap);

        // Same sparse layout as the bedside kit: meanings at indexes 0 and 2 only.
        SparseArrayCompat<VirtualButtonSubtypeEnum> homeAwayButtonMap = new SparseArrayCompat<>();
        homeAwayButtonMap.put(0, VirtualButtonSubtypeEnum.Home);
        homeAwayButtonMap.put(2, VirtualButtonSubtypeEnum.Away);
        sEngravingKitToEngravingMap.put(EngravingTypeEnum.HomeAway, homeAwayButtonMap);
    }

    /**
     * Delegates with a single space as the separator between area name and device name.
     */
    public static String getDeviceNameToShow(@NonNull IDevice device)
    {
        return getDeviceNameToShow(device, " ");
    }

    /**
     * The device is dereferenced straight away, so it must not be null even though only the other
     * overload is annotated.
     */
    public static String getDeviceNameToShow(IDevice device, String delimiter)
    {
        // When the device has an area whose name passes the CommonUtils.isNullOrEmpty check, the
        // area name, delimiter and device name are passed to Utils.concat in that order; otherwise
        // the device's own name is returned unchanged.
        Area area = device.getArea();
        if (area != null && !CommonUtils.isNullOrEmpty(area.getName()))
        {
            return Utils.concat(area.getName(), delimiter, device.getName());
        }

        return device.getName();
    }

    /**
     * Builds a new mutable list on each call, so callers can add to or sort the result without
     * affecting later calls.
     */
    @NonNull
    public static ArrayList<DeviceTypeEnum> getAllAudioDeviceTypes()
    {
        // Holds one device type only.
        ArrayList<DeviceTypeEnum> audioDeviceTypes = new ArrayList<>();
        audioDeviceTypes.add(DeviceTypeEnum.Sonos);

        return audioDeviceTypes;
    }

    /**
     * Builds a new list of 17 window covering types on each call; the insertion order below is the
     * order callers receive.
     */
    @NonNull
    public static ArrayList<DeviceTypeEnum> getAllDrapeAndShadeDeviceTypes()
    {
        ArrayList<DeviceTypeEnum> drapeAndShadeDeviceTypes = new ArrayList<>();

        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.QsWirelessShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.SerenaHoneycombShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.SerenaRollerShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.SerenaEssentialsRollerShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.TriathlonEssentialsRollerShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.PalladiomWireFreeShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.TriathlonRomanShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.SerenaRomanShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.SerenaTiltOnlyWoodBlind);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.TriathlonRollerShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.TriathlonHoneycombShade);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.TriathlonTiltOnlyWoodBlind);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.QsWirelessWoodBlind);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.QsWirelessHorizontalSheerBlind);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.CenterDrawDrape);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.LeftDrawDrape);
        drapeAndShadeDeviceTypes.add(DeviceTypeEnum.RightDrawDrape);

        return drapeAndShadeDeviceTypes;
    }

    /**
     * Builds a new list of the three fan speed controller types; getDeviceName checks the same
     * three types by name to give them the ceiling fan label.
     */
    @NonNull
    public static ArrayList<DeviceTypeEnum> getAllFanDeviceTypes()
    {
        ArrayList<DeviceTypeEnum> fanDeviceTypes = new ArrayList<>();

        fanDeviceTypes.add(DeviceTypeEnum.MaestroFanSpeedController);
        fanDeviceTypes.add(DeviceTypeEnum.CasetaFanSpeedController);
        fanDeviceTypes.add(DeviceTypeEnum.InLineFanSpeedController);

        return fanDeviceTypes;
    }

    /**
     * Builds a new list of 12 light control types. Each of them reaches a case in getLightType, so
     * each gets a non-empty light type menu there.
     */
    @NonNull
    public static ArrayList<DeviceTypeEnum> getAllLightDeviceTypes()
    {
        ArrayList<DeviceTypeEnum> lightDeviceTypes = new ArrayList<>();

        lightDeviceTypes.add(DeviceTypeEnum.WallDimmer);
        lightDeviceTypes.add(DeviceTypeEnum.WallSwitch);
        lightDeviceTypes.add(DeviceTypeEnum.DivaSmartDimmer);
        lightDeviceTypes.add(DeviceTypeEnum.ClaroSmartSwitch);
        lightDeviceTypes.add(DeviceTypeEnum.WallDimmerWithPreset);
        lightDeviceTypes.add(DeviceTypeEnum.PlugInDimmer);
        lightDeviceTypes.add(DeviceTypeEnum.PlugInSwitch);
        lightDeviceTypes.add(DeviceTypeEnum.OutdoorPlug);
        lightDeviceTypes.add(DeviceTypeEnum.InLineDimmer);
        lightDeviceTypes.add(DeviceTypeEnum.InLineSwitch);
        lightDeviceTypes.add(DeviceTypeEnum.PowPak010V);
        lightDeviceTypes.add(DeviceTypeEnum.PowPakSwitch);

        return lightDeviceTypes;
    }

    /**
     * Produces one DeviceCategoryData per input category, in input order. Only the plug-in
     * category gets special handling, where its label depends on the subcategories the system
     * supports. All other categories use the single-argument constructor.
     */
    @NonNull
    public static List<DeviceCategoryData> getCategoryViewModels(List<DeviceCategoryEnum> deviceCategoryList, FrequencyEnum frequency)
    {
        // An empty input list gives an empty result; a null list throws when the loop starts.
        List<DeviceCategoryData> deviceCategoryDataList = new ArrayList<>();

        for (DeviceCategoryEnum deviceCategory : deviceCategoryList)
        {
            switch (deviceCategory)
            {
                case RA_PLUG_IN:
                    // The subcategory list depends on the requested frequency and on the feature
                    // set of the system cached by the SharedIOManager singleton. That cached
                    // system must be present, because its features field is read directly, and the
                    // lookup runs again for every plug-in entry in the input.
                    if (DeviceUtils.getDeviceSubcategories(deviceCategory, frequency, SharedIOManager.Companion.getInstance().getCachedSystem().features)
                            .contains(DeviceSubcategoryEnum.RA_PLUG_IN_SWITCH))
                    {
                        // When plug-in switches are among the available subcategories, the label
                        // names both dimmer and switch.
                        deviceCategoryDataList.add(new DeviceCategoryData(deviceCategory, R.string.device_category_plug_in_dimmer_switch, deviceCategory.getDrawableResource()));
                    }
                    else
                    {
                        // Without plug-in switches the label names the dimmer only; the icon is
                        // the category's own drawable in both branches.
                        deviceCategoryDataList.add(new DeviceCategoryData(deviceCategory, R.string.device_category_plug_in_dimmer, deviceCategory.getDrawableResource()));
                    }
                    break;
                default:
                    // Every category other than the plug-in one takes its label and icon from the
                    // single-argument constructor.
                    deviceCategoryDataList.add(new DeviceCategoryData(deviceCategory));
                    break;
            }
        }

        return deviceCategoryDataList;
    }

    /**
     * Chooses the icon set for a button group by checking in a fixed order: a Fans engraving kit
     * on the owning device first, then affected lights, shades, fans and audio, and finally lights
     * as the fallback. The first check that passes decides, so a group that affects both lights
     * and shades gets the light icons.
     */
    @NonNull
    public static IDeviceIconProvider getDeviceIcons(@NonNull ButtonGroup buttonGroup)
    {
        // The group must have a device, because its engraving kit is read without a null check.
        Device device = buttonGroup.getDevice();
        String engravingKit = device.getEngravingKit();
        // Calling equals on the enum name means a null engraving kit simply fails the test instead
        // of throwing.
        if (EngravingTypeEnum.Fans.name().equals(engravingKit))
        {
            return new FanRemoteIconProvider();
        }
        if (buttonGroup.hasAffectedLights())
        {
            return new LightRemoteIconProvider();
        }
        if (buttonGroup.hasAffectedShades())
        {
            return new ShadeRemoteIconProvider();
        }
        if (buttonGroup.hasAffectedFans())
        {
            return new FanRemoteIconProvider();
        }
        if (buttonGroup.hasAffectedAudio())
        {
            return new AudioRemoteIconProvider();
        }
        // Groups that affect nothing, or affect something outside the four checked kinds, fall
        // back to light icons.
        return new LightRemoteIconProvider();
    }

    /**
     * Returns a string resource id for a default device name. The device type is tested first, and
     * only a type that matches none of the fixed branches falls through to the zone category. The
     * area category matters only for the sink-light case, and INVALID_RES_ID comes back when no
     * name applies.
     */
    public static int getDeviceName(@NonNull AreaCategoryEnum areaCategory, @Nullable ZoneCategoryTypeEnum zoneCategory, @NonNull DeviceTypeEnum deviceType, boolean hasEngravings, boolean hasAffectedAudio)
    {
        // For remote types, engravings outrank audio: a remote that has engravings and affects
        // audio still gets the keypad name.
        if (DeviceUtils.isPicoRemote(deviceType))
        {
            if (hasEngravings)
            {
                return R.string.device_name_keypad;
            }
            else if (hasAffectedAudio)
            {
                return R.string.device_name_audio_pico;
            }
            return R.string.device_name_pico;
        }
        else if (deviceType == DeviceTypeEnum.FourGroupRemote)
        {
            return R.string.device_name_stitchbird_remote;
        }
        else if (deviceType == DeviceTypeEnum.WirelessAuxRepeater)
        {
            return R.string.device_category_wireless_repeater;
        }
        else if (deviceType == DeviceTypeEnum.MaestroFanSpeedController ||
                deviceType == DeviceTypeEnum.CasetaFanSpeedController ||
                deviceType == DeviceTypeEnum.InLineFanSpeedController)
        {
            return R.string.device_name_ceiling_fan;
        }
        else if (deviceType == DeviceTypeEnum.RPSOccupancySensor)
        {
            return R.string.device_name_occ_sensor;
        }
        else
        {
            // A null zone category reaches this point only for device types outside the branches
            // above, and it yields the invalid id.
            if (zoneCategory == null)
            {
                return INVALID_RES_ID;
            }
            switch (zoneCategory)
            {
                case CeilingMain:
                    return R.string.device_name_main_lights;
                // In the three bathroom area categories the sink name is plural; in every other
                // area it is singular.
                case CeilingSink:
                {
                    switch (areaCategory)
                    {
                        case Bathroom:
                        case BasementBathroom:
                        case CustomBathroom:
                            return R.string.device_name_sink_lights;
                        default:
                            return R.string.device_name_sink_light;
                    }
                }
                case CeilingIsland:
                    return R.string.device_name_island_lights;
                case CeilingTable:
                    return R.string.device_name_table_lights;
                case CeilingTub:
                    return R.string.device_name_tub_lights;
                case CeilingAccent:
                    return R.string.device_name_accent_lights;
                case CeilingShower:
                    return R.string.device_name_shower_lights;
                case Pendants:
                    return R.string.device_name_pendants;
                case PendantsIsland:
                    return R.string.device_name_island_pendants;
                case PendantsTable:
                    return R.string.device_name_table_pendants;
                case PendantsSink:
                    return R.string.device_name_sink_pendants;
                case PendantsBar:
                    return R.string.device_name_bar_pendants;
                case PendantsGamingTable:
                    return R.string.device_name_gaming_table;
                case Chandelier:
                    return R.string.device_name_chandelier;
                case ChandelierIsland:
                    return R.string.device_name_island_chandelier;
                case ChandelierTable:
                    return R.string.device_name_table_chandelier;
                case CabinetUnder:
                    return R.string.device_name_under_cabinet;
                case CabinetAbove:
                    return R.string.device_name_above_cabinet;
                case CeilingFanLight:
                    return R.string.device_name_ceiling_fan_with_light;
                case Cove:
                    return R.string.device_name_cove_lights;
                case Sconces:
                    return R.string.device_name_sconces;
                case SpotLights:
                    return R.string.device_name_spot_lights;
                case WallLights:
                    return R.string.device_name_wall_lights;
                case Vanity:
                    return R.string.device_name_vanity_lights;
                case LampPost:
                    return R.string.device_name_lamp_post;
                case Driveway:
                    return R.string.device_name_driveway_light;
                case Landscape:
                    return R.string.device_name_landscape_lights;
                case Path:
                    return R.string.device_name_path_lights;
                case DeskLamp:
                    return R.string.device_name_desk_lamp;
                case ClosetLight:
                    return R.string.device_name_closet_light;
                case DeckLights:
                    return R.string.device_name_deck_lights;
                case BackPorchLights:
                    return R.string.device_name_back_porch_lights;
                case Overhead:
                    return R.string.device_name_overhead_light;
                case CeilingFan:
                    return R.string.device_name_ceiling_fan;
                case ExhaustFan:
                    return R.string.device_name_exhaust_fan;
                case OneFloorLamp:
                    return R.string.device_name_floor_lamp;
                case TwoFloorLamps:
                    return R.string.device_name_floor_lamps;
                case OneTableLamp:
                    return R.string.device_name_table_lamp;
                case TwoTableLamps:
                    return R.string.device_name_table_lamps;
                case StepLights:
                    return R.string.device_name_step_lights;
                case HolidayLights:
                    return R.string.device_name_holiday_lights;
                case StringLights:
                    return R.string.device_name_string_lights;
                // The non-light category reuses a wall switch subcategory label instead of a
                // device name string.
                case NotALight:
                    return R.string.device_subcategory_wall_switch;
                // Categories with no case of their own land here and return the invalid id; these
                // include the four Other categories and Unknown.
                default:
                    return INVALID_RES_ID;
            }
        }
    }

    /**
     * Collects, from the given devices, a renamed copy of each remote or button-group device whose
     * first button group has no supported buttons. Each copy is a new Device built from the
     * original's href and given a generated name that no device scene already uses. The numbering
     * counter advances for every remote or button-group device, including those left out. For
     * example, if only the second of three remotes qualifies, its name is first formatted with the
     * number 2.
     */
    @NonNull
    public static List<Device> getExtractedPicoForUpdate(@NonNull Context context, List<Device> deviceList, String keywordNamePico)
    {
        List<Device> picoList = new ArrayList<>();
        // Shared across the whole loop, so a number skipped to avoid a scene name stays skipped
        // for later devices.
        int picoCount = 0;
        for (Device device : deviceList)
        {
            if (DeviceUtils.isPicoRemote(device.getDeviceType()) || DeviceUtils.isButtonGroupDevice(device.getDeviceType()))
            {
                picoCount++;
                // The new Device is built from the href alone and then receives only the generated
                // name; nothing else from the list entry is set on it here.
                Device newPico = new Device(device.getHref());
                // The loop variable is replaced by a copy freshly loaded by href, so the button
                // group check reads stored data rather than the list element; the load must
                // succeed, because its result is used without a null check.
                device = Device.load(device.getHref());
                String picoName = context.getString(R.string.remote_name_format, keywordNamePico, picoCount);
                // Only the first button group is examined, and a device with no button groups at
                // all is never added.
                if (!CommonUtils.isNullOrEmpty(device.getButtonGroups()) && CommonUtils.isNullOrEmpty(device.getButtonGroups().get(0).getSupportedButtons()))
                {
                    // Raises the number until Utils.hasNameInDeviceScenes rejects the formatted
                    // name, so the assigned name is free of clashes with scene names only, not
                    // with other devices.
                    while (Utils.hasNameInDeviceScenes(picoName))
                    {
                        picoCount++;
                        picoName = context.getString(R.string.remote_name_format, keywordNamePico, picoCount);
                    }
                    newPico.setName(picoName);
                    picoList.add(newPico);
                }
            }
        }
        return picoList;
    }

    /**
     * Builds the light type menu for a device placed in an area: each key is a light type the user
     * may pick, and its value is the ordered set of subtypes, or null when the type has no subtype
     * choice. A LinkedHashMap keeps insertion order, so the order of the puts below is the order
     * callers receive. Device types outside the two cases give an empty map. For each entry, the
     * type paired with each listed subtype, or with a null subtype when the value is null, is a
     * value in the zone category bimap, so getZoneCategoryType can resolve every choice offered
     * here.
     */
    @NonNull
    public static Map<LightTypeEnum, Set<LightSubtypeEnum>> getLightType(@NonNull AreaCategoryEnum areaCategory, DeviceTypeEnum deviceType)
    {
        Map<LightTypeEnum, Set<LightSubtypeEnum>> lightTypeMap = new LinkedHashMap<>();

        // Wall, in-line, outdoor and module controls get a menu that depends on the area; plug-in
        // controls get a fixed lamp menu that ignores the area.
        switch (deviceType)
        {
            case WallSwitch:
            case ClaroSmartSwitch:
            case InLineSwitch:
            case InLineDimmer:
            case PowPak010V:
            case PowPakSwitch:
            case OutdoorPlug:
            case WallDimmer:
            case DivaSmartDimmer:
            case WallDimmerWithPreset:
            {
                // Areas with no case below add nothing here, but they still receive the Other
                // entry appended after this switch.
                switch (areaCategory)
                {
                    case Kitchen:
                    case CustomCooking:
                        // Kitchen ceilings offer four subtypes, and pendants, chandeliers and
                        // cabinets each have their own subtype sets.
                        Set<LightSubtypeEnum> ceilingKitchenTypeSet = new LinkedHashSet<>();
                        ceilingKitchenTypeSet.add(LightSubtypeEnum.Main);
                        ceilingKitchenTypeSet.add(LightSubtypeEnum.Sink);
                        ceilingKitchenTypeSet.add(LightSubtypeEnum.Island);
                        ceilingKitchenTypeSet.add(LightSubtypeEnum.Table);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingKitchenTypeSet);

                        Set<LightSubtypeEnum> pendantsKitchenTypeSet = new LinkedHashSet<>();
                        pendantsKitchenTypeSet.add(LightSubtypeEnum.Island);
                        pendantsKitchenTypeSet.add(LightSubtypeEnum.Table);
                        pendantsKitchenTypeSet.add(LightSubtypeEnum.Sink);
                        lightTypeMap.put(LightTypeEnum.Pendants, pendantsKitchenTypeSet);

                        Set<LightSubtypeEnum> chandelierKitchenTypeSet = new LinkedHashSet<>();
                        chandelierKitchenTypeSet.add(LightSubtypeEnum.Island);
                        chandelierKitchenTypeSet.add(LightSubtypeEnum.Table);
                        lightTypeMap.put(LightTypeEnum.Chandelier, chandelierKitchenTypeSet);

                        Set<LightSubtypeEnum> cabinetKitchenTypeSet = new LinkedHashSet<>();
                        cabinetKitchenTypeSet.add(LightSubtypeEnum.Under);
                        cabinetKitchenTypeSet.add(LightSubtypeEnum.Above);
                        lightTypeMap.put(LightTypeEnum.Cabinet, cabinetKitchenTypeSet);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);

                        // The ceiling fan option is added only when DeviceUtils.isSwitch accepts
                        // the device type, so dimmers never offer fans; the same guard recurs in
                        // the cases below.
                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case LivingRoom:
                    case CustomEntertaining:
                    case FamilyRoom:
                    case GreatRoom:
                        // The pendant entry for these areas has no subtype set, unlike the kitchen
                        // and recreation areas.
                        Set<LightSubtypeEnum> ceilingLivingRoomTypeSet = new LinkedHashSet<>();
                        ceilingLivingRoomTypeSet.add(LightSubtypeEnum.Main);
                        ceilingLivingRoomTypeSet.add(LightSubtypeEnum.Accent);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingLivingRoomTypeSet);

                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);
                        lightTypeMap.put(LightTypeEnum.Pendants, null);

                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case Bedroom:
                    case MasterBedroom:
                    case CustomSleeping:
                        Set<LightSubtypeEnum> ceilingBedroomTypeSet = new LinkedHashSet<>();
                        ceilingBedroomTypeSet.add(LightSubtypeEnum.Main);
                        ceilingBedroomTypeSet.add(LightSubtypeEnum.Accent);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingBedroomTypeSet);

                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);
                        // Bedrooms are the only area here that offers a closet light.
                        lightTypeMap.put(LightTypeEnum.Closet, null);
                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case Bathroom:
                    case CustomBathroom:
                    case BasementBathroom:
                        // Vanity is put first so it leads the bathroom menu, ahead of the ceiling
                        // entry.
                        lightTypeMap.put(LightTypeEnum.Vanity, null);
                        Set<LightSubtypeEnum> ceilingBathroomTypeSet = new LinkedHashSet<>();
                        ceilingBathroomTypeSet.add(LightSubtypeEnum.Main);
                        ceilingBathroomTypeSet.add(LightSubtypeEnum.Shower);
                        ceilingBathroomTypeSet.add(LightSubtypeEnum.Tub);
                        ceilingBathroomTypeSet.add(LightSubtypeEnum.Sink);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingBathroomTypeSet);

                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.Chandelier, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        // Switches in bathrooms offer both an exhaust fan and a ceiling fan; no
                        // other area offers the exhaust fan.
                        if (DeviceUtils.isSwitch(deviceType))
                        {
                            lightTypeMap.put(LightTypeEnum.ExhaustFan, null);
                            lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        }
                        break;
                    case Gym:
                    case BasementExercise:
                    case CustomExercising:
                        Set<LightSubtypeEnum> ceilingGymTypeSet = new LinkedHashSet<>();
                        ceilingGymTypeSet.add(LightSubtypeEnum.Main);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingGymTypeSet);

                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);
                        lightTypeMap.put(LightTypeEnum.WallLights, null);
                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);

                        break;
                    case Garage:
                    case Closet:
                    case Pantry:
                    case LaundryRoom:
                    case UtilityRoom:
                    case CustomStorage:
                    case BasementStorage:
                        // Storage and utility areas offer no fan options at all, not even for
                        // switches.
                        Set<LightSubtypeEnum> ceilingGarageTypeSet = new LinkedHashSet<>();
                        ceilingGarageTypeSet.add(LightSubtypeEnum.Main);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingGarageTypeSet);

                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.WallLights, null);
                        break;
                    case Hallway:
                    case UpstairsHallway:
                    case CustomTransition:
                    case Stairs:
                    case DownstairsHallway:
                    case BasementStairs:
                        Set<LightSubtypeEnum> ceilingHallwayTypeSet = new LinkedHashSet<>();
                        ceilingHallwayTypeSet.add(LightSubtypeEnum.Main);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingHallwayTypeSet);

                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        // The step light type appears only in hallway and stair areas.
                        lightTypeMap.put(LightTypeEnum.Step, null);
                        break;
                    case FrontPorch:
                        // The front porch menu has no Ceiling entry; its overhead choice is a
                        // separate light type.
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);
                        lightTypeMap.put(LightTypeEnum.OverheadLight, null);
                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case FrontFoyer:
                    case CustomEntry:
                    case Mudroom:
                    case BackEntry:
                    case GarageEntry:
                        Set<LightSubtypeEnum> ceilingFoyerTypeSet = new LinkedHashSet<>();
                        ceilingFoyerTypeSet.add(LightSubtypeEnum.Main);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingFoyerTypeSet);

                        lightTypeMap.put(LightTypeEnum.Chandelier, null);
                        lightTypeMap.put(LightTypeEnum.Pendants, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        break;
                    case Theater:
                    case MediaRoom:
                        Set<LightSubtypeEnum> ceilingTheaterTypeSet = new LinkedHashSet<>();
                        ceilingTheaterTypeSet.add(LightSubtypeEnum.Main);
                        ceilingTheaterTypeSet.add(LightSubtypeEnum.Accent);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingTheaterTypeSet);

                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);

                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case Exterior:
                    case CustomOutdoors:
                        // Outdoor areas have no Ceiling entry and offer only exterior light types.
                        lightTypeMap.put(LightTypeEnum.Landscape, null);
                        lightTypeMap.put(LightTypeEnum.Driveway, null);
                        lightTypeMap.put(LightTypeEnum.Path, null);
                        lightTypeMap.put(LightTypeEnum.LampPost, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.DeckLights, null);
                        lightTypeMap.put(LightTypeEnum.BackPorchLights, null);
                        lightTypeMap.put(LightTypeEnum.StringLights, null);
                        break;
                    case Den:
                    case Playroom:
                    case RecRoom:
                    case CustomRecreation:
                    case BasementGame:
                    case Bar:
                        Set<LightSubtypeEnum> ceilingRecRoomTypeSet = new LinkedHashSet<>();
                        ceilingRecRoomTypeSet.add(LightSubtypeEnum.Main);
                        ceilingRecRoomTypeSet.add(LightSubtypeEnum.Accent);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingRecRoomTypeSet);

                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);

                        // These recreation areas limit pendants to bar and gaming table subtypes.
                        Set<LightSubtypeEnum> pendantsRecRoomTypeSet = new LinkedHashSet<>();
                        pendantsRecRoomTypeSet.add(LightSubtypeEnum.Bar);
                        pendantsRecRoomTypeSet.add(LightSubtypeEnum.GamingTable);
                        lightTypeMap.put(LightTypeEnum.Pendants, pendantsRecRoomTypeSet);

                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case DiningRoom:
                    case CustomDining:
                    case Sunroom:
                    case Nook:
                    case BasementSitting:
                        // Dining-type areas are the only ones here whose ceiling set includes the
                        // table subtype without kitchen areas' sink and island.
                        Set<LightSubtypeEnum> ceilingDiningTypeSet = new LinkedHashSet<>();
                        ceilingDiningTypeSet.add(LightSubtypeEnum.Main);
                        ceilingDiningTypeSet.add(LightSubtypeEnum.Accent);
                        ceilingDiningTypeSet.add(LightSubtypeEnum.Table);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingDiningTypeSet);

                        lightTypeMap.put(LightTypeEnum.Pendants, null);
                        lightTypeMap.put(LightTypeEnum.Chandelier, null);
                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);
                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);

                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    case Office:
                    case CustomWorking:
                    case Library:
                    case Study:
                    case BasementWork:
                        Set<LightSubtypeEnum> ceilingOfficeTypeSet = new LinkedHashSet<>();
                        ceilingOfficeTypeSet.add(LightSubtypeEnum.Main);
                        ceilingOfficeTypeSet.add(LightSubtypeEnum.Accent);
                        lightTypeMap.put(LightTypeEnum.Ceiling, ceilingOfficeTypeSet);

                        lightTypeMap.put(LightTypeEnum.Sconces, null);
                        lightTypeMap.put(LightTypeEnum.Cove, null);
                        lightTypeMap.put(LightTypeEnum.CeilingFanLight, null);
                        lightTypeMap.put(LightTypeEnum.SpotLights, null);

                        if (DeviceUtils.isSwitch(deviceType)) lightTypeMap.put(LightTypeEnum.CeilingFan, null);
                        break;
                    default:
                        break;
                }

                // Appended after the area switch for every one of these device types, including
                // unlisted areas, so their menus always end with Other.
                Set<LightSubtypeEnum> otherLightTypeSet = new LinkedHashSet<>();
                otherLightTypeSet.add(LightSubtypeEnum.OtherAmbient);
                otherLightTypeSet.add(LightSubtypeEnum.OtherTask);
                otherLightTypeSet.add(LightSubtypeEnum.OtherAccent);
                otherLightTypeSet.add(LightSubtypeEnum.OtherDecorative);

                // The appliance subtype, which maps back to the non-light zone category, is
                // offered only to switches, so a dimmer can never be assigned to a non-light load
                // through this menu.
                if (DeviceUtils.isSwitch(deviceType))
                {
                    otherLightTypeSet.add(LightSubtypeEnum.OtherAppliance);
                }
                lightTypeMap.put(LightTypeEnum.Other, otherLightTypeSet);
                break;
            }
            case PlugInDimmer:
            case PlugInSwitch:
            {
                // Plug-in devices get one fixed menu: floor and table lamps with one-or-two
                // subtypes, then sconces, desk lamp, holiday lights and Other.
                Set<LightSubtypeEnum> floorLampSet = new LinkedHashSet<>();
                floorLampSet.add(LightSubtypeEnum.FloorLampOne);
                floorLampSet.add(LightSubtypeEnum.FloorLampsTwo);
                lightTypeMap.put(LightTypeEnum.FloorLamp, floorLampSet);

                Set<LightSubtypeEnum> tableLampSet = new LinkedHashSet<>();
                tableLampSet.add(LightSubtypeEnum.TableLampOne);
                tableLampSet.add(LightSubtypeEnum.TableLampsTwo);
                lightTypeMap.put(LightTypeEnum.TableLamps, tableLampSet);

                lightTypeMap.put(LightTypeEnum.Sconces, null);
                lightTypeMap.put(LightTypeEnum.DeskLamp, null);
                lightTypeMap.put(LightTypeEnum.HolidayLights, null);

                Set<LightSubtypeEnum> otherLightTypeSet = new LinkedHashSet<>();
                otherLightTypeSet.add(LightSubtypeEnum.OtherAmbient);
                otherLightTypeSet.add(LightSubtypeEnum.OtherTask);
                otherLightTypeSet.add(LightSubtypeEnum.OtherAccent);
                otherLightTypeSet.add(LightSubtypeEnum.OtherDecorative);

                // Here the appliance choice is gated by direct comparison with the plug-in switch
                // type rather than by DeviceUtils.isSwitch.
                if (deviceType == DeviceTypeEnum.PlugInSwitch)
                {
                    otherLightTypeSet.add(LightSubtypeEnum.OtherAppliance);
                }
                lightTypeMap.put(LightTypeEnum.Other, otherLightTypeSet);
                break;
            }
            default:
                // Any other device type, such as a remote or shade, leaves the map empty.
                break;
        }
        return lightTypeMap;
    }

    /**
     * Returns the pair mapped to the category, which is the shared instance stored in the bimap
     * (Pair's fields are final). A category with no entry, including null, gives a new pair of
     * Unknown type and Unknown subtype, so the shown code never returns null.
     */
    @Nullable
    public static Pair<LightTypeEnum, LightSubtypeEnum> getLightTypeAndSubtype(ZoneCategoryTypeEnum zoneCategoryType)
    {
        if (sZoneCategoryTypeEnumPairBiMap.containsKey(zoneCategoryType))
        {
            return sZoneCategoryTypeEnumPairBiMap.get(zoneCategoryType);
        }
        return new Pair<>(LightTypeEnum.Unknown, LightSubtypeEnum.Unknown);
    }

    /**
     * Builds the level to apply when a room becomes occupied. Checks run in order (dimmer, switch,
     * fan) and the first match wins. Dimmers and switches default to level 100 with the given
     * fade, fans default to High speed with no fade set, and any other device type gives null.
     */
    public static ILevelInfo getOccupiedDeviceInfo(DeviceTypeEnum deviceType, Period fadeRate)
    {
        // A type accepted by both the dimmer and switch checks is treated as a dimmer, because
        // that test runs first.
        if (DeviceUtils.isDimmer(deviceType))
        {
            DimmedLevelInfo dimmed = new DimmedLevelInfo();
            dimmed.setDefaultLevel(100);
            dimmed.setFade(fadeRate);
            return dimmed;
        }
        else if (DeviceUtils.isSwitch(deviceType))
        {
            SwitchedLevelInfo switched = new SwitchedLevelInfo();
            switched.setDefaultLevel(100);
            switched.setFade(fadeRate);
            return switched;
        }
        else if (DeviceUtils.isFanDevice(deviceType))
        {
            FanSpeedLevelInfo fan = new FanSpeedLevelInfo();
            fan.setDefaultLevel(FanSpeedEnum.High);
            return fan;
        }

        // Callers must handle null for device types that none of the three checks accept.
        return null;
    }

    /**
     * Long.toHexString gives lowercase digits without leading zeros, and the loop pads on the left
     * up to 8 characters. For example, 4660 becomes "1234" and then "00001234". Values needing
     * more than 8 hex digits, including any negative number, which prints as 16 digits, are
     * returned unpadded and untrimmed.
     */
    public static String getSerialNumberToShow(long serialNumber)
    {
        String serialToShow = Long.toHexString(serialNumber);
        StringBuilder buffer = new StringBuilder();
        // Left-pad the hex serial with zeros to 8 characters
        while (buffer.length() + serialToShow.length() < 8)
        {
            buffer.append("0");
        }
        return buffer.append(serialToShow).toString();
    }

    /**
     * The suffix comes only from the list size: with two devices in the list, "Lamp" becomes "Lamp
     * 3". An empty list returns the default name unchanged, and the existing names are never
     * compared.
     */
    public static String getUniqueDeviceName(String defaultDeviceName, @NonNull List<Device> deviceList)
    {
        if (!CommonUtils.isNullOrEmpty(deviceList))
        {
            return String.format("%s %s", defaultDeviceName, deviceList.size() + 1);
        }
        return defaultDeviceName;
    }

    /**
     * Same check order as getOccupiedDeviceInfo, but it returns freshly constructed objects with
     * no default level or fade set, and null for other device types.
     */
    public static ILevelInfo getVacantDeviceInfo(DeviceTypeEnum deviceType)
    {
        if (DeviceUtils.isDimmer(deviceType))
        {
            return new DimmedLevelInfo();
        }
        else if (DeviceUtils.isSwitch(deviceType))
        {
            return new SwitchedLevelInfo();
        }
        else if (DeviceUtils.isFanDevice(deviceType))
        {
            return new FanSpeedLevelInfo();
        }

        return null;
    }

    /**
     * Looks up the meaning of button index on the given kit. A kit with no table makes the first
     * get return null, and the resulting exception is caught and turned into Unknown. A known kit
     * with an unfilled index returns null. For example, Kitchen with 2 gives Cooking, HomeAway
     * with 1 gives null, and Fans with any index gives Unknown.
     */
    @Nullable
    public static VirtualButtonSubtypeEnum getVirtualButtonSubtypeEnum(EngravingTypeEnum engravingKit, int index)
    {
        try
        {
            return sEngravingKitToEngravingMap.get(engravingKit).get(index);
        }
        catch (Exception ex)
        {
            return VirtualButtonSubtypeEnum.Unknown;
        }
    }

    /**
     * Reverse lookup through the bimap's inverse view, with a temporary pair as the key, which
     * works because Pair equality compares both fields. For example, (Pendants, Island) gives
     * PendantsIsland, (Pendants, null) gives Pendants, and (Ceiling, null) gives Unknown, since
     * every Ceiling entry has a subtype.
     */
    @Nullable
    public static ZoneCategoryTypeEnum getZoneCategoryType(LightTypeEnum lightType, LightSubtypeEnum lightSubtype)
    {
        Pair<LightTypeEnum, LightSubtypeEnum> typePair = new Pair<>(lightType, lightSubtype);
        if (sZoneCategoryTypeEnumPairBiMap.containsValue(typePair))
        {
            return sZoneCategoryTypeEnumPairBiMap.inverse().get(typePair);
        }
        return ZoneCategoryTypeEnum.Unknown;
    }

    /**
     * True for four processor types only; each of them is also accepted by isProcessorDevice. The
     * result is a boxed Boolean.
     */
    public static Boolean isHydraProc(DeviceTypeEnum deviceType)
    {
        return (deviceType == DeviceTypeEnum.HWQSProcessor
                || deviceType == DeviceTypeEnum.AthenaProcessor
                || deviceType == DeviceTypeEnum.RadioRa3Processor
                || deviceType == DeviceTypeEnum.myRoomProcessor);
    }

    //Checks if the zone category belongs to the "Other" light type
    //(ambient, task, accent, decorative or non-light appliance)
    public static boolean isOtherLightType(@Nullable ZoneCategoryTypeEnum zoneCategoryType)
    {
        // A null category returns false before the lookup. A category missing from the table maps
        // to the Unknown type, which also returns false.
        if (zoneCategoryType == null)
        {
            return false;
        }

        Pair<LightTypeEnum, LightSubtypeEnum> lightTypeEnumPair = getLightTypeAndSubtype(zoneCategoryType);
        // The subtype is ignored; any category whose type is Other passes, and that includes the
        // non-light category.
        return (lightTypeEnumPair.first == LightTypeEnum.Other);
    }

    /**
     * Accepts the four types that isHydraProc checks, plus the two bridge types, for six in all.
     */
    public static Boolean isProcessorDevice(DeviceTypeEnum deviceType)
    {
        return (deviceType == DeviceTypeEnum.HWQSProcessor
                || deviceType == DeviceTypeEnum.AthenaProcessor
                || deviceType == DeviceTypeEnum.RadioRa3Processor
                || deviceType == DeviceTypeEnum.myRoomProcessor
                || deviceType == DeviceTypeEnum.SmartBridge
                || deviceType == DeviceTypeEnum.SmartBridgePro);
    }

    public static boolean isTextEngravingSupported(@NonNull Context context)
    {
        // Only the two countries compared below enable text engraving; any other result from
        // CountryUtils, including an unrecognised country, disables it.
        CountryEnum country = CountryUtils.INSTANCE.getCountry(context);
        return country == CountryEnum.US || country == CountryEnum.CA;
    }

    /**
     * Removes, in place, every device whose zone ZoneHelper.isLightingZone rejects. Devices with
     * no zone stay in the list. Removal goes through the iterator, which avoids a
     * ConcurrentModificationException, and the list must support remove.
     */
    public static void removeNonLightZones(List<Device> deviceList)
    {
        Iterator<Device> iterator = deviceList.iterator();
        while (iterator.hasNext())
        {
            Zone zone = iterator.next().getZone();
            if (zone != null)
            {
                if (!ZoneHelper.isLightingZone(zone))
                {
                    iterator.remove();
                }
            }
        }
    }
}
