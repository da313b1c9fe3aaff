/*
 * One callback for choosing all, plus one for each of groups one through four.
 */
package com.dradalor.mmw.interfaces;

public interface OnStitchBirdGroupSelectedListener {

	void onAllClicked();

	void onGroupOneClicked();

	void onGroupTwoClicked();

	void onGroupThreeClicked();

	void onGroupFourClicked();
}
