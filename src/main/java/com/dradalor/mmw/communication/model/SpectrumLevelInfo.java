/*
 * Holds the settings for a zone whose color can change: level, cct, vibrancy, a hue and saturation
 * pair, fade and delay, plus optional href strings for curves, a natural show and a living scene.
 * It fits the level-info interface by taking only Integer levels and having no default level. It
 * compares content on a fixed subset of its fields, and accept hands it to a zone programming
 * visitor for type-specific handling.
 */
package com.dradalor.mmw.communication.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.zone.ColorMode;
import com.dradalor.mmw.adapter.viewmodel.levelinfo.ILevelInfo;
import com.dradalor.mmw.adapter.viewmodel.zoneprogrammingvisitor.IZoneProgrammingVisitor;

import java.util.Arrays;
import java.util.Objects;

import org.joda.time.Period;

public class SpectrumLevelInfo implements ILevelInfo {

    private Integer mLevel;
    private Integer mCct;
    private Integer mVibrancy;

    /**
     * Expected to hold hue and saturation, so at least two values. Lint checks the Size
     * annotation, not the running code, and the array is stored and returned by reference.
     */
    @Size(min = 2)
    private float[] mHueSaturation;
    /**
     * Fade and delay start null until set, because no default period is applied here.
     */
    private Period mFade;
    private Period mDelay;
    @Nullable
    private String mDefaultCurveHref;
    @Nullable
    private EnableStateEnum mAutoVibrancyState;
    private boolean mIncludeDimmingCurve = false;
    @Nullable
    private String mDimmingCurveHref;
    @Nullable
    private String mNaturalShowHref;
    @Nullable
    private String mLivingSceneHref;
    @Nullable
    private ColorMode mColorMode;

    @Nullable
    public EnableStateEnum getAutoVibrancyState() {
        return mAutoVibrancyState;
    }

    public Integer getCct() {
        return mCct;
    }

    @Nullable
    public ColorMode getColorMode() {
        return mColorMode;
    }

    @Nullable
    public String getDefaultCurveHref() {
        return mDefaultCurveHref;
    }

    @Nullable
    public String getDimmingCurveHref() {
        return mDimmingCurveHref;
    }

    public Period getFade() {
        return mFade;
    }

    @Size(min = 2)
    public float[] getHueSaturation() {
        return mHueSaturation;
    }

    public boolean getIncludeDimmingCurve() {
        return mIncludeDimmingCurve;
    }

    @Nullable
    public String getLivingSceneHref() {
        return mLivingSceneHref;
    }

    @Nullable
    public String getNaturalShowHref() {
        return mNaturalShowHref;
    }

    public Integer getVibrancy() {
        return mVibrancy;
    }

    public void setAutoVibrancyState(@Nullable EnableStateEnum autoVibrancyState) {
        this.mAutoVibrancyState = autoVibrancyState;
    }

    public void setCct(Integer cct) {
        mCct = cct;
    }

    public void setColorMode(@Nullable ColorMode colorMode) {
        mColorMode = colorMode;
    }

    public void setDefaultCurveHref(@Nullable String defaultCurveHref) {
        mDefaultCurveHref = defaultCurveHref;
    }

    public void setDimmingCurveHref(@Nullable String dimmingCurveHref) {
        mDimmingCurveHref = dimmingCurveHref;
    }

    public void setFade(Period fade) {
        this.mFade = fade;
    }

    public void setHueSaturation(@Size(min = 2) float[] hueSaturation) {
        this.mHueSaturation = hueSaturation;
    }

    public void setIncludeDimmingCurve(boolean includeDimmingCurve) {
        this.mIncludeDimmingCurve = includeDimmingCurve;
    }

    public void setLivingSceneHref(@Nullable String livingSceneHref) {
        mLivingSceneHref = livingSceneHref;
    }

    public void setNaturalShowHref(@Nullable String naturalShowHref) {
        mNaturalShowHref = naturalShowHref;
    }

    public void setVibrancy(Integer vibrancy) {
        this.mVibrancy = vibrancy;
    }

    @Override
    public Integer getLevel() {
        return this.mLevel;
    }

    @Override
    public void setLevel(Object level) {
        // Values of any other type are ignored, so passing 0.5f leaves the current level
        // unchanged, while null clears it.
        if (level instanceof Integer || level == null) {
            this.mLevel = (Integer) level;
        }
    }

    @Override
    public Object getDefaultLevel() {
        // This type has no default level, and setDefaultLevel discards its input, so this always
        // returns null.
        return null;
    }

    @Override
    public void setDefaultLevel(Object defaultLevel) {
        // do nothing
    }

    @Override
    public Period getDelay() {
        return this.mDelay;
    }

    @Override
    public void setDelay(Period delay) {
        this.mDelay = delay;
    }

    @Override
    public boolean areContentSame(@NonNull Object other) {
        if (this == other) return true;
        // Using getClass rather than instanceof means a subclass instance never matches. A null
        // argument would throw here.
        if (getClass() != other.getClass()) return false;
        SpectrumLevelInfo that = (SpectrumLevelInfo) other;
        // True only when level, cct, vibrancy, fade and delay are all equal and the hue-saturation
        // arrays match element by element. The href fields, color mode, auto vibrancy state and
        // dimming-curve flag are not compared.
        return !(!Objects.equals(this.mLevel, that.getLevel())
                || !Objects.equals(this.mCct, that.getCct())
                || !Objects.equals(this.mVibrancy, that.getVibrancy())
                || !Arrays.equals(this.mHueSaturation, that.getHueSaturation())
                || !Objects.equals(this.mFade, that.getFade())
                || !Objects.equals(this.mDelay, that.getDelay()));
    }

    @Override
    public <T> T accept(IZoneProgrammingVisitor<T> visitor) {
        // Double dispatch: the static type of this picks the visitor's overload for this class,
        // and that call's result is passed back.
        return visitor.visit(this);
    }
}
