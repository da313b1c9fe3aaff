/*
 * Builds a popover for a device with two groups of buttons by placing a
 * Pico4Button2GroupControlView, centred horizontally, in the shared popover template. Each group
 * gets its own icons and its own listener. Those listeners turn only min and max presses into
 * group-specific presenter calls. Header content and the edit link go to the template, as in the
 * other popovers. Presses reach the presenter only after setPresenter has run.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPico4Button2GroupPopoverContract;
import com.dradalor.mmw.view.Pico4Button2GroupControlView;

public class Pico4Button2GroupPopoverView implements IPico4Button2GroupPopoverContract.View {

    private final PopoverTemplateView mPopoverTemplateView;
    private final Pico4Button2GroupControlView mGroupControlView;
    /**
     * Stored so the listeners below can read it when a click happens.
     */
    private IPico4Button2GroupPopoverContract.Presenter mPresenter;

    public Pico4Button2GroupPopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mGroupControlView = new Pico4Button2GroupControlView(context);
        mGroupControlView.setGravity(Gravity.CENTER_HORIZONTAL);
        mPopoverTemplateView.addContentView(mGroupControlView);
    }

    @Override
    public View getView() {
        return mPopoverTemplateView;
    }

    @Override
    public void hideLowBatteryIcon() {
        // Posted so the header change runs on the view's UI thread, whichever thread the presenter
        // calls from.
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
    public void setGroup1Icons(IDeviceIconProvider iconProvider) {
        // Each group has its own icon provider, which is passed straight to the control.
        mGroupControlView.setGroup1Icons(iconProvider);
    }

    @Override
    public void setGroup2Icons(IDeviceIconProvider iconProvider) {
        mGroupControlView.setGroup2Icons(iconProvider);
    }

    @Override
    public void setPresenter(IPico4Button2GroupPopoverContract.Presenter presenter) {
        mPresenter = presenter;

        // The lambda reads the field only on click, so registering it before or after the
        // assignment would behave the same.
        mPopoverTemplateView.setEditLinkClickListener((view) -> mPresenter.editLinkClicked());

        // Group 1 forwards only min and max presses. Up, down, their releases and holds, and
        // favourite are empty methods, so those presses from this group do nothing through this
        // view.
        mGroupControlView.setGroup1OnRaiseLowerControlClickListener(new OnRaiseLowerControlClickListener() {
            @Override public void onMinClicked(View view) { mPresenter.group1MinClicked(); }
            @Override public void onUpClick(View view) { }
            @Override public void onUpReleased(View view) { }
            @Override public void onMaxClicked(View view) { mPresenter.group1MaxClicked(); }
            @Override public void onFavoriteClicked(View view) { }
            @Override public void onDownClick(View view) { }
            @Override public void onDownReleased(View view) { }
            @Override public void onDownClickAndHold(View view) { }
            @Override public void onUpClickAndHold(View view) { }
        });

        // Same shape as group 1 but routed to the group2 presenter methods; keep both listeners in
        // step when forwarding another event.
        mGroupControlView.setGroup2OnRaiseLowerControlClickListener(new OnRaiseLowerControlClickListener() {
            @Override public void onMinClicked(View view) { mPresenter.group2MinClicked(); }
            @Override public void onUpClick(View view) { }
            @Override public void onUpReleased(View view) { }
            @Override public void onMaxClicked(View view) { mPresenter.group2MaxClicked(); }
            @Override public void onFavoriteClicked(View view) { }
            @Override public void onDownClick(View view) { }
            @Override public void onDownReleased(View view) { }
            @Override public void onDownClickAndHold(View view) { }
            @Override public void onUpClickAndHold(View view) { }
        });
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
}
