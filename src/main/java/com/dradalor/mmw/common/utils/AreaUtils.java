/*
 * Static helpers for areas: the fallback area name for devices that have no area, the set of area
 * names already taken, and which device categories stay out of areas. The name set merges the
 * stored area names under the project's root area with the localized name of every area category
 * into one CaseInsensitiveStringHashSet.
 */
package com.dradalor.mmw.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.common.CaseInsensitiveStringHashSet;
import com.dradalor.mmw.common.enums.area.AreaCategoryEnum;
import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Project;

import java.util.List;
import java.util.Set;

public class AreaUtils {

    /**
     * Returns the name of the area used for orphan devices.
     *
     * @param context android context
     * @return My Home as default area
     */
    public static String getAreaNameForOrphanDevices(@NonNull final Context context) {
        // The name comes from a string resource, so it follows the device language.
        return context.getString(R.string.header_my_home);
    }

    /**
     * Both sources are trimmed before insertion, so names that differ only by surrounding spaces
     * become one entry. Each stored area must have a non-null name, or trim throws.
     */
    public static Set<String> getPredefinedAndCustomAreaNames(final Context context) {
        Set<String> areaNames = new CaseInsensitiveStringHashSet();

        List<Area> areas = Area.loadAll(Project.load().getRootAreaHref());
        for (Area area : areas) {
            areaNames.add(area.getName().trim());
        }

        for (final AreaCategoryEnum areaCategory : AreaCategoryEnum.values()) {
            String areaName = context.getString(areaCategory.getValue()).trim();
            areaNames.add(areaName);
        }

        return areaNames;
    }

    /**
     * Returns false for the four thermostat categories and for Sonos audio. Any category not named
     * in the switch falls through to true.
     */
    public static boolean shouldDeviceGoInArea(@NonNull final DeviceCategoryEnum deviceCategoryEnum) {
        switch (deviceCategoryEnum) {
            case NEST_THERMOSTAT:
            case HONEYWELL_THERMOSTAT:
            case CARRIER_THERMOSTAT:
            case ECOBEE_THERMOSTAT:
            case SONOS_AUDIO:
                return false;
        }
        return true;
    }
}
