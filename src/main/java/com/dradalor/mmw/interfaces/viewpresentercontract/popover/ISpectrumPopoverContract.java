/*
 * Declares the spectrum color popover. Its presenter takes close, full-color, CCT, vibrancy,
 * brightness, camera picker, fade and delay input. Its view holds palette, CCT, brightness and
 * vibrancy controls plus warm-dim, info label and progress parts. The view both receives values
 * and reports current ones back through getters, while the caller installs seek bar, palette and
 * check listeners into it. The outer interface does not extend the base contract; only its nested
 * types do.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.popover;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Size;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.dradalor.mmw.interfaces.OnUpDownClickListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnDelayChangeListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.tweaker.OnFadeChangeListener;
import com.dradalor.uicomponents.views.ColorPaletteView;
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute;

import kotlin.Unit;

import org.joda.time.Period;

/**
 * Contract for the Spectrum popover.
 */

public interface ISpectrumPopoverContract {

    /**
     * One presenter also serves as the up/down, fade and delay listener, so a single object can be
     * handed to each of those roles.
     */
    interface Presenter
            extends IPopoverContract.Presenter<View>, OnUpDownClickListener, OnFadeChangeListener, OnDelayChangeListener {
        void onCloseIconClicked(android.view.View view);

        void onToggleFullColor(boolean enabled);

        void onCameraColorPickerClicked();

        void onVibrancyRaiseClicked(android.view.View view);

        void onVibrancyLowerClicked(android.view.View view);

        void onToggleManualVibrancy(boolean enabled);

        /**
         * Takes an int brightness, not a boolean like the other toggle callbacks.
         */
        void onToggleBrightness(int brightness);

        void onToggleCCT(boolean enabled);
    }

    interface View extends IPopoverContract.View<Presenter> {
        void setCaptionTextAndDrawable(String text, Drawable icon);

        void setZoneIcon(Drawable icon);

        /**
         * The view exposes its current CCT, hue and saturation, so a presenter can read them back
         * from it.
         */
        int getCurrentCCT();

        float getCurrentHue();

        float getCurrentSaturation();

        /**
         * Hue and saturation are floats, matching the getters above, so values read out can be
         * written back unchanged.
         */
        void setPaletteColor(float hue, float sat);

        int getBrightnessLevel();

        void setBrightnessLevel(int level);

        int getVibrancyLevel();

        void setVibrancyLevel(int level);

        /**
         * Seek bar listeners are installed by the caller rather than fixed inside the view.
         */
        void setBrightnessChangeListener(SeekBar.OnSeekBarChangeListener brightnessListener);

        void setVibrancyChangeListener(SeekBar.OnSeekBarChangeListener vibrancyListener);

        void setManualVibrancyChecked(boolean checked);

        void setFullColorToggle(boolean enable);

        void setCCTButtonToggle(boolean enable);

        void enableFullColorView(boolean enable);

        void enableCCTView(boolean enable);

        void setOnCCTSeekBarChangeListener(SeekBar.OnSeekBarChangeListener cctListener);

        void setOnColorChangedListener(ColorPaletteView.OnColorChangedListener colorChangeListener);

        void showFullColorTuningToggleView(boolean show);

        void showWhiteLevelTuningToggleView(boolean show);

        void showBrightnessLevelTuningView(boolean show);

        void setBrightnessSliderEnabled(boolean isEnabled);

        void showHideFullColorView(boolean show);

        void showHideCCTView(boolean show);

        void showVibrancyLevelTuningView(boolean show);

        void showManualVibrancySwitch(boolean show);

        void showHideFullColorViewControls(boolean show);

        void showHideFullColorCameraColorPicker(boolean show);

        void showManualVibrancyDivider(boolean show);

        void showButtonRing(boolean show);

        /**
         * The annotation bounds alpha to 0 to 255, the range Drawable.setAlpha accepts. This form
         * also replaces the ring drawable, while the next one sets alpha alone.
         */
        void updateOnOffButtonRing(@IntRange(from = 0, to = 255) int alpha,
                                   Drawable ring);

        void updateOnOnOffButtonRingAlpha(@IntRange(from = 0, to = 255) int alpha);

        void setCCTUnit(String cctUnit);

        /**
         * Sets the bounds and step of the CCT control; setCCT supplies the value separately.
         */
        void setCCTRange(int minCCT, int maxCCT, int increments);

        void setCCT(int cct);

        /**
         * Takes both the content size and the overall popover size, so the view gets each measure
         * at once.
         */
        void setSpectrumViewContentSize(Size contentSize, Size popoverSize);

        /**
         * These queries let the presenter ask the view which panel is open.
         */
        boolean isColorPaletteOpened();

        boolean isCCTLevelViewOpened();

        void setVibrancyContainerVisibility(boolean visible);

        void release();

        void showProgressDialog(boolean show);

        void showMoreView(boolean show);

        void showHideCCTProgressView(boolean show);

        void showCloseIcon(boolean show);

        void showFadeDelayView(boolean showZoneFadeView, boolean showZoneDelayView);

        void setFadeValue(@NonNull Period period);

        void setDelayValue(@NonNull Period period);

        /**
         * Shows or hides the warm-dim switch and sets its checked state in one call.
         */
        void showWarmDimSwitch(boolean show, boolean isChecked);

        void setWarmDimEnabled(boolean enable);

        void setWarmDimInfoClickListener(android.view.View.OnClickListener clickListener);

        void setWarmDimCheckChangeListener(final CompoundButton.OnCheckedChangeListener listener);

        /**
         * Title and message arrive as int ids, and both dialog buttons report to caller-supplied
         * listeners.
         */
        void showEnableWarmDimDialog(DialogInterface.OnClickListener okListener,
                                     final DialogInterface.OnClickListener cancelListener,
                                     int dialogTitle, int dialogMessage);

        void showHideWarmDimDisableOverlay(boolean show);

        void showLiveEditingText(boolean show);

        /**
         * Binds the info label to a live attribute typed String with Kotlin Unit as its second
         * type argument, rather than setting text once.
         */
        void bindToInfoLabel(@NonNull BasicAttribute<String, Unit> infoLabel);

        void showHideLearnMoreLabel(boolean show);

    }

}
