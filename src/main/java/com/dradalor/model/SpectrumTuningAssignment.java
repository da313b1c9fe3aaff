/*
 * Holds the settings for a spectrum tuning preset: level, fade, CCT, hue, saturation, vibrancy,
 * auto-vibrancy state and a dimming curve href. It also holds a flag for whether the assignment is
 * color tuning. accept routes the object to visitSpectrumTuningAssignment.
 */
package com.dradalor.model;

import com.dradalor.model.interfaces.IPresetAssignment;
import com.dradalor.model.interfaces.IPresetAssignmentVisitor;

import org.joda.time.Period;

/**
 * Domain model for colortuning assignments
 */
public class SpectrumTuningAssignment extends ZoneAssignmentBase implements IPresetAssignment {
	/**
	 * Each boxed field below stays null until its setter is called.
	 */
	private Integer mLevel;
	private Period mFade;
	private Integer mCct;
	private Float mHue;
	private Float mSaturation;
	private Integer mVibrancy;
	private String mAutoVibrancyState;
	/**
	 * Defaults to false and is set only by parsing a mode string in setIsColorTuningAssignment.
	 */
	private boolean mIsColorTuningAssignment;
	private String mDimmingCurveHref;

	public SpectrumTuningAssignment(String href) {
		super(null, href);
	}

	@Override
	public void accept(IPresetAssignmentVisitor visitor) {
		visitor.visitSpectrumTuningAssignment(this);
	}

	public String getAutoVibrancyState() {
		return mAutoVibrancyState;
	}

	public Integer getCct() {
		return mCct;
	}

	public String getDimmingCurveHref() {
		return mDimmingCurveHref;
	}

	public Period getFade() {
		return mFade;
	}

	public Float getHue() {
		return mHue;
	}

	public boolean getIsColorTuningAssignment() {
		return mIsColorTuningAssignment;
	}

	public Integer getLevel() {
		return mLevel;
	}

	public Float getSaturation() {
		return mSaturation;
	}

	public Integer getVibrancy() {
		return mVibrancy;
	}

	public void setAutoVibrancyState(String autoVibrancyState) {
		this.mAutoVibrancyState = autoVibrancyState;
	}

	public void setCct(Integer cct) {
		this.mCct = cct;
	}

	public void setDimmingCurveHref(String dimmingCurveHref) {
		this.mDimmingCurveHref = dimmingCurveHref;
	}

	public void setFade(Period fade) {
		this.mFade = fade;
	}

	public void setHue(Float hue) {
		this.mHue = hue;
	}

	/**
	 * The comparison is exact and case-sensitive. "ColorTune" gives true, while "colortune" or any
	 * other string gives false. A null value throws NullPointerException, because equals is called
	 * on it.
	 */
	public void setIsColorTuningAssignment(String value) {
		mIsColorTuningAssignment = value.equals("ColorTune");
	}

	public void setLevel(Integer level) {
		this.mLevel = level;
	}

	public void setSaturation(Float saturation) {
		this.mSaturation = saturation;
	}

	public void setVibrancy(Integer vibrancy) {
		this.mVibrancy = vibrancy;
	}
}
