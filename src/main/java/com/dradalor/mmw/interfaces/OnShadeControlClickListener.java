/*
 * Extends the up and down callbacks with no-argument test and set button clicks.
 */
package com.dradalor.mmw.interfaces;

public interface OnShadeControlClickListener extends OnUpDownClickListener {
	void onTestClicked();
	void onSetClicked();
}
