/*
 * Builds a fan speed popover from a centred FanControlView inside a PopoverTemplateView.
 * setPresenter makes the presenter the fan control's click listener and the edit link's handler,
 * so until then neither does anything. The presenter drives the display through one set...Selected
 * method per speed, and each moves the fan control to its speed only when passed true. The
 * remaining calls are forwarded to the template.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;

import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IFanSpeedPopoverContract;
import com.dradalor.mmw.view.FanControlView;

public class FanSpeedPopoverView implements IFanSpeedPopoverContract.View {

    private final PopoverTemplateView mPopoverTemplateView;
    private final FanControlView mFanControlView;
    private IFanSpeedPopoverContract.Presenter mPresenter;

    @Override
    public void setEditLinkText(String text) {
        mPopoverTemplateView.setEditLinkText(text);
    }

    @Override
    public void setEditLinkText(@StringRes Integer text) {
        mPopoverTemplateView.setEditLinkText(text);
    }

    @Override
    public void setPresenter(IFanSpeedPopoverContract.Presenter presenter) {
        mPresenter = presenter;
        mFanControlView.setFanControlClickListener(presenter);
        // The edit link listener is installed here, not in the constructor, so the link does
        // nothing before setPresenter.
        mPopoverTemplateView.setEditLinkClickListener(view -> mPresenter.editLinkClicked());
    }

    public FanSpeedPopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mFanControlView = new FanControlView(context);
        mFanControlView.setGravity(Gravity.CENTER);
        mPopoverTemplateView.addContentView(mFanControlView);
    }

    @Override
    public View getView() {
        return mPopoverTemplateView;
    }

    @Override
    public void hideLowBatteryIcon() {
        // post queues the change on the view's UI thread, so this may be called from another
        // thread.
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    @Override
    public void setEditLinkEnabled(boolean isEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEnabled);
    }

    @Override
    public void setHighSelected(boolean isSelected) {
        // false is ignored rather than clearing anything: setHighSelected(false) after High leaves
        // High shown, so the speed changes only when true is passed for another speed.
        if (isSelected) { mFanControlView.setUiLevel(FanSpeedEnum.High);}
    }

    @Override
    public void setLowSelected(boolean isSelected) {
        if (isSelected) { mFanControlView.setUiLevel(FanSpeedEnum.Low); }
    }

    @Override
    public void setMediumHighSelected(boolean isSelected) {
        if (isSelected) { mFanControlView.setUiLevel(FanSpeedEnum.MediumHigh); }
    }

    @Override
    public void setMediumSelected(boolean isSelected) {
        if (isSelected) { mFanControlView.setUiLevel(FanSpeedEnum.Medium); }
    }

    @Override
    public void setOffSelected(boolean isSelected) {
        if (isSelected) { mFanControlView.setUiLevel(FanSpeedEnum.Off); }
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
    public void showDeviceDeletedError(boolean isDeviceDeleted) {
        mPopoverTemplateView.showDeviceDeletedError(isDeviceDeleted);
    }

    @Override
    public void showEditLink(boolean isProgrammingModelAvaliable) {
        mPopoverTemplateView.showEditLink(isProgrammingModelAvaliable);
    }

    @Override
    public void showLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }
}
