/*
 * Drives a control-station popover. getView creates the view and binds this presenter to it. show
 * then fills in the title and takes one of two paths: when the station needs a sync, it reads
 * button-group details for every keypad device in parallel; otherwise it builds the keypad pages
 * straight away. updateViewWithData reuses or creates the view model, attaches gesture builders
 * and collects LED view models. It also sets up the pager and starts an LED status read. hide
 * disposes of those LED models, unsubscribes from their status and drops the view. Edit mode is a
 * flag that switches the button gesture listener between sending button actions and opening the
 * button editor.
 */
package com.dradalor.mmw.presenter.popover;

import android.content.Context;
import android.content.Intent;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.EditKeypadButtonActivity;
import com.dradalor.mmw.activity.SonosEditAudioPicoActivity;
import com.dradalor.mmw.adapter.viewmodel.keypad.ControlStationViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.adapter.viewmodel.keypad.LedViewModel;
import com.dradalor.mmw.business.callables.ButtonGroupExpandedReadCallable;
import com.dradalor.mmw.business.callables.ControlStationLedReadCallable;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.business.subscription.SubscriptionManager;
import com.dradalor.mmw.common.helper.keypad.ControlStationViewModelCreator;
import com.dradalor.mmw.common.utils.DeviceUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.generated.ControlStation;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.Led;
import com.dradalor.mmw.decorator.ButtonGroupViewActionListener;
import com.dradalor.mmw.decorator.KeypadButtonAnalyticsLogger;
import com.dradalor.mmw.decorator.KeypadButtonViewActionListener;
import com.dradalor.mmw.interfaces.IButtonGroupActionListener;
import com.dradalor.mmw.interfaces.IKeypadButtonActionListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.popover.IControlStationPopoverContract;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.mmw.view.popover.ControlStationPopoverView;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.uicomponents.gesture.ViewActionDetector;
import com.dradalor.uicomponents.gesture.ViewActionEnum;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.ArrayList;
import java.util.List;

public class ControlStationPopoverPresenter extends BasePopoverPresenter<IControlStationPopoverContract.View> implements IControlStationPopoverContract.Presenter
{
    private static final String LOGGER_TAG = ControlStationPopoverPresenter.class.getSimpleName();

    @NonNull
    private ControlStation mControlStation;
    @Nullable
    private Context mContext;
    @Nullable
    private IControlStationPopoverContract.View mView;
    /**
     * Toggled by editLinkClicked and set directly by editLinkEnabled. It decides which gesture
     * builder the pager receives.
     */
    private boolean mLevelEditModeEnabled;
    /**
     * An optional prebuilt model. When it is null, updateViewWithData builds a fresh one from the
     * control station on every call.
     */
    @Nullable
    private ControlStationViewModel mControlStationViewModel;

    /**
     * Normal-mode handler: it sends the gesture for the button's href through a new
     * RequestHandler, then reloads that Button to check whether it is a widget scene favorite.
     */
    private final IKeypadButtonActionListener mButtonActionListener = (keypadButtonRequestViewModel, viewActionEnum) ->
    {
        new RequestHandler().requestButtonAction(keypadButtonRequestViewModel.getHref(), viewActionEnum);

        Button button = Button.load(keypadButtonRequestViewModel.getHref());

        if (button.getWidgetSceneFavorite() != null)
        {
            // Refresh the widget to accurately reflect the latest state of its button.
            AppNotificationManager.updateWidget(mContext.getApplicationContext(), false);
        }

    };

    /**
     * Edit-mode handler: it opens the button editor with the href under "button_href". Buttons
     * that are not programmable, and any tap made while there is no context, are ignored.
     */
    private final IKeypadButtonActionListener mEditModeActionListener = (keypadButtonRequestViewModel, viewActionEnum) ->
    {
        if (mContext != null && keypadButtonRequestViewModel.isProgrammable())
        {
            Intent intent = new Intent(mContext, EditKeypadButtonActivity.class);
            intent.putExtra("button_href", keypadButtonRequestViewModel.getHref());

            mContext.startActivity(intent);
        }
    };

    /**
     * A single tap on a button group opens the audio Pico editor only when the group's device
     * passes DeviceUtils.isAudioPico. Any other case is logged and ignored.
     */
    private final IButtonGroupActionListener mButtonGroupActionListener = (hrefString, viewActionEnum) ->
    {
        ButtonGroup buttonGroup = ButtonGroup.load(hrefString);

        if (buttonGroup != null)
        {
            Device device = buttonGroup.getDevice();

            if (device != null && mContext != null && DeviceUtils.isAudioPico(device.getDeviceType(), device.getButtonGroups()))
            {
                Intent intent = SonosEditAudioPicoActivity.Companion.newIntent(mContext, hrefString);
                mContext.startActivity(intent);
            }
            else
            {
                LutLog.d(LOGGER_TAG, "device is null or context is null or got unsupported device");
            }
        }
        else
        {
            LutLog.d(LOGGER_TAG, "button group is null");
        }
    };

    /**
     * Each button view model receives this flag in updateViewWithData.
     */
    private boolean mHideCurrentButtonStatus = false;
    private boolean mTitleVisible = true;
    private boolean mSubtitleVisible = true;
    /**
     * Each updateViewWithData call appends the LED models it finds to this list; only hide empties
     * it.
     */
    private List<LedViewModel> mLedViewModels = new ArrayList<>();

    /**
     * The public constructors leave the context and view null, so getView must run before show can
     * do anything.
     */
    public ControlStationPopoverPresenter(@NonNull ControlStation controlStation)
    {
        this(null, controlStation, null, null);
    }

    public ControlStationPopoverPresenter(@NonNull ControlStation controlStation, @NonNull ControlStationViewModel controlStationViewModel)
    {
        this(null, controlStation, controlStationViewModel, null);
    }

    @VisibleForTesting
    ControlStationPopoverPresenter(@Nullable Context context, @NonNull ControlStation controlStation, @Nullable ControlStationViewModel controlStationViewModel, @Nullable IControlStationPopoverContract.View view)
    {
        mContext = context;
        mControlStation = controlStation;
        mView = view;
        mControlStationViewModel = controlStationViewModel;
    }

    @Override
    public IControlStationPopoverContract.View getView(@NonNull Context context)
    {
        // Replaces any earlier context and view. Every later check of mView or mContext depends on
        // this call.
        mContext = context;
        mView = new ControlStationPopoverView(mContext);
        mView.setPresenter(this);
        return mView;
    }

    @Override
    public void show()
    {
        if (mView != null)
        {
            // The edit link stays disabled until keypad data is on screen; updateViewWithData
            // enables it at the end.
            mView.setEditLinkEnabled(false);
            mView.setEditLinkText(R.string.lbl_edit);
            Area area = mControlStation.getArea();
            // The title is cleared when the station has no area or when title visibility has been
            // turned off.
            if (area != null && mTitleVisible)
            {
                mView.setTitle(area.getName());
            }
            else
            {
                mView.setTitle(null);
                LutLog.d(LOGGER_TAG, "Area is not present.");
            }
            if (mContext != null)
            {
                // A station flagged as needing sync is read from the network first. Otherwise the
                // locally stored station data is shown directly.
                if (mControlStation.getNeedsSync())
                {
                    fetchAllButtonGroupDetails(mContext, mControlStation, mView);
                }
                else
                {
                    updateViewWithData(mView, mControlStation, mLedViewModels);
                }
            }
            else
            {
                LutLog.d(LOGGER_TAG, "Context is null. Unable to get the control station definition.");
            }
        }
        else
        {
            LutLog.d(LOGGER_TAG, "View is null");
        }
    }

    @Override
    public void refresh() {
        //No-op
    }

    @Override
    public void resume() {
        //No-op
    }

    @VisibleForTesting
    void fetchAllButtonGroupDetails(@NonNull Context context, @NonNull ControlStation controlStation, @NonNull IControlStationPopoverContract.View view)
    {
        // Shown here and hidden in handleButtonGroupsResponse, whatever the outcome.
        view.showProgressBar();

        TaskComposer taskComposer = new TaskComposer();
        TimedCallable[] callables = getButtonGroupReadCallables(context, controlStation);

        // One expanded read per keypad device, added as a single parallel step.
        taskComposer.followInParallel(false, callables);
        // Runs on the UI thread and uses the view passed to this method, not mView. The view is
        // updated before the sync flag is cleared.
        taskComposer.execute((data, ignored) ->
        {
            handleButtonGroupsResponse(data, view, mControlStation);
            updateControlStationNeedSync(data);

        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @Override
    public void hide()
    {
        // Each LED model is disposed of and then unsubscribed, using the station href and the Led
        // loaded by that model's ID.
        for (LedViewModel ledViewModel : mLedViewModels)
        {
            ledViewModel.dispose();
            SubscriptionManager.INSTANCE.unsubscribeControlStationLedStatus(mControlStation.getHref(), Led.load(ledViewModel.getLedID()));
        }

        mLedViewModels.clear();

        // With the view gone, show, setEditLinkVisibility, editLinkEnabled and editLinkClicked do
        // nothing until getView runs again.
        mView = null;
    }

    @Override
    public void tagEvent(AnalyticEvent analyticEvent)
    {
        // Every event tagged through this presenter, including those from the base logging
        // helpers, carries Device_Type set to Control_Station.
        analyticEvent.addAttribute("Device_Type", "Control_Station");
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }

    @Override
    public void editLinkClicked()
    {
        if (mView != null && mContext != null)
        {
            // The flag flips before the feature check, so it also changes on the navigation path.
            // Example: a first click in the other branch turns it true and shows "Done"; a second
            // click turns it false and shows "Edit".
            mLevelEditModeEnabled = !mLevelEditModeEnabled;
            // When this feature is available, the presenter navigates to the station editor
            // instead of switching buttons into edit mode.
            if (SharedIOManager.Companion.getInstance().getSystem().features.hydraEditControlStationName.satisfied()) {
                mView.navigateToEditControlStation(mControlStation.getHref());
            }
            else {
                mView.setEditLinkText(mLevelEditModeEnabled ? mContext.getResources().getString(R.string.menu_title_done) :
                        mContext.getResources().getString(R.string.lbl_edit));
                mView.setEditMode(mLevelEditModeEnabled, getActionBuilder(mLevelEditModeEnabled));
            }
        }
    }

    public void setEditLinkVisibility(boolean visible)
    {
        if (mView != null)
        {
            mView.showEditLink(visible);
        }
    }

    /**
     * Sets the mode directly instead of toggling it, and leaves the link text unchanged.
     */
    public void editLinkEnabled(boolean enabled)
    {
        if (mView != null)
        {
            mLevelEditModeEnabled = enabled;
            mView.setEditMode(enabled, getActionBuilder(enabled));
        }
    }

    /**
     * Read only on the next show, so an already displayed title does not change.
     */
    public void setTitleVisibility(boolean visible)
    {
        mTitleVisible = visible;
    }

    /**
     * Read only in updateViewWithData, so it takes effect the next time data is applied.
     */
    public void setSubtitleVisibility(boolean visible)
    {
        mSubtitleVisible = visible;
    }

    /**
     * Keeps the base width but uses the taller keypad popover height.
     */
    @Override
    public Size getPopoverContentSize(Context context)
    {
        return new Size(context.getResources().getDimensionPixelSize(R.dimen.popover_width),
                context.getResources().getDimensionPixelSize(R.dimen.keypad_popover_height));
    }

    public boolean isEditLinkEnabled()
    {
        return mLevelEditModeEnabled;
    }

    @VisibleForTesting
    void handleButtonGroupsResponse(@NonNull List data, @NonNull IControlStationPopoverContract.View view, @NonNull ControlStation controlStation)
    {
        // Any exception among the results counts as failure. The progress bar is hidden before
        // branching, so it never stays on screen.
        Exception exception = Utils.getFirstException(data);
        view.hideProgressBar();

        if (exception != null)
        {
            LutLog.d(LOGGER_TAG, "Unable to get the full control station detail.");
            view.showError(R.string.timeout_default_message);
        }
        else
        {
            updateViewWithData(view, controlStation, mLedViewModels);
        }
    }

    @VisibleForTesting
    void updateControlStationNeedSync(List data)
    {
        Exception exception = Utils.getFirstException(data);

        // The sync flag is cleared and persisted only on success, so a failed read is retried the
        // next time the popover is shown.
        if (exception == null)
        {
            mControlStation.setNeedsSync(false);
            mControlStation.insert();
        }
    }

    @VisibleForTesting
    @NonNull
    TimedCallable[] getButtonGroupReadCallables(@NonNull Context context, @NonNull ControlStation controlStation)
    {
        // Builds one callable per keypad device; a station with no keypad devices gives an empty
        // array.
        List<Device> devices = controlStation.getKeypadDevices();
        int deviceCount = devices.size();

        TimedCallable[] callables = new TimedCallable[deviceCount];
        for (int index = 0; index < deviceCount; ++index)
        {
            callables[index] = new ButtonGroupExpandedReadCallable(context, devices.get(index));
        }

        return callables;
    }

    @VisibleForTesting
    IKeypadButtonActionListener getEditModeActionListener()
    {
        return mEditModeActionListener;
    }

    @VisibleForTesting
    IKeypadButtonActionListener getButtonActionListener()
    {
        return mButtonActionListener;
    }

    @VisibleForTesting
    IButtonGroupActionListener getButtonGroupActionListener()
    {
        return mButtonGroupActionListener;
    }

    public void setHideCurrentButtonStatus(boolean hideCurrentButtonStatus)
    {
        mHideCurrentButtonStatus = hideCurrentButtonStatus;
    }

    public ViewActionDetector.ViewActionBuilder getActionBuilder(boolean editModeEnabled)
    {
        ViewActionDetector.ViewActionBuilder viewActionBuilder;

        // Edit mode listens only for single and double taps and routes them to the editor
        // listener. Normal mode adds hold and hold-release, and wraps the action listener in the
        // analytics logger.
        if (editModeEnabled)
        {
            viewActionBuilder = new ViewActionDetector.ViewActionBuilder(new KeypadButtonViewActionListener(mEditModeActionListener));
            viewActionBuilder.addSingleTap().addDoubleTap();
        }
        else
        {
            viewActionBuilder = new ViewActionDetector.ViewActionBuilder(new KeypadButtonViewActionListener(new KeypadButtonAnalyticsLogger(mContext, mButtonActionListener)));
            viewActionBuilder.addSingleTap().addDoubleTap().addHold().addHoldReleased();
        }

        return viewActionBuilder;
    }

    @VisibleForTesting
    ViewActionDetector.ViewActionBuilder getButtonGroupActionBuilder()
    {
        // Button groups react only to a single tap.
        ViewActionDetector.ViewActionBuilder viewActionBuilder = new ViewActionDetector.ViewActionBuilder(new ButtonGroupViewActionListener(mButtonGroupActionListener));
        viewActionBuilder.addSingleTap();
        return viewActionBuilder;
    }

    @VisibleForTesting
    void updateViewWithData(@NonNull IControlStationPopoverContract.View view, @NonNull ControlStation controlStation, @NonNull List<LedViewModel> ledViewModels)
    {
        ControlStationViewModel controlStationViewModel = mControlStationViewModel != null ? mControlStationViewModel : ControlStationViewModelCreator.createViewModel(controlStation);

        // Each column gets its own button-group builder, and each button gets the hide-status
        // flag.
        for (KeypadColumnViewModel keypadColumnViewModel : controlStationViewModel.getKeypadColumnViewModels())
        {
            keypadColumnViewModel.setButtonGroupActionBuilder(getButtonGroupActionBuilder());

            for (KeypadButtonViewModel keypadButtonViewModel : keypadColumnViewModel.getButtonViewModels())
            {
                keypadButtonViewModel.setHideCurrentLedStatus(mHideCurrentButtonStatus);

                if (keypadButtonViewModel.getLedViewModel() != null)
                {
                    // Collected here so that hide can dispose of them and unsubscribe from their
                    // status later.
                    ledViewModels.add(keypadButtonViewModel.getLedViewModel());
                }
            }
        }

        if (mSubtitleVisible)
        {
            view.setSubtitle(mControlStation.getName());
        }
        else
        {
            view.setSubtitle(null);
        }

        // The pager gets the gesture builder that matches the current edit mode.
        view.setupViewPager(controlStationViewModel.getKeypadColumnViewModels(), controlStationViewModel.getInitialColumnToDisplay(), mLevelEditModeEnabled, getActionBuilder(mLevelEditModeEnabled));
        view.setEditLinkEnabled(true);

        String controlstationHref = controlStation.getHref();

        // The LED status read starts only when both the station href and a context exist. The task
        // runs without a callback, so no result is handled here.
        if (controlstationHref != null && mContext != null)
        {
            TaskComposer taskComposer = new TaskComposer(new ControlStationLedReadCallable(mContext, controlstationHref));
            taskComposer.execute();
        }
        else
        {
            LutLog.d(LOGGER_TAG, "control station href or context is null");
        }
    }

    /**
     * Returns the live list, so callers see any later additions and the clear done by hide.
     */
    @VisibleForTesting
    public List<LedViewModel> getLedViewModels()
    {
        return mLedViewModels;
    }

}
