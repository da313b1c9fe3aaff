/*
 * Builds an on/off popover from three nested views. A RaiseLowerControlView set up as max/min
 * buttons sits in a PopoverTemplateView, which sits in a FadeAndDelayTemplateView that provides a
 * delay editor; getView returns that outer container. The class listens to its own control and
 * passes only max and min clicks to the presenter. setPresenter also wires edit-link clicks and
 * makes the presenter the delay-change listener, so it must run before those buttons are used. The
 * other methods hand state, text, icons and delay values to the nested views.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.OnRaiseLowerControlClickListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.ISwitchedPopoverContract;
import com.dradalor.mmw.view.RaiseLowerControlView;

import org.joda.time.Period;

public class SwitchPopoverView
        implements ISwitchedPopoverContract.View, OnRaiseLowerControlClickListener {

    /**
     * Null until setPresenter runs. onMaxClicked and onMinClicked dereference it, so a click
     * before that throws NullPointerException.
     */
    private ISwitchedPopoverContract.Presenter mPresenter;

    private final FadeAndDelayTemplateView mRootContainer;
    private final PopoverTemplateView mPopoverTemplateView;
    private final RaiseLowerControlView mRaiseLowerControlView;

    @Override
    public void setEditLinkText(String editLinkText) {
        mPopoverTemplateView.setEditLinkText(editLinkText);
    }

    @Override
    public void setEditLinkText(@StringRes Integer textResId) {
        mPopoverTemplateView.setEditLinkText(textResId);
    }

    @Override
    public void setPresenter(ISwitchedPopoverContract.Presenter presenter) {
        this.mPresenter = presenter;
        mPopoverTemplateView.setEditLinkClickListener(view -> mPresenter.editLinkClicked());
        // The delay editor reports changes straight to the presenter, bypassing this class.
        mRootContainer.getTweakFadeAndDelayView().setOnDelayChangeListener(presenter);
    }

    public SwitchPopoverView(Context context) {
        mRootContainer = new FadeAndDelayTemplateView(context);
        mPopoverTemplateView = new PopoverTemplateView(context);
        mRaiseLowerControlView = new RaiseLowerControlView(context);
        // The labels go in off-then-on order, and setAccessibilityIds keeps that order by swapping
        // its own parameters.
        mRaiseLowerControlView.setUpAccessibilityIds(context.getString(R.string.desc_device_off_button),
                context.getString(R.string.desc_device_on_button), null, null);
        // Of the click callbacks below, only onMaxClicked and onMinClicked do anything.
        mRaiseLowerControlView.setMaxMinControl();
        mRaiseLowerControlView.setGravity(Gravity.CENTER_HORIZONTAL);
        // This object is registered rather than the presenter, because no presenter exists yet
        // during construction. Clicks therefore pass through the callbacks below.
        mRaiseLowerControlView.setOnRaiseLowerControlClickListener(this, false);
        mPopoverTemplateView.addContentView(mRaiseLowerControlView);
        // Unlike the stitch-bird popover, this one starts with the primary state shown, so
        // setState text is visible.
        mPopoverTemplateView.showPrimaryState(true);
        mRootContainer.addContentView(mPopoverTemplateView);
    }

    @Override
    public View getView() {
        return mRootContainer;
    }

    @Override
    public void hideLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    /**
     * The up, down and favorite callbacks are required by OnRaiseLowerControlClickListener but do
     * nothing in this popover.
     */
    @Override
    public void onDownClick(View view) {
        // NO-OP
    }

    @Override
    public void onDownClickAndHold(View view) {
        // NO-OP
    }

    @Override
    public void onDownReleased(View view) {
        // NO-OP
    }

    @Override
    public void onFavoriteClicked(View view) {
        // NO-OP
    }

    @Override
    public void onMaxClicked(View view) {
        mPresenter.maxButtonClicked();
    }

    @Override
    public void onMinClicked(View view) {
        mPresenter.minButtonClicked();
    }

    @Override
    public void onUpClick(View view) {
        // NO-OP
    }

    @Override
    public void onUpClickAndHold(View view) {
        // NO-OP
    }

    @Override
    public void onUpReleased(View view) {
        // NO-OP
    }

    @Override
    public void setAccessibilityIds(String onId, String offId) {
        // The control takes the off label first, so the parameters are swapped to match the
        // constructor's call.
        mRaiseLowerControlView.setUpAccessibilityIds(offId, onId, null, null);
    }

    @Override
    public void setContentLayoutParams(int height, int width) {
        mPopoverTemplateView.setContentLayoutParams(height, width);
    }

    @Override
    public void setDelayValue(@NonNull Period period) {
        // The Joda-Time Period is handed unchanged to the delay editor inside the root container.
        mRootContainer.getTweakFadeAndDelayView().setDelayValue(period);
    }

    @Override
    public void setEditLinkEnabled(boolean isEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEnabled);
    }

    @Override
    public void setIcons(IDeviceIconProvider iconProvider) {
        mRaiseLowerControlView.setIconType(iconProvider);
    }

    @Override
    public void setState(String state) {
        mPopoverTemplateView.setPrimaryState(state);
    }

    @Override
    public void setSubtitle(String text) {
        mPopoverTemplateView.setSubtitle(text);
    }

    @Override
    public void setTitle(String text) {
        mPopoverTemplateView.setTitle(text);
    }

    @Override
    public void showDelayView(boolean isVisible) {
        // The container and the fade/delay view are toggled together. The false argument is passed
        // through to the container.
        mRootContainer.showFadeDelayContainer(isVisible);
        mRootContainer.showFadeOrDelayView(isVisible, false);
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
    public void showLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }

    @Override
    public void showPrimaryState(boolean show) {
        mPopoverTemplateView.showPrimaryState(show);
    }

}
