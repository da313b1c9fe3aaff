/*
 * Builds short device-count labels for a preset's assigned programming from its light, shade,
 * speaker and fan counts. It offers one label with the summed total and one with a separate count
 * per device type, and both fall back to the "no devices" string when nothing is counted.
 */
package com.dradalor.mmw.common.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.generated.Preset;

public class AssignedProgrammingUIHelper {

    /**
     * Throwing here blocks creation even through reflection, so the class is only used through its
     * static methods.
     */
    private AssignedProgrammingUIHelper() {
        throw new IllegalAccessError("Utility Class");
    }

    /**
     * Adds the " | " separator only when text is already present, so the first segment never
     * starts with a separator.
     */
    private static void addPipeIfNecessary(StringBuilder builder) {
        if (builder.length() == 0) {
            return;
        }
        builder.append(" ");
        builder.append("|");
        builder.append(" ");
    }

    public static String getBasicUIStringForAssignedProgramming(Context context, Preset.AssignedProgramming assignedProgramming) {
        // Sums all four counts; for example 2 lights and 1 fan give 3, which picks the plural form
        // and fills in the number.
        int totalDeviceCount = assignedProgramming.getLightsCount() + assignedProgramming.getShadesCount() + assignedProgramming.getSpeakersCount() + assignedProgramming.getFansCount();
        if (totalDeviceCount <= 0) {
            return context.getString(R.string.lbl_no_devices);
        }
        return getQuantityString(context, R.plurals.lbl_device_count, totalDeviceCount);
    }

    /**
     * Segments are added in the order lights, shades, speakers, fans, and any type with a zero or
     * negative count is skipped; for example 2 lights, 0 shades and 1 fan give the lights text, "
     * | ", then the fans text.
     */
    public static String getDetailedUIStringForAssignedProgramming(Context context, Preset.AssignedProgramming assignedProgramming) {
        int lightsCount = assignedProgramming.getLightsCount();
        int shadesCount = assignedProgramming.getShadesCount();
        int fansCount = assignedProgramming.getFansCount();
        int speakersCount = assignedProgramming.getSpeakersCount();
        StringBuilder sb = new StringBuilder();
        if (lightsCount > 0) {
            sb.append(getQuantityString(context, R.plurals.lbl_light_count, lightsCount));
        }
        if (shadesCount > 0) {
            addPipeIfNecessary(sb);
            sb.append(getQuantityString(context, R.plurals.lbl_shade_count, shadesCount));
        }
        if (speakersCount > 0) {
            addPipeIfNecessary(sb);
            sb.append(getQuantityString(context, R.plurals.lbl_speaker_count, speakersCount));
        }
        if (fansCount > 0) {
            addPipeIfNecessary(sb);
            sb.append(getQuantityString(context, R.plurals.lbl_fan_count, fansCount));
        }

        // Reached when every count is zero or less, so the label is never empty.
        if (sb.length() == 0) {
            return context.getString(R.string.lbl_no_devices);
        }

        return sb.toString();
    }

    @NonNull
    private static String getQuantityString(Context context, int stringId, int count) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument for the number in the text.
        return context.getResources().getQuantityString(stringId, count, count);
    }
}
