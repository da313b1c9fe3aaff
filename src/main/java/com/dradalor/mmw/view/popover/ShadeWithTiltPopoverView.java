/*
 * Combines the shared popover frame with a ShadeWithTiltControlView that holds the level and tilt
 * controls. Frame calls go to PopoverTemplateView: title, subtitle, state texts, edit link, info
 * icon, error and low battery. Control calls go to the control view: seek bars, raise/lower
 * buttons, backgrounds, values and updates. Two presenters are wired separately: the
 * shade-with-tilt presenter is linked both ways with the control view, while the popover presenter
 * only receives edit-link clicks.
 */
package com.dradalor.mmw.view.popover;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.viewpresentercontract.ShadeWithTiltContract;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IShadeWithTiltPopoverContract;
import com.dradalor.mmw.view.ShadeWithTiltControlView;
import com.dradalor.uicomponents.utils.ViewUtils;

public class ShadeWithTiltPopoverView implements IShadeWithTiltPopoverContract.View {
	private final PopoverTemplateView mPopoverTemplateView;
	private final ShadeWithTiltControlView mShadeWithTiltControlView;

	public ShadeWithTiltPopoverView(Context context) {
		mPopoverTemplateView = new PopoverTemplateView(context);
		mShadeWithTiltControlView = new ShadeWithTiltControlView(context);
		mPopoverTemplateView.addContentView(mShadeWithTiltControlView);
		// Both state texts start visible; showSecondaryState(true) also shows the divider between
		// them.
		mPopoverTemplateView.showPrimaryState(true);
		mPopoverTemplateView.showSecondaryState(true);
	}

	@Override
	public void enableLevelSeekBar(boolean active) {
		mShadeWithTiltControlView.enableLevelSeekBar(active);
	}

	@Override
	public void enableRaiseLowerTiltButtons(boolean active) {
		mShadeWithTiltControlView.enableRaiseLowerTiltButtons(active);
	}

	@Override
	public void enableTiltSeekBar(boolean active) {
		mShadeWithTiltControlView.enableTiltSeekBar(active);
	}

	@Override
	public View getView() {
		return mPopoverTemplateView;
	}

	@Override
	public void hideLowBatteryIcon() {
		// Posted so that it runs on the UI thread through the frame's message queue.
		mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
	}

	@Override
	public void removeUpdates() {
		mShadeWithTiltControlView.removeUpdates();
	}

	@Override
	public void setCircularInfoIconAndDescription(@StringRes int title, @StringRes int description,
												  @DrawableRes int resId) {
		// The frame's context is cast to Activity for the theme colour lookup, so the popover must
		// be built from an Activity.
		Context context = mPopoverTemplateView.getContext();
		mPopoverTemplateView.showInfoContainer(true);

		Drawable imageDrawable = context.getResources().getDrawable(resId);
		@ColorInt int color = ViewUtils.getColorFromAttributes((Activity) context, R.attr.dradalorBackground);
		// The icon is recoloured with the theme's dradalorBackground so that it shows against the
		// circular background.
		imageDrawable = ViewUtils.sourceInWithColor(imageDrawable, color);
		mPopoverTemplateView.setInfoImageAndBackground(imageDrawable, ViewUtils.getCircleBackground(context, true));

		// First the info icon gets the tap listener that fills and shows the tooltip, then the
		// popover gets the click listener that hides it. Calling this method again replaces both
		// listeners, with ones built for the new strings.
		mPopoverTemplateView.useSingleTapToShowInfoIconTooltip(title, description);
		mPopoverTemplateView.setInfoIconToolTipClickListener();
	}

	@Override
	public void setEditLinkEnabled(boolean isEnabled) {
		mPopoverTemplateView.setEditLinkEnabled(isEnabled);
	}

	@Override
	public void setFavoriteLevelBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setFavoriteLevelBackground(resId);
	}

	@Override
	public void setFavoriteTiltBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setFavoriteTiltBackground(resId);
	}

	@Override
	public void setLevel(int value) {
		// Only the control view receives the value; the primary state text changes separately
		// through setPrimaryState.
		mShadeWithTiltControlView.setLevel(value);
	}

	@Override
	public void setLowerLevelBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setLowerLevelBackground(resId);
	}

	@Override
	public void setLowerTiltBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setLowerTiltBackground(resId);
	}

	@Override
	public void setMaxLevelBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setMaxLevelBackground(resId);
	}

	@Override
	public void setMaxTiltBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setMaxTiltBackground(resId);
	}

	@Override
	public void setMinLevelBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setMinLevelBackground(resId);
	}

	@Override
	public void setMinTiltBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setMinTiltBackground(resId);
	}

	@Override
	public void setOnRaiseLowerLevelRepeatPressed(boolean value) {
		mShadeWithTiltControlView.setOnRaiseLowerLevelRepeatPressed(value);
	}

	@Override
	public void setOnRaiseLowerTiltRepeatPressed(boolean value) {
		mShadeWithTiltControlView.setOnRaiseLowerTiltRepeatPressed(value);
	}

	@Override
	public void setPrimaryState(String primaryText) {
		mPopoverTemplateView.setPrimaryState(primaryText);
	}

	@Override
	public void setPrimaryStateEnabled(boolean enabled) {
		mPopoverTemplateView.setPrimaryStateEnabled(enabled);
	}

	@Override
	public void setRaiseLevelBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setRaiseLevelBackground(resId);
	}

	@Override
	public void setRaiseTiltBackground(@DrawableRes int resId) {
		mShadeWithTiltControlView.setRaiseTiltBackground(resId);
	}

	@Override
	public void setSecondaryState(String secondaryText) {
		mPopoverTemplateView.setSecondaryState(secondaryText);
	}

	@Override
	public void setSecondaryStateEnabled(boolean enabled) {
		mPopoverTemplateView.setSecondaryStateEnabled(enabled);
	}

	@Override
	public void setTilt(int value) {
		// Only the control view receives the value; the secondary state text changes separately
		// through setSecondaryState.
		mShadeWithTiltControlView.setTilt(value);
	}

	@Override
	public void setEditLinkText(String editLinkText) {
		mPopoverTemplateView.setEditLinkText(editLinkText);
	}

	@Override
	public void setSubtitle(String subtitle) {
		mPopoverTemplateView.setSubtitle(subtitle);
	}

	@Override
	public void setTitle(String title) {
		mPopoverTemplateView.setTitle(title);
	}

	public void setWideMode() {
		mPopoverTemplateView.setWideMode();
	}

	@Override
	public void showDeviceDeletedError(boolean show) {
		mPopoverTemplateView.showDeviceDeletedError(show);
	}

	@Override
	public void showEditLink(boolean show) {
		mPopoverTemplateView.showEditLink(show);
	}

	@Override
	public void showLevelControls(boolean show) {
		// Runs whether show is true or false, so the primary state text and its divider are hidden
		// in both cases and are not restored here.
		mPopoverTemplateView.showPrimaryState(false);
		mShadeWithTiltControlView.showLevelControls(show);
	}

	@Override
	public void showLowBatteryIcon() {
		mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
	}

	@Override
	public void showTiltControls(boolean show) {
		mShadeWithTiltControlView.showTiltControls(show);
	}

	@Override
	public void showTiltSeekbar(boolean show) {
		mShadeWithTiltControlView.showTiltSeekbar(show);
	}

	@Override
	public void setEditLinkText(@StringRes Integer resId) {
		mPopoverTemplateView.setEditLinkText(resId);
	}

	@Override
	public void setPresenter(ShadeWithTiltContract.Presenter shadeWithTiltPresenter) {
		// The control view gets the presenter for its input events, and the presenter gets the
		// control view as its view, not this wrapper.
		mShadeWithTiltControlView.setPresenter(shadeWithTiltPresenter);
		shadeWithTiltPresenter.setView(mShadeWithTiltControlView);
	}

	@Override
	public void setPresenter(IShadeWithTiltPopoverContract.Presenter baseShadePresenter) {
		// Only the edit link goes to this presenter; the lambda captures the argument, so a later
		// call replaces the listener with one for the new presenter.
		mPopoverTemplateView.setEditLinkClickListener(v -> baseShadePresenter.editLinkClicked());
	}

	@Override
	public void showLevelControls(int visibility) {
		// Same as the boolean overload: the primary state is hidden whatever visibility is passed,
		// and the value goes straight to the control view.
		mPopoverTemplateView.showPrimaryState(false);
		mShadeWithTiltControlView.showLevelControls(visibility);
	}

	@Override
	public void showTiltControls(int visibility) {
		mShadeWithTiltControlView.showTiltControls(visibility);
	}
}
