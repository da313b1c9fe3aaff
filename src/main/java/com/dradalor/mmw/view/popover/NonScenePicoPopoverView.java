/*
 * Builds a popover for a raise/lower style device by placing a RaiseLowerControlView, centred
 * horizontally, in the shared popover template. Header calls go to the template, while icon and
 * button-mode calls go to the inner control. The presenter itself is registered as the control's
 * click listener and also receives edit-link clicks through a lambda.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.INonScenePicoPopoverContract;
import com.dradalor.mmw.view.RaiseLowerControlView;

public class NonScenePicoPopoverView implements INonScenePicoPopoverContract.View {
    private final PopoverTemplateView mPopoverTemplateView;
    private final RaiseLowerControlView mPicoView;
    private INonScenePicoPopoverContract.Presenter mPresenter;

    public NonScenePicoPopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);

        mPicoView = new RaiseLowerControlView(context);
        mPicoView.setGravity(Gravity.CENTER_HORIZONTAL);
        mPopoverTemplateView.addContentView(mPicoView);
    }

    @Override
    public View getView() {
        return mPopoverTemplateView;
    }

    @Override
    public void hideLowBatteryIcon() {
        // Posted to the view's message queue so presenters can call it off the UI thread;
        // showLowBatteryIcon is handled the same way.
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    @Override
    public void setEditLinkEnabled(boolean isEditEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEditEnabled);
    }

    @Override
    public void setEditLinkText(String editLinkText) {
        mPopoverTemplateView.setEditLinkText(editLinkText);
    }

    @Override
    public void setEditLinkText(@StringRes Integer resId) {
        mPopoverTemplateView.setEditLinkText(resId);
    }

    @Override
    public void setIcons(IDeviceIconProvider iconProvider) {
        mPicoView.setIconType(iconProvider);
    }

    @Override
    public void setPresenter(INonScenePicoPopoverContract.Presenter presenter) {
        // Assigned first because the next line passes the field itself, not a wrapper, to the
        // control. The control then holds that presenter object directly, so only another
        // setPresenter call replaces it there.
        mPresenter = presenter;
        mPicoView.setOnRaiseLowerControlClickListener(mPresenter, false);

        // Edit-link clicks go through a lambda that reads mPresenter at click time, whereas
        // raise/lower clicks go straight to the object registered above.
        mPopoverTemplateView.setEditLinkClickListener((view) -> mPresenter.editLinkClicked());
    }

    @Override
    public void setSubtitle(String deviceSubtitle) {
        mPopoverTemplateView.setSubtitle(deviceSubtitle);
    }

    @Override
    public void setTitle(String deviceName) {
        mPopoverTemplateView.setTitle(deviceName);
    }

    @Override
    public void showDeviceDeletedError(boolean deviceDeleted) {
        mPopoverTemplateView.showDeviceDeletedError(deviceDeleted);
    }

    @Override
    public void showEditLink(boolean shouldShow) {
        mPopoverTemplateView.showEditLink(shouldShow);
    }

    @Override
    public void showLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }

    @Override
    public void showMaxMinButtons() {
        mPicoView.setMaxMinControl();
    }

    @Override
    public void showRaiseLowerButtons() {
        mPicoView.setRaiseLowerControl();
    }
}
