package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;

/** Utility class for converting from zone level defined in LeapLib to zone levels defined in this app */
public class ZoneLevelConverter {
    /**
     * Private constructor to prevent instantiation of this class
     */
    private ZoneLevelConverter() {
    }

    /**
     * Converts from integer to {@link CCOZoneLevelEnum}
     *
     * @param zoneLevel  either 0 or 100
     * @return  {@link CCOZoneLevelEnum#Open} if 0 is passed in; otherwise {@link CCOZoneLevelEnum#Closed}
     */
    public static CCOZoneLevelEnum toCCOLevel(int zoneLevel) {
        CCOZoneLevelEnum level;
        // Only exactly 0 is Open. Any other value, such as 50 or -1, is Closed, even though the
        // documented range is 0 or 100.
        if (zoneLevel == 0) {
            level = CCOZoneLevelEnum.Open;
        } else {
            level = CCOZoneLevelEnum.Closed;
        }
        return level;
    }

    /**
     * Converts from integer to {@link ReceptacleZoneLevelEnum}
     *
     * @param zoneLevel  either 0 or 100
     * @return  {@link ReceptacleZoneLevelEnum#Off} if 0 is passed in; otherwise {@link ReceptacleZoneLevelEnum#On}
     */
    public static ReceptacleZoneLevelEnum toReceptacleLevel(int zoneLevel) {
        ReceptacleZoneLevelEnum level;
        // Same zero-only rule: 50 gives On, which converts back to 100, not 50.
        if (zoneLevel == 0) {
            level = ReceptacleZoneLevelEnum.Off;
        } else {
            level = ReceptacleZoneLevelEnum.On;
        }
        return level;
    }

    /**
     * Converts from integer to {@link SwitchedZoneLevel}
     *
     * @param zoneLevel  either 0 or 100
     * @return  {@link SwitchedZoneLevel#Off} if 0 is passed in; otherwise {@link SwitchedZoneLevel#On}
     */
    public static SwitchedZoneLevel toSwitchedLevel(int zoneLevel) {
        SwitchedZoneLevel level;
        if (zoneLevel == 0) {
            level = SwitchedZoneLevel.Off;
        } else {
            level = SwitchedZoneLevel.On;
        }
        return level;
    }

    public static Integer toIntLevel(@NonNull CCOZoneLevelEnum ccozle) {
        Integer level;
        // This never returns null. Every value other than Open becomes 100, so Open and Closed
        // round-trip as 0 and 100.
        switch (ccozle) {
            case Open:
                level = 0;
                break;
            default:
                level = 100;
                break;
        }

        return level;
    }

    public static Integer toIntLevel(@NonNull ReceptacleZoneLevelEnum rzle) {
        Integer level;
        switch (rzle) {
            case On:
                level = 100;
                break;
            case Off:
                level = 0;
                break;

            // Reached only for values other than On and Off. Callers then get a null level, unlike
            // with the CCO overload.
            default:
                level = null;
                break;
        }

        return level;
    }

    public static Integer toIntLevel(@NonNull SwitchedZoneLevel szle) {
        Integer level;
        switch (szle) {
            case On:
                level = 100;
                break;
            case Off:
                level = 0;
                break;
            default:
                level = null;
                break;
        }

        return level;
    }
}
