/*
 * Adds minimum and maximum clicks to the up and down click, hold and release callbacks.
 */
package com.dradalor.mmw.interfaces;

import android.view.View;

public interface OnRaiseLowerControlClickListener extends OnUpDownClickListener {
	void onMinClicked(View v);
	void onMaxClicked(View v);
}
