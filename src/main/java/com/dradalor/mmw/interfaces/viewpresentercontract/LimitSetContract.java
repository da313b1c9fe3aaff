/*
 * View and presenter for setting a limit with raise and lower controls. The presenter takes a
 * click, hold and release for each direction, enters and exits limit-set mode, and tests, saves or
 * cancels the limit or retries. The view shows entering, finishing or saving progress or a timeout
 * error, and can go back.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface LimitSetContract {
	interface View {
		Context getContext();

		void hideProgressDialog();

		void setScreenTitle(@StringRes int messageId);

		void setInstructions(@StringRes int messageId);

		void setLimitIcon(@DrawableRes int iconId);

		void showEnteringProgress();

		void showFinishingProgress();

        void showErrorForTimeout();

		void showSavingProgress();

		void goBack();
	}

	interface Presenter {
		void setupView();

		void raiseClick();

		void raiseHold();

		void raiseRelease();

		void lowerClick();

		void lowerHold();

		void lowerRelease();

		void testLimit();

		void saveLimit();

		boolean isEdited();

		void cancel();

		void enterLimitSetMode();

		void exitLimitSetMode();

		void retryClicked();
	}
}
