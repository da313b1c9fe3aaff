/*
 * Builds a popover for a four-button keypad device by placing a keypad control, centred
 * horizontally, inside a shared popover template, and relays each presenter call to one of those
 * two views. Header content (title, subtitle, edit link, deleted-device error and low-battery
 * icon) goes to the template. Button icons, labels and clicks go to the keypad control.
 * setPresenter wires every click back to the presenter, so it must be called before the popover
 * can respond to the user.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IPicoKeypadPopoverContract;
import com.dradalor.mmw.view.KeypadPicoControlView;

public class KeypadPicoPopoverView implements IPicoKeypadPopoverContract.View {

    /**
     * Root view handed out by getView; the keypad control lives inside it as its content.
     */
    private final PopoverTemplateView mPopoverTemplateView;
    private final KeypadPicoControlView mKeypadPicoControlView;
    private IPicoKeypadPopoverContract.Presenter mPresenter;

    public KeypadPicoPopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mKeypadPicoControlView = new KeypadPicoControlView(context);
        mKeypadPicoControlView.setGravity(Gravity.CENTER_HORIZONTAL);
        mPopoverTemplateView.addContentView(mKeypadPicoControlView);
    }

    @Override
    public View getView() {
        // Returns the template rather than the keypad, so the caller attaches the whole popover,
        // header included.
        return mPopoverTemplateView;
    }

    @Override
    public void hideLowBatteryIcon() {
        // Posted rather than called directly, so the change runs on the view's UI thread after
        // work already queued there; this lets the presenter call it from any thread.
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    @Override
    public void setButton1Icon(int iconId) {
        // Giving a button an icon or text also makes it visible. No method here hides a button
        // again, so a button the presenter never configures keeps whatever visibility the keypad
        // control starts with.
        mKeypadPicoControlView.setButton1Icon(iconId);
        mKeypadPicoControlView.setButton1Visibility(View.VISIBLE);
    }

    @Override
    public void setButton1Text(String btnText) {
        mKeypadPicoControlView.setButton1Text(btnText);
        mKeypadPicoControlView.setButton1Visibility(View.VISIBLE);
    }

    @Override
    public void setButton2Icon(int iconId) {
        mKeypadPicoControlView.setButton2Icon(iconId);
        mKeypadPicoControlView.setButton2Visibility(View.VISIBLE);
    }

    @Override
    public void setButton2Text(String btnText) {
        mKeypadPicoControlView.setButton2Text(btnText);
        mKeypadPicoControlView.setButton2Visibility(View.VISIBLE);
    }

    @Override
    public void setButton3Icon(int iconId) {
        mKeypadPicoControlView.setButton3Icon(iconId);
        mKeypadPicoControlView.setButton3Visibility(View.VISIBLE);
    }

    @Override
    public void setButton3Text(String btnText) {
        mKeypadPicoControlView.setButton3Text(btnText);
        mKeypadPicoControlView.setButton3Visibility(View.VISIBLE);
    }

    @Override
    public void setButton4Icon(int iconId) {
        mKeypadPicoControlView.setButton4Icon(iconId);
        mKeypadPicoControlView.setButton4Visibility(View.VISIBLE);
    }

    @Override
    public void setButton4Text(String btnText) {
        mKeypadPicoControlView.setButton4Text(btnText);
        mKeypadPicoControlView.setButton4Visibility(View.VISIBLE);
    }

    @Override
    public void setEditLinkEnabled(boolean isEditEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEditEnabled);
    }

    @Override
    public void setEditLinkText(String contextButtonText) {
        mPopoverTemplateView.setEditLinkText(contextButtonText);
    }

    @Override
    public void setEditLinkText(@StringRes Integer resId) {
        mPopoverTemplateView.setEditLinkText(resId);
    }

    @Override
    public void setPresenter(IPicoKeypadPopoverContract.Presenter presenter) {
        // The lambdas read mPresenter when a click happens instead of capturing the argument.
        // Registering this listener before the field is assigned is therefore harmless, and a
        // later setPresenter call sends every click to the new presenter.
        mPopoverTemplateView.setEditLinkClickListener((view) -> mPresenter.editLinkClicked());

        this.mPresenter = presenter;

        // Buttons map to the presenter in the same order: button 1 to onButton1Clicked, through to
        // button 4 and onButton4Clicked.
        mKeypadPicoControlView.setButton1OnClickListener((view) -> mPresenter.onButton1Clicked());
        mKeypadPicoControlView.setButton2OnClickListener((view) -> mPresenter.onButton2Clicked());
        mKeypadPicoControlView.setButton3OnClickListener((view) -> mPresenter.onButton3Clicked());
        mKeypadPicoControlView.setButton4OnClickListener((view) -> mPresenter.onButton4Clicked());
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
