/*
 * Click callbacks for five fan buttons: four speeds from low to high, plus off.
 */
package com.dradalor.mmw.interfaces;

public interface OnFanControlClickListener {
    void onLowClicked();

    void onMediumClicked();

    void onMediumHighClicked();

    void onHighClicked();

    void onOffClicked();
}
