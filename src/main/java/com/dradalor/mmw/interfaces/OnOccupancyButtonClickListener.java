/*
 * Receives clicks from a pair of occupied and unoccupied buttons, each with its view.
 */
package com.dradalor.mmw.interfaces;

import android.view.View;

public interface OnOccupancyButtonClickListener {
	void onOccupiedButtonClick(View view);
	void onUnoccupiedButtonClick(View view);
}
