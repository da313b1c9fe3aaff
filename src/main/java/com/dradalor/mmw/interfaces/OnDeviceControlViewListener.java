/*
 * Callbacks for choosing between the expanded and popover device control presentations.
 */
package com.dradalor.mmw.interfaces;

public interface OnDeviceControlViewListener {

    void onExpandedControl();
    void onPopoverControl();
}
