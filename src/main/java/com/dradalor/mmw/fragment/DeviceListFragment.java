/*
 * Shows the home screen's device list in one RecyclerView whose ConcatAdapter holds up to three
 * sections: a favorites group, expandable area groups, and a grid of orphan or flat-list devices.
 * refreshList loads data in a background task. Its UI-thread callback builds the favorites model
 * and passes everything to setDataOnAdapters, which adds or removes each section and swaps item
 * decorations and the drag helper to match. Resume, NLO updates, and device or failed sync events
 * start reloads. Icon clicks open a popover kept in popoverHolder, while touch gestures go to a
 * SystemControlViewModel that can present a blurred takeover dialog.
 */
package com.dradalor.mmw.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.AreaDevicesExpandableListAdapter;
import com.dradalor.mmw.adapter.DeviceGalleryAdapter;
import com.dradalor.mmw.adapter.FavoritesExpandableListAdapter;
import com.dradalor.mmw.adapter.viewHolders.HomeFavoriteSectionViewHolder;
import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.FavoriteAreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.helper.AreaUIHelper;
import com.dradalor.mmw.common.utils.AreaUtils;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;
import com.dradalor.mmw.datastore.dao.generated.NLO;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.helper.DeviceGroupHelper;
import com.dradalor.mmw.helper.DeviceListData;
import com.dradalor.mmw.helper.DeviceListHelper;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;
import com.dradalor.mmw.helper.ProductHelper;
import com.dradalor.mmw.helper.programminghelper.AreaHelper;
import com.dradalor.mmw.interfaces.FavoriteLazyAreaExpandableViewStateChangeListener;
import com.dradalor.mmw.interfaces.LazyAreaExpandableViewStateChangeListener;
import com.dradalor.mmw.launch.view.HomeActivity;
import com.dradalor.mmw.multizonecontrol.view.MultiZoneControlButtonKt;
import com.dradalor.mmw.peripheral.view.devicestab.PopoverHolder;
import com.dradalor.mmw.peripheral.view.devicestab.PopoverUtil;
import com.dradalor.mmw.presenter.ConnectivityViewModel;
import com.dradalor.mmw.strategy.Area.AreaStrategyFactory;
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory;
import com.dradalor.mmw.view.GalleryItemView;
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration;
import com.dradalor.mmw.view.decorators.MarginItemDecoration;
import com.dradalor.mmw.zonecontrol.helper.DeviceControlTouchListener;
import com.dradalor.mmw.zonecontrol.view.DimmedZoneTakeoverFragment;
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource;
import com.dradalor.mmw.zonecontrol.viewmodel.SystemControlViewModel;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.taskframework.utils.TimedCallables;
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;
import com.dradalor.uicomponents.adaptors.GridRecyclerViewAdapter;
import com.dradalor.uicomponents.helper.DradalorItemTouchHelperCallback;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.ExpandableView;
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerOverviewLAG;
import com.dradalor.unifiedbackend.io.SharedIOManager;
import com.dradalor.unifiedbackend.zonecontrol.lag.DimmedZoneControlLAG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters here. onAttach creates the expandable-view listeners that onViewCreated
 * wires into the adapters. onResume relies on onViewCreated having already found the progress bar.
 */
public class DeviceListFragment extends BaseFragment {
    private final static String LOGGER_TAG = DeviceListFragment.class.getSimpleName();
    /**
     * Boxed Float, unboxed when passed to createBlurEffect, and used for both the horizontal and
     * the vertical radius.
     */
    private static final Float BLUR_RADIUS = 20f;

    /**
     * Built empty in onViewCreated. setDataOnAdapters adds and removes the section adapters and
     * keeps favorites at index 0 so it renders first.
     */
    private ConcatAdapter mConcatAdapter;
    /**
     * Wraps mOrphanAndFlatListOfDevicesAdapter. This wrapper, not the inner adapter, is what gets
     * added to or removed from mConcatAdapter.
     */
    private GridRecyclerViewAdapter gridRecyclerViewAdapter;
    private FavoritesExpandableListAdapter mExpandableFavoriteAdapter;
    private AreaDevicesExpandableListAdapter mExpandableGroupAdapter;
    private DeviceGalleryAdapter mOrphanAndFlatListOfDevicesAdapter;
    private RecyclerView mDeviceRecyclerView = null;
    private CustomDividerItemDecoration mExpandableGroupItemDecoration;
    private MarginItemDecoration mFlatListVerticalItemDecoration;
    /**
     * Drives drag-to-reorder of area groups. It is attached only when the area section is newly
     * added and the project strategy allows reordering. It is detached when the flat grid is newly
     * added.
     */
    private ItemTouchHelper mExpandableGroupItemTouchHelper;
    /**
     * Non-null only while a dimmed zone takeover dialog is shown. removeTakeoverFragment clears it
     * after dismissing the dialog.
     */
    @Nullable private DialogFragment mTakeoverFragment = null;
    private ProgressBar mProgressBar = null;
    /**
     * Passed to PopoverUtil.showPopover. The lifecycle and event methods here only read its
     * popover view and presenter to refresh, resize, resume or dismiss the popover.
     */
    private PopoverHolder popoverHolder = new PopoverHolder();
    /**
     * Null until initializeSystemControlViewModel finds a LAG source, and reset to null in
     * onDestroyView, so every callback that uses it checks for null first.
     */
    private SystemControlViewModel mSystemControlViewModel = null;
    /**
     * Created only when the zone control refresh feature is enabled. It survives view recreation
     * because onViewCreated builds it only while it is null.
     */
    private DeviceControlTouchListener<GalleryItemViewModel> mOnDeviceTouchListener = null;
    /**
     * Shared click listener for device icons in all three adapters. The clicked view must be a
     * GalleryItemView whose tag is a GalleryItemViewModel, because showPopover casts both.
     */
    private final AdapterView.OnItemClickListener mOnDeviceIconClickListener = (parent, view, position, id) -> {
        LutLog.d(LOGGER_TAG, "Device Icon Pressed");
        view.getLocationInWindow(new int[2]);
        showPopover((GalleryItemView) view);
    };
    /**
     * Both listeners are built in onAttach so they already exist when onViewCreated hands them to
     * the area and favorites adapters.
     */
    private LazyAreaExpandableViewStateChangeListener<AreaDevicesViewModel> mExpandableViewStateChangeListener = null;
    private FavoriteLazyAreaExpandableViewStateChangeListener<FavoriteAreaDevicesViewModel> mExpandableFavoriteViewStateChangeListener = null;

    /**
     * RenderEffect exists only from API 31, so callers compare Build.VERSION.SDK_INT with S first.
     * DECAL tile mode draws transparent black outside the view's bounds instead of repeating or
     * clamping edge pixels.
     */
    @RequiresApi(31)
    private void addBlur() {
        final RenderEffect renderEffect = RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.DECAL);
        // Blurs the activity's whole home layout, not just this fragment. If that id is absent
        // from the current layout, nothing happens.
        final View rootView = requireActivity().findViewById(R.id.home_constraint_layout);

        if (rootView != null) {
            rootView.setRenderEffect(renderEffect);
        }
    }

    /**
     * Empties each existing section without touching the ConcatAdapter, so the section adapters
     * stay attached but show no rows. Adapters that are still null before onViewCreated are
     * skipped.
     */
    private void clearAdapters() {
        if (mOrphanAndFlatListOfDevicesAdapter != null) {
            mOrphanAndFlatListOfDevicesAdapter.setData(Collections.emptyList());
        }

        if (mExpandableFavoriteAdapter != null) {
            mExpandableFavoriteAdapter.setData(Collections.emptyList());
        }

        if (mExpandableGroupAdapter != null) {
            mExpandableGroupAdapter.setData(Collections.emptyList());
        }
    }

    /**
     * Does nothing when no popover view has been created yet.
     */
    private void hidePopover() {
        if (popoverHolder.popoverView != null) {
            popoverHolder.popoverView.dismiss();
        }
    }

    /**
     * Maps gestures to the system control view model. The view's tag supplies the
     * GalleryItemViewModel, and the four Events callbacks forward tap, long-press start,
     * long-press change and long-press stop. Each callback reads mSystemControlViewModel at call
     * time, so gestures that arrive after onDestroyView, or when no LAG source exists, are
     * dropped. Each lambda returns null because the callbacks are typed to return a value.
     */
    private void initializeDeviceControlTouchListener(final Context appContext) {
        mOnDeviceTouchListener =
                new DeviceControlTouchListener<>(appContext,
                        v -> (GalleryItemViewModel) v.getTag(),
                        new DeviceControlTouchListener.Events<>(
                                device -> {
                                    if (mSystemControlViewModel != null) {
                                        mSystemControlViewModel.onTap(device);
                                    }
                                    return null;
                                },
                                (device, secondsHeld, secondsRemaining) -> {
                                    if (mSystemControlViewModel != null) {
                                        mSystemControlViewModel.onLongPressStarted(
                                                device,
                                                secondsHeld,
                                                secondsRemaining);
                                    }
                                    return null;
                                },
                                (device, secondsHeld, secondsRemaining) -> {
                                    if (mSystemControlViewModel != null) {
                                        mSystemControlViewModel.onLongPressChanged(
                                                secondsHeld,
                                                secondsRemaining);
                                    }
                                    return null;
                                },
                                device -> {
                                    if (mSystemControlViewModel != null) {
                                        mSystemControlViewModel.onLongPressStopped();
                                    }
                                    return null;
                                }),
                        device -> mSystemControlViewModel != null
                                ? mSystemControlViewModel.isContinuousInteractionSupported(device)
                                : false);
    }

    /**
     * reloadData delegates to mExpandableFavoriteAdapter, which is only assigned later in
     * onViewCreated, so the listener must not fire before then.
     */
    private void initializeFavoriteLazyAreaExpandableViewStateChangeListener() {
        mExpandableFavoriteViewStateChangeListener = new FavoriteLazyAreaExpandableViewStateChangeListener<FavoriteAreaDevicesViewModel>() {
            @Override
            protected void reloadData() {
                mExpandableFavoriteAdapter.reloadData();
            }
        };
    }

    /**
     * Supplies the adapter callbacks and the AreaHelper task factories that this listener calls.
     * The overrides read mExpandableGroupAdapter and mDeviceRecyclerView, which exist only after
     * onViewCreated.
     */
    private void initializeLazyAreaExpandableViewStateChangeListener(@NonNull Context appContext) {
        mExpandableViewStateChangeListener = new LazyAreaExpandableViewStateChangeListener<AreaDevicesViewModel>(appContext) {

            @Override
            public void reloadData() {
                mExpandableGroupAdapter.reloadData();
            }

            @Override
            public void itemChanged(int position) {
                mExpandableGroupAdapter.notifyItemChanged(position);
            }

            @Override
            public void calculateYScrollOffset(ExpandableView expandableView, int yOffset) {
                // Asks ViewUtils for a scroll offset, using the first laid-out child's height.
                // getChildAt(0) assumes the list has at least one child on screen.
                int offsetY = ViewUtils.getScrollOffsetY(mDeviceRecyclerView,
                        mDeviceRecyclerView.getChildAt(0).getHeight(), expandableView);
                // A positive offset scrolls the list by that amount, a negative one asks
                // HomeActivity to provide more space instead of scrolling, and zero only logs.
                if (offsetY > 0) {
                    LoggingManager.d(LOGGER_TAG, "Expand: scroll vertically by offset " + offsetY);
                    mDeviceRecyclerView.smoothScrollBy(0, offsetY);
                } else if (offsetY < 0) {
                    // The activity call is skipped once the fragment is detached, since
                    // getActivity would then return null.
                    if (isAdded()) {
                        ((HomeActivity) getActivity()).provideMoreSpace();
                    }
                    LoggingManager.d(LOGGER_TAG, "Expand: scroll full now collapse app bar layout");
                } else {
                    LutLog.d(LOGGER_TAG, "Expand: scroll offset is 0");
                }
                // Adds an extra scroll measured in whole view heights. For example, a yOffset of 2
                // on a 150-pixel view scrolls 300 pixels.
                if (yOffset > 0) {
                    int scrollY = expandableView.getHeight();
                    mDeviceRecyclerView.smoothScrollBy(0, yOffset * scrollY);
                }
            }

            @Override
            public TaskComposer fetchChildAreaTask(Context appContext, AreaDevicesViewModel
                    areaDevicesViewModel) {
                // The identity mapper passes each child area model through unchanged.
                return AreaHelper.fetchChildAreaTask(appContext, areaDevicesViewModel,
                        areaDevicesModel -> areaDevicesModel);
            }

            @Override
            public TaskComposer fetchLeafAreaChildDataTask(Context appContext, AreaDevicesViewModel
                    areaDevicesViewModel) {
                return AreaHelper.fetchLeafAreaChildDataTask(appContext, areaDevicesViewModel);
            }

            @Override
            public TaskComposer fetchLeafAreaChildDataTaskV2(AreaDevicesViewModel areaDevicesViewModel) {
                return AreaHelper.fetchLeafAreaChildDataTaskV2(areaDevicesViewModel);
            }

            @Override
            public TaskComposer fetchLeafAreaAssociatedZoneStatusTask(Context context, AreaDevicesViewModel areaDevicesViewModel) {
                return AreaHelper.fetchLeafAreaAssociatedZoneStatusTask(context, areaDevicesViewModel);
            }
        };
    }

    /**
     * Runs on every resume but builds the view model only once per view. Observers are tied to
     * the view lifecycle.
     */
    private void initializeSystemControlViewModel() {
        //  Do nothing if we've already initialized the view model.
        if (mSystemControlViewModel != null) {
            return;
        }

        // The LAG source comes from the project's UI strategy. With no source, no view model is
        // built, touches are dropped, and this check runs again on the next resume.
        final IZoneControlLAGSource lagSource =
                UIHelperStrategyFactory.getStrategy(Project.load()).getLAGSource();
        if (lagSource != null) {
            mSystemControlViewModel = new SystemControlViewModel(true, lagSource);
            // The observers use the view lifecycle owner, so they are removed when the view is
            // destroyed, and onDestroyView can drop the model.
            mSystemControlViewModel.getShowDimmedZoneControlLAGData().observe(
                    getViewLifecycleOwner(),
                    event -> {
                        LutLog.i(LOGGER_TAG, "Presenting fragment");
                        final DimmedZoneControlLAG presentedLag = event.getOrNull();
                        if (presentedLag != null) {
                            showTakeoverFragment(presentedLag);
                        }
                    });
            mSystemControlViewModel.getExpandDimmedZoneControlLAGData().observe(
                    getViewLifecycleOwner(),
                    event -> {
                        LutLog.i(LOGGER_TAG, "Expanding fragment");
                    });
            mSystemControlViewModel.getHideDimmedZoneControlLAGData().observe(
                    getViewLifecycleOwner(),
                    event -> {
                        LutLog.i(LOGGER_TAG, "Destroying fragment");
                        removeTakeoverFragment();
                    });
        }
    }

    /**
     * Loads the list in a background task and applies it on the UI thread. The callable returns
     * one of three things: area view models when the user prefers rooms and root areas yield
     * groups; the grouped orphan devices alone when rooms are on but no groups result; otherwise
     * the flat device list.
     */
    private void refreshList() {
        // Read before the task starts, so getActivity must be non-null whenever refreshList is
        // called.
        Context appContext = getActivity().getApplicationContext();

        // Timer overview data is fetched only when ProductHelper.isRockhopper accepts the project.
        // Otherwise null is passed to the device view model builders.
        final CountdownTimerOverviewLAG timerOverviewLAG = ProductHelper
                .isRockhopper(Project.load())
                ? SharedIOManager.Companion.getInstance().getCachedSystem().getTimerOverviewLAG()
                : null;

        TaskComposer taskComposer = new TaskComposer(TimedCallables.call(() -> {
            if (UserPreferenceEntity.load().getShouldShowRooms()) {
                List<Area> rootAreaList = AreaStrategyFactory.getStrategy(
                        Project.load()).loadRootAreas();
                List<AreaDevicesViewModel> devicesByArea =
                        AreaUIHelper.createAreaDevicesViewModelData(getActivity(), rootAreaList);
                // Orphan devices are copied into a mutable list, grouped by DeviceGroupHelper, and
                // then sorted with the device area comparator.
                ArrayList<Device> orphanFlatDevices = new ArrayList<>(Device.loadAllOrphanDevices());
                List deviceGalleryItemViewModelList =
                        DeviceGroupHelper.makeDeviceListWithKeypadsGrouped(appContext, orphanFlatDevices);
                Collections.sort(deviceGalleryItemViewModelList, Device.getDeviceAreaComparator());
                // The project's root area becomes the Area of the extra orphan-devices group.
                Area orphanArea = Area.load(Project.load().getRootAreaHref());

                // With no area groups, the orphan list is returned alone, so the element type of
                // the result depends on which branch ran.
                if (devicesByArea.isEmpty()) {
                    return deviceGalleryItemViewModelList;
                }
                // The orphan group is appended only when the root area loads and at least one
                // orphan item exists. It is then sorted together with the other groups by the Area
                // comparator.
                if (orphanArea != null && !CommonUtils.isNullOrEmpty(deviceGalleryItemViewModelList)) {
                    devicesByArea.add(
                            AreaDevicesViewModel.createLeafViewModel(AreaUtils.getAreaNameForOrphanDevices(getActivity().getApplicationContext()),
                                    orphanArea, AreaUIHelper.getDeviceViewModels(deviceGalleryItemViewModelList, false,
                                            timerOverviewLAG), areaDevicesViewModel ->
                                            areaDevicesViewModel));
                }
                Collections.sort(devicesByArea, (lhs, rhs) -> Area.getAreaComparator()
                        .compare(lhs.getArea(), rhs.getArea()));
                return devicesByArea;
            }
            return DeviceListHelper.getDataForFlatDeviceList(requireContext());
        }));
        // Runs on the UI thread. The progress bar is hidden before the isAdded check, so it
        // disappears even if the fragment detached while loading.
        taskComposer.execute((result, error) -> {
            mProgressBar.setVisibility(View.GONE);
            if (!isAdded()) {
                return;
            }
            if (error) {
                LutLog.d(LOGGER_TAG, "exception while loading devices");
                return;
            }
            // An empty result empties the sections instead of leaving stale rows on screen.
            if (CommonUtils.isNullOrEmpty(result)) {
                clearAdapters();
                LutLog.d(LOGGER_TAG, "devices data is either null or empty");
                return;
            }

            // On every successful load, the favorites model is rebuilt from the stored expanded
            // flag and the current favorite devices.
            boolean isFavoritesExpanded = Utils.getDefaultBoolean(
                    UserPreferenceEntity.load().getIsFavoritesExpanded());
            String favoritesHeaderText = getString(R.string.header_favorite_devices);
            List<GalleryItemViewModel> favoritesGalleryItemViewModels =
                    GalleryItemViewModelHelper.INSTANCE.loadFavoriteDevicesGalleryItemViewModels(appContext);
            FavoriteAreaDevicesViewModel favoritesAreaViewModel = new FavoriteAreaDevicesViewModel(
                    favoritesHeaderText, favoritesGalleryItemViewModels, isFavoritesExpanded);

            // DeviceListHelper turns the raw result and the favorites model into per-section
            // lists. Any section it leaves null is removed by setDataOnAdapters.
            setDataOnAdapters(DeviceListHelper.getDeviceListData(result, favoritesAreaViewModel, timerOverviewLAG));

            mDeviceRecyclerView.setPadding(0, getResources()
                    .getDimensionPixelSize(R.dimen.medium), 0, 0);
        }, TaskComposer.UI_THREAD_EXECUTOR);
    }

    @RequiresApi(31)
    private void removeBlur() {
        final View rootView = requireActivity().findViewById(R.id.home_constraint_layout);

        if (rootView != null) {
            rootView.setRenderEffect(null);
        }
    }

    /**
     * Reverses showTakeoverFragment: it clears the blur, resets the touch listener's target, and
     * dismisses the dialog. It is called both by the hide LiveData event and by the dialog's own
     * dismiss callback. Because of the null check, a second call dismisses nothing.
     */
    private void removeTakeoverFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            removeBlur();
        }
        if (mOnDeviceTouchListener != null) {
            mOnDeviceTouchListener.setTarget(null);
        }
        if (mTakeoverFragment != null) {
            mTakeoverFragment.dismiss();
            mTakeoverFragment = null;
        }
    }

    /**
     * The flat adapter's event handling is paused for the whole update and restarted at the end,
     * even when every section is removed. For each section, null data empties and removes its
     * adapter, while non-null data adds the adapter if missing and then sets the data.
     */
    private void setDataOnAdapters(DeviceListData deviceListData) {
        mOrphanAndFlatListOfDevicesAdapter.stopHandlingEvents();

        if (deviceListData.getFavoritesAreaViewModel() == null) {
            mExpandableFavoriteAdapter.setData(Collections.emptyList());
            mConcatAdapter.removeAdapter(mExpandableFavoriteAdapter);
        } else {
            // Index 0 keeps favorites first. If the adapter is already present, ConcatAdapter
            // returns false and leaves it where it is.
            mConcatAdapter.addAdapter(0, mExpandableFavoriteAdapter);
            mExpandableFavoriteAdapter.setData(Collections.singletonList(deviceListData.getFavoritesAreaViewModel()));
        }

        if (deviceListData.getDevicesByArea() == null) {
            mExpandableGroupAdapter.setData(Collections.emptyList());
            mConcatAdapter.removeAdapter(mExpandableGroupAdapter);
        } else {
            // addAdapter returns true only when the adapter was not already present, so
            // decorations and drag support are reconfigured only on that transition. Each
            // decoration is removed before it is added so it is never registered twice.
            if (mConcatAdapter.addAdapter(mExpandableGroupAdapter)) {
                mDeviceRecyclerView.removeItemDecoration(mFlatListVerticalItemDecoration);
                mDeviceRecyclerView.removeItemDecoration(mExpandableGroupItemDecoration);
                mDeviceRecyclerView.addItemDecoration(mExpandableGroupItemDecoration);

                if (UIHelperStrategyFactory.getStrategy(Project.load()).supportsAreaReordering()) {
                    mExpandableGroupItemTouchHelper.attachToRecyclerView(mDeviceRecyclerView);
                }
            }

            mExpandableGroupAdapter.setData(deviceListData.getDevicesByArea());
        }

        if (deviceListData.getDeviceFlatList() == null) {
            mOrphanAndFlatListOfDevicesAdapter.setData(Collections.emptyList());
            mConcatAdapter.removeAdapter(gridRecyclerViewAdapter);
        } else {
            // Newly adding the grid registers the margin decoration before the divider and
            // detaches the drag helper by attaching it to null. This block runs after the area
            // block, so a pass that newly adds both sections ends with dragging off.
            if (mConcatAdapter.addAdapter(gridRecyclerViewAdapter)) {
                mDeviceRecyclerView.removeItemDecoration(mFlatListVerticalItemDecoration);
                mDeviceRecyclerView.removeItemDecoration(mExpandableGroupItemDecoration);
                mDeviceRecyclerView.addItemDecoration(mFlatListVerticalItemDecoration);
                mDeviceRecyclerView.addItemDecoration(mExpandableGroupItemDecoration);
                mExpandableGroupItemTouchHelper.attachToRecyclerView(null);
            }

            mOrphanAndFlatListOfDevicesAdapter.setData(deviceListData.getDeviceFlatList());
        }
        mOrphanAndFlatListOfDevicesAdapter.startHandlingEvents();
    }

    private void showPopover(GalleryItemView galleryItemView) {
        GalleryItemViewModel galleryItemViewModel = (GalleryItemViewModel) galleryItemView.getTag();

        // Shows the popover for the model's underlying item. popoverHolder is passed along so
        // later lifecycle calls can reach the popover.
        PopoverUtil.INSTANCE.showPopover(galleryItemViewModel.getItem(), this, popoverHolder);
    }

    /**
     * Blurs the home layout, builds the dialog with a dismiss callback that runs
     * removeTakeoverFragment, and makes the dialog the touch listener's target.
     */
    private void showTakeoverFragment(final DimmedZoneControlLAG lag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            addBlur();
        }
        final DimmedZoneTakeoverFragment dimmedZoneTakeoverFragment = DimmedZoneTakeoverFragment.newInstance(lag, () -> {
            removeTakeoverFragment();
            // The callback is a Kotlin function returning Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        if (mOnDeviceTouchListener != null) {
            mOnDeviceTouchListener.setTarget(dimmedZoneTakeoverFragment);
        }

        mTakeoverFragment = dimmedZoneTakeoverFragment;
        // Shown through the activity's fragment manager and tagged with the dialog's simple class
        // name.
        dimmedZoneTakeoverFragment.show(requireActivity().getSupportFragmentManager(), dimmedZoneTakeoverFragment.getClass().getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeLazyAreaExpandableViewStateChangeListener(context.getApplicationContext());
        initializeFavoriteLazyAreaExpandableViewStateChangeListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LoggingManager.d(LOGGER_TAG, "Configuration is changed");

        // Only an open popover with a presenter is resized, using a content size recomputed for
        // the new configuration.
        if (popoverHolder.popoverPresenter != null && popoverHolder.popoverView != null) {
            popoverHolder.popoverView.setContentSize(popoverHolder.popoverPresenter.getPopoverContentSize(getContext()));
            popoverHolder.popoverView.update();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so that the next onResume builds a fresh model whose observers
        // bind to the new view lifecycle.
        mSystemControlViewModel = null;
    }

    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_list_fragment, container, false);
        return view;
    }

    /**
     * EventBus delivers this on the main thread. Each NLO update reloads the whole list and
     * refreshes the presenter of an open popover.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onNLOUpdate(NLO nlo){
        refreshList();

        if(popoverHolder.popoverPresenter != null){
            popoverHolder.popoverPresenter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOccupancyStatusUpdateReceived(OccupancyGroup occupancyGroupUpdate) {
        // Ignored before onViewCreated has created the area adapter.
        if (mExpandableGroupAdapter != null) {
            mExpandableGroupAdapter.updateOccupancyStatus(occupancyGroupUpdate);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Popovers whose presenter does not ask for auto-dismiss stay open across a pause.
        if (popoverHolder.popoverPresenter != null && popoverHolder.popoverPresenter.shouldAutoDismiss()) {
            hidePopover();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress bar is shown on every resume and hidden only by refreshList's callback. If
        // device sync has not finished, it stays visible until onSyncStateChange starts a reload.
        mProgressBar.setVisibility(View.VISIBLE);

        initializeSystemControlViewModel();

        if (DefaultSyncActivityHelper.getInstance()
                .hasSyncCompletedOrFailed(SyncStateEnum.DeviceSync)) {
            refreshList();
        }

        // Resumes the presenter of a popover that is still on screen. The presenter must be set
        // whenever the popover view is showing.
        if (popoverHolder.popoverView != null && popoverHolder.popoverView.isShowing()) {
            popoverHolder.popoverPresenter.resume();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onSyncStateChange(SyncStateEnum syncStateEnum) {
        // InitialSync only refreshes the popover. DeviceSync and Failed also reload the list, so a
        // failed sync still hides the progress bar.
        if (syncStateEnum == SyncStateEnum.InitialSync || syncStateEnum == SyncStateEnum.DeviceSync || syncStateEnum == SyncStateEnum.Failed) {
            if (popoverHolder.popoverPresenter != null) {
                popoverHolder.popoverPresenter.refresh();
            }
        }

        if (syncStateEnum == SyncStateEnum.DeviceSync || syncStateEnum == SyncStateEnum.Failed) {
            refreshList();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FeatureEngine featureEngine = FeatureEngine.INSTANCE;
        // Built once per fragment instance and reused across view recreations.
        if (featureEngine.zoneControlRefresh().isEnabled()) {
            if (mOnDeviceTouchListener == null) {
                initializeDeviceControlTouchListener(requireContext());
            }
        }

        mProgressBar = view.findViewById(R.id.device_progress_bar);
        mDeviceRecyclerView = view.findViewById(R.id.recycler_view);

        // The multi-zone control button keeps its layout-defined visibility unless the feature is
        // enabled.
        if (featureEngine.multiZoneControl().isEnabled()) {
            final ComposeView multiZoneControlButton = view.findViewById(R.id.multiselect_button);
            MultiZoneControlButtonKt.wrapMultiZoneControlButton(multiZoneControlButton, requireContext());
            multiZoneControlButton.setVisibility(View.VISIBLE);
        }

        // Starts with no sections. setDataOnAdapters adds them after the first successful load.
        mConcatAdapter = new ConcatAdapter(Collections.emptyList());

        mDeviceRecyclerView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        ((SimpleItemAnimator) mDeviceRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mDeviceRecyclerView.setAdapter(mConcatAdapter);

        // The column count comes from resources, so it can vary by configuration. Both expandable
        // adapters share it.
        int columnCount = getResources().getInteger(R.integer.home_screen_device_column_count);

        // Each adapter gets the shared click listener, and the touch listener only when the
        // feature flag created one.
        mExpandableGroupAdapter = new AreaDevicesExpandableListAdapter(this, null, columnCount);
        mExpandableGroupAdapter.setDeviceClickListener(mOnDeviceIconClickListener);
        if (mOnDeviceTouchListener != null) {
            mExpandableGroupAdapter.setOnDeviceTouchListener(mOnDeviceTouchListener);
        }
        mExpandableGroupAdapter.setAreaDeviceExpandableViewHandler(mExpandableViewStateChangeListener);

        mExpandableFavoriteAdapter = new FavoritesExpandableListAdapter(this, null, columnCount);
        mExpandableFavoriteAdapter.setDeviceClickListener(mOnDeviceIconClickListener);
        if (mOnDeviceTouchListener != null) {
            mExpandableFavoriteAdapter.setOnDeviceTouchListener(mOnDeviceTouchListener);
        }
        mExpandableFavoriteAdapter.setFavoriteAreaDevicesExpandableViewHandler(mExpandableFavoriteViewStateChangeListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mDeviceRecyclerView.setLayoutManager(linearLayoutManager);
        mDeviceRecyclerView.setAdapter(mConcatAdapter);

        mOrphanAndFlatListOfDevicesAdapter = new DeviceGalleryAdapter(this);
        mOrphanAndFlatListOfDevicesAdapter.setOnItemClickListener(mOnDeviceIconClickListener);
        if (mOnDeviceTouchListener != null) {
            mOrphanAndFlatListOfDevicesAdapter.setOnItemTouchListener(mOnDeviceTouchListener);
        }

        gridRecyclerViewAdapter = new GridRecyclerViewAdapter<>(requireContext(), mOrphanAndFlatListOfDevicesAdapter, 3);

        Drawable verticalDivider = ContextCompat.getDrawable(getActivity(), R.drawable.view_divider);
        // The divider follows the layout manager's orientation, which is vertical by default.
        mExpandableGroupItemDecoration = new CustomDividerItemDecoration(getActivity(), linearLayoutManager
                .getOrientation());
        mExpandableGroupItemDecoration.setDrawable(verticalDivider);

        mFlatListVerticalItemDecoration = new MarginItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.medium), 1);

        // Drag rules for area groups: the favorites section can neither be dragged nor receive a
        // drop. Dragging is also disabled while the device touch listener reports itself active.
        DradalorItemTouchHelperCallback dradalorItemTouchHelperCallback = new DradalorItemTouchHelperCallback<AreaDevicesViewModel>(mExpandableGroupAdapter) {
            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                if (target instanceof HomeFavoriteSectionViewHolder) {
                    return false;
                }

                return super.canDropOver(recyclerView, current, target);
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder instanceof HomeFavoriteSectionViewHolder
                        || (mOnDeviceTouchListener != null && mOnDeviceTouchListener.isActive())) {
                    return (makeMovementFlags(0, 0));
                }

                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public void saveChangeAsync(BaseRecyclerViewAdapter<?, AreaDevicesViewModel> adapter) {
                // Saves the new order by writing each group's list position as its area sort
                // order, so the group moved to the top gets 0 and the third group gets 2. Groups
                // without an area still count toward the positions. The reordered data is then set
                // back on the area adapter. If a write throws IllegalStateException, it is logged
                // and setData is skipped.
                List<? extends AreaDevicesViewModel> data = adapter.getData();
                try {
                    for (int i = 0; i < data.size(); i++) {
                        Area area = data.get(i).getArea();

                        if (area != null) {
                            area.setSortOrder((long) i);
                            area.insert();
                        }
                    }

                    mExpandableGroupAdapter.setData((List) data);
                } catch (IllegalStateException e) {
                    LoggingManager.e(LOGGER_TAG, "Code to save area sort order failed.", e);
                }
            }
        };
        mExpandableGroupItemTouchHelper = new ItemTouchHelper(dradalorItemTouchHelperCallback);

        // The connectivity view model is scoped to the activity. Any reported problem closes the
        // open popover.
        ViewModelProviders.of(getActivity()).get(ConnectivityViewModel.class)
                .getProblemBundleLiveData()
                .observe(getViewLifecycleOwner(), problem -> {
                    if (problem != null) {
                        hidePopover();
                    }
                });
    }
}
