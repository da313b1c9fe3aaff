package com.dradalor.mmw.helper.analytics;

/**
 * Callbacks for analytics events raised by zone brightness, color temperature and vibrancy
 * controls.
 */
public interface SpectrumZoneAnalyticsEventListener {

    void onToggleBrightness(String zoneHref, boolean canAppblockOnOffZone);

    void onBrightnessChangedByButtonClick(String zoneHref, String zoneName, int brightness);

    void onBrightnessChangedByButtonHold(String zoneHref, String zoneName);

    void onBrightnessSliderChangedByUser(String zoneHref, int brightness);

    void onOpenCCTView(int selectedTabPosition);

    void onCloseCCTView(int selectedTabPosition);

    /**
     * selectedTabPosition identifies the tab shown in the color temperature view, as in the open
     * and close callbacks.
     */
    void onToggleWarmDim(boolean isEnableTitle, boolean isOpened, int colorMode, int selectedTabPosition);

    /**
     * Raised when vibrancy is changed with the raise/lower buttons.
     *
     * @param increase: {@code true} if "vibrancy" is increased, {@code false} otherwise.
     * @param colorMode Current color mode (e.g. Vibrancy).
     */
    void onVibrancyChangedByRaiseLowerButton(boolean increase, int colorMode);

    /**
     * Raised when the vibrancy slider is changed.
     *
     * @param colorMode Current color mode (e.g. Vibrancy).
     */
    void onVibrancySliderChanged(int colorMode);
}
