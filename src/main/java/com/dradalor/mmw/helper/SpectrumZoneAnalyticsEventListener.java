/*
 * Declares callbacks that an implementer receives for user actions on zone controls. These cover
 * touch tracking on color and temperature controls, brightness and vibrancy changes with their
 * levels, toggles, and opening or closing of the color and temperature views.
 */
package com.dradalor.mmw.helper;

public interface SpectrumZoneAnalyticsEventListener
{
    void onCCTStartTrackingTouch();

    void onCCTStopTrackingTouch();

    void onBrightnessSliderChangedByUser(String zoneId, int level);

    void onVibrancySliderChanged(int level);

    void onVibrancyChangedByRaiseLowerButton(boolean increase, int level);

    void onToggleBrightness(String zoneId, boolean status);

    void onToggleManualVibrancy(boolean status);

    void onOpenColorView(float x, float y);

    void onCloseColorView(float x, float y);

    void onColorStartTrackingTouch();

    void onColorStopTrackingTouch();

    void onOpenCCTView(int temperature);

    void onCloseCCTView(int temperature);

    void onSpectrumZoneViewOpened();

    void onBrightnessChangedByButtonClick(String zoneId, String buttonId, int level);

    /**
     * Unlike the click variant, a hold reports no level.
     */
    void onBrightnessChangedByButtonHold(String zoneId, String buttonId);
}
