/*
 * Builds a popover that places a StitchBirdControlView inside a PopoverTemplateView and passes the
 * presenter's display calls on to those two views. The constructor creates both views, hides the
 * template's primary state and adds the control as its content. getView returns the template as
 * the root. setPresenter should run before the user interacts: it makes the presenter the listener
 * for the control's raise/lower and group-selection events, and sends edit-link clicks to
 * editLinkClicked.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IStitchBirdPopoverContract;
import com.dradalor.mmw.view.StitchBirdControlView;

public class StitchBirdPopoverView implements IStitchBirdPopoverContract.View {

    /**
     * Null until setPresenter runs. The edit-link lambda reads this field when a click happens, so
     * a later setPresenter call redirects edit-link clicks too.
     */
    private IStitchBirdPopoverContract.Presenter mPresenter;

    private final PopoverTemplateView mPopoverTemplateView;
    private final StitchBirdControlView mStitchBirdControlView;

    @Override
    public void setEditLinkText(String editLinkText) {
        mPopoverTemplateView.setEditLinkText(editLinkText);
    }

    @Override
    public void setEditLinkText(@StringRes Integer textResId) {
        mPopoverTemplateView.setEditLinkText(textResId);
    }

    @Override
    public void setPresenter(IStitchBirdPopoverContract.Presenter presenter) {
        mPresenter = presenter;
        // The presenter itself is the raise/lower listener here. The false flag goes unchanged to
        // StitchBirdControlView.
        mStitchBirdControlView.setOnRaiseLowerControlClickListener(mPresenter, false);
        mStitchBirdControlView.setOnStitchBirdGroupSelectedListener(mPresenter);
        mPopoverTemplateView.setEditLinkClickListener(view -> mPresenter.editLinkClicked());
    }

    public StitchBirdPopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mStitchBirdControlView = new StitchBirdControlView(context);
        // The primary state line stays hidden for this popover, so the group control is the
        // visible content.
        mPopoverTemplateView.showPrimaryState(false);
        mPopoverTemplateView.addContentView(mStitchBirdControlView);
    }

    @Override
    public View getView() {
        return mPopoverTemplateView;
    }

    @Override
    public void hideLowBatteryIcon() {
        // View.post queues the change on the view's UI-thread message queue, so callers on other
        // threads can use this and it runs after pending UI work.
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    @Override
    public void setAllSelected() {
        mStitchBirdControlView.setAllSelected();
    }

    @Override
    public void setEditLinkEnabled(boolean isEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEnabled);
    }

    @Override
    public void setGroupFourSelected() {
        mStitchBirdControlView.setGroupFourSelected();
    }

    @Override
    public void setGroupOneSelected() {
        mStitchBirdControlView.setGroupOneSelected();
    }

    @Override
    public void setGroupThreeSelected() {
        mStitchBirdControlView.setGroupThreeSelected();
    }

    @Override
    public void setGroupTwoSelected() {
        mStitchBirdControlView.setGroupTwoSelected();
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
    public void showDeviceDeletedError(boolean show) {
        mPopoverTemplateView.showDeviceDeletedError(show);
    }

    @Override
    public void showEditLink(boolean show) {
        mPopoverTemplateView.showEditLink(show);
    }

    @Override
    public void showLowBatteryIcon() {
        // Posted for the same reason as in hideLowBatteryIcon.
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }

}
