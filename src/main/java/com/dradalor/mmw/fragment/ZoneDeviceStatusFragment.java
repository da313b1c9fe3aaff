/*
 * Shows a status screen for either lights or shades, chosen by the "home_status_type" argument: a
 * title with a count, a grid of items, and bulk buttons. onViewCreated wires the views and fixes
 * the mode. onResume and the EventBus handlers (sync state, sticky zone-status notice, occupancy
 * group) all call updateView. updateView waits for the initial sync, reads any unavailable area
 * summaries in parallel, and then calls updateStatusDetailView. That method recomputes the title,
 * button states and span count, and refills the shared mGalleryViewModels set, whose clones go to
 * the adapter. Tapping an item toggles its zone through RequestHandler. The bulk buttons run level
 * callables through TaskComposer and tag analytics events.
 */
package com.dradalor.mmw.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dradalor.analyticslib.AnalyticEvent;
import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.AnalyticsConstants;
import com.dradalor.mmw.R;
import com.dradalor.mmw.adapter.DeviceGalleryAdapter;
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel;
import com.dradalor.mmw.business.callables.AreaSummaryReadCallable;
import com.dradalor.mmw.business.callables.GoToGroupLightingLevelCallable;
import com.dradalor.mmw.business.callables.GoToMixedLightLevelCallable;
import com.dradalor.mmw.business.callables.GoToMixedShadeLevelCallable;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler;
import com.dradalor.mmw.common.enums.HomeStatusTypeEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum;
import com.dradalor.mmw.common.enums.device.FanSpeedEnum;
import com.dradalor.mmw.common.helper.HomeStatusHelper;
import com.dradalor.mmw.common.helper.ThemeResourceProvider;
import com.dradalor.mmw.common.utils.Utils;
import com.dradalor.mmw.communication.syncFramework.common.SyncStateEnum;
import com.dradalor.mmw.communication.syncFramework.helper.DefaultSyncActivityHelper;
import com.dradalor.mmw.datastore.dao.generated.OccupancyGroup;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.datastore.dao.generated.Zone;
import com.dradalor.mmw.helper.GalleryItemViewModelHelper;
import com.dradalor.mmw.helper.ZoneHelper;
import com.dradalor.mmw.interfaces.IDevice;
import com.dradalor.mmw.strategy.zonehelper.ZoneHelperStrategyFactory;
import com.dradalor.mmw.view.GalleryItemView;
import com.dradalor.mmw.view.StatusBarDeviceView;
import com.dradalor.mmw.view.decorators.MarginItemDecoration;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.taskframework.TaskComposer;
import com.dradalor.uicomponents.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.DaoException;

@SuppressWarnings("deprecation")
public class ZoneDeviceStatusFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    /**
     * The tag is taken from the Utils class, so this fragment's log lines appear under the name
     * "Utils".
     */
    private static final String LOGGER_TAG = Utils.class.getSimpleName();

    private StatusBarDeviceView mTitleView = null;
    private Button mAllOffButton;
    private Button mAllOnButton;
    private RecyclerView mRecyclerGrid;
    private ProgressBar mProgressBar = null;

    /**
     * Set once in onViewCreated from the fragment arguments; every refresh and click handler
     * branches on it to choose light or shade behavior.
     */
    private HomeStatusTypeEnum mStatusTypeEnum = null;
    private DeviceGalleryAdapter mAdapter = null;
    /**
     * Created in onViewCreated and refilled on each refresh; LinkedHashSet keeps the order of the
     * helper's list while dropping entries that are equal to one already added.
     */
    private Set<GalleryItemViewModel> mGalleryViewModels = null;

    /**
     * Tints the bordered button selector with the theme's colorAccent attribute; it is called once
     * per bulk button.
     */
    private Drawable getAllOnOffButtonBackground() {
        Drawable drawable = ContextCompat.getDrawable(getActivity(),
                R.drawable.default_bordered_button_selector);
        int strokeColor = ViewUtils.getColorFromAttributes(getActivity(), R.attr.colorAccent);
        return ViewUtils.multiplyWithColor(drawable, strokeColor);
    }

    /**
     * The occupancy update and the area-name flag are applied to the set's own models before
     * cloning, so both the set entries and the clones carry them; the adapter receives only the
     * clones, in the set's order.
     */
    private List<GalleryItemViewModel> getDeviceViewModels(Set<GalleryItemViewModel> itemModels) {
        List<GalleryItemViewModel> itemModelClones = new ArrayList<>(itemModels.size());
        for (GalleryItemViewModel galleryItemViewModel : itemModels) {
            if (galleryItemViewModel.getItem() instanceof IDevice) {
                IDevice iDevice = (IDevice) galleryItemViewModel.getItem();
                GalleryItemViewModelHelper.updateLightOccupancyStatus(galleryItemViewModel,
                        iDevice);
            }
            galleryItemViewModel.setShouldShowAreaName(true);
            itemModelClones.add(galleryItemViewModel.clone());
        }
        return itemModelClones;
    }

    /**
     * Builds a minimal Zone holding only the href, control types and the target level and tilt,
     * which is what onItemClick sends.
     */
    private static Zone getZoneToSend(Zone zone, Integer level, Integer tilt) {
        Zone zoneToSend = new Zone(zone.getHref());
        zoneToSend.setControlType(zone.getControlType());
        // Reading available control types can throw greenDAO's DaoException; it is logged and the
        // zone is still sent without them.
        try {
            zoneToSend.setAvailableControlTypes(zone.getAvailableControlTypes());
        } catch (DaoException e) {
            LutLog.e(LOGGER_TAG, "Zone has no AvailableControlTypes");
        }
        zoneToSend.setLevel(level);
        zoneToSend.setTilt(tilt);
        return zoneToSend;
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
        mRecyclerGrid.setVisibility(View.VISIBLE);
    }

    private void setButtonAlphaBasedOnEnabledState(Button button) {
        // Disabled buttons are drawn at half opacity, enabled ones at full.
        float alpha = (button.isEnabled()) ? 1.0f : 0.5f;
        button.setAlpha(alpha);
    }

    private void showProgressBar() {
        mRecyclerGrid.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void updateStatusDetailView() {
        // The progress bar and grid are shown alternately; this runs after any area reads finish,
        // so the grid is revealed here.
        hideProgressBar();

        final List<GalleryItemViewModel> itemViewModels;
        int count;
        // In shade mode the count is of open shades, but the grid lists every shade, open or
        // closed.
        if (mStatusTypeEnum == HomeStatusTypeEnum.Shade) {
            int openShadesCount = Zone.loadOpenShades().size();
            count = openShadesCount;
            itemViewModels = HomeStatusHelper.getAllShades();
            int totalShadesCount = itemViewModels.size();

            // Close is enabled only when at least one shade is open.
            mAllOffButton.setEnabled(openShadesCount > 0);
            // Open is enabled unless every shade is already fully open. For example, with 5 shades
            // of which 2 are open, 1 fully open by level and 1 with tilt gives 2 < 5, so Open is
            // enabled; with all 5 fully open, 5 < 5 is false and Open is disabled. No open shades
            // always enables it.
            mAllOnButton.setEnabled(
                    openShadesCount == 0 ||
                            Zone.loadFullOpenShadesByLevel().size() + Zone.loadFullOpenShadeWithTilt().size() < totalShadesCount
            );

            setButtonAlphaBasedOnEnabledState(mAllOffButton);
            setButtonAlphaBasedOnEnabledState(mAllOnButton);

            if (count == 0) {
                mTitleView.setText(getString(R.string.home_shade_status_icon_all_closed_text));
            } else {
                mTitleView.setText(getResources().getQuantityString(
                        R.plurals.lbl_shades_open_count_nighthawk,
                        count,
                        count));
            }
        } else {
            // In light mode only lights that are on are listed, so the count equals the list size;
            // this branch never changes mAllOnButton.
            itemViewModels = HomeStatusHelper.getOnLights();
            count = itemViewModels.size();
            if (count == 0) {
                mTitleView.setText(getString(R.string.home_light_status_icon_all_off_text));
            } else {
                mTitleView.setText(getResources().getQuantityString(
                        R.plurals.lbl_lights_on_count_nighthawk,
                        count,
                        count));
            }
            mAllOffButton.setEnabled(count > 0);
            setButtonAlphaBasedOnEnabledState(mAllOffButton);
        }

        // The set is emptied and refilled on every refresh, so items that are no longer returned
        // disappear from the grid.
        mGalleryViewModels.clear();
        mGalleryViewModels.addAll(itemViewModels);

        if (mAdapter != null) {
            int deviceNumColumn = getResources().getInteger(R.integer.home_screen_device_column_count);
            GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerGrid.getLayoutManager();
            // Fewer items than columns shrinks the span so the items fill the row: with 4 columns
            // and 2 items the span becomes 2. An empty list keeps the full column count, since
            // GridLayoutManager rejects a span below 1.
            if (!mGalleryViewModels.isEmpty() && mGalleryViewModels.size() < deviceNumColumn) {
                layoutManager.setSpanCount(mGalleryViewModels.size());
            } else {
                layoutManager.setSpanCount(deviceNumColumn);
            }
            mAdapter.setData(getDeviceViewModels(mGalleryViewModels));
        }
    }

    private void updateView() {
        // Until the initial sync has completed or failed, only the spinner shows;
        // onSyncUpdateReceived calls this again when either happens.
        if (!DefaultSyncActivityHelper.getInstance().hasSyncCompletedOrFailed(SyncStateEnum.InitialSync)) {
            showProgressBar();
            return;
        }

        // These zones are used only to find areas whose data is missing; the displayed items come
        // from HomeStatusHelper in updateStatusDetailView.
        List<Zone> devices = (mStatusTypeEnum == HomeStatusTypeEnum.Shade)
                ? Zone.loadAllShades(null) : Zone.loadOnLights();

        Project project = Project.load();
        // Areas whose data is unavailable are read in parallel first. The list is drawn on the UI
        // thread once the reads finish, whatever their results, if the view is still there.
        Set<String> hrefs = ZoneHelperStrategyFactory.getZoneHelperStrategy(project).getUnavailableAreaHref(devices);

        if (!CommonUtils.isNullOrEmpty(hrefs)) {
            showProgressBar();
            // One AreaSummaryReadCallable is created for each unavailable area href.
            List tasks = new ArrayList<>(hrefs.size());
            for (String href : hrefs) {
                tasks.add(new AreaSummaryReadCallable(mAppContext, href));
            }

            // The callback runs on the UI thread whatever the results. It skips drawing if the
            // fragment's view has been destroyed meanwhile, because the view fields would then
            // refer to released views.
            new TaskComposer().followInParallel(
                            false,
                            null, null, tasks)
                    .execute((results, totalStatus) -> { if (getView() != null) updateStatusDetailView(); }, TaskComposer.UI_THREAD_EXECUTOR);

        } else {
            // With no missing areas, the list is drawn at once without showing the spinner.
            updateStatusDetailView();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout params from XML are not
        // applied here.
        return inflater.inflate(R.layout.device_status_fragment, null);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long rowid) {

        // Each grid item view carries its GalleryItemViewModel as its tag.
        GalleryItemView galleryItemView = (GalleryItemView) item;
        GalleryItemViewModel itemViewModel = (GalleryItemViewModel) galleryItemView.getTag();

        Zone zone = null;
        // A Zone item is used directly, and a device item is resolved to its zone; any other item
        // type, or a device without a zone, ends the click with nothing sent.
        if (itemViewModel.getItem() instanceof Zone) {
            zone = (Zone) itemViewModel.getItem();
        } else if (itemViewModel.getItem() instanceof IDevice) {
            IDevice iDevice = (IDevice) itemViewModel.getItem();
            zone = iDevice.getZone();
        }

        if (zone == null) {
            return;
        }

        boolean zoneActive = ZoneHelper.isZoneActive(zone);
        // Toggles the zone: an active zone is sent to level 0, an inactive one to level 100.
        int newLevel = !zoneActive ? 100 : 0;

        // Tilt is 50 only for an inactive zone whose control type is not ShadeWithTiltWhenClosed;
        // every other case sends 0. For example, an inactive plain shade gets level 100 with tilt
        // 50, and an active one gets level 0 with tilt 0.
        int tilt = 50;
        if (ZoneControlTypeEnum.ShadeWithTiltWhenClosed.name().equals(zone.getControlType())) {
            tilt = 0;
        } else if (zoneActive) {
            tilt = 0;
        }
        Zone zoneToSend = getZoneToSend(zone, newLevel, tilt);

        // Fan-speed zones also carry a fan speed matching the toggle: Off when the zone was
        // active, High when it was not.
        if (ZoneControlTypeEnum.FanSpeed.name().equals(zone.getControlType())) {
            FanSpeedEnum fanSpeed = zoneActive ? FanSpeedEnum.Off : FanSpeedEnum.High;
            zoneToSend.setFanSpeed(fanSpeed.name());
        }

        RequestHandler requestHandler = new RequestHandler();
        requestHandler.setZoneState(Collections.singletonList(zoneToSend));

        // The icon is updated from the state just requested rather than a confirmed status; later
        // zone-status events redraw the whole list through updateView.
        galleryItemView.setImageSelected(ZoneHelper.isZoneActive(zoneToSend));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on each resume so the screen reflects changes made while the fragment was in
        // the background.
        updateView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncUpdateReceived(SyncStateEnum syncState) {
        // Only InitialSync and Failed trigger a refresh; the sticky copy of that state is removed
        // so it is not delivered again to later sticky subscribers.
        if (syncState == SyncStateEnum.InitialSync || syncState == SyncStateEnum.Failed) {
            EventBus.getDefault().removeStickyEvent(syncState);
            updateView();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The argument must name a HomeStatusTypeEnum constant; valueOf throws
        // IllegalArgumentException for an unknown name and NullPointerException for a missing one.
        mStatusTypeEnum = HomeStatusTypeEnum.valueOf(getArguments().getString("home_status_type"));

        mTitleView = (StatusBarDeviceView) view.findViewById(R.id.image_title_view);
        mProgressBar = (ProgressBar) view.findViewById(R.id.status_progress_bar);
        mAllOffButton = (Button) view.findViewById(R.id.btn_all_off);
        mAllOnButton = (Button) view.findViewById(R.id.btn_all_on);
        mRecyclerGrid = (RecyclerView) view.findViewById(R.id.device_grid_view);

        mAllOffButton.setTypeface(ThemeResourceProvider.getThemeFont(getActivity().getApplicationContext(),
                FontWeight.Companion.getMedium()));
        mAllOnButton.setTypeface(ThemeResourceProvider.getThemeFont(getActivity().getApplicationContext(),
                FontWeight.Companion.getMedium()));

        // The enum's value is used as a drawable resource id for the title icon.
        Drawable img = ContextCompat.getDrawable(getActivity(), mStatusTypeEnum.getValue());
        // The icon and the title text share the same opaque grey.
        img = ViewUtils.multiplyWithColor(img, 0xFF888888);
        mTitleView.setImage(img);
        mTitleView.setImageVisibility(View.VISIBLE);
        mTitleView.setTextColor(0xFF888888);

        mAllOffButton.setBackground(getAllOnOffButtonBackground());
        mAllOnButton.setBackground(getAllOnOffButtonBackground());

        // Light mode only labels All Off and leaves mAllOnButton's visibility and listener as they
        // are; shade mode labels both buttons, shows All Open and wires its listener.
        if (mStatusTypeEnum == HomeStatusTypeEnum.Light) {
            mAllOffButton.setText(R.string.btn_title_all_off);
        } else if (mStatusTypeEnum == HomeStatusTypeEnum.Shade) {
            mAllOnButton.setText(R.string.btn_title_all_open);
            mAllOnButton.setVisibility(View.VISIBLE);
            mAllOnButton.setOnClickListener(mAllOnClickListener);
            mAllOffButton.setText(R.string.btn_title_all_close);
        }

        // One off-listener serves both modes and branches on mStatusTypeEnum when clicked.
        mAllOffButton.setOnClickListener(mAllOffClickListener);

        // Created here, before onResume's first updateView, which clears and refills it.
        mGalleryViewModels = new LinkedHashSet<>();

        mAdapter = new DeviceGalleryAdapter(this);
        // The initial span is the configured column count; updateStatusDetailView may lower it
        // when there are fewer items.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
                getResources().getInteger(R.integer.home_screen_device_column_count));

        mRecyclerGrid.setLayoutManager(layoutManager);
        mRecyclerGrid.setAdapter(mAdapter);

        final MarginItemDecoration marginDecoration = new MarginItemDecoration(getResources().getDimensionPixelOffset(R.dimen.small),
                0);
        marginDecoration.setMarginBothSides();
        mRecyclerGrid.addItemDecoration(marginDecoration);

        mRecyclerGrid.addItemDecoration(new MarginItemDecoration(getResources().getDimensionPixelOffset(R.dimen.small),
                1));

        ((SimpleItemAnimator) mRecyclerGrid.getItemAnimator()).setSupportsChangeAnimations(false);

        // The adapter forwards item clicks to onItemClick.
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * As a sticky subscription, a MULTIPLE_ZONE_STATUS_UPDATED posted before registration is
     * delivered on registration; it is removed so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onZoneUpdatesReceived(UINotificationEnum uiNotificationEnum) {
        if (uiNotificationEnum == UINotificationEnum.MULTIPLE_ZONE_STATUS_UPDATED) {
            EventBus.getDefault().removeStickyEvent(uiNotificationEnum);
            updateView();
        }
    }

    /**
     * Any occupancy group event triggers a full refresh, whichever group it concerns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOccupancyGroupStatus(OccupancyGroup occupancyGroup) {
        updateView();
    }

    private final View.OnClickListener mAllOffClickListener = view -> {
        if (mStatusTypeEnum == HomeStatusTypeEnum.Light) {

            final FeatureEngine fe = FeatureEngine.INSTANCE;
            // With the dimmed-level feature enabled, lights are turned off by sending level 0 to
            // the project's root area. If no project loads, no command is sent, but the analytics
            // event below is still tagged.
            if (fe.colorTuningDimmedLevelSupport().isEnabled()) {
                Project project = Project.load();
                if (project != null) {
                    String areaHref = project.getRootAreaHref();

                    TaskComposer tc = new TaskComposer(new GoToGroupLightingLevelCallable(
                            requireContext(),
                            areaHref,
                            0f,
                            null,
                            null));
                    tc.execute();
                }
            } else {
                // Without that feature, all lights are turned off through
                // GoToMixedLightLevelCallable with false.
                TaskComposer tc = new TaskComposer(new GoToMixedLightLevelCallable(
                        requireContext(), false));
                tc.execute();
            }

            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants
                    .getString(R.string.analytics_light_status_changed));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                    AnalyticsConstants.getString(R.string.analytics_val_all_lights_off));
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);

            LutLog.i(LOGGER_TAG, "All lights off button clicked");
        } else {
            // In shade mode this button closes the shades, using the same callable as All Open but
            // with false instead of true.
            TaskComposer tc = new TaskComposer(new GoToMixedShadeLevelCallable(requireContext(), false));
            tc.execute();

            AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants
                    .getString(R.string.analytics_shade_status_changed));
            analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                    AnalyticsConstants.getString(R.string.analytics_val_all_shades_closed));
            DradalorAnalytics.tagAnalyticEvent(analyticEvent);

            LutLog.i(LOGGER_TAG, "All shades off button clicked");
        }
    };

    /**
     * Wired only in shade mode; it opens the shades by passing true to
     * GoToMixedShadeLevelCallable, then tags the analytics event and logs the click.
     */
    private final View.OnClickListener mAllOnClickListener = view -> {
        TaskComposer tc = new TaskComposer(new GoToMixedShadeLevelCallable(requireContext(), true));
        tc.execute();

        AnalyticEvent analyticEvent = new AnalyticEvent(AnalyticsConstants
                .getString(R.string.analytics_shade_status_changed));
        analyticEvent.addAttribute(AnalyticsConstants.getString(R.string.analytics_which_device),
                AnalyticsConstants.getString(R.string.analytics_val_all_shades_open));
        DradalorAnalytics.tagAnalyticEvent(analyticEvent);

        LutLog.i(LOGGER_TAG, "All shades on button clicked");
    };
}
