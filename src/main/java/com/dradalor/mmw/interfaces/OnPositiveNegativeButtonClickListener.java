/*
 * Callbacks for a positive and a negative button, each receiving the clicked Button.
 */
package com.dradalor.mmw.interfaces;

import android.widget.Button;

@SuppressWarnings({"UnusedDeclaration"})
public interface OnPositiveNegativeButtonClickListener {
	void onPositiveButtonClick(Button button);

	void onNegativeButtonClick(Button button);
}
