/*
 * Exposes a current brightness level as an int and a curve dimming value as text.
 */
package com.dradalor.mmw.interfaces;

public interface ICurrentSpectrumValueHolder {
    int getCurrentBrightnessLevel();

    String getCurrentCurveDimmingValue();
}
