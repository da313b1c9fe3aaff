/*
 * Rewrites the icon names stored in DEVICE and VIRTUAL_BUTTON from the older lowercase identifiers
 * to uppercase enum-style names. applyMigration converts devices first, then virtual buttons. Each
 * pass reads every row through a cursor, maps the old name through a switch, and writes the result
 * back with an UPDATE keyed by HREF. Unrecognised names fall back to defaults from IconHelper,
 * where the device default depends on the row's TYPE, while a null icon stays null. The two passes
 * share no state and touch separate tables, and applyMigration returns getTargetVersion, which is
 * 52.
 */
package com.dradalor.mmw.datastore.dao.migration;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.device.DeviceTypeEnum;
import com.dradalor.mmw.helper.IconHelper;
import com.dradalor.mmw.interfaces.IDbMigrator;

import org.greenrobot.greendao.database.Database;

public class MigrateV52ToV53 implements IDbMigrator {

    @Override
    public int getTargetVersion() {
        return 52;
    }

    @Override
    public int getMigratedVersion() {
        return 53;
    }

    @Override
    public IDbMigrator getPreviousMigration() {
        return null;
    }

    /**
     * Converts every DEVICE row; try-with-resources closes the cursor even if an UPDATE throws
     * partway through.
     */
    private static void convertDeviceIcons(Database db) {
        try (Cursor cursor = db.rawQuery("SELECT HREF, ICON, TYPE FROM DEVICE", null)) {

            // The count check is needed because the do-while reads the current row before it calls
            // moveToNext, and an empty table has no first row to read.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    String href = cursor.getString(cursor.getColumnIndex("HREF"));
                    String icon = cursor.getString(cursor.getColumnIndex("ICON"));
                    String type = cursor.getString(cursor.getColumnIndex("TYPE"));
                    // TYPE is parsed with safeValueOf, and it only matters when the icon name has
                    // no explicit mapping.
                    String newIcon = getConvertedDeviceIconName(icon, DeviceTypeEnum.safeValueOf(type));

                    // A null result, for example from a device whose ICON was already NULL, is
                    // written as a literal NULL rather than bound.
                    if (newIcon == null) {
                        db.execSQL("UPDATE DEVICE SET ICON = NULL WHERE HREF=?", new Object[]{href});
                    } else {
                        db.execSQL("UPDATE DEVICE SET ICON=? WHERE HREF=?", new Object[]{newIcon, href});
                    }
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * Maps one stored device icon name. Several old names collapse into one: every honeycomb and
     * roller variant and device_icon_shade give SHADE, and both device_icon_desklight and
     * device_icon_desklamp give DESK_LIGHT. A name that is not listed falls through to the
     * type-based default.
     */
    @Nullable
    private static String getConvertedDeviceIconName(String icon, DeviceTypeEnum deviceType) {
        // Required because switching on a null String throws NullPointerException; null input
        // therefore returns null, and the caller clears the column.
        if (icon == null) {
            return null;
        }

        switch (icon) {
            case "device_icon_2bpico":
                return "PICO_2B";
            case "device_icon_3bpico":
                return "PICO_3B";
            case "device_icon_4bpico":
                return "PICO_2BRL";
            case "device_icon_5bpico":
                return "PICO_3BRL";
            case "device_icon_pico4b":
            case "device_icon_keypadpico":
            case "device_icon_4b_scene_pico":
                return "PICO_4B_SCENE";
            case "device_icon_ceilingfan":
            case "device_icon_fan":
                return "CEILING_FAN";
            case "device_icon_honeycomb1":
            case "device_icon_honeycomb2":
            case "device_icon_honeycomb3":
            case "device_icon_honeycomb4":
            case "device_icon_honeycomb5":
            case "device_icon_honeycomb6":
            case "device_icon_honeycombgeneric":
            case "device_icon_shade":
            case "device_icon_roller1":
            case "device_icon_roller2":
            case "device_icon_roller3":
            case "device_icon_roller4":
            case "device_icon_roller5":
            case "device_icon_roller6":
            case "device_icon_roller":
                return "SHADE";
            case "device_icon_drapery3_rightdraw":
            case "device_icon_drapery2_rightdraw":
            case "device_icon_drapery1_rightdraw":
                return "RIGHT_DRAPE";
            case "device_icon_drapery1_leftdraw":
            case "device_icon_drapery2_leftdraw":
            case "device_icon_drapery3_leftdraw":
                return "LEFT_DRAPE";
            case "device_icon_drapery1_centerdraw":
            case "device_icon_drapery2_centerdraw":
            case "device_icon_drapery3_centerdraw":
                return "CENTER_DRAPE";
            case "device_icon_stitchbird":
                return "SHADE_4_GROUP_REMOTE";
            case "device_icon_ceilinglight":
                return "CEILING_LIGHT";
            case "device_icon_recessed":
                return "RECESSED";
            case "device_icon_pendant":
                return "PENDANT";
            case "device_icon_downlight2":
                return "DOWNLIGHT2";
            case "device_icon_incandescent":
                return "INCANDESCENT";
            case "device_icon_sconce":
                return "SCONCE";
            case "device_icon_vanitylights":
                return "VANITY_LIGHTS";
            case "device_icon_candle":
                return "CANDLE";
            case "device_icon_occ_sensor":
                return "OCC_SENSOR";
            case "device_icon_floodlight":
                return "FLOOD_LIGHT";
            case "device_icon_floodlight2":
                return "FLOOD_LIGHT2";
            case "device_icon_recessed2":
                return "RECESSED2";
            case "device_icon_cove":
                return "COVE";
            case "device_icon_floorlampdown":
                return "FLOOR_LAMP_DOWN";
            case "device_icon_floorlampdown2":
                return "FLOOR_LAMP_DOWN_2";
            case "device_icon_walllight":
                return "WALL_LIGHT";
            case "device_icon_lamppost":
                return "LAMP_POST";
            case "device_icon_landscape":
                return "LANDSCAPE";
            case "device_icon_garagelight1":
                return "GARAGE_LIGHT";
            case "device_icon_garagelight2":
                return "GARAGE_LIGHT2";
            case "device_icon_outdoorlight":
            case "device_icon_porchlight":
                return "OUTDOOR_LIGHT";
            case "device_icon_drivewaylight":
                return "DRIVEWAY_LIGHT";
            case "device_icon_exhaustfan":
                return "EXHAUST_FAN";
            case "device_icon_holidaylight2":
                return "HOLIDAY_LIGHT2";
            case "device_icon_steplight":
                return "STEP_LIGHT";
            case "device_icon_appliance":
                return "APPLIANCE";
            case "device_icon_chandelier":
                return "CHANDELIER";
            case "device_icon_desklight":
                return "DESK_LIGHT";
            case "device_icon_desklamp":
                return "DESK_LIGHT";
            case "device_icon_cabinet":
                return "CABINET";
            case "device_icon_poollight":
                return "POOL_LIGHT";
            case "device_icon_spotlight":
                return "SPOT_LIGHT";
            case "device_icon_2tablelamp":
                return "TABLE_LAMP2";
            case "device_icon_floorlamp2":
                return "FLOOR_LAMP2";
            case "device_icon_tablelamp":
                return "TABLE_LAMP";
        }

        // Reached only for non-null names that matched no case, and the device type chooses the
        // replacement.
        return IconHelper.getSafeDefaultDeviceImageName(deviceType);
    }

    /**
     * Walks VIRTUAL_BUTTON with the same cursor loop as convertDeviceIcons, but with no type
     * lookup, and with a single UPDATE that binds the converted value whether or not it is null.
     */
    private static void convertVirtualButtonIcons(Database db) {
        try (Cursor cursor = db.rawQuery("SELECT HREF, ICON FROM VIRTUAL_BUTTON", null)) {

            // Guards the do-while against an empty VIRTUAL_BUTTON table.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    String href = cursor.getString(cursor.getColumnIndex("HREF"));
                    String icon = cursor.getString(cursor.getColumnIndex("ICON"));

                    db.execSQL("UPDATE VIRTUAL_BUTTON SET ICON=? WHERE HREF=?",
                            new Object[]{getConvertedVirtualButtonIconName(icon), href});
                } while (cursor.moveToNext());
            }
        }
    }

    /**
     * Maps one scene icon name. Every case except one uppercases the part after scene_icon_ and
     * prefixes SCENE_, but scene_icon_home becomes SCENE_HOUSE, so the names cannot be derived
     * mechanically.
     */
    @Nullable
    private static String getConvertedVirtualButtonIconName(String icon) {
        // Null guard for the same reason as in the device mapping, so a null icon is written back
        // as null.
        if (icon == null) {
            return null;
        }

        switch (icon) {
            case "scene_icon_music_note":
                return "SCENE_MUSIC_NOTE";
            case "scene_icon_sofa":
                return "SCENE_SOFA";
            case "scene_icon_tv":
                return "SCENE_TV";
            case "scene_icon_movie":
                return "SCENE_MOVIE";
            case "scene_icon_candle":
                return "SCENE_CANDLE";
            case "scene_icon_bright":
                return "SCENE_BRIGHT";
            case "scene_icon_sunset":
                return "SCENE_SUNSET";
            case "scene_icon_alert":
                return "SCENE_ALERT";
            case "scene_icon_secure_away":
                return "SCENE_SECURE_AWAY";
            case "scene_icon_goodnight":
                return "SCENE_GOODNIGHT";
            case "scene_icon_cooking":
                return "SCENE_COOKING";
            case "scene_icon_plane":
                return "SCENE_PLANE";
            case "scene_icon_entertainment":
                return "SCENE_ENTERTAINMENT";
            case "scene_icon_sunrise":
                return "SCENE_SUNRISE";
            case "scene_icon_home":
                return "SCENE_HOUSE";
            case "scene_icon_reading":
                return "SCENE_READING";
            case "scene_icon_morning":
                return "SCENE_MORNING";
            case "scene_icon_dining":
                return "SCENE_DINING";
            case "scene_icon_off":
                return "SCENE_OFF";
        }

        // Any unlisted name becomes the name() of IconHelper's default scene enum constant.
        return IconHelper.getDefaultSceneIcon().name();
    }

    @Override
    public int applyMigration(Database db, int version) {
        // The order of the two passes does not affect the result, because each reads and updates
        // only its own table.
        convertDeviceIcons(db);
        convertVirtualButtonIcons(db);

        return getTargetVersion();
    }
}
