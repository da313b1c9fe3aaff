/*
 * Shows the home's status bulletins in a RecyclerView laid out horizontally, vertically or on one
 * line, as chosen through setStatusOrientation. Lifecycle callbacks and EventBus events for
 * thermostat refreshes, zone updates and sync results all lead to refreshData, which reloads the
 * bulletin adapter and reports its item count to the listener. A cloud thermostat refresh runs on
 * the IO dispatcher once the thermostat service has started, and it calls refreshData on the UI
 * thread if it succeeds. The adapter and RecyclerView exist only between onViewCreated and
 * onDestroyView, so outside that window refreshData does nothing and setStatusOrientation only
 * stores the value. Tapping a bulletin opens its detail screen.
 */
package com.dradalor.mmw.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.mmw.R;
import com.dradalor.mmw.activity.HomeStatusDetailActivity;
import com.dradalor.mmw.bulletin.usecase.Bulletin;
import com.dradalor.mmw.bulletin.view.BulletinAdapter;
import com.dradalor.mmw.bulletin.view.BulletinStrategyFactory;
import com.dradalor.mmw.bulletin.view.IconTextBulletinRenderer;
import com.dradalor.mmw.bulletin.view.OneLineBulletinRenderer;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatCredentialEntity;
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity;
import com.dradalor.mmw.interfaces.OnHomeStatusChangeListener;
import com.dradalor.mmw.peripheral.datasource.CloudDataSource;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.mmw.view.decorators.MarginItemDecoration;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.thermostat.NetThermostatManager;
import com.dradalor.thermostat.model.NetThermostatService;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeStatusFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
    private static final String LOGGER_TAG = "HomeStatusFragment";

    private RecyclerView mRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        // Inflated without a parent, so the root gets no layout params from the container. The
        // transparent background lets whatever is behind the fragment show through.
        View view = inflater.inflate(R.layout.common_recycler_layout, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Disposed and nulled here so that refreshData, which checks for a null adapter, does
        // nothing while no view exists.
        if (mBulletinAdapter != null)
        {
            mBulletinAdapter.disposeAll();
            mBulletinAdapter = null;
        }

        // With the view nulled, setStatusOrientation only stores the orientation until the next
        // onViewCreated applies it.
        mRecyclerView = null;
    }

    /**
     * Sticky, so a notification posted before this subscriber registered is still delivered when
     * it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final UINotificationEnum notificationEnum)
    {
        // Every value is removed from the sticky store, including values no case below handles, so
        // none is delivered again on a later registration. onZoneUpdated also receives every
        // UINotificationEnum and keeps only MULTIPLE_ZONE_STATUS_UPDATED.
        EventBus.getDefault().removeStickyEvent(notificationEnum);

        LoggingManager.i(LOGGER_TAG, "onEventMainThread " + notificationEnum.name());

        switch (notificationEnum)
        {
            case THERMOSTAT_DATA_REFRESHED:

                ///////////////////////////////////////////////////////////////////
                // record thermostat data in analytics profile.

                long totalThermostatCount = CloudThermostatEntity.loadAll().size();
                // Records the total number of stored cloud thermostats.
                DradalorAnalytics.setProfileAttribute(getString(R.string.analytics_profile_total_thermostat), totalThermostatCount);

                List<String> providers = new ArrayList<>();
                NetThermostatManager netThermostatManager = NetThermostatManager.getInstance();

                for (NetThermostatService netThermostatService : netThermostatManager.getServices())
                {
                    if (netThermostatService.isLoggedIn())
                    {
                        providers.add(netThermostatService.getServiceType().name());
                        // Sets one attribute per logged-in service, keyed as the service type
                        // name, a space, then the localized count label. Services that are not
                        // logged in get no attribute.
                        DradalorAnalytics.setProfileAttribute(Utils.concat(netThermostatService.getServiceType().name(), " ", getString(R.string.analytics_profile_thermostat_count)), (long) CloudThermostatCredentialEntity.loadByServiceType(netThermostatService.getServiceType()).getThermostatCount());
                    }
                }

                /////////////////////////////////////////////////////////
                // intentionally let the following statement to flow down.

            case THERMOSTAT_SERVER_CONNECTION_ERROR:
                // Both THERMOSTAT_DATA_REFRESHED, after its analytics block, and
                // THERMOSTAT_SERVER_CONNECTION_ERROR arrive here.
                refreshData();
                break;

            case THERMOSTAT_SERVICE_STARTED:
                // The service has just started, so the cloud thermostats are fetched, and
                // refreshData follows only if the fetch succeeds.
                refreshThermostatData();
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        Intent intent = new Intent(getActivity(), HomeStatusDetailActivity.class);
        // The adapter position indexes straight into the organizer's bulletin list, so the
        // organizer's order has to match the order on screen.
        Bulletin bulletin = mBulletinAdapter.getOrganizer().get(position);

        // The detail activity receives only the bulletin type, given as its enum name.
        intent.putExtra("home_status_type", bulletin.getType().name());
        startActivity(intent);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // cancel any pending thermostat task.
        if (mThermostatTaskComposer != null)
        {
            mThermostatTaskComposer.cancel();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        NetThermostatManager threadManagerImpl = NetThermostatManager.getInstance();

        /////////////////////////////////////////
        // if service has started then refresh.

        if (threadManagerImpl.hasStarted())
        {
            refreshThermostatData();
        }

        // Redraws right away from the data already stored, without waiting for the cloud fetch,
        // and a successful fetch calls refreshData again. If the service has not started yet, a
        // later THERMOSTAT_SERVICE_STARTED event starts the fetch.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum syncStateEnum)
    {
        // Only the fast app launch sync and a failed sync trigger a reload. Any other state
        // returns before its sticky copy is touched.
        if (syncStateEnum != SyncStateEnum.FastAppLaunchSync && syncStateEnum != SyncStateEnum.Failed)
        {
            return;
        }

        // Clears any sticky copy of this state so it is not delivered again later.
        EventBus.getDefault().removeStickyEvent(syncStateEnum);

        LoggingManager.i(LOGGER_TAG, "onSyncStateChange " + syncStateEnum.name());

        refreshData();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.common_recycler_view);

        // With no item animator, updateData redraws the bulletins without change animations.
        mRecyclerView.setItemAnimator(null);

        // A span count of one makes the grid act as a single row or column, and
        // setupBulletinRecyclerView sets its direction.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter must exist before setupBulletinRecyclerView runs, because that method reads
        // and replaces its renderer.
        mBulletinAdapter = new BulletinAdapter(BulletinStrategyFactory.getStrategy());
        mBulletinAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mBulletinAdapter);

        setupBulletinRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZoneUpdated(UINotificationEnum uiNotificationEnum)
    {
        if (uiNotificationEnum != UINotificationEnum.MULTIPLE_ZONE_STATUS_UPDATED)
        {
            // only care about MULTIPLE_ZONE_STATUS_UPDATED.
            return;
        }

        refreshData();
    }

    public void setOnHomeStatusChangedListener(OnHomeStatusChangeListener onHomeStatusChangeListener)
    {
        this.mOnHomeStatusIconChangeListener = onHomeStatusChangeListener;
    }

    public void setStatusOrientation(HomeStatusOrientationEnum homeStatusOrientation)
    {
        // Before onViewCreated or after onDestroyView, the value is only stored, and the next
        // onViewCreated applies it.
        mStatusOrientation = homeStatusOrientation;

        if (mRecyclerView != null)
        {
            setupBulletinRecyclerView();
        }
    }

    ////////////////////////////////////////////////////////
    // "private" methods below this point.

    private void refreshData()
    {
        // The adapter is null before onViewCreated and after onDestroyView, and then nothing is
        // updated or reported.
        if (mBulletinAdapter != null)
        {
            mBulletinAdapter.updateData();

            if (mOnHomeStatusIconChangeListener != null)
            {
                // Reported after updateData, so the listener gets the reloaded number of
                // bulletins.
                mOnHomeStatusIconChangeListener.onNumberOfHomeStatusIconsChanged(mBulletinAdapter.getItemCount());
            }
        }
    }

    private void refreshThermostatData()
    {
        // Runs on the IO dispatcher, and the callback may arrive off the main thread, so the
        // adapter update is posted to the UI executor. A failed fetch leaves the bulletins as they
        // are.
        CloudDataSource.INSTANCE.refreshCloudThermostatsAsync(Dispatchers.getIO(), isSuccess ->
        {
            if (isSuccess)
            {
                TaskComposer.UI_THREAD_EXECUTOR.execute(this::refreshData);
            }

            // The callback has to return a value, and null is what this one hands back.
            return null;
        });
    }

    private void removePreviousItemDecorations()
    {
        // Each setup call adds one decoration, so removing the earlier ones stops them from
        // stacking when the orientation changes.
        for (RecyclerView.ItemDecoration itemDecoration : mRecyclerViewItemDecorations)
        {
            mRecyclerView.removeItemDecoration(itemDecoration);
        }

        mRecyclerViewItemDecorations.clear();
    }

    private void setupBulletinRecyclerView()
    {
        // The cast requires the RecyclerView's parent in common_recycler_layout to be a
        // FrameLayout, and the gravity set below positions the list inside it.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();

        // Takes the divider drawable from the theme and tints it with the white text colour. The
        // Vertical and OneLine dividers use it, and Horizontal does not.
        Drawable itemDrawable = ViewUtils.getDrawableFromAttributes(getActivity(), R.attr.viewDivider);
        int color = ContextCompat.getColor(getActivity(), R.color.text_color_white);
        ViewUtils.multiplyWithColor(itemDrawable, color);

        removePreviousItemDecorations();

        // Leaving one-line mode swaps the one-line renderer for the icon-and-text one. For
        // example, going from OneLine to Vertical installs IconTextBulletinRenderer here, and the
        // Vertical case then calls onOrientationChanged on it.
        if (mStatusOrientation != HomeStatusOrientationEnum.OneLine && mBulletinAdapter.getRenderer() instanceof OneLineBulletinRenderer)
        {
            mBulletinAdapter.setRenderer(new IconTextBulletinRenderer());
        }

        switch (mStatusOrientation)
        {
            case Horizontal:
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // Horizontal uses spacing only and draws no divider: an extra_small margin on both
                // sides of each item.
                MarginItemDecoration itemDecoration = new MarginItemDecoration(getResources().getDimensionPixelOffset(R.dimen.extra_small), layoutManager.getOrientation());
                itemDecoration.setMarginBothSides();
                mRecyclerView.addItemDecoration(itemDecoration);
                mRecyclerViewItemDecorations.add(itemDecoration);

                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                mBulletinAdapter.getRenderer().onOrientationChanged(HomeStatusOrientationEnum.Horizontal);
                break;

            case Vertical:

                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(getActivity(), layoutManager.getOrientation());
                dividerItemDecoration.setFooterDividerEnabled(false);
                // Vertical uses the tinted divider with a large vertical offset and no divider
                // after the last item, and it centres the list in its parent.
                dividerItemDecoration.setVerticalOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.large));
                dividerItemDecoration.setDrawable(itemDrawable);

                mRecyclerView.addItemDecoration(dividerItemDecoration);
                mRecyclerViewItemDecorations.add(dividerItemDecoration);
                lp.gravity = Gravity.CENTER;

                mBulletinAdapter.getRenderer().onOrientationChanged(HomeStatusOrientationEnum.Vertical);
                break;

            case OneLine:

                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                // OneLine uses the tinted divider with a small horizontal offset. Unlike the other
                // two cases, it installs its own renderer rather than telling the current one
                // about the orientation.
                CustomDividerItemDecoration oneLineOrientationDividerItemDecoration = new CustomDividerItemDecoration(getContext(), layoutManager.getOrientation());
                oneLineOrientationDividerItemDecoration.setFooterDividerEnabled(false);
                oneLineOrientationDividerItemDecoration.setHorizontalOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.small));
                oneLineOrientationDividerItemDecoration.setDrawable(itemDrawable);

                mRecyclerView.addItemDecoration(oneLineOrientationDividerItemDecoration);
                mRecyclerViewItemDecorations.add(oneLineOrientationDividerItemDecoration);

                mBulletinAdapter.setRenderer(new OneLineBulletinRenderer());
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }

        // Wrap-content in both directions lets the gravity set above place the list inside its
        // parent.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mRecyclerView.setLayoutParams(lp);
    }

    ///////////////////////////////////////////
    // "private" members below this point.

    private BulletinAdapter mBulletinAdapter;
    /**
     * Cancelled in onPause whenever it is not null.
     */
    private TaskComposer mThermostatTaskComposer = null;
    /**
     * The orientation onViewCreated applies if setStatusOrientation has not been called.
     */
    private HomeStatusOrientationEnum mStatusOrientation = HomeStatusOrientationEnum.Horizontal;
    /**
     * Decorations this fragment has added, so that the next setup can remove exactly these.
     */
    private final List<RecyclerView.ItemDecoration> mRecyclerViewItemDecorations = new ArrayList<>();
    /**
     * Told the bulletin count after each refresh; it may stay null, and then nothing is reported.
     */
    private OnHomeStatusChangeListener mOnHomeStatusIconChangeListener = null;
}
