/*
 * Maps icon identifiers for devices, zones, control stations, scenes and remote buttons to
 * drawable resource ids and to the icon name strings that get stored. Stored names come in through
 * safeValueOf and go out through getIconName, so the handful of legacy aliases survive a round
 * trip unchanged. When an object has no usable stored icon, a default is chosen from its device
 * type, its zone control type or its keypad devices, usually by taking entry
 * DEFAULT_ICON_SELECTION of a per-category icon list. Per-asset icon choices are read, written and
 * deleted through an IconPreferenceHelper obtained from a replaceable supplier. Lookups in
 * getDefaultDeviceIcon that find nothing are logged and reported as handled exceptions.
 */
package com.dradalor.mmw.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.dradalor.crashreportinglib.CrashReportingManager;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.common.enums.FrequencyEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.DeviceSubcategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.common.enums.device.ZoneCategoryTypeEnum;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.dataModels.LayeredIcon;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.unifiedbackend.SystemType;
import com.dradalor.unifiedbackend.SystemTypeKt;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.unifiedbackend.iconpreferences.IconPreferenceHelper;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.List;
import java.util.function.Supplier;

/**
 * Every member is static, so the class is used without instances; the only mutable state is the
 * icon preference supplier, which every caller shares.
 */
public class IconHelper {

    /**
     * Used as the log tag and also as the prefix of the message inside the exceptions that
     * logException reports.
     */
    private static final String LOGGER_TAG = "IconHelper";
    /**
     * Index used to pick the default entry from the icon lists below. Every list indexed with it
     * has at least one entry, so index 0 is always in range; a larger value would need every
     * indexed list to be at least that long, or the lookups would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int DEFAULT_ICON_SELECTION = 0;

    // Dart Keypads
    public static final LayeredIcon MODEL_SUNNATA_KEYPAD_2B =
            new LayeredIcon(R.drawable.dart_keypad_2b_base,
                            R.drawable.dart_keypad_2b_overlay);
    /**
     * Each LayeredIcon constant is built from a base drawable and an overlay drawable, passed to
     * the constructor in that order.
     */
    public static final LayeredIcon MODEL_SUNNATA_KEYPAD_3BRL =
            new LayeredIcon(R.drawable.dart_keypad_3brl_base,
                            R.drawable.dart_keypad_3brl_overlay);
    public static final LayeredIcon MODEL_SUNNATA_KEYPAD_4B =
            new LayeredIcon(R.drawable.dart_keypad_4b_base,
                            R.drawable.dart_keypad_4b_overlay);

    // Dart
    public static final LayeredIcon MODEL_SUNNATA_SWITCH =
            new LayeredIcon(R.drawable.dart_switch_base,
                            R.drawable.dart_switch_overlay);
    public static final LayeredIcon MODEL_SUNNATA_DIMMER =
            new LayeredIcon(R.drawable.dart_dimmer_base,
                            R.drawable.dart_dimmer_overlay);

    /**
     * Unlike the LayeredIcon constants, the no-face-plate variants are single drawable ids with no
     * separate overlay.
     */
    public static final int MODEL_SUNNATA_SWITCH_NO_FACE_PLATE = R.drawable.sunnata_switch_gang;
    public static final int MODEL_SUNNATA_DIMMER_NO_FACE_PLATE = R.drawable.sunnata_dimmer_gang;
    /**
     * The fan control pairs its own base drawable with the same overlay drawable that the dimmer
     * icon above uses.
     */
    public static final LayeredIcon MODEL_SUNNATA_FAN_CONTROL =
            new LayeredIcon(R.drawable.sunnata_fan_control_base,
                            R.drawable.dart_dimmer_overlay);
    public static final int MODEL_SUNNATA_FAN_CONTROL_NO_FACE_PLATE = R.drawable.sunnata_fan_control_gang;

    /**
     * The 3B no-face-plate keypad drawable has no matching LayeredIcon constant in this class,
     * while the 2B, 3BRL and 4B ones do.
     */
    public static final int MODEL_SUNNATA_KEYPAD_2B_NO_FACE_PLATE = R.drawable.sunnata_keypad_2b_gang;
    public static final int MODEL_SUNNATA_KEYPAD_3BRL_NO_FACE_PLATE = R.drawable.sunnata_keypad_3brl_gang;
    public static final int MODEL_SUNNATA_KEYPAD_4B_NO_FACE_PLATE = R.drawable.sunnata_keypad_4b_gang;
    public static final int MODEL_SUNNATA_KEYPAD_3B_NO_FACE_PLATE = R.drawable.sunnata_keypad_3b_gang;

    // Ceana Keypads
    public static final LayeredIcon MODEL_CEANA_KEYPAD_4B =
            new LayeredIcon(R.drawable.ceana_keypad_4b_base,
                            R.drawable.ceana_keypad_4b_overlay);
    /**
     * This second keypad family uses the same base-plus-overlay layout as the keypads above, with
     * its own drawables.
     */
    public static final LayeredIcon MODEL_CEANA_KEYPAD_3BRL =
            new LayeredIcon(R.drawable.ceana_keypad_3brl_base,
                            R.drawable.ceana_keypad_3brl_overlay);
    public static final LayeredIcon MODEL_CEANA_KEYPAD_2B =
            new LayeredIcon(R.drawable.ceana_keypad_2b_base,
                            R.drawable.ceana_keypad_2b_overlay);

    /**
     * Icon options for lights.
     */
    public static final DomainObjectIcon[] LIGHT_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.INCANDESCENT,
            DomainObjectIcon.INCANDESCENT2,
            DomainObjectIcon.CEILING_LIGHT,
            DomainObjectIcon.CABINET,
            DomainObjectIcon.COVE,
            DomainObjectIcon.CANDLE,
            DomainObjectIcon.RECESSED,
            DomainObjectIcon.RECESSED2,
            DomainObjectIcon.FLOOD_LIGHT,
            DomainObjectIcon.FLOOD_LIGHT2,
            DomainObjectIcon.PENDANT,
            DomainObjectIcon.CHANDELIER,
            DomainObjectIcon.OUTDOOR_LIGHT,
            DomainObjectIcon.SCONCE,
            DomainObjectIcon.SPOT_LIGHT,
            DomainObjectIcon.VANITY_LIGHTS,
            DomainObjectIcon.WALL_LIGHT,
            DomainObjectIcon.GARAGE_LIGHT,
            DomainObjectIcon.GARAGE_LIGHT2,
            DomainObjectIcon.DRIVEWAY_LIGHT,
            DomainObjectIcon.EXHAUST_FAN,
            DomainObjectIcon.CEILING_FAN_3BLADE,
            DomainObjectIcon.CEILING_FAN_4BLADE,
            DomainObjectIcon.CEILING_FAN_5BLADE,
            DomainObjectIcon.LAMP_POST,
            DomainObjectIcon.LANDSCAPE,
            DomainObjectIcon.POOL_LIGHT,
            DomainObjectIcon.STEP_LIGHT,
            DomainObjectIcon.APPLIANCE,
            DomainObjectIcon.STANDBY,
            DomainObjectIcon.TABLE_LAMP,
            DomainObjectIcon.TABLE_LAMP2,
            DomainObjectIcon.FLOOR_LAMP_DOWN,
            DomainObjectIcon.FLOOR_LAMP2,
            DomainObjectIcon.FLOOR_LAMP_DOWN_2,
            DomainObjectIcon.DESK_LIGHT,
            DomainObjectIcon.HOLIDAY_LIGHT2,
            DomainObjectIcon.STRING_LIGHTS,
            DomainObjectIcon.LANDSCAPE_SHORT,
            DomainObjectIcon.PATH_LIGHTS
    };

    /**
     * Single-entry lists exist so that shade and drape defaults can be read with
     * DEFAULT_ICON_SELECTION, just like the longer lists. The honeycomb list and the roller list
     * both offer only SHADE.
     */
    public static final DomainObjectIcon[] HONEYCOMB_SHADE_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.SHADE,
    };

    /**
     * Offered to fan controllers in getAvailableIconsForDeviceType. Their default icon is set
     * directly to CEILING_FAN_4BLADE, not read from index 0, which would give the three-blade
     * icon.
     */
    public static final DomainObjectIcon[] CEILING_FAN_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.CEILING_FAN_3BLADE,
            DomainObjectIcon.CEILING_FAN_4BLADE,
            DomainObjectIcon.CEILING_FAN_5BLADE,
    };

    public static final DomainObjectIcon[] ROLLER_SHADE_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.SHADE,
    };

    /**
     * The left, center and right drape lists each hold one icon and serve as the defaults for the
     * matching draw-direction device types in getDefaultDeviceIcon.
     */
    public static final DomainObjectIcon[] LEFT_DRAPES_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.LEFT_DRAPE,
    };

    public static final DomainObjectIcon[] CENTER_DRAPES_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.CENTER_DRAPE,
    };

    public static final DomainObjectIcon[] RIGHT_DRAPES_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.RIGHT_DRAPE,
    };

    /**
     * Default icon for tilt-only wood blinds in getDefaultDeviceIcon and for Tilt zones in
     * getDeviceOrDefaultIcon.
     */
    private static final DomainObjectIcon[] TILT_ONLY_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.TILT_ONLY,
    };

    /**
     * Read only for OpenCloseStop zones. It holds the same TILT_ONLY icon as TILT_ONLY_ICONS_LIST,
     * so those zones and Tilt zones get the same default.
     */
    private static final DomainObjectIcon[] MOTOR_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.TILT_ONLY,
    };

    /**
     * Icon options for Scene sub category.
     */
    public static final DomainObjectIcon[] SCENE_ICONS_LIST = new DomainObjectIcon[]{
            DomainObjectIcon.SCENE_HOUSE,
            DomainObjectIcon.SCENE_ALERT,
            DomainObjectIcon.SCENE_BRIGHT,
            DomainObjectIcon.SCENE_OFF,
            DomainObjectIcon.SCENE_CANDLELIGHT,
            DomainObjectIcon.SCENE_COOKING,
            DomainObjectIcon.SCENE_DINING,
            DomainObjectIcon.SCENE_ENTERTAINMENT,
            DomainObjectIcon.SCENE_SOFA,
            DomainObjectIcon.SCENE_COMPUTER,
            DomainObjectIcon.SCENE_MOVIE,
            DomainObjectIcon.SCENE_MUSIC_NOTE,
            DomainObjectIcon.SCENE_SUN,
            DomainObjectIcon.SCENE_MORNING,
            DomainObjectIcon.SCENE_SUNSET,
            DomainObjectIcon.SCENE_GOODNIGHT,
            DomainObjectIcon.SCENE_READING,
            DomainObjectIcon.SCENE_PLANE,
    };

    /**
     * The supplier is evaluated on every preference read, write or delete, so each call asks
     * SharedIOManager's current system for its helper instead of keeping one. The field is static
     * and not final, and setIconPreferenceHelper can replace it for every later caller.
     */
    private static Supplier<IconPreferenceHelper> getIconPreferenceHelper = () ->
            SharedIOManager.Companion.getInstance().getSystem().getIconPreferenceHelper();

    /**
     * Supports legacy icon names.
     * {DomainObjectIcon.valueOf} for these names will throw an {IllegalArgumentException}.
     *
     * @param icon String value of {DomainObjectIcon}
     * @return new {DomainObjectIcon} for backward compatibility
     */
    public static DomainObjectIcon safeValueOf(String icon) {
        // A null name passes straight through as null, so callers can feed a missing stored icon
        // to it without checking first.
        if (icon == null) {
            return null;
        }

        // Legacy stored names map to their current constants. For example, "CEILING_FAN" becomes
        // CEILING_FAN_4BLADE and "SCENE_TV" becomes SCENE_COMPUTER; getIconName writes these same
        // aliases back out.
        switch (icon) {
            case "DOWNLIGHT2":
                return DomainObjectIcon.INCANDESCENT2;
            case "CEILING_FAN":
                return DomainObjectIcon.CEILING_FAN_4BLADE;
            case "SCENE_CANDLE":
                return DomainObjectIcon.SCENE_CANDLELIGHT;
            case "SCENE_TV":
                return DomainObjectIcon.SCENE_COMPUTER;
            case "SCENE_SUNRISE":
                return DomainObjectIcon.SCENE_SUN;
            default:
                // Enum.valueOf needs an exact, case-sensitive constant name, so "shade" or any
                // unknown string ends up as null rather than an exception. Callers then fall back
                // to default icons.
                try {
                    return DomainObjectIcon.valueOf(icon);
                } catch (IllegalArgumentException e) {
                    return null;
                }
        }
    }

    /**
     * Does the reverse of safeValueOf's alias table: the five remapped constants are written back
     * out under their legacy names. For example, INCANDESCENT2 gives "DOWNLIGHT2", and
     * safeValueOf("DOWNLIGHT2") gives INCANDESCENT2 again. A null icon gives null.
     */
    public static String getIconName(DomainObjectIcon icon) {
        if (icon == null) {
            return null;
        }
        switch (icon) {
            case CEILING_FAN_4BLADE:
                return "CEILING_FAN";
            case INCANDESCENT2:
                return "DOWNLIGHT2";
            case SCENE_CANDLELIGHT:
                return "SCENE_CANDLE";
            case SCENE_COMPUTER:
                return "SCENE_TV";
            case SCENE_SUN:
                return "SCENE_SUNRISE";
            default:
                // Every other constant is written as its own name, which the default branch of
                // safeValueOf parses back to the same constant.
                return icon.name();
        }
    }

    /**
     * Uses only the icon stored on the device, with no fallback to the device-type default that
     * getIconEnum applies. It returns null when the stored name is missing or unrecognized.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @NonNull IDevice device) {
        @Nullable
        DomainObjectIcon doIcon = safeValueOf(device.getIcon());
        Drawable d = null;
        if (doIcon != null) {
            // The resource always comes from the active mapping and is passed to
            // ViewUtils.setDrawableActive with false. The icon must have a case in
            // getActiveIconResId, because a resource id of 0 names no drawable.
            d = ViewUtils.setDrawableActive(context, ContextCompat.getDrawable(context, getActiveIconResId(doIcon)),
                    false);
        }
        return d;
    }


    /**
     * Behaves like the device overload, but parses a raw icon name such as one read from storage,
     * legacy aliases included.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, String iconName) {
        @Nullable
        DomainObjectIcon doIcon = safeValueOf(iconName);
        Drawable d = null;
        if (doIcon != null) {
            d = ViewUtils.setDrawableActive(context, ContextCompat.getDrawable(context, getActiveIconResId(doIcon)),
                    false);
        }
        return d;
    }

    /**
     * Here the caller chooses the active flag, but the drawable is still loaded from
     * getActiveIconResId; the inactive ids from getInactiveIconResId are not used here.
     */
    public static Drawable getDrawable(@NonNull Context context, @NonNull DomainObjectIcon doIcon, boolean active) {
        return ViewUtils.setDrawableActive(context, ContextCompat.getDrawable(context, getActiveIconResId(doIcon)),
                active);
    }

    /**
     * Returns the default icon for the zone as a storable name, or null when
     * getDeviceOrDefaultIcon yields null.
     */
    @Nullable
    public static String getDeviceOrDefaultIconName(Zone zone) {
        return getIconName(getDeviceOrDefaultIcon(zone));
    }

    /**
     * Reads the stored icon preference for the asset synchronously from the current helper and
     * converts it to its stored-name form, legacy aliases included. A null asset name returns null
     * without touching the helper.
     */
    public static String getDOIconByName(String assetName) {
        if (assetName == null) {
            return null;
        }

        return getIconName(getIconPreferenceHelper.get().getIconPreferenceSync(assetName));
    }

    /**
     * The icon stored on the device wins. Otherwise the default for its device type is used, and a
     * type with no default is logged and reported by getDefaultDeviceIcon before null is returned.
     */
    @Nullable
    public static DomainObjectIcon getIconEnum(@NonNull IDevice device) {
        DomainObjectIcon deviceIcon = safeValueOf(device.getIcon());
        if (deviceIcon != null) {
            return deviceIcon;
        }
        deviceIcon = getDefaultDeviceIcon(device.getDeviceType());
        return deviceIcon;
    }

    @Nullable
    public static DomainObjectIcon getIconEnum(Zone zone) {
        DomainObjectIcon zoneIcon = null;
        String iconEnumName = zone.getIcon();
        // The assignment inside the condition runs only when the name is non-null. Both a missing
        // name and an unrecognized one lead to the default for the zone.
        if (iconEnumName == null || ((zoneIcon = safeValueOf(iconEnumName)) == null)) {
            zoneIcon = getDeviceOrDefaultIcon(zone);
        }
        return zoneIcon;
    }

    /**
     * Never returns null, because any path that finds no icon ends with SEE_TOUCH.
     */
    @NonNull
    public static DomainObjectIcon getIconEnum(@NonNull ControlStation controlStation) {
        DomainObjectIcon controlStationIcon = null;
        List<Device> deviceList = controlStation.getKeypadDevices();
        if (!CommonUtils.isNullOrEmpty(deviceList)) {
            // More than one keypad device in the station means a multi-gang station, which gets
            // one shared icon whatever the device types are.
            if (deviceList.size() > 1) {
                controlStationIcon = DomainObjectIcon.MULTI_GANGED_KEYPAD;
            } else {
                Device device = deviceList.get(0);
                // With exactly one keypad device, its type default is used. If that type has no
                // default, the lookup is logged and reported, and SEE_TOUCH is used below.
                controlStationIcon = getDefaultDeviceIcon(device.getDeviceType());
            }
        } else {
            // Both a null list and an empty list reach this branch. It is logged as an error but
            // not reported as a handled exception.
            LutLog.e(LOGGER_TAG, "There are no devices in control station. Will use the default icon");
        }
        // This fallback covers both the empty station and a single keypad whose type has no
        // default.
        if (controlStationIcon == null) {
            controlStationIcon = DomainObjectIcon.SEE_TOUCH;
        }
        return controlStationIcon;
    }

    /**
     * Returns 0 for a null icon and for any constant without a case below. Callers that pass the
     * id on to a resource lookup need a mapped icon.
     */
    @DrawableRes
    public static int getActiveIconResId(DomainObjectIcon iconEnum) {
        if (iconEnum == null) {
            return 0;
        }

        switch (iconEnum) {
            case INCANDESCENT:
                return R.drawable.device_icon_incandescent;
            case INCANDESCENT2:
                return R.drawable.device_icon_downlight2;
            case CEILING_LIGHT:
                return R.drawable.device_icon_ceilinglight;
            case CABINET:
                return R.drawable.device_icon_cabinet;
            case COVE:
                return R.drawable.device_icon_cove;
            case CANDLE:
                return R.drawable.device_icon_candle;
            case RECESSED:
                return R.drawable.device_icon_recessed;
            case RECESSED2:
                return R.drawable.device_icon_recessed2;
            case FLOOD_LIGHT:
                return R.drawable.device_icon_floodlight;
            case FLOOD_LIGHT2:
                return R.drawable.device_icon_floodlight2;
            case PENDANT:
                return R.drawable.device_icon_pendant;
            case CHANDELIER:
                return R.drawable.device_icon_chandelier;
            case OUTDOOR_LIGHT:
                return R.drawable.device_icon_outdoorlight;
            case SCONCE:
                return R.drawable.device_icon_sconce;
            case SPOT_LIGHT:
                return R.drawable.device_icon_spotlight;
            case VANITY_LIGHTS:
                return R.drawable.device_icon_vanitylights;
            case WALL_LIGHT:
                return R.drawable.device_icon_walllight;
            case GARAGE_LIGHT:
                return R.drawable.device_icon_garagelight1;
            case GARAGE_LIGHT2:
                return R.drawable.device_icon_garagelight2;
            case DRIVEWAY_LIGHT:
                return R.drawable.device_icon_drivewaylight;
            case EXHAUST_FAN:
                return R.drawable.device_icon_exhaustfan;
            case CEILING_FAN_3BLADE:
                return R.drawable.device_icon_ceilingfan_3blades;
            case CEILING_FAN_4BLADE:
                return R.drawable.device_icon_ceilingfan;
            case CEILING_FAN_5BLADE:
                return R.drawable.device_icon_ceilingfan_5blades;
            case LAMP_POST:
                return R.drawable.device_icon_lamppost;
            case LANDSCAPE:
                return R.drawable.device_icon_landscape;
            case LANDSCAPE_SHORT:
                return R.drawable.device_icon_landscape_short;
            case POOL_LIGHT:
                return R.drawable.device_icon_poollight;
            case STEP_LIGHT:
                return R.drawable.device_icon_steplight;
            case APPLIANCE:
                return R.drawable.device_icon_appliance;
            case STANDBY:
                return R.drawable.device_icon_standby;
            case TABLE_LAMP:
                return R.drawable.device_icon_tablelamp;
            case TABLE_LAMP2:
                return R.drawable.device_icon_2tablelamp;
            case FLOOR_LAMP_DOWN:
                return R.drawable.device_icon_floorlampdown;
            case FLOOR_LAMP2:
                return R.drawable.device_icon_floorlamp2;
            case FLOOR_LAMP_DOWN_2:
                return R.drawable.device_icon_floorlampdown2;
            case DESK_LIGHT:
                return R.drawable.device_icon_desklight;
            case HOLIDAY_LIGHT2:
                return R.drawable.device_icon_holidaylight2;
            case PATH_LIGHTS:
                return R.drawable.device_icon_path_lights;
            case STRING_LIGHTS:
                return R.drawable.device_icon_string_lights;
            case PICO_2B:
                return R.drawable.device_icon_2bpico;
            case PICO_3B:
                return R.drawable.device_icon_3bpico;
            case PICO_2BRL:
                return R.drawable.device_icon_2brlpico;
            case PICO_3BRL:
                return R.drawable.device_icon_3brlpico;
            case PICO_4B_SCENE:
                return R.drawable.device_icon_4b_scene_pico;
            case SHADE_4_GROUP_REMOTE:
                return R.drawable.device_icon_stitchbird;
            case REPEATER:
                return R.drawable.repeater_icon;
            case OCC_SENSOR:
                return R.drawable.device_icon_occ_sensor;
            case OCC_SENSOR_WALL:
                return R.drawable.device_icon_occ_sensor_wall;
            case SONOS:
                return R.drawable.ic_audioeq;
            // SHADE and SHADE_OPEN share the open-shade drawable; getInactiveIconResId gives SHADE
            // the closed drawable instead.
            case SHADE:
            case SHADE_OPEN:
                return R.drawable.device_icon_shade_open;
            case SHADE_CLOSED:
                return R.drawable.device_icon_shade_closed;
            case LEFT_DRAPE:
                return R.drawable.device_icon_drapery1_leftdraw;
            case RIGHT_DRAPE:
                return R.drawable.device_icon_drapery1_rightdraw;
            case CENTER_DRAPE:
                return R.drawable.device_icon_drapery1_centerdraw;
            // TILT_ONLY has no drawable of its own and uses the closed-shade art.
            case TILT_ONLY:
                return R.drawable.device_icon_shade_closed;
            case SEE_TOUCH:
                return R.drawable.device_icon_seetouch;
            case TABLE_TOP:
                return R.drawable.device_icon_tabletop;
            case GRAFIK_EYE:
                return R.drawable.device_icon_grafikeye;
            case PALLADIOM:
                return R.drawable.device_icon_palladiom;
            case GRAFIK_T:
                return R.drawable.device_icon_grafikt;
            case ALISSE_KEYPAD:
                return R.drawable.alisse_keypad_single_column_2_button;
            case MULTI_GANGED_KEYPAD:
                return R.drawable.control_station_multi_ganged;
            case SCENE_HOUSE:
                return R.drawable.scene_icon_house;
            case SCENE_ALERT:
                return R.drawable.scene_icon_alert;
            case SCENE_BRIGHT:
                return R.drawable.scene_icon_bright;
            case SCENE_OFF:
                return R.drawable.scene_icon_off;
            case SCENE_CANDLELIGHT:
                return R.drawable.scene_icon_candle;
            case SCENE_COOKING:
                return R.drawable.scene_icon_cooking;
            case SCENE_DINING:
                return R.drawable.scene_icon_dining;
            case SCENE_ENTERTAINMENT:
                return R.drawable.scene_icon_entertainment;
            case SCENE_SOFA:
                return R.drawable.scene_icon_sofa;
            case SCENE_COMPUTER:
                return R.drawable.scene_icon_tv;
            case SCENE_MOVIE:
                return R.drawable.scene_icon_movie;
            case SCENE_MUSIC_NOTE:
                return R.drawable.scene_icon_music_note;
            case SCENE_SUN:
                return R.drawable.scene_icon_sunrise;
            case SCENE_MORNING:
                return R.drawable.scene_icon_morning;
            case SCENE_SUNSET:
                return R.drawable.scene_icon_sunset;
            case SCENE_GOODNIGHT:
                return R.drawable.scene_icon_goodnight;
            case SCENE_READING:
                return R.drawable.scene_icon_reading;
            case SCENE_PLANE:
                return R.drawable.scene_icon_plane;
            case SCENE_SECURE_AWAY:
                return R.drawable.scene_icon_secure_away;
            // Any constant added to DomainObjectIcon without a case here gets 0.
            default:
                return 0;

        }

    }

    /**
     * Only the shade and the three drapes have separate inactive art, and all three drapes share
     * one closed drawable. Every other icon, including null and unmapped ones, gets the same
     * result as getActiveIconResId.
     */
    @DrawableRes
    public static int getInactiveIconResId(DomainObjectIcon iconEnum) {
        if (iconEnum == null) {
            return 0;
        }

        switch (iconEnum) {
            case SHADE:
                return R.drawable.device_icon_shade_closed;
            case LEFT_DRAPE:
                return R.drawable.device_icon_drapery1_closed;
            case RIGHT_DRAPE:
                return R.drawable.device_icon_drapery1_closed;
            case CENTER_DRAPE:
                return R.drawable.device_icon_drapery1_closed;
            default:
                return getActiveIconResId(iconEnum);
        }
    }

    @Nullable
    public static String getSafeDefaultDeviceImageName(@Nullable DeviceTypeEnum deviceType) {
        // Checking for null first keeps logException from being called for a null type. Types that
        // are non-null but unmapped are still logged and reported inside getDefaultDeviceIcon.
        DomainObjectIcon iconEnum = deviceType != null ? getDefaultDeviceIcon(deviceType) : null;
        return iconEnum != null ? getIconName(iconEnum) : null;
    }

    /**
     * Deletes the stored icon preference keyed by the device serial; a null serial does nothing.
     */
    public static void removeIconPref(String deviceSerial) {
        if (deviceSerial == null) {
            return;
        }
        getIconPreferenceHelper.get().deleteIconPreferenceSync(deviceSerial);
    }
    public static void setDOIconByName(String assetName, String doIconName) {
        // The name is parsed before the null check on the asset name, so an unrecognized or null
        // icon name is passed to setIconPreferenceSync as null. What the helper stores in that
        // case is up to the helper.
        DomainObjectIcon icon = safeValueOf(doIconName);
        if (assetName == null) {
            return;
        }
        getIconPreferenceHelper.get().setIconPreferenceSync(assetName, icon);
    }

    /**
     * Always returns SCENE_SECURE_AWAY, which getActiveIconResId maps to its own scene drawable.
     */
    public static DomainObjectIcon getSystemAwayIcon() {
        return DomainObjectIcon.SCENE_SECURE_AWAY;
    }

    /*
     * Get an array of available DomainObjectIcons for this particular device type, or an empty array
     * if no icons exist.
     */
    public static DomainObjectIcon[] getAvailableIconsForDeviceType(DeviceTypeEnum deviceTypeEnum) {
        // The shared static arrays are returned as they are, not copied, so a caller that writes
        // into the result changes the icon choices for every later caller. Only the empty results
        // are fresh arrays.
        DomainObjectIcon[] icons;
        if (deviceTypeEnum == null) {
            return new DomainObjectIcon[0];
        }
        // This set of types is smaller than the one in getDefaultDeviceIcon. For example,
        // MaestroDimmer has a default icon there but gets an empty array here.
        switch (deviceTypeEnum) {
            case WallDimmer:
            case WallSwitch:
            case WallDimmerWithPreset:
            case DivaSmartDimmer:
            case ClaroSmartSwitch:
            case PlugInDimmer:
            case PlugInSwitch:
            case OutdoorPlug:
            case InLineSwitch:
            case InLineDimmer:
            case PowPak010V:
            case PowPakSwitch:
                icons = LIGHT_ICONS_LIST;
                break;
            case MaestroFanSpeedController:
            case CasetaFanSpeedController:
            case InLineFanSpeedController:
                icons = CEILING_FAN_ICONS_LIST;
                break;
            case SerenaHoneycombShade:
            case TriathlonHoneycombShade:
                icons = HONEYCOMB_SHADE_ICONS_LIST;
                break;
            case SerenaRollerShade:
            case TriathlonRollerShade:
            case SerenaEssentialsRollerShade:
            case TriathlonEssentialsRollerShade:
            case QsWirelessShade:
                icons = ROLLER_SHADE_ICONS_LIST;
                break;
            // Types not listed here get an empty array, so callers can iterate over the result
            // without a null check.
            default:
                icons = new DomainObjectIcon[0];
        }
        return icons;
    }

    /**
     * Returns null for a null type and for any type without a case, and calls logException in both
     * cases, so each miss is logged and reported to crash reporting.
     */
    @Nullable
    public static DomainObjectIcon getDefaultDeviceIcon(DeviceTypeEnum deviceType) {
        DomainObjectIcon iconEnum = null;
        if (deviceType == null) {
            logException(deviceType);
            return null;
        }

        switch (deviceType) {
            case WallDimmer:
            case WallSwitch:
            case WallDimmerWithPreset:
            case MaestroDimmer:
            case MaestroSwitch:
            case SunnataDimmer:
            case SunnataSwitch:
            case DivaSmartDimmer:
            case ClaroSmartSwitch:
            case PlugInSwitch:
            case InLineSwitch:
            case InLineDimmer:
            case PowPak010V:
            case PowPakSwitch:
            case KetraA20:
            case KetraG2:
            case KetraS30:
            case KetraS38:
            case KetraD3:
            case KetraL3I:
            case KetraN3:
            case KetraP4:
            case KetraL4R:
            case KetraD4R:
            case RobinTrimkit:
            case RobinBulbTemp:
            case Lumaris:
            case Rania:
            case KitKat:
            case AutoDetectKetra:
            case HerculesSensor:
            case HerculesRFOnly:
                // Index 0 of LIGHT_ICONS_LIST is INCANDESCENT, so every type in this group
                // defaults to INCANDESCENT; reordering that list changes all of these defaults.
                iconEnum = LIGHT_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            // These two types get a fixed icon from the light list instead of its first entry.
            case PlugInDimmer:
                iconEnum = DomainObjectIcon.TABLE_LAMP;
                break;
            case OutdoorPlug:
                iconEnum = DomainObjectIcon.STRING_LIGHTS;
                break;
            case CasetaFanSpeedController:
            case SunnataFanControl:
            case MaestroFanSpeedController:
            case InLineFanSpeedController:
                iconEnum = DomainObjectIcon.CEILING_FAN_4BLADE;
                break;
            case SerenaHoneycombShade:
            case TriathlonHoneycombShade:
                iconEnum = HONEYCOMB_SHADE_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case SerenaRollerShade:
            case TriathlonRollerShade:
            case SerenaEssentialsRollerShade:
            case TriathlonEssentialsRollerShade:
            case TriathlonRomanShade:
            case SerenaRomanShade:
            case QsWirelessShade:
            case QsWirelessWoodBlind:
            case QsWirelessHorizontalSheerBlind:
            case PalladiomWireFreeShade:
            case Shade:
                iconEnum = ROLLER_SHADE_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case SerenaTiltOnlyWoodBlind:
            case TriathlonTiltOnlyWoodBlind:
                iconEnum = TILT_ONLY_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case LeftDrawDrape:
                iconEnum = LEFT_DRAPES_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case CenterDrawDrape:
                iconEnum = CENTER_DRAPES_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case RightDrawDrape:
                iconEnum = RIGHT_DRAPES_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case FourGroupRemote:
                iconEnum = DomainObjectIcon.SHADE_4_GROUP_REMOTE;
                break;
            case WirelessAuxRepeater:
                iconEnum = DomainObjectIcon.REPEATER;
                break;
            case PaddleSwitchPico:
            case Pico2Button:
            case Pico1Button:
                iconEnum = DomainObjectIcon.PICO_2B;
                break;
            case Pico3Button:
                iconEnum = DomainObjectIcon.PICO_3B;
                break;
            case Pico2ButtonRaiseLower:
                iconEnum = DomainObjectIcon.PICO_2BRL;
                break;
            case Pico3ButtonRaiseLower:
                iconEnum = DomainObjectIcon.PICO_3BRL;
                break;
            case Pico4Button:
            case Pico4Button2Group:
            case Pico4ButtonScene:
            case Pico4ButtonZone:
                iconEnum = DomainObjectIcon.PICO_4B_SCENE;
                break;
            case Sonos:
                iconEnum = DomainObjectIcon.SONOS;
                break;
            case RPSCeilingMountedOccupancySensor:
                iconEnum = DomainObjectIcon.OCC_SENSOR;
                break;
            case RPSOccupancySensor:
                // The icon depends on the project's UI strategy.
                iconEnum = UIHelperStrategyFactory.getStrategy(Project.load()).getRPSOccupancySensorIcon();
                break;
            case SeeTouchKeypad:
            case SeeTouchHybridKeypad:
            case HomeownerKeypad:
            case SeeTouchInternational:
                iconEnum = DomainObjectIcon.SEE_TOUCH;
                break;
            case SeeTouchTabletopKeypad:
                iconEnum = DomainObjectIcon.TABLE_TOP;
                break;
            case GrafikEye:
                iconEnum = DomainObjectIcon.GRAFIK_EYE;
                break;
            case SunnataKeypad:
            case SunnataHybridKeypad:
                iconEnum = DomainObjectIcon.PALLADIOM;
                break;
            // Three keypad families share the PALLADIOM icon.
            case CeanaKeypad:
            case CeanaHybridKeypad:
                iconEnum = DomainObjectIcon.PALLADIOM;
                break;
            case PalladiomKeypad:
                iconEnum = DomainObjectIcon.PALLADIOM;
                break;
            case GrafikTHybridKeypad:
            case GrafikTSwitch:
            case GrafikTDimmer:
                iconEnum = DomainObjectIcon.GRAFIK_T;
                break;
            case AlisseKeypad:
            case Aviena:
                iconEnum = DomainObjectIcon.ALISSE_KEYPAD;
                break;
            // Unlisted types leave iconEnum null, which triggers the log and crash report below.
            default:
                iconEnum = null;
                break;
        }

        if (iconEnum == null) {
            logException(deviceType);
        }

        return iconEnum;
    }

    /**
     * Returns the default icon for a zone from its control type, unless the device branch below
     * finds an icon first.
     */
    @Nullable
    public static DomainObjectIcon getDeviceOrDefaultIcon(Zone zone) {
        // Reads the cached system's feature context on each call. A null system type skips the
        // device branch and goes straight to the control-type defaults.
        SystemType systemType = SharedIOManager.Companion.getInstance().getCachedSystem().getFeatureContext().systemType();
        if (systemType != null && SystemTypeKt.isRockhopper(systemType)) {
            //Use device icon instead of default icon
            Device device = zone.getDevice();
            // On the system types that isRockhopper accepts, the zone's device icon is used,
            // either its stored icon or its type default. A zone with no device, or a device with
            // neither, falls through to the control-type defaults.
            if (device != null) {
                DomainObjectIcon icon = getIconEnum(device);
                if (icon != null) {
                    return icon;
                }
            }
        }

        ZoneControlTypeEnum controlTypeEnum = ZoneControlTypeEnum.safeValueOf(zone.getControlType());
        DomainObjectIcon iconEnum;
        switch (controlTypeEnum) {
            case Shade:
            case ShadeWithTilt:
            case ShadeWithTiltWhenClosed:
                iconEnum = ROLLER_SHADE_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case OpenCloseStop:
                iconEnum = MOTOR_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            case Switched:
                // A Switched zone that ZoneHelper treats as lighting gets INCANDESCENT. Otherwise
                // the icon comes from the zone's category type, parsed with that enum's own
                // safeValueOf.
                if (ZoneHelper.isLightingZone(zone)) {
                    iconEnum = LIGHT_ICONS_LIST[DEFAULT_ICON_SELECTION];
                } else {
                    ZoneCategoryTypeEnum zoneCategoryTypeEnum = ZoneCategoryTypeEnum.safeValueOf(zone.getZoneCategoryType());
                    iconEnum = zoneCategoryTypeEnum.getIcon();
                }
                break;
            // CCO and Receptacle zones always use the NotALight category icon and ignore the
            // zone's own category type.
            case CCO:
            case Receptacle:
                iconEnum = ZoneCategoryTypeEnum.NotALight.getIcon();
                break;
            case FanSpeed:
                iconEnum = DomainObjectIcon.CEILING_FAN_4BLADE;
                break;
            case Tilt:
                iconEnum = TILT_ONLY_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
            // Any other control type gets the first light icon, INCANDESCENT.
            default:
                iconEnum = LIGHT_ICONS_LIST[DEFAULT_ICON_SELECTION];
                break;
        }
        return iconEnum;
    }

    /**
     * Builds a map from button position to the drawable for that button. For the 2- and 3-button
     * remotes, positions 0 to 4 are on or open, favorite, off or closed, raise, and lower. A new
     * map is returned on every call.
     */
    @NonNull
    public static SparseIntArray getDefaultPicoIcons(@NonNull Device device) {
        SparseIntArray iconMap = new SparseIntArray();

        // A device with a null type gets an empty map, and unlike the default branch below,
        // nothing is logged.
        if (device.getDeviceType() != null) {
            switch (device.getDeviceType()) {
                case Pico2Button:
                case Pico1Button:
                case PaddleSwitchPico:
                case Pico2ButtonRaiseLower:

                    // The 1-button, 2-button, paddle and 2-button raise/lower types choose only
                    // between shade and light art. Both layouts keep favorite, raise and lower in
                    // the same positions.
                    if(DeviceUtils.isShadePico(device.getDeviceType(), device.getButtonGroups())){
                        iconMap.put(0, R.drawable.control_button_shades_open);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_shades_closed);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);

                    } else {
                        iconMap.put(0, R.drawable.control_button_lights_on);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_lights_off);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);
                    }
                    break;
                case Pico3Button:

                    // The plain 3-button type uses the same two layouts as the 2-button group
                    // above.
                    if(DeviceUtils.isShadePico(device.getDeviceType(), device.getButtonGroups())){
                        iconMap.put(0, R.drawable.control_button_shades_open);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_shades_closed);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);

                    } else {
                        iconMap.put(0, R.drawable.control_button_lights_on);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_lights_off);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);
                    }
                    break;

                case Pico3ButtonRaiseLower:

                    // The checks run in this order: audio, then fan, then shade, then lights. A
                    // device that matches more than one gets the first layout that matches, so
                    // reordering them changes which icons it shows.
                    if(DeviceUtils.isAudioPico(device.getDeviceType(), device.getButtonGroups())){

                        iconMap.put(0, R.drawable.control_button_audio_playpause);
                        iconMap.put(1, R.drawable.control_button_cycle_fav);
                        iconMap.put(2, R.drawable.control_button_audio_next);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);

                    } else if(DeviceUtils.isFanPico(device.getDeviceType(), device.getButtonGroups())){

                        iconMap.put(0, R.drawable.control_button_fan_on);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_fan_off);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);

                    } else if(DeviceUtils.isShadePico(device.getDeviceType(), device.getButtonGroups())){

                        iconMap.put(0, R.drawable.control_button_shades_open);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_shades_closed);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);

                    } else {

                        iconMap.put(0, R.drawable.control_button_lights_on);
                        iconMap.put(1, R.drawable.control_button_favorite);
                        iconMap.put(2, R.drawable.control_button_lights_off);
                        iconMap.put(3, R.drawable.control_button_keypad_raise);
                        iconMap.put(4, R.drawable.control_button_keypad_lower);
                    }
                    break;

                // The 4-button types use positions 1 to 4 and leave position 0 unset, so a lookup
                // of key 0 in the map falls back to SparseIntArray's default.
                case Pico4Button:
                case Pico4ButtonZone:
                case Pico4ButtonScene:
                    iconMap.put(1, R.drawable.control_button_lights_on);
                    iconMap.put(2, R.drawable.control_button_lights_pico2);
                    iconMap.put(3, R.drawable.control_button_lights_pico3);
                    iconMap.put(4, R.drawable.control_button_lights_off);
                    break;
                // The two-group variant repeats the on/off pair: positions 1 and 3 turn on, and
                // positions 2 and 4 turn off.
                case Pico4Button2Group:
                    iconMap.put(1, R.drawable.control_button_lights_on);
                    iconMap.put(2, R.drawable.control_button_lights_off);
                    iconMap.put(3, R.drawable.control_button_lights_on);
                    iconMap.put(4, R.drawable.control_button_lights_off);
                    break;
                // Any other non-null type logs an error and gets an empty map.
                default:
                    LutLog.e(LOGGER_TAG, "Invalid pico type received");
                    break;
            }
        }
        return iconMap;
    }

    /**
     * Index 0 of SCENE_ICONS_LIST is SCENE_HOUSE, so reordering that list changes the default
     * scene icon.
     */
    public static DomainObjectIcon getDefaultSceneIcon() {
        return SCENE_ICONS_LIST[DEFAULT_ICON_SELECTION];
    }

    /**
     * SCENE_HOUSE has no legacy alias, so this returns the plain constant name "SCENE_HOUSE".
     */
    public static String getDefaultSceneIconName() {
        return getIconName(getDefaultSceneIcon());
    }

    /**
     * Maps a device subcategory to its small product drawable. A subcategory without a case throws
     * instead of returning 0, so callers must either pass a mapped subcategory or handle the
     * exception.
     */
    public static @DrawableRes int getSubcategoryEnumIcon(DeviceSubcategoryEnum subcategory,
                                                          FrequencyEnum frequency) {
        switch (subcategory) {
            case WALL_DIMMER_WITH_PRESET:
                return R.drawable.caseta_wall_pro_dimmer_small;
            case ORIGINAL_SMART_DIMMER:
                return R.drawable.caseta_wall_dimmer_small;
            case ORIGINAL_SMART_SWITCH:
                return R.drawable.caseta_switch_small;
            case DIVA_SMART_DIMMER:
            case DIVA_SMART_ELV_PLUS_DIMMER:
                return R.drawable.diva_smart_dimmer_small;
            case CLARO_SMART_SWITCH:
                return R.drawable.claro_smart_switch_small;
            case ORIGINAL_FAN_SWITCH:
                return R.drawable.caseta_fan_small;
            case PLUG_IN_DIMMER:
                return R.drawable.pid_small;
            case MAESTRO_DIMMER:
                return R.drawable.maestro_wall_dimmer_small;
            case MAESTRO_SWITCH:
                return R.drawable.maestro_wall_switch_small;
            case MAESTRO_FAN_SPEED_CONTROLLER:
                return R.drawable.maestro_fan_small;
            case RA_PLUG_IN_DIMMER:
                return R.drawable.ra_plug_in_dimmer_small;
            case RA_PLUG_IN_SWITCH:
                return R.drawable.ra_plug_in_switch_small;
            case RA_PLUG_IN_TABLE_TOP_DIMMER:
                return R.drawable.ra_plug_in_tabletop_dimmer_small;
            case RA_INLINE:
                return R.drawable.inline_device;
            case POWPAK_DIMMER:
                return R.drawable.pow_pak_dimming_small;
            case POWPAK_SWITCH:
                return R.drawable.pow_pak_switch_small;
            case PICO_P2B:
                return R.drawable.pico_p2b_small;
            case PICO_2B:
                return R.drawable.pico_2b_small;
            case PICO_3BRL:
                return R.drawable.pico_3brl_small;
            case PICO_4B:
                return R.drawable.pico_4b_small;
            case AUDIO_PICO_REMOTE:
                return R.drawable.audio_pico_small;
            case ROMAN_SHADE:
                return R.drawable.roman_small;
            case ROLLER_SHADE:
            case ROLLER_BATTERY_IN_HEADRAIL:
                return R.drawable.roller_small;
            case ROLLER_BATTERY_IN_TUBE:
                return R.drawable.roller_battery_in_tube_small;
            case HONEYCOMB_SHADE:
                return R.drawable.honeycomb_small;
            case DRAPE:
                return R.drawable.drapery_small;
            case HORIZONTAL_SHEER_BLIND:
                return R.drawable.horizontal_sheer_blind_small;
            case WOOD_BLIND:
                return R.drawable.wood_blind_small;
            case OCCUPANCY_CEILING:
                return R.drawable.ceiling_occ_sensor_small;
            case OCCUPANCY_WALL:
                return R.drawable.wall_occ_sensor_small;
            case HONEYWELL_THERMOSTAT:
                return R.drawable.honeywell_thermostat_small;
            case NEST_THERMOSTAT:
                return R.drawable.nest_icon_wwn_small;
            case CARRIER_THERMOSTAT:
                return R.drawable.carrier_thermostat_small;
            case ECOBEE_THERMOSTAT:
                return R.drawable.ecobee_thermostat_small;
            case SONOS_AUDIO:
                return R.drawable.sonos_logo;
            case WIRELESS_REPEATER:
                return R.drawable.repeater_black;
            case STITCHBIRD_REMOTE:
                return R.drawable.stitchbird_small;
            case OUTDOOR_PLUG:
                return R.drawable.outdoor_plug_small;
            default:
                // The exception message names no subcategory, so callers that need to know which
                // one failed must log it themselves.
                throw new IllegalArgumentException("No Icon found for sub-device type");
        }
    }

    /**
     * Every miss is written to the error log and also sent as a handled exception, so it is
     * recorded without crashing. The message names the device type, or says it was null.
     */
    private static void logException(@Nullable DeviceTypeEnum deviceTypeEnum) {
        String logMessage = deviceTypeEnum != null ? "Icon enum not found for device type : " + deviceTypeEnum.name() : "Device type null";
        LutLog.e(LOGGER_TAG, logMessage);
        CrashReportingManager.INSTANCE.logHandledException(new Exception(LOGGER_TAG + " " + logMessage));
    }

    /**
     * Replaces the shared supplier for every later preference call in the process. Nothing here
     * restores the default supplier, so a test that swaps it must set it back itself.
     */
    @VisibleForTesting
    public static void setIconPreferenceHelper(Supplier<IconPreferenceHelper> iconPref) {
        getIconPreferenceHelper = iconPref;
    }

}
