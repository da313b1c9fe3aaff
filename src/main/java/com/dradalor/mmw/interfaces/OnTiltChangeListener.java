/*
 * Reports a new tilt value and a flag for whether the user drove the change.
 */
package com.dradalor.mmw.interfaces;

public interface OnTiltChangeListener {
	void onTiltChange(int newTilt, boolean isUserDriven);
}
