/*
 * View and presenter for a shade controlled by level and tilt. Each is generic over the other, so
 * a subcontract can bind a matching pair, as ShadeWithTiltSceneContract does. The presenter starts
 * and stops raising or lowering, steps values up or down, and jumps to favorite, minimum or
 * maximum. It also sends raw commands and takes values set by the user. The view shows or enables
 * the level and tilt controls, sets their values and sets button backgrounds.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import androidx.annotation.DrawableRes;

public interface ShadeWithTiltContract {
	interface View<P extends Presenter> {
		void setPresenter(P presenter);

		/**
		 * Two overloads: one takes an int visibility value, the other a boolean.
		 */
		void showLevelControls(int visibility);

		void showLevelControls(boolean visible);

		void showTiltControls(int visibility);

		void showTiltControls(boolean visible);

		void showTiltSeekbar(boolean visible);

		void setLevel(int level);

		void setTilt(int tilt);

		void enableLevelSeekBar(boolean enable);

		void enableTiltSeekBar(boolean visible);

		void enableRaiseLowerTiltButtons(boolean enable);

		void setOnRaiseLowerLevelRepeatPressed(boolean enable);

		void setOnRaiseLowerTiltRepeatPressed(boolean enable);

		void removeUpdates();

		void setFavoriteLevelBackground(@DrawableRes int drawable);

		void setFavoriteTiltBackground(@DrawableRes int drawable);

		void setRaiseLevelBackground(@DrawableRes int drawable);

		void setLowerLevelBackground(@DrawableRes int drawable);

		void setMinLevelBackground(@DrawableRes int drawable);

		void setMaxLevelBackground(@DrawableRes int drawable);

		void setRaiseTiltBackground(@DrawableRes int drawable);

		void setLowerTiltBackground(@DrawableRes int drawable);

		void setMinTiltBackground(@DrawableRes int drawable);

		void setMaxTiltBackground(@DrawableRes int drawable);
	}

	interface Presenter<V extends View> {
		void setView(V view);

		void startRaiseLevel();

		void startLowerLevel();

		void stopRaiseLevel();

		void stopLowerLevel();

		void startRaiseTilt();

		void startLowerTilt();

		/**
		 * Tilt has a single stop, unlike the separate raise and lower stops for level.
		 */
		void stopRaiseLowerTilt();

		void goToFavoriteLevel();

		void goToMinLevel();

		void goToMaxLevel();

		void incrementLevel();

		void decrementLevel();

		void incrementTilt();

		void decrementTilt();

		void sendLevelCommand(int value);

		void sendTiltCommand(int value);

		void userSetLevel(int value);

		void userSetTilt(int value);

		void reset();

		void goToFavoriteTilt();

		void goToMinTilt();

		void goToMaxTilt();
	}
}
