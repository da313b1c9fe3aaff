/*
 * Shows scheduled events in a list with an add button and acts as the view for a
 * ScheduleListContract presenter. onCreateView builds the list and adapter, creates a
 * CasetaScheduleListPresenter and starts it with this view. It then observes the presenter's event
 * view-model LiveData, which fills the adapter and shows the add button. Resume, sync-state
 * events, tab selection and three UI notification types each ask the presenter to reload or
 * refresh. The presenter calls back through refreshListItemAt, setAddButtonEnabled,
 * setProgressBarVisibility and showErrorAlert. A string strategy chosen from the loaded Project
 * supplies the add-button label and the warning shown for inactive events.
 */
package com.dradalor.mmw.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.compose.ui.text.font.FontWeight;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.leaplib.leapenum.ScheduleType;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.EditScheduleActivity;
import com.dradalor.mmw.activity.NLOSettingActivity;
import com.dradalor.mmw.activity.SceneDetailsActivity;
import com.dradalor.mmw.adapter.ScheduledSceneListAdapter;
import com.dradalor.mmw.adapter.viewmodel.SchedulesExpandableViewModel;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.datastore.dao.generated.Event;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.TimeClock;
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache;
import com.dradalor.mmw.helper.analytics.ScenesAnalyticsHelper;
import com.dradalor.mmw.helper.analytics.SchedulesAnalyticsHelper;
import com.dradalor.mmw.interfaces.OnTabSelectedListener;
import com.dradalor.mmw.interfaces.ScheduleViewModelListener;
import com.dradalor.mmw.interfaces.viewpresentercontract.ScheduleListContract;
import com.dradalor.mmw.presenter.CasetaScheduleListPresenter;
import com.dradalor.mmw.repositories.EditScheduleRepo;
import com.dradalor.mmw.schedule.usecase.strategy.IScheduleStringResourceStrategy;
import com.dradalor.mmw.schedule.usecase.strategy.ScheduleStrategyFactory;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CasetaRa2SelectScheduleListFragment extends BaseFragment implements ScheduleListContract.View,
        OnTabSelectedListener {

    private RecyclerView mSceneRecyclerView = null;
    private Button mBtnAddScene = null;
    private ProgressBar mProgressBar = null;
    private ScheduledSceneListAdapter mAdapter = null;
    /**
     * Stays null until onCreateView, so the null checks in onResume, the bus handlers and the
     * toggle listener ignore calls that arrive before the view is built.
     */
    private CasetaScheduleListPresenter presenter = null;

    public CasetaRa2SelectScheduleListFragment() {
        //no-args constructor
    }

    private final View.OnClickListener mOnAddSceneClickListener = view -> {
            Intent intent = null;
            // A scene is created only when Event.canAddMoreScene allows it; otherwise intent stays
            // null and the click does nothing.
            if (Event.canAddMoreScene(mAppContext)) {
                Event createdScene = new Event();
                createdScene.setScheduleType(ScheduleType.DayOfWeek);
                // Uses the first stored time clock; get(0) throws if none is stored.
                createdScene.setTimeClock(TimeClock.loadAll().get(0));
                // The unsaved Event travels to SceneDetailsActivity through the shared cache under
                // "created_scene", not through the intent extras.
                ApplicationCache.getInstance().put("created_scene", createdScene);
                intent = new Intent(mAppContext, SceneDetailsActivity.class);
                intent.putExtra("is_scheduled", true);
                intent.putExtra("scene_type", ScenesAnalyticsHelper.SceneTypeEnum.Scheduled);
            }
            if (intent != null) {
                startActivity(intent);
            }
        };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_content_view_old, container, false);
        mSceneRecyclerView = view.findViewById(R.id.recycler_view);
        mProgressBar = view.findViewById(R.id.list_progress_bar);
        mBtnAddScene = view.findViewById(R.id.list_header_view);
        mBtnAddScene.setTypeface(ThemeResourceProvider.getThemeFont(getContext(), FontWeight.Companion.getMedium()));
        mBtnAddScene.setOnClickListener(mOnAddSceneClickListener);

        //Setting recycler view layout
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mSceneRecyclerView.setLayoutManager(mLayoutManager);
        CustomDividerItemDecoration mItemDecoration = new CustomDividerItemDecoration(getActivity(),
                mLayoutManager.getOrientation());
        mSceneRecyclerView.addItemDecoration(mItemDecoration);
        // With nested scrolling off, the list does not take part in nested scrolling with the
        // views around it.
        mSceneRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mSceneRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Starts with no data; rows arrive through the LiveData observer set up below.
        mAdapter = new ScheduledSceneListAdapter(null, () -> true);
        mSceneRecyclerView.setAdapter(mAdapter);
        // Chosen once per view from the current Project and captured by the listener and observer
        // below for their texts.
        IScheduleStringResourceStrategy strategy = ScheduleStrategyFactory.INSTANCE.generateStrategy(Project.load());

        mAdapter.setOnViewModelClickListener(new ScheduleViewModelListener() {
            @Override
            public void onCheckChanged(@NonNull SchedulesExpandableViewModel.ScheduleRowViewModel scheduleRowViewModel, boolean checked) {
                // Toggles made before the presenter exists are dropped, and analytics record only
                // toggles that reached the presenter.
                if (presenter != null) {
                    presenter.enableScheduleToggle(scheduleRowViewModel, checked);
                    SchedulesAnalyticsHelper.INSTANCE.markScheduledEventEnabledDisabled(checked);
                }
            }

            @Override
            public void onItemClick(Object tag, @NonNull View view, int position, int viewType) {
                // The clicked view's own tag, not the tag argument, decides the target: an Event
                // opens EditScheduleActivity, an NLO opens NLOSettingActivity, and any other tag
                // is ignored.
                Object clickType = view.getTag();
                if (clickType instanceof Event) {
                    startActivity(EditScheduleActivity.newIntent(mAppContext, ((Event) clickType).getHref()));
                } else if (clickType instanceof NLO) {
                    startActivity(NLOSettingActivity.newIntent(mAppContext, ((NLO) clickType).getHref()));
                }
            }

            @Override
            public void onClickInactiveEvent(@NonNull SchedulesExpandableViewModel.ScheduleRowViewModel scheduleRowViewModel) {
                getBaseActivity().showAlertDialog(getString(strategy.getDisabledWarning()));
            }

            @Override
            public void onClickInactiveEventGroup(@NotNull SchedulesExpandableViewModel.ScheduleRowViewModel scheduleRowViewModel) {
                // Intentionally empty.
            }

            @Override
            public void onTestScheduleClicked(@NotNull SchedulesExpandableViewModel.ScheduleRowViewModel scheduleRowViewModel) {
                // Only rows whose data is an Event can be tested; the test is recorded as started
                // from the home screen.
                if (scheduleRowViewModel.getData() instanceof Event) {
                    presenter.testSchedule((Event)scheduleRowViewModel.getData());
                    SchedulesAnalyticsHelper.INSTANCE.markScheduledEventTested(SchedulesAnalyticsHelper.EventTestedLocation.HomeScreen);
                }
            }
        });

        presenter = new CasetaScheduleListPresenter(requireContext(), new EditScheduleRepo(requireContext()));
        // Starting binds this fragment as the presenter's view before the observer below is
        // attached.
        presenter.start(this);

        // Bound to the view lifecycle owner, so updates stop after onDestroyView. Each emission
        // shows the add button, sets its label and replaces the adapter data.
        presenter.getEventViewModels().observe(getViewLifecycleOwner(), (eventModels) -> {
            mBtnAddScene.setVisibility(View.VISIBLE);
            mBtnAddScene.setText(strategy.getAdd());
            mAdapter.setData(eventModels);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSceneRecyclerView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Each return to the screen reloads the list and re-applies sync-dependent state. By
            // then BaseFragment.onResume has registered this fragment on the bus.
            presenter.loadEventViewModels();
            presenter.updateViewForSyncState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum syncStateEnum) {
        if (presenter != null) {
            presenter.updateViewForSyncState();
        }
    }

    @Override
    public void onTabSelected() {
        if (presenter != null) {
            presenter.refreshEventStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiNotificationReceived(UINotificationEnum uiNotificationEnum) {
        // Only these three notification types trigger a reload; other values are ignored.
        if (uiNotificationEnum == UINotificationEnum.EVENT_STATUS_UPDATED
                || uiNotificationEnum == UINotificationEnum.MULTIPLE_ZONE_STATUS_UPDATED
                || uiNotificationEnum == UINotificationEnum.EVENT_STATUSES_UPDATED) {
            // Removes the matching sticky copy so it is not replayed to subscribers that register
            // later, such as this fragment on its next resume.
            EventBus.getDefault().removeStickyEvent(uiNotificationEnum);
            if (presenter != null) {
                presenter.loadEventViewModels();
            }
        }
    }

    @Override
    public void refreshListItemAt(int index) {
        // Rebinds one row in place; the presenter supplies the index.
        mAdapter.notifyItemChanged(index);
    }

    @Override
    public void setAddButtonEnabled(boolean isEnabled) {
        mBtnAddScene.setEnabled(isEnabled);
        // Disabled shows at half opacity, enabled at full.
        mBtnAddScene.setAlpha(isEnabled ? 1.0F : 0.5F);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    @Override
    public void showErrorAlert(@NotNull String text) {
        // The alert's button only dismisses it.
        getBaseActivity().showAlertDialog((DialogInterface.OnClickListener) (dialog, which) -> {
            dialog.dismiss();
        }, text);
    }
}
