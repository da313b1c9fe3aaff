/*
 * Builds a popover for a dimmable shade or drape zone. A PopOverZoneControlView with a level
 * slider and raise/lower controls sits in a PopoverTemplateView, which is wrapped in a
 * FadeAndDelayTemplateView holding the fade and delay pickers. getView returns that outer wrapper,
 * not the template. setPresenter makes one presenter the listener for level changes, raise/lower
 * clicks, delay and fade changes and the edit link. The other methods pass presenter updates to
 * the matching layer, and tearDown stops the zone control's updates.
 */
package com.dradalor.mmw.view.popover;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dradalor.mmw.R;
import com.dradalor.mmw.interfaces.IDeviceIconProvider;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDimmedShadeAndDrapePopoverContract;
import com.dradalor.mmw.view.PopOverZoneControlView;
import com.dradalor.uicomponents.utils.ViewUtils;

import org.joda.time.Period;

public class DimmedShadeAndDrapePopoverView implements IDimmedShadeAndDrapePopoverContract.View {

    private final PopoverTemplateView mPopoverTemplateView;
    /**
     * Outermost view; the template is added to it as content.
     */
    private final FadeAndDelayTemplateView mRootContainer;
    private final PopOverZoneControlView mZoneControlView;
    private IDimmedShadeAndDrapePopoverContract.Presenter mPresenter;

    @Override
    public void setEditLinkText(String text) {
        mPopoverTemplateView.setEditLinkText(text);
    }

    @Override
    public void setEditLinkText(@StringRes Integer text) {
        mPopoverTemplateView.setEditLinkText(text);
    }

    @Override
    public void setPresenter(IDimmedShadeAndDrapePopoverContract.Presenter presenter) {
        mPresenter = presenter;
        // enabledFakeUpdates is read once here, so a later change in the presenter's answer
        // reaches the zone control only if setPresenter is called again.
        mZoneControlView.setOnLevelChangeListener(presenter, presenter.enabledFakeUpdates());
        mZoneControlView.setRaiseLowerControlClickListener(presenter);
        // The lambda reads mPresenter when the click happens; by then it holds the presenter
        // assigned above.
        mPopoverTemplateView.setEditLinkClickListener(view -> mPresenter.editLinkClicked());
        mRootContainer.getTweakFadeAndDelayView().setOnDelayChangeListener(presenter);
        mRootContainer.getTweakFadeAndDelayView().setOnFadeChangeListener(presenter);
    }

    /**
     * Order matters: the zone control goes into the template first, then the template into the
     * wrapper, whose addContentView looks up a RelativeLayout with id root_view inside the
     * template.
     */
    public DimmedShadeAndDrapePopoverView(Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mZoneControlView = new PopOverZoneControlView(context);
        mPopoverTemplateView.addContentView(mZoneControlView);
        // This popover shows the primary state area, which setState and setStateEnabled fill in.
        mPopoverTemplateView.showPrimaryState(true);
        mRootContainer = new FadeAndDelayTemplateView(context);
        mRootContainer.addContentView(mPopoverTemplateView);
    }

    @Override
    public View getView() {
        return mRootContainer;
    }

    @Override
    public void hideLowBatteryIcon() {
        // post queues the change on the view's UI thread, so this may be called from another
        // thread.
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    @Override
    public void setAccessibilityIds(String lowerButtonId, String raiseButtonId, String seekBarId, String stateButtonId) {
        mZoneControlView.setUpAccessibilityIds(lowerButtonId, raiseButtonId, seekBarId, stateButtonId);
    }

    @Override
    public void setCircularInfoIconAndDescription(@StringRes int titleId, @StringRes int descriptionId, int iconId) {
        final Context context = mPopoverTemplateView.getContext();
        mPopoverTemplateView.showInfoContainer(true);
        // The cast means this view must be built with an Activity context; any other Context
        // throws ClassCastException. The icon is tinted with the theme's dradalorBackground colour
        // and drawn over a circle background.
        mPopoverTemplateView.setInfoImageAndBackground(ViewUtils.sourceInWithColor(context.getResources().getDrawable(iconId), ViewUtils.getColorFromAttributes((Activity) context, R.attr.dradalorBackground)), ViewUtils.getCircleBackground(context, true));
        // The tooltip with the given title and description opens on a single tap of the info icon.
        mPopoverTemplateView.useSingleTapToShowInfoIconTooltip(titleId, descriptionId);
        mPopoverTemplateView.setInfoIconToolTipClickListener();
    }

    @Override
    public void setContentLayoutParams(int width, int height) {
        mPopoverTemplateView.setContentLayoutParams(width, height);
    }

    @Override
    public void setEditLinkEnabled(boolean isEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEnabled);
    }

    @Override
    public void setIcons(IDeviceIconProvider iconProvider) {
        mZoneControlView.setIcons(iconProvider);
    }

    @Override
    public void setLevel(Integer level) {
        // Always passes true for enabled, so setting a level this way also re-enables the slider;
        // setSliderEnabled sets a level while choosing the flag.
        mZoneControlView.updateLevel(level, true);
    }

    @Override
    public void setSliderEnabled(int level, boolean isEnabled) {
        mZoneControlView.updateLevel(level,isEnabled);
    }

    @Override
    public void setState(String state) {
        mPopoverTemplateView.setPrimaryState(state);
    }

    @Override
    public void setStateEnabled(boolean isEnabled) {
        mPopoverTemplateView.setPrimaryStateEnabled(isEnabled);
    }

    @Override
    public void setSubtitle(String subtitleText) {
        mPopoverTemplateView.setSubtitle(subtitleText);
    }

    @Override
    public void setTitle(String title) {
        mPopoverTemplateView.setTitle(title);
    }

    @Override
    public void setZoneDelayValue(@NonNull Period delayValue) {
        mRootContainer.getTweakFadeAndDelayView().setDelayValue(delayValue);
    }

    @Override
    public void setZoneFadeValue(@NonNull Period fadeValue) {
        mRootContainer.getTweakFadeAndDelayView().setFadeValue(fadeValue);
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
    public void showFadeDelayView(boolean showFadeTweaker, boolean showDelayTweaker) {
        // The container is visible when either picker is wanted; both false makes it GONE. The
        // inner call takes delay first, so the two flags are passed in swapped order.
        mRootContainer.showFadeDelayContainer(showFadeTweaker || showDelayTweaker);
        mRootContainer.showFadeOrDelayView(showDelayTweaker, showFadeTweaker);
    }

    @Override
    public void showLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }

    @Override
    public void showPrimaryState(boolean isVisible) {
        mPopoverTemplateView.showPrimaryState(isVisible);
    }

    @Override
    public void showSlider(boolean isSlider) {
        mZoneControlView.showSliderSeekBar(isSlider);
    }

    @Override
    public void tearDown() {
        // Only the zone control's updates are removed; the listeners set in setPresenter stay
        // attached.
        mZoneControlView.removeUpdates();
    }
}
