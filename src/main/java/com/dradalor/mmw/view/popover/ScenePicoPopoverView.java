/*
 * Adapts the shared popover frame to the four-button keypad popover contract. The constructor
 * creates a PopoverTemplateView, puts a horizontally centred Pico4ButtonSceneControlView in its
 * content container, and getView hands out the frame. Icon, title, subtitle, edit-link and error
 * calls are forwarded to one of these two views. Button and edit-link clicks go back to the
 * presenter given to setPresenter. Low-battery badge changes are posted to the frame's message
 * queue, so they run on the UI thread.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPicoKeypadPopoverContract;
import com.dradalor.mmw.view.Pico4ButtonSceneControlView;

public class ScenePicoPopoverView implements IPicoKeypadPopoverContract.View {

	/**
	 * Null until setPresenter runs; the click listeners read it at click time, so a later
	 * setPresenter redirects all five.
	 */
	private IPicoKeypadPopoverContract.Presenter mPresenter;
	private final PopoverTemplateView mPopoverTemplateView;
	private final Pico4ButtonSceneControlView mPicoSceneControlView;

	public ScenePicoPopoverView(Context context) {
		mPopoverTemplateView = new PopoverTemplateView(context);
		mPicoSceneControlView = new Pico4ButtonSceneControlView(context);
		mPicoSceneControlView.setGravity(Gravity.CENTER_HORIZONTAL);
		mPopoverTemplateView.addContentView(mPicoSceneControlView);
	}

	@Override
	public View getView() {
		return mPopoverTemplateView;
	}

	@Override
	public void hideLowBatteryIcon() {
		// post queues the change on the view's UI thread, so callers on other threads may use it.
		mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
	}

	@Override
	public void setButton1Icon(@DrawableRes int resId) {
		mPicoSceneControlView.setButton1Icon(resId);
	}

	@Override
	public void setButton1Text(String text) {
	}

	@Override
	public void setButton2Icon(@DrawableRes int resId) {
		mPicoSceneControlView.setButton2Icon(resId);
	}

	@Override
	public void setButton2Text(String text) {
	}

	@Override
	public void setButton3Icon(@DrawableRes int resId) {
		mPicoSceneControlView.setButton3Icon(resId);
	}

	@Override
	public void setButton3Text(String text) {
	}

	@Override
	public void setButton4Icon(@DrawableRes int resId) {
		mPicoSceneControlView.setButton4Icon(resId);
	}

	@Override
	public void setButton4Text(String text) {
	}

	@Override
	public void setEditLinkEnabled(boolean isEnabled) {
		mPopoverTemplateView.setEditLinkEnabled(isEnabled);
	}

	@Override
	public void setEditLinkText(String text) {
		mPopoverTemplateView.setEditLinkText(text);
	}

	@Override
	public void setEditLinkText(@StringRes Integer resId) {
		mPopoverTemplateView.setEditLinkText(resId);
	}

	@Override
	public void setSubtitle(String subtitle) {
		mPopoverTemplateView.setSubtitle(subtitle);
	}

	@Override
	public void setTitle(String title) {
		mPopoverTemplateView.setTitle(title);
	}

	@Override
	public void showEditLink(boolean show) {
		mPopoverTemplateView.showEditLink(show);
	}

	@Override
	public void showLowBatteryIcon() {
		mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
	}

	@Override
	public void setPresenter(IPicoKeypadPopoverContract.Presenter presenter) {
		// Registered before mPresenter is assigned, which works because the lambda reads the field
		// only when the link is clicked.
		mPopoverTemplateView.setEditLinkClickListener(v -> mPresenter.editLinkClicked());
		mPresenter = presenter;
		// Each button maps to its matching presenter callback, for example button 3 to
		// onButton3Clicked; no listeners exist until this method runs.
		mPicoSceneControlView.setButton1OnClickListener(v -> mPresenter.onButton1Clicked());
		mPicoSceneControlView.setButton2OnClickListener(v -> mPresenter.onButton2Clicked());
		mPicoSceneControlView.setButton3OnClickListener(v -> mPresenter.onButton3Clicked());
		mPicoSceneControlView.setButton4OnClickListener(v -> mPresenter.onButton4Clicked());
	}

	@Override
	public void showDeviceDeletedError(boolean show) {
		mPopoverTemplateView.showDeviceDeletedError(show);
	}
}
