/*
 * Shows a scrolling list of cloud thermostats followed by a second list, under a status header
 * that appears only when the view model supplies status data. Row controls call back into this
 * fragment. Mode, fan, schedule and away changes are written to the local entity, persisted and
 * redrawn, then sent as one update task. Raise and lower taps step the setpoints locally and send
 * them through a debounce channel after 750 ms of quiet. Sticky event-bus notifications show limit
 * alerts, redraw rows, or close the activity when a thermostat's service is missing or logged out.
 * onViewCreated must run before any tap, because it creates the view model that refreshDataSource
 * needs.
 */
package com.dradalor.mmw.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.CarrierSignInActivity;
import com.dradalor.mmw.activity.EcobeeSignInActivity;
import com.dradalor.mmw.activity.HoneywellLyricSignInActivity;
import com.dradalor.mmw.activity.HoneywellSignInActivity;
import com.dradalor.mmw.activity.HvacEditScheduleActivity;
import com.dradalor.mmw.activity.NestSignInActivity;
import com.dradalor.mmw.adapter.HvacRecyclerAdapter;
import com.dradalor.mmw.adapter.viewmodel.HvacStatusDetailViewModel;
import com.dradalor.mmw.adapter.viewmodel.ThermostatViewModel;
import com.dradalor.mmw.business.callables.NestCompleteSignOutCallable;
import com.dradalor.mmw.business.callables.NetThermostatSignOutCallable;
import com.dradalor.mmw.business.callables.NetThermostatUpdateCallable;
import com.dradalor.mmw.common.enums.MoveToScreenEnum;
import com.dradalor.mmw.common.enums.ThermostatModeEnum;
import com.dradalor.mmw.common.enums.ThermostatUpdateTypeEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.helper.NetThermostatHelper;
import com.dradalor.mmw.common.helper.WorksWithNestHelper;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.mmw.hvac.view.TwoButtonAlertDialog;
import com.dradalor.mmw.hvac.view.adapter.HvacV2RecyclerAdapter;
import com.dradalor.mmw.interfaces.OnHvacControlViewClickListener;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.mmw.view.kmm.CountLabelView;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.interfaces.OnCompleteListener;
import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.unifiedbackend.lag.alert.BasicAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Only the cloud adapter reports control clicks to this fragment. The second adapter is given data
 * but no listener here.
 */
public class HvacStatusDetailFragment extends BaseFragment implements OnHvacControlViewClickListener {
    /**
     * Quiet period in milliseconds passed to postDelayed. Each new raise or lower tap restarts it
     * for its own channel.
     */
    private static final int RAISE_LOWER_DEBOUNCE_TIMER = 750;
    private final String TAG = HvacStatusDetailFragment.class.getSimpleName();

    private HvacRecyclerAdapter mCloudHvacRecyclerAdapter;
    private HvacV2RecyclerAdapter mLeapHvacRecyclerAdapter;
    private RecyclerView mHvacRecyclerView;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * every debounced send runs on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Debounce channel shared by raise-all and lower-all. It is separate from the per-thermostat
     * channels, so a burst on all rows and a burst on one row each end in their own request.
     */
    private final SetpointRunnable mSendAllSetpointRunnable = new SetpointRunnable();
    /**
     * Per-thermostat debounce channels keyed by thermostat ID, with one map for heat taps and one
     * for cool. Taps on different thermostats or sides therefore never cancel each other's pending
     * send. Entries are created on first use and stay in the map.
     */
    private final Map<String, SetpointRunnable> mHeatSetpointRunnableMap = new HashMap<>();
    private final Map<String, SetpointRunnable> mCoolSetpointRunnableMap = new HashMap<>();
    /**
     * Entity list read from the store by refreshDataSource. Raise-all, lower-all and the
     * service-started check walk it, while rows are built from mThermostatViewModels.
     */
    private List<CloudThermostatEntity> mThermostats;
    private HvacStatusDetailViewModel mHvacStatusDetailViewModel;
    /**
     * Header view that shows the status count. It stays hidden until the view model's status
     * LiveData holds a value.
     */
    private View thermostatV2StatusView;
    /**
     * Latest list from the view model's cloud thermostat LiveData, handed unchanged to the cloud
     * adapter. Its indexes therefore match the cloud adapter's row positions, so indexOf gives the
     * row to redraw.
     */
    private List<ThermostatViewModel> mThermostatViewModels;

    /**
     * Appends one update callable to the composer. Nothing is sent until the caller executes the
     * composer, so several thermostats can share one batch and one completion callback.
     */
    private static void addThermostatUpdateTask(TaskComposer taskComposer,
            CloudThermostatEntity thermostat, ThermostatUpdateTypeEnum updateType,
            String primaryValue, String secondaryValue) {
        taskComposer.followWith(true, new NetThermostatUpdateCallable(thermostat,
                updateType, primaryValue, secondaryValue));
    }

    /**
     * Returns the debounce channel for this thermostat and side, creating it lazily. Any mode
     * other than HEAT maps to the cool channel, and the callers here pass only HEAT or COOL.
     */
    private SetpointRunnable getRaiseLowerRunnable(CloudThermostatEntity thermostat,
            ThermostatModeEnum mode) {
        SetpointRunnable setPointRunnable = null;

        if (mode == ThermostatModeEnum.HEAT) {
            if (mHeatSetpointRunnableMap.get(thermostat.getThermostatID()) == null) {
                mHeatSetpointRunnableMap.put(thermostat.getThermostatID(), new SetpointRunnable());
            }

            setPointRunnable = mHeatSetpointRunnableMap.get(thermostat.getThermostatID());
        } else {
            if (mCoolSetpointRunnableMap.get(thermostat.getThermostatID()) == null) {
                mCoolSetpointRunnableMap.put(thermostat.getThermostatID(), new SetpointRunnable());
            }

            setPointRunnable = mCoolSetpointRunnableMap.get(thermostat.getThermostatID());
        }

        return setPointRunnable;
    }

    /**
     * Returns -1 when the list is null or empty or lacks the view model. refreshAdapter treats -1
     * as a full redraw.
     */
    private int getThermostatViewModelPosition(ThermostatViewModel thermostatViewModel) {
        if (!CommonUtils.isNullOrEmpty(mThermostatViewModels)) {
            return mThermostatViewModels.indexOf(thermostatViewModel);
        }

        return -1;
    }

    /**
     * Steps every thermostat down by its own increment, on the side its operating mode implies,
     * then queues the whole list on the shared channel. A mode that setTempSetpoints does not
     * handle yields an entry with both flags false, for which updateSetpoints sends nothing.
     */
    private void lowerAllSetpoints() {
        if (!CommonUtils.isNullOrEmpty(mThermostats)) {
            List<ThermostatSetpointUpdate> thermostatSetpointUpdates = new ArrayList<>();

            for (CloudThermostatEntity thermostat : mThermostats) {
                double incrementValue = (NetThermostatHelper.getTempIncrementValue(thermostat)
                        * -1); /* Multiply by -1 to get the reduction in temperature */
                ThermostatModeEnum mode = ThermostatModeEnum.safeValueOf(
                        thermostat.getOperatingMode());

                thermostatSetpointUpdates.add(setTempSetpoints(thermostat, incrementValue, mode));
            }

            updateSetPointsDebounced(thermostatSetpointUpdates, mSendAllSetpointRunnable);
        }
    }

    /**
     * Reached when the helper refuses a setpoint change. Confirming sends only the home-mode
     * change, so the user must tap the setpoint control again afterwards. Cancel passes no
     * listener and leaves everything as it was.
     */
    private void promptUserToSetToHomeMode(ThermostatViewModel thermostatViewModel) {
        DialogInterface.OnClickListener homeModeClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setThermostatToHomeMode(thermostatViewModel);
            }
        };

        getBaseActivity().showAlertDialog(getString(R.string.btn_title_set_home_mode),
                homeModeClick, getString(R.string.btn_title_cancel), null, null,
                getString(R.string.alert_message_question_change_to_home_mode_to_change_setpoint));
    }

    /**
     * Mirror of lowerAllSetpoints with a positive step. For example, a thermostat in COOL at 74
     * with step 1 shows 75 at once, while the request waits for the debounce.
     */
    private void raiseAllSetpoints() {
        if (!CommonUtils.isNullOrEmpty(mThermostats)) {
            List<ThermostatSetpointUpdate> thermostatSetpointUpdates = new ArrayList<>();

            for (CloudThermostatEntity thermostat : mThermostats) {
                double incrementValue = NetThermostatHelper.getTempIncrementValue(thermostat);
                ThermostatModeEnum mode = ThermostatModeEnum.safeValueOf(
                        thermostat.getOperatingMode());

                thermostatSetpointUpdates.add(setTempSetpoints(thermostat, incrementValue, mode));
            }

            updateSetPointsDebounced(thermostatSetpointUpdates, mSendAllSetpointRunnable);
        }
    }

    /**
     * Does nothing before onCreateView has built the adapter. Notifications are posted to the
     * RecyclerView's queue so they never run inside a layout pass or the current click handler. A
     * negative position redraws the whole cloud list; otherwise the position is relative to the
     * cloud adapter.
     */
    private void refreshAdapter(int notifyPosition) {
        if (mCloudHvacRecyclerAdapter != null) {
            if (notifyPosition > -1) {
                mHvacRecyclerView.post(() -> mCloudHvacRecyclerAdapter.notifyItemChanged(notifyPosition));
            } else {
                mHvacRecyclerView.post(() -> mCloudHvacRecyclerAdapter.notifyDataSetChanged());
            }
        }
    }

    /**
     * Reloads the entity list from the store and asks the view model to reload. Row data reaches
     * the adapters through the observers set in onViewCreated, so mHvacStatusDetailViewModel must
     * already exist.
     */
    private void refreshDataSource() {
        mThermostats = CloudThermostatEntity.loadAll();
        mHvacStatusDetailViewModel.loadAll();
    }

    private void setThermostatToAwayMode(ThermostatViewModel thermostatViewModel) {
        updateThermostatMode(thermostatViewModel, ThermostatModeEnum.AWAY,
                ThermostatUpdateTypeEnum.AwayModeSet);
    }

    /**
     * Home goes through the same AwayModeSet update type as away, with HOME as the value written
     * to the away-mode field.
     */
    private void setThermostatToHomeMode(ThermostatViewModel thermostatViewModel) {
        updateThermostatMode(thermostatViewModel, ThermostatModeEnum.HOME,
                ThermostatUpdateTypeEnum.AwayModeSet);
    }

    /**
     * Nest accounts use the complete sign-out task and a Nest-specific failure message. Every
     * other service uses the generic sign-out task with the timeout message. The composer's
     * callback runs on the UI thread and hides the progress dialog shown by the confirm button. It
     * then either reloads and redraws the list or shows the failure alert.
     */
    private void signOutOfThermostatService(NetThermostatService service) {
        int failMessage;
        TimedCallable<Void> callable;

        TaskComposer taskComposer = new TaskComposer();

        if (service.getServiceType() == NetThermostatManager.NetThermostatServiceType.Nest) {
            failMessage = R.string.alert_message_nest_logout_failed;
            callable = new NestCompleteSignOutCallable(getContext());
        } else {
            failMessage = R.string.err_request_timeout;
            callable = new NetThermostatSignOutCallable(getContext(), service);
        }

        taskComposer.followWith(false, callable);

        taskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List requestResults, boolean hasAnyTimedout) {
                getBaseActivity().hideProgressDialog();
                // Only a timeout counts as failure here; the results list is not inspected.
                if (!hasAnyTimedout) {
                    if (mCloudHvacRecyclerAdapter != null) {
                        refreshDataSource();
                        mCloudHvacRecyclerAdapter.setData(mThermostatViewModels);
                        refreshAdapter(-1);
                    }
                } else {
                    getBaseActivity().showAlertDialog(getString(failMessage));
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);

        // The logged-out event is tagged as soon as the task starts, before its outcome is known,
        // with the service type name as an attribute.
        AnalyticEvent analyticEvent = new AnalyticEvent(
                getString(R.string.analytics_thermostat_logged_out));
        analyticEvent.addAttribute(getString(R.string.analytics_thermostat_type),
                service.getServiceType().name());
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);
    }

    /**
     * Debounce: each tap cancels the runnable's pending post and re-posts it with the newest list,
     * which keeps what the pending list changed. A burst of taps therefore sends one request,
     * 750 ms after the last tap. Each tap's entity
     * already holds the total so far. With a step of 1, cool at 72 and three quick raises, one
     * CoolSet for 75 goes out.
     */
    private void updateSetPointsDebounced(List<ThermostatSetpointUpdate> thermostatSetpointUpdates,
            SetpointRunnable setPointRunnable) {
        // removeCallbacks matches by runnable identity, so only this channel's pending send is
        // cancelled and the other channels keep their timers.
        mHandler.removeCallbacks(setPointRunnable);

        LutLog.d(TAG, "before setting value " + thermostatSetpointUpdates.toString());

        setPointRunnable.setThermostatUpdates(thermostatSetpointUpdates);
        mHandler.postDelayed(setPointRunnable, RAISE_LOWER_DEBOUNCE_TIMER);
    }

    /**
     * Runs on the handler's thread when a channel fires, with one task per entry. When both flags
     * are set it sends HeatAndCoolSet with heat as the primary value and cool as the secondary.
     * Otherwise it sends the single side that changed. An entry with neither flag, or with a null
     * entity, adds nothing.
     */
    private synchronized void updateSetpoints(
            List<ThermostatSetpointUpdate> thermostatSetpointUpdates) {
        TaskComposer taskComposer = new TaskComposer();

        for (ThermostatSetpointUpdate thermostatSetpointUpdate : thermostatSetpointUpdates) {
            CloudThermostatEntity thermostat = thermostatSetpointUpdate.getThermostat();

            if (thermostat == null) {
                continue;
            }

            if (thermostatSetpointUpdate.isCoolAndHeatUpdated()) {
                // Values go out as Java's double text, so a setpoint of 75 is sent as "75.0".
                addThermostatUpdateTask(taskComposer, thermostat,
                        ThermostatUpdateTypeEnum.HeatAndCoolSet,
                        String.valueOf(thermostat.getHeatSetPoint()),
                        String.valueOf(thermostat.getCoolSetPoint()));
            } else if (thermostatSetpointUpdate.isCoolUpdated()) {
                addThermostatUpdateTask(taskComposer, thermostat, ThermostatUpdateTypeEnum.CoolSet,
                        String.valueOf(thermostat.getCoolSetPoint()), null);
            } else if (thermostatSetpointUpdate.isHeatUpdated()) {
                addThermostatUpdateTask(taskComposer, thermostat, ThermostatUpdateTypeEnum.HeatSet,
                        String.valueOf(thermostat.getHeatSetPoint()), null);
            }
        }

        taskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List requestResults, boolean hasAnyTimedout) {
                // A fragment that was left before the reply has no activity to show it on.
                if (hasAnyTimedout && isAdded()) {
                    getBaseActivity().showAlertDialog(
                            getString(R.string.err_request_timeout));
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Writes the enum name into the field chosen by the update type. It persists the entity and
     * redraws its row before the request goes out, so the row shows the new value at once. A
     * timeout only raises an alert, and the local change stays in place.
     */
    private void updateThermostatMode(ThermostatViewModel thermostatViewModel,
            ThermostatModeEnum mode, ThermostatUpdateTypeEnum updateTypeEnum) {
        TaskComposer taskComposer = new TaskComposer();

        CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();

        String modeStr = mode.name();

        switch (updateTypeEnum) {
        case FanModeSet:
            thermostat.setFanMode(modeStr);
            break;
        case OpModeSet:
            thermostat.setOperatingMode(modeStr);
            break;
        case SchedSet:
            thermostat.setScheduleStatus(modeStr);
            break;
        case AwayModeSet:
            thermostat.setAwayMode(modeStr);
        default:
            break;
        }

        thermostat.update();

        int position = getThermostatViewModelPosition(thermostatViewModel);
        refreshAdapter(position);

        addThermostatUpdateTask(taskComposer, thermostat, updateTypeEnum, modeStr, null);

        taskComposer.execute(new OnCompleteListener() {
            @Override
            public void onComplete(List requestResults, boolean hasAnyTimedout) {
                // A fragment that was left before the reply has no activity to show it on.
                if (hasAnyTimedout && isAdded()) {
                    getBaseActivity().showAlertDialog(
                            getString(R.string.err_request_timeout));
                }
            }
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    /**
     * Builds a new entity from the given one through its constructor. It is package-visible so
     * tests can replace it.
     */
    @VisibleForTesting
    CloudThermostatEntity getCloudThermostatEntityCopy(CloudThermostatEntity thermostat) {
        return new CloudThermostatEntity(thermostat);
    }

    /**
     * Package-visible factory so tests can observe or replace the entries built by
     * setTempSetpoints and by the merge in SetpointRunnable.
     */
    @VisibleForTesting
    ThermostatSetpointUpdate getThermostatSetPointUpdate(CloudThermostatEntity thermostat,
            boolean heatUpdate, boolean coolUpdate) {
        return new ThermostatSetpointUpdate(thermostat, heatUpdate, coolUpdate);
    }

    /**
     * mode is the target state: HOME asks to leave away mode, anything else asks to enter it.
     * Confirming sends the change. Cancel sends nothing, but refreshes the view model's checked
     * states and redraws that row.
     */
    @Override
    public void onAwayModeClickListener(final ThermostatViewModel thermostatViewModel,
            ThermostatModeEnum mode) {
        boolean setHomeMode = (mode == ThermostatModeEnum.HOME);
        int titleId, resId;

        if (setHomeMode) {
            titleId = R.string.btn_title_set_home_mode;
            resId = R.string.alert_message_change_to_home_mode;
        } else {
            titleId = R.string.btn_title_set_away_mode;
            resId = R.string.alert_message_change_to_away_mode;
        }

        DialogInterface.OnClickListener positiveBtnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (setHomeMode) {
                    setThermostatToHomeMode(thermostatViewModel);
                } else {
                    setThermostatToAwayMode(thermostatViewModel);
                }
            }
        };

        DialogInterface.OnClickListener negativeBtnClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                thermostatViewModel.refreshCheckedStates();
                refreshAdapter(getThermostatViewModelPosition(thermostatViewModel));
            }
        };

        getBaseActivity().showAlertDialog(getString(titleId), positiveBtnClick,
                getString(R.string.btn_title_cancel),
                negativeBtnClick, null, getString(resId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflates the list layout and places the tinted status header, hidden, into the header
        // frame. The cloud adapter and the second adapter are joined in one ConcatAdapter, so
        // cloud rows come first.
        View view = inflater.inflate(R.layout.common_recycler_with_scrolling_header_layout,
                container, false);

        view.setBackgroundColor(Color.TRANSPARENT);

        mHvacRecyclerView = view.findViewById(R.id.recycler_view);
        FrameLayout headerContainer = view.findViewById(R.id.header);

        thermostatV2StatusView = inflater.inflate(
                R.layout.hvac_detail_thermostat_v2_mastercontrol_view,
                null);
        // Both status icons are recoloured with the theme's thermostatIconColor attribute. A
        // drawable that fails to load leaves that icon unset.
        int iconColorResId = ViewUtils.getColorFromAttributes(requireActivity(), R.attr.thermostatIconColor);
        Drawable coolDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.status_icon_hvac_cool);
        if (coolDrawable != null) {
            coolDrawable = ViewUtils.sourceInWithColor(coolDrawable, iconColorResId);
            ImageView coolIconView = thermostatV2StatusView.findViewById(R.id.icon_cool_view);
            coolIconView.setImageDrawable(coolDrawable);
        }

        Drawable heatDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.status_icon_hvac_heat);
        if (heatDrawable != null) {
            heatDrawable = ViewUtils.sourceInWithColor(heatDrawable, iconColorResId);
            ImageView heatIconView = thermostatV2StatusView.findViewById(R.id.icon_heat_view);
            heatIconView.setImageDrawable(heatDrawable);
        }

        // The LiveData observer in onViewCreated switches this header on once status data arrives.
        thermostatV2StatusView.setVisibility(View.GONE);
        headerContainer.addView(thermostatV2StatusView);

        mCloudHvacRecyclerAdapter = new HvacRecyclerAdapter();
        mLeapHvacRecyclerAdapter = new HvacV2RecyclerAdapter();
        ConcatAdapter adapter = new ConcatAdapter(mCloudHvacRecyclerAdapter, mLeapHvacRecyclerAdapter);

        ((SimpleItemAnimator) mHvacRecyclerView.getItemAnimator()).setSupportsChangeAnimations(
                false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mHvacRecyclerView.setLayoutManager(layoutManager);
        mHvacRecyclerView.setAdapter(adapter);
        mHvacRecyclerView.addItemDecoration(new CustomDividerItemDecoration(getActivity(),
                layoutManager.getOrientation()));
        mHvacRecyclerView.setBackgroundColor(
                ViewUtils.getColorFromAttributes(getActivity(), R.attr.dradalorBackground));
        mHvacRecyclerView.setPadding(0, 0, 0, 0);

        mCloudHvacRecyclerAdapter.setOnHvacControlViewClickListener(this);
        // Any full data-set change on the cloud adapter rereads the store, and when the store
        // holds no cloud thermostats the hosting activity is closed. notifyItemChanged reaches a
        // different observer method, so single-row redraws do not trigger this check.
        mCloudHvacRecyclerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (CommonUtils.isNullOrEmpty(CloudThermostatEntity.loadAll())) {
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    /**
     * Sticky subscription, so a notification posted before the subscription began is still
     * delivered. Handled values are removed from the sticky store so they are not replayed.
     * Unhandled values stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UINotificationEnum notificationEnum) {
        boolean consume = true;

        switch (notificationEnum) {
        case THERMOSTAT_DATA_RATE_LIMIT_ERROR:
            getBaseActivity().showAlertDialog(
                    getString(R.string.alert_message_thermostat_data_rate_limit_hit));
            break;
        case THERMOSTAT_LOCKED_LIMIT_ERROR:
            getBaseActivity().showAlertDialog(
                    getString(R.string.alert_message_thermostat_limit_locked));
            break;
        // Every row's checked states are refreshed first so that the full redraw shows them.
        case THERMOSTAT_DATA_REFRESHED: {
            if (mCloudHvacRecyclerAdapter != null) {
                if (!CommonUtils.isNullOrEmpty(mThermostatViewModels)) {
                    for (ThermostatViewModel thermostatViewModel : mThermostatViewModels) {
                        thermostatViewModel.refreshCheckedStates();
                    }
                }

                refreshAdapter(-1);
            }
        }
        break;
        // Closes the activity when there are no entities, or when any entity with a service type
        // has no matching service or a logged-out one. Example: with one thermostat on a logged-in
        // service and one on a logged-out service, the loop stops at the second and the activity
        // finishes.
        case THERMOSTAT_SERVICE_STARTED: {
            boolean removeHvacDetails = true;

            if (!CommonUtils.isNullOrEmpty(mThermostats)) {
                removeHvacDetails = false;

                // Thermostats without a service type are skipped
                for (CloudThermostatEntity thermostat : mThermostats) {
                    if (thermostat.getServiceType() != null) {
                        NetThermostatManager netThermostatManager =
                                NetThermostatManager.getInstance();
                        NetThermostatService service = netThermostatManager.getServiceByType(
                                thermostat.getServiceType());

                        if (service == null || !service.isLoggedIn()) {
                            removeHvacDetails = true;
                            break;
                        }
                    }
                }
            }

            if (removeHvacDetails) {
                getActivity().finish();
            }
        } break;
        default:
            consume = false;
            break;
        }

        if (consume) {
            EventBus.getDefault().removeStickyEvent(notificationEnum);
        }
    }

    @Override
    public void onFanModeClickListener(ThermostatViewModel thermostatViewModel,
            ThermostatModeEnum mode) {
        updateThermostatMode(thermostatViewModel, mode, ThermostatUpdateTypeEnum.FanModeSet);
    }

    /**
     * lowerAllSetpoints has already changed the entities in place, so this full redraw shows the
     * new values before the debounced request goes out.
     */
    @Override
    public void onLowerAllClickListener() {
        lowerAllSetpoints();
        refreshAdapter(-1);
    }

    /**
     * Uses COOL whatever the operating mode, so the cool setpoint moves and heat follows only when
     * the helper reports a delta violation. If the helper refuses a setpoint change, the home-mode
     * prompt appears instead.
     */
    @Override
    public void onLowerSingleCoolClickListener(ThermostatViewModel thermostatViewModel) {
        LutLog.i(TAG, "onLowerSingleCoolClick Button");
        CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
        boolean isInAwayState = NetThermostatHelper.isSetpointAllowedToChangeDueToAwayMode(
                thermostat);

        if (isInAwayState) {
            double incrementValue = (NetThermostatHelper.getTempIncrementValue(thermostat)
                    * -1); /* Multiply by -1 to get the reduction in temperature */

            ThermostatModeEnum mode = ThermostatModeEnum.COOL;

            ThermostatSetpointUpdate thermostatSetpointUpdate = setTempSetpoints(
                    thermostat,
                    incrementValue,
                    mode
            );
            List<ThermostatSetpointUpdate> thermostatSetpointUpdateList = new ArrayList<>();
            thermostatSetpointUpdateList.add(thermostatSetpointUpdate);

            updateSetPointsDebounced(thermostatSetpointUpdateList, getRaiseLowerRunnable(thermostat, mode));
            refreshAdapter(getThermostatViewModelPosition(thermostatViewModel));
        } else {
            promptUserToSetToHomeMode(thermostatViewModel);
        }
    }

    /**
     * A lower in HEAT moves only the heat setpoint, because setTempSetpoints drags cool along only
     * on a raise.
     */
    @Override
    public void onLowerSingleHeatClickListener(ThermostatViewModel thermostatViewModel) {
        LutLog.i(TAG, "onLowerSingleHeatClick Button");
        CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
        boolean isInAwayState = NetThermostatHelper.isSetpointAllowedToChangeDueToAwayMode(
                thermostat);

        if (isInAwayState) {
            double incrementValue = (NetThermostatHelper.getTempIncrementValue(thermostat)
                    * -1); /* Multiply by -1 to get the reduction in temperature */

            ThermostatModeEnum mode = ThermostatModeEnum.HEAT;

            ThermostatSetpointUpdate thermostatSetpointUpdate = setTempSetpoints(
                    thermostat,
                    incrementValue,
                    mode
            );
            List<ThermostatSetpointUpdate> thermostatSetpointUpdateList = new ArrayList<>();
            thermostatSetpointUpdateList.add(thermostatSetpointUpdate);

            updateSetPointsDebounced(thermostatSetpointUpdateList,
                    getRaiseLowerRunnable(thermostat, mode));
            refreshAdapter(getThermostatViewModelPosition(thermostatViewModel));
        } else {
            promptUserToSetToHomeMode(thermostatViewModel);
        }
    }

    @Override
    public void onOperatingModeClickListener(ThermostatViewModel thermostatViewModel,
            ThermostatModeEnum mode) {
        updateThermostatMode(thermostatViewModel, mode, ThermostatUpdateTypeEnum.OpModeSet);
    }

    @Override
    public void onRaiseAllClickListener() {
        raiseAllSetpoints();
        refreshAdapter(-1);
    }

    /**
     * A raise in COOL never flags the heat side. The request is therefore CoolSet unless a merged
     * earlier tap on this channel set the heat flag.
     */
    @Override
    public void onRaiseSingleCoolClickListener(ThermostatViewModel thermostatViewModel) {
        LutLog.i(TAG, "onRaiseSingleCoolClick Button");
        CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
        boolean isInAwayState = NetThermostatHelper.isSetpointAllowedToChangeDueToAwayMode(
                thermostat);

        if (isInAwayState) {
            double incrementValue = NetThermostatHelper.getTempIncrementValue(thermostat);

            ThermostatModeEnum mode = ThermostatModeEnum.COOL;

            ThermostatSetpointUpdate thermostatSetpointUpdate = setTempSetpoints(
                    thermostat,
                    incrementValue,
                    mode
            );
            List<ThermostatSetpointUpdate> thermostatSetpointUpdateList = new ArrayList<>();
            thermostatSetpointUpdateList.add(thermostatSetpointUpdate);

            updateSetPointsDebounced(thermostatSetpointUpdateList,
                    getRaiseLowerRunnable(thermostat, mode));
            refreshAdapter(getThermostatViewModelPosition(thermostatViewModel));
        } else {
            promptUserToSetToHomeMode(thermostatViewModel);
        }
    }

    /**
     * A heat raise can push cool up by the same step when the helper reports a delta violation.
     * The entry then carries both flags and is sent as HeatAndCoolSet.
     */
    @Override
    public void onRaiseSingleHeatClickListener(ThermostatViewModel thermostatViewModel) {
        LutLog.i(TAG, "onRaiseSingleHeatClicked Button ");
        CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
        boolean isInAwayState = NetThermostatHelper.isSetpointAllowedToChangeDueToAwayMode(
                thermostat);

        if (isInAwayState) {
            double incrementValue = NetThermostatHelper.getTempIncrementValue(thermostat);

            ThermostatModeEnum mode = ThermostatModeEnum.HEAT;

            ThermostatSetpointUpdate thermostatSetpointUpdate = setTempSetpoints(
                    thermostat,
                    incrementValue,
                    mode
            );
            List<ThermostatSetpointUpdate> thermostatSetpointUpdateList = new ArrayList<>();
            thermostatSetpointUpdateList.add(thermostatSetpointUpdate);

            updateSetPointsDebounced(thermostatSetpointUpdateList,
                    getRaiseLowerRunnable(thermostat, mode));
            refreshAdapter(getThermostatViewModelPosition(thermostatViewModel));
        } else {
            promptUserToSetToHomeMode(thermostatViewModel);
        }
    }

    @Override
    public void onScheduleClickListener(ThermostatViewModel thermostatViewModel,
            ThermostatModeEnum mode) {
        updateThermostatMode(thermostatViewModel, mode, ThermostatUpdateTypeEnum.SchedSet);
    }

    /**
     * Does nothing when the row has no service type or the manager has no service for it.
     * Otherwise it clears every WebView cookie, not only this service's, then opens that service's
     * sign-in screen with HomeScreen under the move_to_screen extra.
     */
    @Override
    public void onSignInClickListener(ThermostatViewModel thermostatViewModel) {
        Intent intent = null;
        NetThermostatService service;
        NetThermostatManager netThermostatManager = NetThermostatManager.getInstance();

        if (thermostatViewModel.getServiceType() != null) {
            NetThermostatManager.NetThermostatServiceType serviceType = thermostatViewModel.getServiceType();
            service = netThermostatManager.getServiceByType(serviceType);
            if (service != null) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();

                switch (serviceType) {
                case Honeywell:
                    intent = new Intent(getActivity(), HoneywellSignInActivity.class);
                    break;
                case HoneywellLyric:
                    intent = new Intent(getActivity(), HoneywellLyricSignInActivity.class);
                    break;
                case Nest:
                    intent = new Intent(getActivity(), NestSignInActivity.class);
                    break;
                case Ecobee:
                    intent = new Intent(getActivity(), EcobeeSignInActivity.class);
                    break;
                case Carrier:
                    intent = new Intent(getActivity(), CarrierSignInActivity.class);
                    break;
                default:
                    LutLog.e(HvacStatusDetailFragment.class.getSimpleName(),
                            "Unknown serviceType: " + serviceType.name());
                    break;
                }

                intent.putExtra("move_to_screen", MoveToScreenEnum.HomeScreen);
                startActivity(intent);
            }
        }
    }

    /**
     * Nest accounts get the deprecation text and a learn-more neutral button, and all others get
     * the remove-thermostat text. Confirming shows the progress dialog that the sign-out callback
     * later hides.
     */
    @Override
    public void onSignOutClickListener(ThermostatViewModel thermostatViewModel) {
        DialogInterface.OnClickListener neutralBtnClick = null;

        int resId;
        CloudThermostatEntity thermostat = thermostatViewModel.getThermostat();
        final NetThermostatService
                service = NetThermostatManager.getInstance()
                .getServiceByType(thermostat.getServiceType());
        String neutralBtnStr = null;

        if (service != null &&
                service.getServiceType() == NetThermostatManager.NetThermostatServiceType.Nest) {
            neutralBtnClick = WorksWithNestHelper.getWwnLearnMoreClickListener(getActivity());
            resId = R.string.alert_message_nest_deprecation_message;
            neutralBtnStr = getString(R.string.alert_option_learn_more);
        } else {
            resId = R.string.alert_message_remove_thermostat;
        }

        DialogInterface.OnClickListener positiveListener =
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getBaseActivity().showProgressDialog(
                                getString(R.string.progress_message_removing_thermostat));
                        signOutOfThermostatService(service);
                    }
                };

        getBaseActivity().showAlertDialog(getString(R.string.btn_title_sign_out), positiveListener,
                getString(R.string.btn_title_cancel),
                null, neutralBtnStr, neutralBtnClick, null, getString(resId), false);
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has
     * returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup,
     *                           Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        HvacStatusDetailViewModel.HvacStatusDetailViewModelFactory
                factory = new HvacStatusDetailViewModel.HvacStatusDetailViewModelFactory();
        mHvacStatusDetailViewModel = factory.create(HvacStatusDetailViewModel.class);
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are added afresh on the next onViewCreated.
        mHvacStatusDetailViewModel.getHvacsStatusLAG().observe(
                this.getViewLifecycleOwner(),
                hvacStatusLAG -> {
                    if (hvacStatusLAG == null) {
                        thermostatV2StatusView.setVisibility(View.GONE);
                    } else {
                        CountLabelView countLabelView = thermostatV2StatusView.findViewById(R.id.text_view);
                        countLabelView.bindTo(hvacStatusLAG.getHvacCountAttr());
                        thermostatV2StatusView.setVisibility(View.VISIBLE);
                    }
                }
        );

        mHvacStatusDetailViewModel.getCloudThermostatViewModels().observe(
                this.getViewLifecycleOwner(),
                cloudThermostatViewModels -> {
                    // The list is kept for position lookup and bulk refreshes, and it is handed to
                    // the cloud adapter unchanged.
                    mThermostatViewModels = cloudThermostatViewModels;
                    mCloudHvacRecyclerAdapter.setData(cloudThermostatViewModels);
                }
        );

        mHvacStatusDetailViewModel.getLeapThermostats().observe(
                this.getViewLifecycleOwner(),
                hvacV2Leaps -> mLeapHvacRecyclerAdapter.setData(hvacV2Leaps)
        );

        mHvacStatusDetailViewModel.getShowHvacSchedules().observe(
                this.getViewLifecycleOwner(),
                event -> {
                    // The schedule editor opens only when the event carries a value.
                    if (event.getOrNull() != null) {
                        startActivity(HvacEditScheduleActivity.getIntent(requireActivity()));
                    }
                }
        );

        mHvacStatusDetailViewModel.getShowAlertDialog().observe(
                this.getViewLifecycleOwner(),
                event -> {
                    BasicAlert dialog = event.getOrNull();
                    // The activity check skips the dialog when the fragment is not attached.
                    if (dialog != null && getActivity() != null) {
                        TwoButtonAlertDialog twoButtonAlertDialog = new TwoButtonAlertDialog(getActivity());
                        twoButtonAlertDialog.showAlert(dialog);
                    }
                }
        );

        // Loading starts only after every observer is attached, so the first results reach the
        // header and both adapters.
        mHvacStatusDetailViewModel.loadAll();

        refreshDataSource();
    }

    /**
     * On expand, the focused rectangle of the child is brought on screen with a smooth scroll,
     * since immediate is false. Collapse only records the state.
     */
    @Override
    public void onViewExpandCollapseListener(ThermostatViewModel thermostatViewModel,
            ExpandableView expandableView) {
        /* Let the list state know */
        thermostatViewModel.setExpanded(expandableView.isExpanded());

        if (expandableView.isExpanded()) {
            Rect rect = new Rect();
            expandableView.getChildView().getFocusedRect(rect);
            mHvacRecyclerView.requestChildRectangleOnScreen(expandableView, rect, false);
        }
    }

    /**
     * Applies one step to the live entity and reports which sides changed. The heat flag is true
     * only when the heat setpoint moved, and the cool flag only when the cool setpoint moved.
     * Nothing moves when the helper refuses a change or reports an error state. The entity is
     * persisted when either side moved.
     */
    @VisibleForTesting
    ThermostatSetpointUpdate setTempSetpoints(CloudThermostatEntity thermostat,
            double incrementValue, ThermostatModeEnum mode) {
        boolean thermostatUpdated = true;
        boolean coolSetPtUpdated = false;

        // The sign of the step picks the direction, and a step of 0 counts as a lower.
        boolean isIncrement = incrementValue > 0;

        if (NetThermostatHelper.isSetpointAllowedToChangeDueToAwayMode(thermostat)
                && !NetThermostatHelper.isInErrorState(thermostat)) {
            switch (mode) {
            case AUTO:
            case AUTO_COOL:
            case AUTO_HEAT:
            case HEATCOOL:
                // Increase/decrease only if we are not at boundary condition (cool set point already
                // at max temp, heat set point already at min temp
                // two-sided auto mode
                if ((isIncrement && thermostat.getCoolSetPoint() < thermostat.getMaxCoolSetPoint())
                        || (!isIncrement && thermostat.getHeatSetPoint()
                        > thermostat.getMinHeatSetPoint())) {
                    coolSetPtUpdated = true;
                    // The bound is checked on the current value before the step. Example: heat 68,
                    // cool 74, max cool 90 and a raise of 1 give heat 69 and cool 75, with both
                    // flags set.
                    thermostat.setCoolSetPoint(thermostat.getCoolSetPoint() + incrementValue);
                    thermostat.setHeatSetPoint(thermostat.getHeatSetPoint() + incrementValue);
                } else {
                    thermostatUpdated = false;
                }
                break;

            case COOL:
                // cooling mode, increase/decrease only if we are not at an edge
                if ((isIncrement && thermostat.getCoolSetPoint() < thermostat.getMaxCoolSetPoint())
                        || (!isIncrement && thermostat.getCoolSetPoint()
                        > thermostat.getMinCoolSetPoint())) {
                    coolSetPtUpdated = true;
                    thermostat.setCoolSetPoint(thermostat.getCoolSetPoint() + incrementValue);

                    // On a lower, a delta violation reported by the helper drags heat down by the
                    // same step and flags it. Otherwise only the cool flag stays set. Example:
                    // cool 74, heat 72 and a lower of 1 give cool 73, and heat 71 only when a
                    // violation is reported.
                    if (!isIncrement && NetThermostatHelper.isInTempDeltaViolation(thermostat)) {
                        thermostat.setHeatSetPoint(thermostat.getHeatSetPoint() + incrementValue);
                    } else {
                        thermostatUpdated = false;
                    }
                } else {
                    thermostatUpdated = false;
                }
                break;

            case EM_HEAT:
            case HEAT:
                // heating only mode
                if (((isIncrement && thermostat.getHeatSetPoint() < thermostat.getMaxHeatSetPoint())
                        || !isIncrement && thermostat.getHeatSetPoint()
                        > thermostat.getMinHeatSetPoint())) {
                    thermostat.setHeatSetPoint(thermostat.getHeatSetPoint() + incrementValue);

                    // Mirror of the cool case: a raised heat setpoint pushes cool up by the same
                    // step when the helper reports a delta violation.
                    if (isIncrement && NetThermostatHelper.isInTempDeltaViolation(thermostat)) {
                        coolSetPtUpdated = true;
                        thermostat.setCoolSetPoint(thermostat.getCoolSetPoint() + incrementValue);
                    }
                } else {
                    thermostatUpdated = false;
                }
                break;
            default:
                // Modes not listed above change no setpoint and return both flags false.
                thermostatUpdated = false;
                break;
            }
        } else {
            thermostatUpdated = false;
        }

        // When both flags are false nothing moved, so the store is not written.
        if (thermostatUpdated || coolSetPtUpdated) {
            thermostat.update();
        }

        // The queued entry holds a new entity built from the live one. Later taps that keep
        // changing the live entity therefore build their own entries.
        return getThermostatSetPointUpdate(getCloudThermostatEntityCopy(thermostat),
                thermostatUpdated, coolSetPtUpdated);
    }

    @VisibleForTesting
    class ThermostatSetpointUpdate {
        private final CloudThermostatEntity mThermostat;
        private final boolean mHeatUpdated;
        private final boolean mCoolUpdated;

        ThermostatSetpointUpdate(CloudThermostatEntity thermostat, boolean heatUpdated,
                boolean coolUpdated) {
            mThermostat = thermostat;
            mHeatUpdated = heatUpdated;
            mCoolUpdated = coolUpdated;
        }

        CloudThermostatEntity getThermostat() {
            return mThermostat;
        }

        boolean isCoolAndHeatUpdated() {
            return mCoolUpdated && mHeatUpdated;
        }

        boolean isCoolUpdated() {
            return mCoolUpdated;
        }

        boolean isHeatUpdated() {
            return mHeatUpdated;
        }
    }

    /**
     * Holds the latest batch of updates for one debounce channel. Each setThermostatUpdates call
     * replaces a pending batch, and each new entry keeps the flags of the pending entry for the
     * same thermostat, so a setpoint that an earlier tap changed is still sent.
     */
    private class SetpointRunnable implements Runnable {
        /**
         * Pending batch, or null when nothing is waiting. run clears it after sending, so the next
         * burst starts without merged flags.
         */
        private List<ThermostatSetpointUpdate> mThermostatSetpointUpdates;

        @Override
        public void run() {
            LutLog.d(TAG, "within run " + mThermostatSetpointUpdates.toString());
            updateSetpoints(mThermostatSetpointUpdates);
            mThermostatSetpointUpdates = null;
        }

        void setThermostatUpdates(List<ThermostatSetpointUpdate> thermostatSetpointUpdates) {
            if (mThermostatSetpointUpdates != null) {
                // Example: on the shared channel, a first lower in COOL with a delta violation
                // flags heat and cool, and a second lower without one flags only cool. The merged
                // entry keeps both flags, so the heat value already lowered by the first tap is
                // still sent.
                for (int i = 0; i < thermostatSetpointUpdates.size(); i++) {
                    ThermostatSetpointUpdate update = thermostatSetpointUpdates.get(i);
                    for (ThermostatSetpointUpdate pending : mThermostatSetpointUpdates) {
                        // Entries are matched with the entity's equals. An entry with no match
                        // keeps only its own flags, and the caller's list is changed in place.
                        if (update.getThermostat().equals(pending.getThermostat())) {
                            thermostatSetpointUpdates.set(i, getThermostatSetPointUpdate(
                                    update.getThermostat(),
                                    update.isHeatUpdated() || pending.isHeatUpdated(),
                                    update.isCoolUpdated() || pending.isCoolUpdated()));
                        }
                    }
                }
            }
            mThermostatSetpointUpdates = thermostatSetpointUpdates;
        }
    }
}
