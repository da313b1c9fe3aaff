/*
 * Notified with the new count whenever the number of home status icons changes.
 */
package com.dradalor.mmw.interfaces;

public interface OnHomeStatusChangeListener {

    void onNumberOfHomeStatusIconsChanged(int iconsCount);
}
