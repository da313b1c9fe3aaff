/*
 * Builds a popover that shows a control station's keypad columns as pages of a ViewPager inside a
 * PopoverTemplateView, and forwards the contract's display calls to that template. setPresenter
 * must be called before the edit link is clicked, because the click listener set in the
 * constructor reads mPresenter only when the click happens. setupViewPager creates the adapter,
 * and setEditMode only changes an adapter that already exists. Choosing edit opens
 * EditControlStationActivity with the station's href and the page now on screen.
 */
package com.dradalor.mmw.view.popover;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dradalor.mmw.activity.EditControlStationActivity;
import com.dradalor.mmw.adapter.KeypadColumnAdapter;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IControlStationPopoverContract;
import com.dradalor.mmw.view.KeypadControlView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.gesture.ViewActionDetector;

import java.util.List;

public class ControlStationPopoverView implements IControlStationPopoverContract.View {
    /**
     * The ViewPager keeps one page on each side of the current one, so swiping to a neighbouring
     * column does not rebuild it.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 1;
    private static final String LOGGER_TAG = "ControlStationPopoverView";

    @NonNull
    private final KeypadControlView mKeypadControlView;
    @NonNull
    private final PopoverTemplateView mPopoverTemplateView;

    private IControlStationPopoverContract.Presenter mPresenter;
    /**
     * Null until setupViewPager runs, and replaced by a new adapter on each call to it.
     */
    private KeypadColumnAdapter mKeypadColumnAdapter;

    public ControlStationPopoverView(@NonNull Context context) {
        mPopoverTemplateView = new PopoverTemplateView(context);
        mKeypadControlView = new KeypadControlView(context);
        // Neither the primary nor the secondary state area is shown; the keypad is the only
        // content added.
        mPopoverTemplateView.showPrimaryState(false);
        mPopoverTemplateView.showSecondaryState(false);
        mPopoverTemplateView.addContentView(mKeypadControlView);
        mPopoverTemplateView.setEditLinkClickListener(view -> mPresenter.editLinkClicked());
    }

    @Override
    public void hideProgressBar() {
        mPopoverTemplateView.hideProgressBar();
    }

    @Override
    public void setEditLinkText(@NonNull String text) {
        mPopoverTemplateView.setEditLinkText(text);
    }

    @Override
    public void setEditLinkText(@StringRes Integer text) {
        mPopoverTemplateView.setEditLinkText(text);
    }

    @Override
    public void setPresenter(@NonNull IControlStationPopoverContract.Presenter presenter) {
        mPresenter = presenter;

    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        mPopoverTemplateView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(@Nullable String title) {
        mPopoverTemplateView.setTitle(title);
    }

    /**
     * Reads the live ViewPager position, so it reflects any swiping since setupViewPager set the
     * initial page.
     */
    private int getCurrentPageIndex() {
        return mKeypadControlView.getViewPager().getCurrentItem();
    }

    @Override
    @NonNull
    public View getView() {
        return mPopoverTemplateView;
    }


    @Override
    public void hideLowBatteryIcon() {
        // post queues the change on the view's UI thread, so the presenter may call this from
        // another thread.
        mPopoverTemplateView.post(mPopoverTemplateView::hideLowBatteryIcon);
    }

    @Override
    public void navigateToEditControlStation(String controlStationHref) {
        final Context context = mPopoverTemplateView.getContext();
        final Intent intent = new Intent(context, EditControlStationActivity.class);
        // The extra keys are plain strings; the activity must read the same "control_station_href"
        // and "page_index" names.
        intent.putExtra("control_station_href", controlStationHref);
        intent.putExtra("page_index", getCurrentPageIndex());
        context.startActivity(intent);
    }

    @Override
    public void setEditLinkEnabled(boolean isEnabled) {
        mPopoverTemplateView.setEditLinkEnabled(isEnabled);
    }

    @Override
    public void setEditMode(boolean editableMode, @NonNull ViewActionDetector.ViewActionBuilder actionBuilder) {
        // Before setupViewPager there is no adapter, so values passed here are dropped;
        // setupViewPager takes its own edit mode and action builder.
        if (mKeypadColumnAdapter != null) {
            mKeypadColumnAdapter.setActionBuilder(actionBuilder);
            mKeypadColumnAdapter.setEditableMode(editableMode);
        }
    }

    @Override
    public void setupViewPager(List<KeypadColumnViewModel> keypadColumnViewModelList, int initialPageIndex, boolean editableMode, @NonNull ViewActionDetector.ViewActionBuilder actionBuilder) {
        mKeypadColumnAdapter = new KeypadColumnAdapter(keypadColumnViewModelList);
        mKeypadColumnAdapter.setActionBuilder(actionBuilder);
        mKeypadColumnAdapter.setEditableMode(editableMode);
        // The adapter is attached before setCurrentItem so the ViewPager has pages to move to.
        mKeypadControlView.getViewPager().setAdapter(mKeypadColumnAdapter);
        mKeypadControlView.getViewPager().setCurrentItem(initialPageIndex);
        mKeypadControlView.getViewPager().setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // Page dots appear only for two or more columns. One column, or a null or empty list,
        // hides the tab layout instead, and INVISIBLE rather than GONE keeps its space in the
        // layout.
        if (!CommonUtils.isNullOrEmpty(keypadColumnViewModelList) && keypadColumnViewModelList.size() > 1) {
            mKeypadControlView.getTablayout().setupWithViewPager(mKeypadControlView.getViewPager(), true);
        } else {
            LoggingManager.d(LOGGER_TAG, "Hiding page control");
            mKeypadControlView.getTablayout().setVisibility(View.INVISIBLE);
        }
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
    public void showError(@StringRes int  stringId) {
        // Always passes true, so this shows the error with the given string.
        mPopoverTemplateView.showError(true, stringId);
    }

    @Override
    public void showLowBatteryIcon() {
        mPopoverTemplateView.post(mPopoverTemplateView::showLowBatteryIcon);
    }

    @Override
    public void showProgressBar() {
        mPopoverTemplateView.showProgressBar();
    }

}
