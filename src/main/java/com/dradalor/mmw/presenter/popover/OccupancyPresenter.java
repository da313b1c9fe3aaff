/*
 * Runs the popover for an occupancy group. show() sets the title, subtitle and edit-link label,
 * loads the group from the datastore to flag an error when it is missing, and creates the command
 * helper that the occupied and vacant callbacks forward to. Low-battery alerts are gathered
 * through a DeviceStatusAggregator built from the group and the strategy's status manager.
 * getView() must run first, because it stores the context that show() needs for the helper and the
 * plural resources. hide() detaches the observers and clears the view and context.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.common.base.Strings;
import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.OccupancySensor;
import com.dradalor.mmw.datastore.dao.model.DeviceGroup;
import com.dradalor.mmw.helper.DeviceStatusAggregator;
import com.dradalor.mmw.helper.OccupancyGroupCommandSendingHelper;
import com.dradalor.mmw.helper.support.problems.IProblem;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IDevicePopoverConfigStrategy;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IOccupancyPopoverContract;
import com.dradalor.mmw.view.popover.OccupancyPopoverView;
import com.dradalor.sharedutils.CommonUtils;

public class OccupancyPresenter extends BasePopoverPresenter<IOccupancyPopoverContract.View>
        implements IOccupancyPopoverContract.Presenter {

    /**
     * Fixed analytics labels logged for the two test buttons.
     */
    private static final String TEST_OCCUPIED = "Test Occupied";
    private static final String TEST_VACANT = "Test Vacant";

    private final IDevice mOccupancyGroup;
    private final IDevicePopoverConfigStrategy mDevicePopoverConfigStrategy;
    private IOccupancyPopoverContract.View mView;

    /**
     * Null unless it is injected, or until show() finds the group in the datastore. The click
     * handlers call it without a check.
     */
    private OccupancyGroupCommandSendingHelper mOccupancyGroupClickListener;
    private DeviceStatusAggregator mDeviceStatusAggregator;
    private Context mContext;

    public OccupancyPresenter(IDevice occupancyGroup, @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy) {
        this(occupancyGroup, devicePopoverConfigStrategy, null, null, null);
    }

    OccupancyPresenter(IDevice occupancyGroup,
                       @NonNull IDevicePopoverConfigStrategy devicePopoverConfigStrategy,
                       IOccupancyPopoverContract.View view,
                       OccupancyGroupCommandSendingHelper occupancyGroupClickListener,
                       Context context) {
        mOccupancyGroup = occupancyGroup;
        mDevicePopoverConfigStrategy = devicePopoverConfigStrategy;
        mView = view;
        mOccupancyGroupClickListener = occupancyGroupClickListener;
        mContext = context;
    }

    @Override
    public IOccupancyPopoverContract.View getView(Context context) {
        // The application context is kept for later use in show(), while the view itself is built
        // with the context that was passed in.
        mContext = context.getApplicationContext();
        mView = new OccupancyPopoverView(context);
        // The presenter is attached as soon as the view is created, before show() fills it.
        mView.setPresenter(this);
        return mView;
    }

    private void updateState() {
        mView.setEditLinkEnabled(DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync));
    }

    @Override
    public void hide() {
        // Removes the observer from the status manager's problem collection for the group href.
        if (mLowBatteryObserver != null && !Strings.isNullOrEmpty(mOccupancyGroup.getHref())) {
            mDevicePopoverConfigStrategy.getDeviceStatusManager()
                    .getProblemsForDevice(mOccupancyGroup.getHref()).deleteObserver(mLowBatteryObserver);
        }

        if(mDeviceStatusAggregator != null) {
            // This runs before the observer reference is cleared, because deleteObserver() needs
            // the same instance that show() added to the aggregator's problems.
            mDeviceStatusAggregator.getProblems().deleteObserver(mLowBatteryObserver);
        }

        mLowBatteryObserver = null;
        mView = null;
        mContext = null;
    }

    @Override
    public void onOccupiedButtonClick(View clickedButton) {
        mOccupancyGroupClickListener.onOccupiedButtonClick(clickedButton);
        logButtonClick(TEST_OCCUPIED);
    }

    @Override
    public void onUnoccupiedButtonClick(View clickedButton) {
        mOccupancyGroupClickListener.onUnoccupiedButtonClick(clickedButton);
        logButtonClick(TEST_VACANT);
    }

    @Override
    public void refresh() {
        if (mView != null) {
            updateState();

            // The group counts as deleted when loading its occupancy sensors by href gives a null
            // or empty result.
            if (mOccupancyGroup != null && CommonUtils.isNullOrEmpty(OccupancySensor.loadAllForOccupancyGroup(mOccupancyGroup.getHref()))) {
                mView.showDeviceDeletedError(true);
            }
        }
    }

    @Override
    public void resume() { }

    @Override
    public void show() {
        Area area = mOccupancyGroup.getArea();
        if (area != null) {
            mView.setTitle(area.getName());
        }
        mView.setSubtitle(mOccupancyGroup.getName());
        OccupancyGroup occupancyGroup = OccupancyGroup.load(mOccupancyGroup.getHref());
        // The error is shown exactly when the load returns null, and cleared otherwise.
        mView.showError(occupancyGroup == null);

        if (occupancyGroup != null ) {
            // A new helper is built on each show() from the stored context and the href. When the
            // group is not found, any earlier or injected helper is kept.
            mOccupancyGroupClickListener = new OccupancyGroupCommandSendingHelper(mContext,
                    mOccupancyGroup.getHref());
        }

        if (mOccupancyGroup instanceof DeviceGroup) {
            DeviceGroup device = (DeviceGroup) mOccupancyGroup;
            // The plural label is chosen by the number of devices in the group. For example, a
            // group of one device selects the "one" quantity string.
            mView.setEditLinkText(mContext.getResources().getQuantityString(R.plurals.device_edit_link_label, device.getDevices().size()));
        }

        if (mDevicePopoverConfigStrategy.shouldShowAlertsOnPopover()) {
            if (mLowBatteryObserver == null) {
                mLowBatteryObserver = new PopoverLowBatteryObserver(mView);
            }

            // A new aggregator is built on every show(). hide() detaches only from the one
            // referenced last.
            mDeviceStatusAggregator = new DeviceStatusAggregator(mOccupancyGroup, mDevicePopoverConfigStrategy.getDeviceStatusManager());
            mDeviceStatusAggregator.getProblems().addObserver(mLowBatteryObserver);
            if (!mDeviceStatusAggregator.getProblems().isEmpty()) {
                for (IProblem problems : mDeviceStatusAggregator.getProblems()) {
                    if (problems.getProblemCategory() == IProblem.ProblemCategory.LOW_BATTERY) {
                        mView.showLowBatteryIcon();
                        // Stops at the first low-battery problem, so the icon is requested once.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void tagEvent(AnalyticEvent analyticEvent) {
        // The device type is added under Device_Type when present, and the event is sent either
        // way.
        if (mOccupancyGroup.getDeviceType() != null)
            analyticEvent.addAttribute("Device_Type", mOccupancyGroup.getDeviceType().name());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }
}
