/*
 * Builds a popover for an occupancy sensor by placing an OccupancySensorControlView, centred
 * horizontally, in the shared popover template. Header calls go to the template. The only
 * content-specific behaviour is hiding the sensor's buttons on error. Unlike the sibling popovers,
 * this class stores no presenter field; the listeners registered in setPresenter hold the
 * reference instead.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IOccupancyPopoverContract;
import com.dradalor.mmw.view.OccupancySensorControlView;

public class OccupancyPopoverView implements IOccupancyPopoverContract.View {
    private final PopoverTemplateView mPopoverTemplateView;
    private final OccupancySensorControlView mOccupancyView;

    public OccupancyPopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mOccupancyView = new OccupancySensorControlView(context);
        mOccupancyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mPopoverTemplateView.addContentView(mOccupancyView);
    }

    @Override
    public View getView() {
        return mPopoverTemplateView;
    }

    @Override
    public void hideLowBatteryIcon() {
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
    public void setPresenter(IOccupancyPopoverContract.Presenter presenter) {
        // The lambda captures the presenter argument. Each setPresenter call registers fresh
        // listeners, so the edit link and the occupancy buttons both report to the presenter given
        // most recently.
        mPopoverTemplateView.setEditLinkClickListener((view) -> presenter.editLinkClicked());
        mOccupancyView.setOnOccupancyButtonClickListener(presenter);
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
    public void showError(boolean isError) {
        // The flag is inverted: an error calls showButtons(false) and hides the buttons, and
        // clearing the error shows them again.
        mOccupancyView.showButtons(!isError);
    }

    @Override
    public void showLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }
}
