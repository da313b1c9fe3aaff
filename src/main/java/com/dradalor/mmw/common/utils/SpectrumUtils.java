/*
 * Builds SpectrumLevelInfo objects from stored spectrum or white-tune properties and from
 * spectrum, white-tuning or warm-dimming assignments, putting defaults wherever a value is
 * missing, and checks a CCT against a zone's bounds. The two overloads that take nullable stored
 * properties start from getDefaultSpectrumLevelInfo and overwrite only the fields the input
 * supplies, logging an error when the input itself is null. The assignment overloads build a fresh
 * object and fill each null with 0, Disabled or a zero-length Period. Zone bounds come from the
 * zone's own white-tune limits and fall back to integer resources when those are null. Nothing is
 * shared between calls, and each call returns a new object.
 */
package com.dradalor.mmw.common.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.zone.ColorMode;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.model.SpectrumLevelInfo;
import com.dradalor.mmw.datastore.dao.converter.SpectrumValueConverter;
import com.dradalor.mmw.datastore.dao.generated.SpectrumProperties;
import com.dradalor.mmw.datastore.dao.generated.WhiteTuneProperties;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.model.SpectrumTuningAssignment;
import com.dradalor.model.WarmDimmingAssignment;
import com.dradalor.model.WhiteTuningAssignment;
import com.dradalor.uicomponents.utils.KelvinToHSVHelper;

import org.joda.time.Period;

public class SpectrumUtils {

    private static final String LOGGER_TAG = SpectrumUtils.class.getName();

    public static final int DEFAULT_CCT = 3_000;// Kelvin
    public static final int DEFAULT_VIBRANCY = 25;
    /**
     * Aliases DEFAULT_VIBRANCY, so it is 25 and follows any change to that constant.
     */
    public static final Integer KETRA_OPTIMAL_VIBRANCY_VALUE_FOR_FULL_COLOR = DEFAULT_VIBRANCY;

    /**
     * Copies each present field over the defaults, but cct and the dimming curve href are copied
     * even when null, so a missing CCT stays null rather than becoming DEFAULT_CCT. A null input
     * returns the plain defaults and logs an error.
     */
    @NonNull
    public static SpectrumLevelInfo getSafeSpectrumProperties(@Nullable SpectrumProperties properties) {
        SpectrumLevelInfo spectrumLevelInfo = getDefaultSpectrumLevelInfo();

        if (properties != null) {
            spectrumLevelInfo.setCct(properties.getCct());

            if (properties.getLevel() != null) {
                spectrumLevelInfo.setLevel(properties.getLevel());
            }
            if (properties.getVibrancy() != null) {
                spectrumLevelInfo.setVibrancy(properties.getVibrancy());
            }
            if (properties.getAutoVibrancyState() != null) {
                spectrumLevelInfo.setAutoVibrancyState(properties.getAutoVibrancyState());
            }

            spectrumLevelInfo.setDimmingCurveHref(properties.getCurveDimmingHref());

            // Hue and saturation fall back separately to the default pair {0, 0}; for example, hue
            // 120 with a null saturation gives {120, 0}.
            spectrumLevelInfo.setHueSaturation(new float[]{
                properties.getHue() != null ? properties.getHue().floatValue() : spectrumLevelInfo.getHueSaturation()[0],
                properties.getSaturation() != null ? properties.getSaturation().floatValue() : spectrumLevelInfo.getHueSaturation()[1]
            });

            if (properties.getColorMode() != null) {
                // The stored color mode goes through ColorMode's companion factory; when it is
                // null, the default object's color mode is left untouched.
                spectrumLevelInfo.setColorMode(ColorMode.Companion.from(properties.getColorMode()));
            }
            if (properties.getNaturalShowHref() != null) {
                spectrumLevelInfo.setNaturalShowHref(properties.getNaturalShowHref());
            }
            if (properties.getLivingSceneHref() != null) {
                spectrumLevelInfo.setLivingSceneHref(properties.getLivingSceneHref());
            }
        } else {
            LutLog.e(LOGGER_TAG, "Spectrum property is null.");
        }
        return spectrumLevelInfo;
    }

    /**
     * Checks to see if the given cctValue is in valid Bounds
     *
     * @param cctValue       - the given value to check
     * @param maxCCTInBounds - the max value acceptable
     * @param minCCTInBounds - the min value acceptable
     * @return - true for in bounds and false for NOT in bounds
     */

    private static boolean isCCTInBounds(int cctValue, int maxCCTInBounds, int minCCTInBounds) {

        // Both ends are inclusive: with min 2700 and max 6500, the values 2700 and 6500 are in
        // bounds and 2699 is not.
        return cctValue >= minCCTInBounds && cctValue <= maxCCTInBounds;
    }

    /**
     * Checks to see if the give cct value is in valid Bounds
     *
     * @param context  - the needed context
     * @param cctValue - the given value to check
     * @param zone     - the given zone
     * @return - true for in bounds and false for NOT in bounds
     */

    public static boolean isCCTInBounds(@NonNull Context context, @NonNull int cctValue, @NonNull Zone zone) {
        // The private helper takes the maximum before the minimum, so this argument order must be
        // kept.
        return isCCTInBounds(cctValue, getCCTMaxValueForZone(context, zone), getCCTMinValueForZone(context, zone));

    }

    /**
     * Unlike the stored-properties overload, this builds a bare SpectrumLevelInfo and sets every
     * field itself. A missing hue, saturation, level or vibrancy becomes 0, auto vibrancy becomes
     * Disabled, and delay and fade become zero Periods. Color mode and the natural show and living
     * scene hrefs are never set here.
     */
    @NonNull
    public static SpectrumLevelInfo getSafeSpectrumProperties(@NonNull SpectrumTuningAssignment spectrumTuningAssignment) {

        Period DEFAULT_FADE_VALUE = new Period(0, 0, 0, 0);
        Period DEFAULT_DELAY_VALUE = new Period(0, 0, 0, 0);
        EnableStateEnum DEFAULT_AUTO_VIBRANCY_SETTING = EnableStateEnum.Disabled;

        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();

        float hue = spectrumTuningAssignment.getHue() != null ? spectrumTuningAssignment.getHue().floatValue() : 0f;
        float saturation = spectrumTuningAssignment.getSaturation() != null ? spectrumTuningAssignment.getSaturation().floatValue() : 0f;

        int level = spectrumTuningAssignment.getLevel() != null ? spectrumTuningAssignment.getLevel() : 0;
        int vibrancy = spectrumTuningAssignment.getVibrancy() != null ? spectrumTuningAssignment.getVibrancy() : 0;
        // A present raw state is converted with EnableStateEnum.safeValueOf; only a null state
        // falls back to Disabled.
        EnableStateEnum autoVibrancyState = spectrumTuningAssignment.getAutoVibrancyState() != null ? EnableStateEnum.safeValueOf(spectrumTuningAssignment.getAutoVibrancyState()) : DEFAULT_AUTO_VIBRANCY_SETTING;

        Period delay = spectrumTuningAssignment.getDelay() != null ? spectrumTuningAssignment.getDelay() : DEFAULT_DELAY_VALUE;
        Period fade = spectrumTuningAssignment.getFade() != null ? spectrumTuningAssignment.getFade(): DEFAULT_FADE_VALUE;

        // The CCT is copied as it stands, so a null CCT on the assignment stays null.
        spectrumLevelInfo.setCct(spectrumTuningAssignment.getCct());
        spectrumLevelInfo.setHueSaturation(new float[] {hue, saturation});
        spectrumLevelInfo.setDimmingCurveHref(spectrumTuningAssignment.getDimmingCurveHref());
        spectrumLevelInfo.setLevel(level);
        spectrumLevelInfo.setVibrancy(vibrancy);
        spectrumLevelInfo.setAutoVibrancyState(autoVibrancyState);

        spectrumLevelInfo.setFade(fade);
        spectrumLevelInfo.setDelay(delay);


        return spectrumLevelInfo;
    }

    /**
     * Builds a SpectrumLevelInfo from a WhiteTuningAssignment, using defaults for missing values.
     *
     * @param whiteTuningAssignment - the source assignment.
     * @return SpectrumLevelInfo - The spectrum level info.
     */
    @NonNull
    public static SpectrumLevelInfo getSafeSpectrumProperties(@NonNull WhiteTuningAssignment whiteTuningAssignment) {

        Period DEFAULT_FADE_VALUE = new Period(0, 0, 0, 0);
        Period DEFAULT_DELAY_VALUE = new Period(0, 0, 0, 0);

        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();

        // Kept as an Integer so that a missing kelvin reaches setCct as null instead of 0. Unlike
        // getSafeWhiteTuneProperties, no hue or saturation is derived from it; they stay fixed at
        // {0, 0}.
        Integer kelvin = whiteTuningAssignment.getKelvin();
        int level = whiteTuningAssignment.getLevel() != null ? whiteTuningAssignment.getLevel() : 0;
        Period delay = whiteTuningAssignment.getDelay() != null ? whiteTuningAssignment.getDelay() : DEFAULT_DELAY_VALUE;
        Period fade = whiteTuningAssignment.getFade() != null ? whiteTuningAssignment.getFade(): DEFAULT_FADE_VALUE;

        spectrumLevelInfo.setCct(kelvin);
        spectrumLevelInfo.setLevel(level);
        spectrumLevelInfo.setFade(fade);
        spectrumLevelInfo.setDelay(delay);

        // default values
        spectrumLevelInfo.setHueSaturation(new float[]{0, 0});
        spectrumLevelInfo.setVibrancy(0);
        spectrumLevelInfo.setAutoVibrancyState(EnableStateEnum.Disabled);

        return spectrumLevelInfo;
    }

    /**
     * Copies only the level, timing and dimming curve href. CCT is never set here, and hue,
     * saturation, vibrancy and auto vibrancy are forced to their zero or Disabled defaults.
     */
    @NonNull
    public static SpectrumLevelInfo getSafeSpectrumProperties(@NonNull WarmDimmingAssignment warmDimmingAssignment) {

        Period DEFAULT_FADE_VALUE = new Period(0, 0, 0, 0);
        Period DEFAULT_DELAY_VALUE = new Period(0, 0, 0, 0);

        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();

        int level = warmDimmingAssignment.getLevel() != null ? warmDimmingAssignment.getLevel() : 0;
        Period delay = warmDimmingAssignment.getDelay() != null ? warmDimmingAssignment.getDelay() : DEFAULT_DELAY_VALUE;
        Period fade = warmDimmingAssignment.getFade() != null ? warmDimmingAssignment.getFade(): DEFAULT_FADE_VALUE;

        spectrumLevelInfo.setLevel(level);
        spectrumLevelInfo.setFade(fade);
        spectrumLevelInfo.setDelay(delay);
        spectrumLevelInfo.setDimmingCurveHref(warmDimmingAssignment.getCurveDimmingHref());

        // default values
        spectrumLevelInfo.setHueSaturation(new float[]{0, 0});
        spectrumLevelInfo.setVibrancy(0);
        spectrumLevelInfo.setAutoVibrancyState(EnableStateEnum.Disabled);

        return spectrumLevelInfo;
    }

    /**
     * Get the maximum max value from resources if the selected zone doesn't have value.
     *
     * @param context The context
     * @param zone    The selected zone
     * @return The maximum CCT value
     */
    public static int getCCTMaxValueForZone(Context context, Zone zone) {
        // The zone must not be null. Any non-null zone value wins, even 0, and only a null falls
        // back to the seek_bar_cct_max resource.
        return zone.getMaxWhiteTuneLevel() != null ? zone.getMaxWhiteTuneLevel() : context.getResources().getInteger(R.integer.seek_bar_cct_max);
    }

    /**
     * Get the minimum min value from resources if the selected zone doesn't have value.
     *
     * @param context The context
     * @param zone    The selected zone
     * @return The minimum CCT value
     */
    public static int getCCTMinValueForZone(Context context, Zone zone) {
        // Same rule as the maximum: only a null zone value falls back to the seek_bar_cct_min
        // resource.
        return zone.getMinWhiteTuneLevel() != null ? zone.getMinWhiteTuneLevel() : context.getResources().getInteger(R.integer.seek_bar_cct_min);
    }

    /**
     * Shared baseline for the two nullable-input overloads: null CCT, hue and saturation {0, 0},
     * level 0, vibrancy 0, and auto vibrancy Disabled. Other fields keep whatever the
     * SpectrumLevelInfo constructor gives them.
     */
    @NonNull
    private static SpectrumLevelInfo getDefaultSpectrumLevelInfo() {
        SpectrumLevelInfo spectrumLevelInfo = new SpectrumLevelInfo();

        // Default values
        EnableStateEnum autoVibrancyState = EnableStateEnum.Disabled;

        // Set default values
        spectrumLevelInfo.setCct(null);
        spectrumLevelInfo.setHueSaturation(new float[]{0, 0});
        spectrumLevelInfo.setLevel(0);
        spectrumLevelInfo.setVibrancy(0);
        spectrumLevelInfo.setAutoVibrancyState(autoVibrancyState);

        return spectrumLevelInfo;
    }

    /**
     * Unlike the spectrum overload, the dimming curve and default curve hrefs are copied only when
     * present. Hue and saturation are derived from the kelvin value rather than read from storage.
     */
    @NonNull
    public static SpectrumLevelInfo getSafeWhiteTuneProperties(@Nullable WhiteTuneProperties whiteTuneProperties) {
        SpectrumLevelInfo spectrumLevelInfo = getDefaultSpectrumLevelInfo();// Start with a default SpectrumLevelInfo instance

        if (whiteTuneProperties != null) {
            spectrumLevelInfo.setCct(whiteTuneProperties.getKelvin());

            if (whiteTuneProperties.getLevel() != null) {
                spectrumLevelInfo.setLevel(whiteTuneProperties.getLevel());
            }

            if (whiteTuneProperties.getCurveDimmingHref() != null) {
                spectrumLevelInfo.setDimmingCurveHref(whiteTuneProperties.getCurveDimmingHref());
            }
            if (whiteTuneProperties.getDefaultDimCurveHref() != null) {
                spectrumLevelInfo.setDefaultCurveHref(whiteTuneProperties.getDefaultDimCurveHref());
            }
            
            // The hue is used unchanged, but the saturation always passes through
            // SpectrumValueConverter.toLeapSaturationValue, so a null kelvin yields {0,
            // toLeapSaturationValue(0)} rather than a raw {0, 0}.
            final float[] hueAndSaturationValues = (whiteTuneProperties.getKelvin() == null) ? new float[]{0, 0} : KelvinToHSVHelper.getHSV(whiteTuneProperties.getKelvin());

            spectrumLevelInfo.setHueSaturation(new float[]{hueAndSaturationValues[0],
                SpectrumValueConverter.toLeapSaturationValue(hueAndSaturationValues[1])});

        } else {
            LutLog.e(LOGGER_TAG, "whiteTuneProperties is null.");
        }

        return spectrumLevelInfo;
    }
}
