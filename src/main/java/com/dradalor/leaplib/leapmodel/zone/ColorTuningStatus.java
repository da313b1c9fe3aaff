/*
 * Describes a zone's color tuning state: a ColorMode string, three level objects for HSV, white
 * and XY tuning, and three optional references kept in NullablePropertyWrapper fields. The plain
 * fields are read and replaced directly, while CurveDimming, NaturalShow and LivingScene go
 * through wrappers whose final instances are created with the object, so their setters change only
 * what the wrapper holds. Those three carry NON_EMPTY, so Jackson leaves their keys out of the
 * output when it judges the wrapper empty.
 */
package com.dradalor.leaplib.leapmodel.zone;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;
import com.dradalor.leaplib.leapmodel.NullablePropertyWrapper;

public class ColorTuningStatus {
    @JsonProperty("ColorMode")
    private String mColorMode;

    /**
     * The wrapper field itself is never replaced, since it is final; only its contents change
     * through setCurveDimming.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("CurveDimming")
    private final NullablePropertyWrapper<LeapCurveModel> mCurveDimming = new NullablePropertyWrapper<>();

    @JsonProperty("HSVTuningLevel")
    private HSVTuningLevel mHSVTuningLevel;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("NaturalShow")
    private final NullablePropertyWrapper<LeapHrefModel> mNaturalShow = new NullablePropertyWrapper<>();

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("LivingScene")
    private final NullablePropertyWrapper<LeapHrefModel> mLivingScene = new NullablePropertyWrapper<>();

    /**
     * The level objects are independent fields; nothing in this class keeps them consistent with
     * ColorMode.
     */
    @JsonProperty("WhiteTuningLevel")
    private WhiteTuningLevel mWhiteTuningLevel;

    @JsonProperty("XYTuningLevel")
    private XYTuningLevel mXYTuningLevel;

    public String getColorMode() {
        return mColorMode;
    }

    /**
     * Returns whatever the wrapper currently holds, which may be null.
     */
    @Nullable
    public LeapCurveModel getCurveDimming() { return mCurveDimming.getWrappedProperty(); }

    public HSVTuningLevel getHSVTuningLevel() {
        return mHSVTuningLevel;
    }

    @Nullable
    public LeapHrefModel getLivingScene() { return mLivingScene.getWrappedProperty(); }

    @Nullable
    public LeapHrefModel getNaturalShow() { return mNaturalShow.getWrappedProperty(); }

    public WhiteTuningLevel getWhiteTuningLevel() {
        return mWhiteTuningLevel;
    }

    public XYTuningLevel getXYTuningLevel() {
        return mXYTuningLevel;
    }

    public void setColorMode(String colorMode) {
        mColorMode = colorMode;
    }

    public void setCurveDimming(@Nullable LeapCurveModel curveDimming) { mCurveDimming.setWrappedProperty(curveDimming); }

    public void setHSVTuningLevel(HSVTuningLevel hsvTuningLevel) {
        mHSVTuningLevel = hsvTuningLevel;
    }

    public void setLivingScene(@Nullable LeapHrefModel livingScene) { mLivingScene.setWrappedProperty(livingScene); }

    public void setNaturalShow(@Nullable LeapHrefModel naturalShow) { mNaturalShow.setWrappedProperty(naturalShow); }

    public void setWhiteTuningLevel(WhiteTuningLevel whiteTuningLevel) {
        mWhiteTuningLevel = whiteTuningLevel;
    }

    public void setXYTuningLevel(XYTuningLevel xyTuningLevel) {
        mXYTuningLevel = xyTuningLevel;
    }
}
