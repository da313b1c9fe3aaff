/*
 * Sorts zones by control type and category into lighting, shade, fan and other groups, checks
 * which types feature flags allow, and builds the view models used to show and program zones in a
 * preset. The main path is loadZonePresetEntityViewModels: it sorts an area's zones into sections
 * and loads every assignment type for the preset or its AreaScene's preset. It indexes those by
 * zone href and hands each zone to getZoneProgrammingViewModel, which uses getZoneViewModel for
 * the display part. getZoneComparator orders zones, and getToggledZone builds a copy of a zone in
 * the opposite on/off state using isZoneActive. Feature checks read shared global state through
 * FeatureEngine.INSTANCE, and naming reads Project.load().
 */
package com.dradalor.mmw.helper;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.leaplib.leapenum.ShadeLevelActionTypeEnum;
import com.dradalor.leaplib.leapenum.ShadeLevelWithTiltActionTypeEnum;
import com.dradalor.leaplib.leapenum.TiltLevelActionTypeEnum;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.AreaScene;
import com.dradalor.mmw.datastore.dao.generated.CCOLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.DimmedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.ShadeLevelWithTiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.SpectrumTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.SwitchedLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment;
import com.dradalor.mmw.datastore.dao.generated.WarmDimAssignment;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuningLevelAssignment;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper;
import com.dradalor.mmw.interfaces.IAssignment;
import com.dradalor.mmw.strategy.galleryitemviewmodel.GalleryItemViewModelStrategyFactory;
import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter;
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel;
import com.dradalor.unifiedbackend.feature.LocalFeatures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class ZoneHelper {

    /**
     * Tag passed to LutLog when getToggledZone cannot read available control types.
     */
    private static final String LOGGER_TAG = Utils.class.getSimpleName();
    

    /**
     * Delegates by enum name, so both overloads match the same four shade types; a null argument
     * throws because name() is called on it.
     */
    public static boolean isShadeType(ZoneControlTypeEnum zoneControlType) {
        return isShadeType(zoneControlType.name());
    }

    /**
     * equals is called on the argument, so a null string throws NullPointerException rather than
     * returning false.
     */
    public static boolean isShadeType(String zoneControlType) {
        return zoneControlType.equals(ZoneControlTypeEnum.Shade.name())
                || zoneControlType.equals(ZoneControlTypeEnum.ShadeWithTilt.name())
                || zoneControlType.equals(ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name())
                || zoneControlType.equals(ZoneControlTypeEnum.Tilt.name());
    }

    /**
     * A new array is built on each call, so callers may change it freely. CCO is listed here,
     * although isLightingZone does not count CCO zones as lighting.
     */
    public static ZoneControlTypeEnum[] getAllLightControlTypes() {
        return new ZoneControlTypeEnum[]{ZoneControlTypeEnum.Dimmed, ZoneControlTypeEnum.Switched, ZoneControlTypeEnum.CCO, ZoneControlTypeEnum.SpectrumTune, ZoneControlTypeEnum.ColorTune, ZoneControlTypeEnum.WhiteTune};
    }


    public static ZoneControlTypeEnum[] getAllShadeControlTypes() {
        return new ZoneControlTypeEnum[]{ZoneControlTypeEnum.Shade, ZoneControlTypeEnum.ShadeWithTiltWhenClosed, ZoneControlTypeEnum.ShadeWithTilt, ZoneControlTypeEnum.Tilt};
    }

    /**
     * Shade types that carry a lift level; Tilt is left out because it has only a tilt value.
     */
    public static ZoneControlTypeEnum[] getShadeWithLevelControlTypes() {
        return new ZoneControlTypeEnum[]{ZoneControlTypeEnum.Shade, ZoneControlTypeEnum.ShadeWithTiltWhenClosed, ZoneControlTypeEnum.ShadeWithTilt};
    }

    /**
     * Types that carry a tilt value; Tilt is included here but Shade is not, the reverse of
     * getShadeWithLevelControlTypes.
     */
    static ZoneControlTypeEnum[] getShadeWithTiltControlTypes() {
        return new ZoneControlTypeEnum[]{ZoneControlTypeEnum.ShadeWithTiltWhenClosed, ZoneControlTypeEnum.ShadeWithTilt, ZoneControlTypeEnum.Tilt};
    }


    /**
     * Orders zones by three keys: the area comparator first, then the device comparator, then
     * ZoneComparatorKt.ZoneComparator, each used only when the key before it ties.
     */
    public static Comparator<Zone> getZoneComparator() {

        return (zone1, zone2) -> {
            Area a1 = zone1.getArea();
            Area a2 = zone2.getArea();
            Device d1 = zone1.getDevice();
            Device d2 = zone2.getDevice();

            int returnValue = Area.getAreaComparator().compare(a1, a2);
            if (returnValue == 0) {
                // When either zone has no device, this step counts as a tie (0), so the zone
                // comparator decides; a zone without a device is not pushed to either end by this
                // step.
                returnValue = (d1 != null && d2 != null) ? Device.getDeviceAreaComparator().compare(d1, d2) : 0;
                if (returnValue == 0) {
                    returnValue = ZoneComparatorKt.ZoneComparator.compare(zone1, zone2);
                }
            }
            return returnValue;
        };
    }

    /**
     * Generates the ZoneProgrammingModel use for displaying zone information.
     *
     * @param zone              The Zone / Area we are generating for.
     * @param iAssignment       If we have an old assignment to program over, provide it.
     * @param presetHref        The preset we are creating / existing one will be hrefified with.
     * @param addedZoneHrefList The list of Zones existing in the preset we are creating / existing one will be hrefified with.
     */
    @VisibleForTesting
    static ZoneProgrammingModel getZoneProgrammingViewModel(@NonNull Context context, @NonNull Zone zone, @Nullable IAssignment iAssignment, @NonNull String presetHref, @NonNull List<String> addedZoneHrefList, boolean isProgrammable) {
        // Pairs the preset assignment shown for the zone with its checked state.
        final CommonCheckableViewModel<IPresetAssignment> viewModel = new CommonCheckableViewModel<>();
        ZoneControlTypeEnum zoneControlTypeEnum = ZoneControlTypeEnum.safeValueOf(zone.getControlType());

        // In loadZonePresetEntityViewModels this list is the treated href list: hrefs still in it
        // belong to zones already in the preset that had no removable assignment, and they are
        // locked below.
        boolean isAdded = addedZoneHrefList.contains(zone.getHref());

        // An existing assignment always shows as checked, converted to a preset assignment
        // according to the zone's control type.
        if (iAssignment != null) {
            viewModel.setChecked(true);
            viewModel.setData(SceneProgrammingHelper.getPresetAssignment(context, zoneControlTypeEnum, iAssignment));

        } else {
            // With no assignment, an added zone shows checked with null data, and a zone not yet
            // added shows unchecked with a default assignment built for presetHref, ready to be
            // enabled.
            viewModel.setChecked(isAdded);
            viewModel.setData(!isAdded ? SceneProgrammingHelper.getDefaultPresetAssignment(zone, presetHref, null) : null);
        }

        // we are programmable if the Feature is allowed and the it was not added. if it was added we are not aloud to edit it.
        isProgrammable = isProgrammable && !isAdded;

        // For example, with the feature allowed but the href in addedZoneHrefList, isProgrammable
        // becomes false and the row cannot be edited.
        return new ZoneProgrammingModel(getZoneViewModel(zone), viewModel, isProgrammable);
    }

    @NonNull
    public static GalleryItemViewModel getZoneViewModel(@NonNull Zone zone) {
        final GalleryItemViewModel galleryItemViewModel = new GalleryItemViewModel();
        // The display name comes from a strategy chosen for the currently loaded project, so the
        // same zone may be named differently in different projects.
        galleryItemViewModel.setName(GalleryItemViewModelStrategyFactory.getGalleryViewModelStrategy(Project.load()).getViewModelName(zone));
        galleryItemViewModel.setIconEnum(IconHelper.getIconEnum(zone));
        galleryItemViewModel.setAreaName(zone.getAreaName());
        galleryItemViewModel.setItem(zone);

        return galleryItemViewModel;
    }

    /**
     * FanSpeed zones are always fans; Switched zones are fans only in the ExhaustFan category. A
     * Switched CeilingFan zone is neither a fan here nor lighting in isLightingZone, so
     * loadZonePresetEntityViewModels files it under Other.
     */
    public static boolean isFanZone(Zone zone) {
        boolean isFanZone = false;
        ZoneControlTypeEnum zoneControlType = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
        switch (zoneControlType) {
            case Switched:
                ZoneCategoryTypeEnum zoneCategoryType = ZoneCategoryTypeEnum.safeValueOf(zone.getZoneCategoryType());
                switch (zoneCategoryType) {
                    case ExhaustFan:
                        isFanZone = true;
                        break;
                }
                break;
            case FanSpeed:
                isFanZone = true;
        }
        return isFanZone;
    }
    /**
     * Both conditions must hold: the global flag must be enabled and the type must be Dimmed; any
     * other type returns false even with the flag on.
     */
    public static boolean isHetLetFeatureEnabled(@NonNull ZoneControlTypeEnum zct) {
        return FeatureEngine.INSTANCE.hydraHetLet().isEnabled() &&
                zct == ZoneControlTypeEnum.Dimmed;

    }

    /**
     * Zero and negative levels both count as the lower bound; for example -5 and 0 return true, 1
     * returns false.
     */
    public static boolean isLevelAtLowerBound(int level) {
        return level <= 0;
    }

    /**
     * Dimmed and the three tuning types are always lighting. Switched zones are lighting unless
     * their category is NotALight, CeilingFan or ExhaustFan. CCO, shade, FanSpeed and all other
     * types return false.
     */
    public static boolean isLightingZone(Zone item) {
        boolean isLightZone = false;

        ZoneControlTypeEnum zoneControlType = ZoneControlTypeEnum.safeValueOf(item.getControlType());
        switch (zoneControlType) {
            case Dimmed:
            case SpectrumTune:
            case ColorTune:
            case WhiteTune:
                isLightZone = true;
                break;
            case Switched:
                ZoneCategoryTypeEnum zoneCategoryType = ZoneCategoryTypeEnum.safeValueOf(item.getZoneCategoryType());
                switch (zoneCategoryType) {
                    case NotALight:
                    case CeilingFan:
                    case ExhaustFan:
                        break;
                    default:
                        isLightZone = true;
                        break;
                }
                break;
        }
        return isLightZone;
    }

    /**
     * The constant's name is the receiver of equals, so a null argument returns false instead of
     * throwing; Tilt alone does not match.
     */
    public static boolean isShadeWithTiltType(String zoneControlType) {
        return ZoneControlTypeEnum.ShadeWithTilt.name().equals(zoneControlType) || ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(zoneControlType);
    }

    /**
     * A null zone is inactive. Level-based types are active when the universal level is above 0.
     * Types not listed in the switch stay inactive.
     */
    public static boolean isZoneActive(Zone zone) {
        if (zone == null) {
            return false;
        }
        boolean isZoneActive = false;
        ZoneControlTypeEnum zoneControlType = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
        Integer level = zone.getUniversalLevel();
        Integer tilt = zone.getTilt();
        switch (zoneControlType) {
            case Dimmed:
            case Switched:
            case Shade:
            case FanSpeed:
             case CCO:
            case Receptacle:
            case SpectrumTune:
            case ColorTune:
            case WhiteTune:
                isZoneActive = level != null && level > 0;
                break;
            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
                // Tilt counts as active only strictly between 0 and 100; for example, tilt 50 is
                // active while 0 or 100 is not, so a fully tilted shade at level 0 reads as
                // inactive.
                isZoneActive = (level != null && zone.getLevel() > 0) || (tilt != null && zone.getTilt() > 0 && zone.getTilt() < 100);
                break;
            case Tilt:
                isZoneActive = tilt != null && zone.getTilt() > 0 && zone.getTilt() < 100;
                break;
        }
        return isZoneActive;
    }

    /**
     * Only light and fan types can be customized, and only while the global flag is enabled; every
     * other type returns false whatever the flag says.
     */
    public static boolean isZoneIconCustomizationSupported(@NonNull ZoneControlTypeEnum zoneControlType) {
        boolean supported = false;
        switch (zoneControlType) {
            case Dimmed:
            case Switched:
            case FanSpeed:
            case SpectrumTune:
            case ColorTune:
            case WhiteTune:
                supported = FeatureEngine.INSTANCE.hydraLightsFansZoneIconCustomization().isEnabled();
                break;
            default:
                break;
        }
        return supported;
    }

    /**
     * Lighting types and CCO are always programmable. Shade types need the
     * reading-shade-assignments feature to be satisfied. FanSpeed, Receptacle and any other type
     * return false.
     */
    public static boolean isZoneProgrammingSupported(@NonNull Zone zone, @NonNull LocalFeatures localFeatures) {
        boolean supported = false;
        ZoneControlTypeEnum zct = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
        switch (zct) {
            case Dimmed:
            case Switched:
            case CCO:
            case SpectrumTune:
            case ColorTune:
            case WhiteTune:
                supported = true;
                break;
            // Additional checks
            case Shade:
            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
            case Tilt:
                supported = localFeatures.getReadingShadeAssignments().satisfied();
                break;
        }
        return supported;
    }

    /**
     * Same split as isZoneProgrammingSupported, but shade types are gated by the
     * edit-shade-assignments feature instead. Every path returns a non-null value; a null enum
     * throws when the switch runs.
     */
    public static Boolean isZoneTweakingSupported(ZoneControlTypeEnum zoneControlType, @NonNull LocalFeatures localFeatures) {
        switch (zoneControlType) {
            case Dimmed:
            case Switched:
            case CCO:
            case SpectrumTune:
            case ColorTune:
            case WhiteTune:
                return true;
            case Shade:
            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
            case Tilt:
                return localFeatures.getEditShadeAssignments().satisfied();
            default:
                return false;
        }
    }

    /**
     * Determines what is and is not in a preset for an area, and whether the light / shades are programmable
     *
     * @param presetHref Preset we are checking / creating in.
     * @param addedHrefs The hrefs of zones, categorized or not, that are added to the preset.
     * @return A List of ZonePresetEntityViewModels categorized into Lights / Shades / Fans / Other
     */
    @NonNull
    public static List<BaseExpandableRecyclerAdapter.GroupViewModel> loadZonePresetEntityViewModels(@NonNull Context context, @NonNull Area area, @NonNull String presetHref, @NonNull List<String> addedHrefs,
                                                                     @NonNull LocalFeatures localFeatures) {
        // Holder for all added built view models
        final List<BaseExpandableRecyclerAdapter.GroupViewModel> zonePresetEntityViewModels = new ArrayList<>();
        // Get all the Zones for the area we are creating the preset for
        final List<Zone> zones = area.getZones();
        // An area with no zones yields an empty list, with no section headers at all.
        if (!zones.isEmpty()) {
            // Parcels
            final List<Zone> zoneLightingList = new ArrayList<>();
            final List<Zone> zoneShadesList = new ArrayList<>();
            final List<Zone> zoneOtherList = new ArrayList<>();
            final List<Zone> zoneFansList = new ArrayList<>();
            // For each zone in the Area, put into its respective category
            for (Zone zone : zones) {
                // The checks run in a fixed order: lighting, then shade, then fan, else other.
                // Each zone lands in exactly one list, and a zone matching several checks goes to
                // the first.
                final ZoneControlTypeEnum zoneControlTypeEnum = ZoneControlTypeEnum.safeValueOf(zone.getControlType());

                if (isLightingZone(zone)) {
                    zoneLightingList.add(zone);
                } else if (isShadeType(zoneControlTypeEnum)) {
                    zoneShadesList.add(zone);
                } else if (isFanZone(zone)) {
                    zoneFansList.add(zone);
                } else {
                    zoneOtherList.add(zone);
                }
            }

            // Parcels
            final List<Pair<String, List<Zone>>> pairs = new ArrayList<>();
            // The lights and shades sections are always queued here; empty sections are skipped
            // when rows are built.
            pairs.add(new Pair<>(context.getString(R.string.tab_title_lights).toUpperCase(Locale.getDefault()), zoneLightingList));
            pairs.add(new Pair<>(context.getString(R.string.tab_title_shades).toUpperCase(Locale.getDefault()), zoneShadesList));
            // Build up a map of assignments, hrefs are keys
            final Map<String, IAssignment> iAssignmentMap = new HashMap<>();
            // Get the preset we are going to work off of
            final Preset preset = Preset.load(presetHref);
            // Get the preset we are going programming off off(could be same thing as loaded preset above)
            // The AreaScenes are used to mux which preset to get assignments from
            final AreaScene areaScene = AreaScene.loadAreaSceneWithParentAndPresetHref(area.getHref(), presetHref);
            // Becomes the preset for the AreaScene
            Preset activePreset = preset;
            // If we found an AreaScene, use its preset and leave fans / other zones out of the view model stream
            if (areaScene != null) {
                activePreset = Preset.load(areaScene.getPresetHref());
            } else {
                // Categorize the zones
                pairs.add(new Pair<>(context.getString(R.string.pico_type_fans).toUpperCase(Locale.getDefault()), zoneFansList));
                pairs.add(new Pair<>(context.getString(R.string.room_type_other).toUpperCase(Locale.getDefault()), zoneOtherList));
            }
            // Load up all the assignment lists that could exist in the Preset / ColorPreset (AreaScene)
            final List<DimmedLevelAssignment> dimmedLevelDaoList = DimmedLevelAssignment.loadAll(activePreset, area);
            final List<SpectrumTuningLevelAssignment> spectrumTuningLevelDaoList = SpectrumTuningLevelAssignment.loadAll(activePreset, area);
            final List<SpectrumTuningLevelAssignment> colorTuningLevelDaoList = SpectrumTuningLevelAssignment.loadAll(activePreset, area, ZoneControlTypeEnum.ColorTune);
            final List<WhiteTuningLevelAssignment> whiteTuningLevelDaoList = WhiteTuningLevelAssignment.loadAll(activePreset.getHref(), area.getHref());
            final List<SwitchedLevelAssignment> switchedLevelDaoList = SwitchedLevelAssignment.loadAll(activePreset, area);
            final List<CCOLevelAssignment> cooLevelDaoList = CCOLevelAssignment.loadAll(preset, area);
            final List<ShadeLevelAssignment> shadeLevelDaoList = ShadeLevelAssignment.loadAll(preset, area);
            final List<ShadeLevelWithTiltAssignment> shadeLevelWithTiltDaoList = ShadeLevelWithTiltAssignment.loadAll(preset, area);
            final List<TiltAssignment> tiltDaoList = TiltAssignment.loadAll(preset, area);
            final List<WarmDimAssignment> warmDimDaoList = WarmDimAssignment.loadAll(activePreset.getHref(), area.getHref());

            // A treated hrefs list, post removal of stale devices. Any hrefs of devices left in this list, are ones not able to be programmed
            final List<String> treatedDeviceHrefs = new ArrayList<>(addedHrefs);

            // Put all assignments in maps for display purposes
            if (!CommonUtils.isNullOrEmpty(dimmedLevelDaoList)) {
                for (DimmedLevelAssignment dimmedLevelDao : dimmedLevelDaoList) {
                    iAssignmentMap.put(dimmedLevelDao.getZoneHref(), dimmedLevelDao);
                    treatedDeviceHrefs.remove(dimmedLevelDao.getZoneHref());
                }
            }

            if (!CommonUtils.isNullOrEmpty(spectrumTuningLevelDaoList)) {
                for (SpectrumTuningLevelAssignment spectrumTuningLevelDao : spectrumTuningLevelDaoList) {
                    iAssignmentMap.put(spectrumTuningLevelDao.getZoneHref(), spectrumTuningLevelDao);
                    treatedDeviceHrefs.remove(spectrumTuningLevelDao.getZoneHref());
                }
            }

            if (!CommonUtils.isNullOrEmpty(colorTuningLevelDaoList)) {
                for (SpectrumTuningLevelAssignment spectrumTuningLevelDao : colorTuningLevelDaoList) {
                    iAssignmentMap.put(spectrumTuningLevelDao.getZoneHref(), spectrumTuningLevelDao);
                    treatedDeviceHrefs.remove(spectrumTuningLevelDao.getZoneHref());
                }
            }
            if (!CommonUtils.isNullOrEmpty(whiteTuningLevelDaoList)) {
                for (WhiteTuningLevelAssignment whiteTuningLevelDao : whiteTuningLevelDaoList) {
                    iAssignmentMap.put(whiteTuningLevelDao.getZoneHref(), whiteTuningLevelDao);
                    treatedDeviceHrefs.remove(whiteTuningLevelDao.getZoneHref());
                }
            }

            if (!CommonUtils.isNullOrEmpty(switchedLevelDaoList)) {
                for (SwitchedLevelAssignment switchedLevelDao : switchedLevelDaoList) {
                    iAssignmentMap.put(switchedLevelDao.getZoneHref(), switchedLevelDao);
                    treatedDeviceHrefs.remove(switchedLevelDao.getZoneHref());
                }
            }

            if (!CommonUtils.isNullOrEmpty(cooLevelDaoList)) {
                for (CCOLevelAssignment ccoLevelDao : cooLevelDaoList) {
                    iAssignmentMap.put(ccoLevelDao.getZoneHref(), ccoLevelDao);
                    treatedDeviceHrefs.remove(ccoLevelDao.getZoneHref());
                }
            }

            if (!CommonUtils.isNullOrEmpty(shadeLevelDaoList)) {
                for (ShadeLevelAssignment shadeLevelDao : shadeLevelDaoList) {
                    iAssignmentMap.put(shadeLevelDao.getZoneHref(), shadeLevelDao);
                    // Shade assignments unlock the zone only when their action is Scene. With any
                    // other action, the href stays in the treated list, so the row shows checked
                    // with its assignment but is not programmable.
                    if (shadeLevelDao.getAction() == ShadeLevelActionTypeEnum.Scene) {
                        treatedDeviceHrefs.remove(shadeLevelDao.getZoneHref());
                    }
                }
            }

            if (!CommonUtils.isNullOrEmpty(shadeLevelWithTiltDaoList)) {
                for (ShadeLevelWithTiltAssignment shadeLevelWithTiltDao : shadeLevelWithTiltDaoList) {
                    iAssignmentMap.put(shadeLevelWithTiltDao.getZoneHref(), shadeLevelWithTiltDao);
                    if (shadeLevelWithTiltDao.getAction() == ShadeLevelWithTiltActionTypeEnum.Scene) {
                        treatedDeviceHrefs.remove(shadeLevelWithTiltDao.getZoneHref());
                    }
                }
            }

            if (!CommonUtils.isNullOrEmpty(tiltDaoList)) {
                for (TiltAssignment tiltDao : tiltDaoList) {
                    iAssignmentMap.put(tiltDao.getZoneHref(), tiltDao);
                    if (tiltDao.getAction() == TiltLevelActionTypeEnum.Scene) {
                        treatedDeviceHrefs.remove(tiltDao.getZoneHref());
                    }
                }
            }

            if (!CommonUtils.isNullOrEmpty(warmDimDaoList)) {
                for (WarmDimAssignment warmDimDao : warmDimDaoList) {
                    iAssignmentMap.put(warmDimDao.getZoneHref(), warmDimDao);
                    treatedDeviceHrefs.remove(warmDimDao.getZoneHref());
                }
            }

            // Do the UI
            for (Pair<String, List<Zone>> pair : pairs) {
                if (!CommonUtils.isNullOrEmpty(pair.second)) {
                    zonePresetEntityViewModels.add(new AreaSectionViewModel(pair.first));
                    for (Zone zone : pair.second) {
                        // Only LIGHT zones are programmed against the active preset
                        if (activePreset.getHref() != null && isLightingZone(zone)) {
                            zonePresetEntityViewModels.add(getZoneProgrammingViewModel(context, zone, iAssignmentMap.get(zone.getHref()), activePreset.getHref(), treatedDeviceHrefs,
                                    // If we are not an AreaScene, or If we are an AreaScene, and Tweaking zones in AreaScenes is supported
                                    areaScene == null || localFeatures.getAreaSceneTweaking().satisfied()));
                        } else {
                            zonePresetEntityViewModels.add(getZoneProgrammingViewModel(context, zone, iAssignmentMap.get(zone.getHref()), presetHref, treatedDeviceHrefs, isZoneProgrammingSupported(zone, localFeatures)));
                        }
                    }
                }
            }
        }

        return zonePresetEntityViewModels;
    }

    /**
     * Filters the caller's list in place through its iterator, so the list must support removal;
     * null entries are kept.
     */
    public static void removeNonLightZones(List<Zone> zones) {
        Iterator<Zone> self = zones.iterator();
        while (self.hasNext()) {
            Zone i = self.next();
            if (i != null && !isLightingZone(i)) {
                self.remove();
            }
        }
    }

    /**
     * Builds a new Zone with the same href and control type but the opposite on/off state, leaving
     * the input unchanged. For an inactive Shade the result has level 100 and tilt 50; for an
     * active zone it has level 0 and tilt 0.
     */
    public Zone getToggledZone(Zone zone) {
        final boolean isZoneActive = isZoneActive(zone);

        // Tilt is 50 only when turning a zone on, and never for ShadeWithTiltWhenClosed, which
        // gets 0 in both directions.
        int tilt = (!ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(zone.getControlType()) && !isZoneActive) ? 50 : 0;

        int level = !isZoneActive ? 100 : 0;

        Zone result = new Zone(zone.getHref());
        result.setControlType(zone.getControlType());
        result.setLevel(level);
        result.setTilt(tilt);
        // If reading the available control types throws DaoException, the error is logged and the
        // result is returned without them.
        try {
            result.setAvailableControlTypes(zone.getAvailableControlTypes());
        } catch (DaoException e) {
            LutLog.e(LOGGER_TAG, "Zone has no AvailableControlTypes");
        }

        // Fan speed zones also get an explicit speed: High when turning on and Off when turning
        // off, alongside the level value.
        if (ZoneControlTypeEnum.FanSpeed.name().equals(zone.getControlType())) {
            result.setFanSpeed((isZoneActive ? FanSpeedEnum.Off : FanSpeedEnum.High).name());
        }

        return result;
    }
}
